/*
 * Holds the saved shoe items plus the selected shoe, which is persisted in the item JSON under key
 * "a" as the selection's capacity value.
 */
package app.shoes;

import org.json.JSONObject;

import app.shop2.ItemCollection;
import app.shop2.ItemSlot;
import app.shop2.ShopItem;

public class ShoeSaveData extends ItemCollection {
    
    public ShoeSelection selected;

    public ShoeSaveData() {
        super(new ShoeCatalog(), null);
    }
    
    @Override
    protected ShopItem createItem(ItemSlot manager) {
        return new ShoeSelection(manager, this);
    }
    
    @Override
    public void loadItem(String v, int k, int revision) {
        // Empty text is skipped, and any parse or cast failure is swallowed, leaving the selection
        // as it was.
        if (!v.equals("")) {
            try {
                JSONObject json = new JSONObject(v);
                load(json, k, revision);
                selected = (ShoeSelection)get(json.optInt("a"));
            } catch (Exception e) { }
        }
    }
    
    @Override
    public void onReset() { }
    
    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();
        if (json != null) {
            try {
                // With no selection no "a" key is written, so loading gets optInt's default of 0.
                if (selected != null) {
                    json.put("a", selected.getCapacity());
                }
            } catch (Exception e) { }
        }
        return json;
    }
    
}
