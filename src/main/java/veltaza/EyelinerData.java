/*
 * Saved state of the veltaza collection, built on an EyelinerCatalog. Each slot is wrapped in an
 * EyelinerChoice, and toJson and loadItem write and read the selected choice on top of the base
 * collection's format.
 */
package veltaza;

import org.json.JSONObject;

import app.shop2.ItemCollection;
import app.shop2.ItemSlot;
import app.shop2.ShopItem;

/**
 * Owned veltaza plus the current selection, which is saved under key "a".
 */
public class EyelinerData extends ItemCollection {
    /**
     * Null while nothing is worn; EyelinerSelector sets it and RemoveEyelinerButton clears it.
     */
    public EyelinerChoice selected;

    public EyelinerData(ShopItem item) {
        super(new EyelinerCatalog(), item);
    }

    @Override
    protected ShopItem createItem(ItemSlot slot) {
        return new EyelinerChoice(slot,this);
    }

    @Override
    public void onReset() {}

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();
        try {
            // With no base JSON or no selection, the object is returned without the key.
            if (json == null || selected == null) return json;
            json.put("a", selected.getCapacity());
        } catch (Exception e) {}
        return json;
    }

    @Override
    public void loadItem(String data, int i, int i2) {
        // Blank data leaves the collection and selection as they are. A parse or cast failure is
        // caught and selected is not assigned, and optInt reads a missing key as 0 before the
        // lookup with get.
        if (!data.equals("")) {
            try {
                JSONObject json = new JSONObject(data);
                load(json, i, i2);
                selected = (EyelinerChoice) get(json.optInt("a"));
            } catch (Exception e) {}
        }
    }
}
