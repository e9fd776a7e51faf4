/*
 * Saved beard collection that keeps the chosen beard in selected. It stores that beard under key
 * "a" in the JSON the base collection produces, and reads it back when loading.
 */
package evlevo;

import org.json.JSONObject;

import app.shop2.ItemCollection;
import app.shop2.ItemNode;
import app.shop2.ItemSlot;
import app.shop2.ShopItem;

public class EvlevoSaveData extends ItemCollection {

    public ShopItem selected;

    public EvlevoSaveData() {
        super(new EvlevoCatalog(), null);
    }

    @Override
    protected ShopItem createItem(ItemSlot slot) {
        return new ItemNode(slot, this);
    }

    @Override
    public void onReset() {

    }

    @Override
    public void loadItem(String s, int id1, int id2) {
        // Empty input is skipped. Any parse or load error is caught and ignored, so selected keeps
        // its old value if the failure happens before the lookup.
        if(s.equals("")) return;
        try {
            JSONObject json = new JSONObject(s);
            load(json, id1, id2);
            // A missing "a" key reads as 0.
            selected = get(json.optInt("a"));
        } catch(Exception e) {

        }
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();
        if(json == null) return null;
        try {
            if(selected != null) {
                json.put("a", selected.getCapacity());
            }
        } catch(Exception e) {

        }

        return json;
    }

    public java.util.ArrayList getOwnedItems() {
        return getOwned();
    }
}
