/*
 * Keeps the player's body-colour items and which one is selected, saving the selection under key
 * "a" beside the base JSON.
 */
package app.bodycolor;

import app.shop2.ItemCollection;
import app.shop2.ItemSlot;
import app.shop2.ShopItem;

import org.json.JSONObject;

public class BodyColorManager extends ItemCollection {
    public BodyColorItem selected;

    public BodyColorManager() {
        super(new BodyColorCatalog(), null);
    }

    @Override
    protected ShopItem createItem(ItemSlot reference) {
        return new BodyColorItem(reference, this);
    }

    @Override
    public void loadItem(String data, int category, int subCategory) {
        // Empty data skips parsing. Any parse or cast error is swallowed and then handled by the
        // null check below.
        if(!data.equals("")) try{
            JSONObject jsonObject = new JSONObject(data);
            load(jsonObject, category, subCategory);
            // For saves below subCategory 74, item 1 is wiped: its received state is cleared and
            // it is reset.
            if(subCategory < 74){
                ShopItem old = get(1);
                old.clearReceived();
                old.reset();
            }
            // selected is not cleared first, so a failed load keeps an earlier selection; when
            // there is none, onReset selects item 1.
            selected = (BodyColorItem) get(jsonObject.optInt("a"));
        } catch(Exception e){}
        if(selected == null){
            onReset();
        }
    }

    @Override
    public void onReset() {
        selected = (BodyColorItem) createById(1);
    }

    @Override
    public JSONObject toJson() {
        JSONObject jsonObject = super.toJson();
        if(jsonObject != null) try {
            // Stored as the capacity, which loadItem reads back through get().
            jsonObject.put("a", selected.getCapacity());
        } catch (Exception e){}
        return jsonObject;
    }
}
