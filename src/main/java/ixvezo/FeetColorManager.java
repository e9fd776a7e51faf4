/*
 * A collection of feet color nodes over a FeetColorCatalog that tracks the selected node. The
 * selection is saved in JSON under key "a" and read back on load. When nothing valid can be
 * loaded, the selection falls back to a default taken from the owner's PetKind.
 */
package ixvezo;

import org.json.JSONObject;

import app.shop2.ItemCollection;
import app.shop2.ItemSlot;
import app.shop2.ShopItem;
import app.pet.PetKind;

public class FeetColorManager extends ItemCollection {

    public FeetColorNode selected;

    public FeetColorManager(ShopItem owner) {
        super(new FeetColorCatalog(), owner);
    }

    @Override
    protected ShopItem createItem(ItemSlot slot) {
        return new FeetColorNode(slot, this);
    }

    @Override
    public void loadItem(String text, int startLevel, int endLevel) {

        // Empty text skips parsing, and any parsing exception is ignored; either way a null
        // selection is then replaced by onReset.
        if (!text.equals("")) {
            try {
                JSONObject json = new JSONObject(text);
                load(json, startLevel, endLevel);

                selected = (FeetColorNode) get(
                        json.optInt("a"));
            } catch (Exception e) {
                // parsing error
            }
        }

        if (selected == null) {
            onReset();
        }
    }

    @Override
    public void onReset() {
        // The default node is created from getHairType of the owner's PetKind.
        selected = (FeetColorNode) createById(((PetKind) owner.manager).getHairType());
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();

        if (json != null) {
            try {
                // Stores selected.getCapacity() under "a", the value loadItem later passes to get.
                // Any exception here, including a null selection, leaves the JSON without that
                // key.
                json.put("a", selected.getCapacity());
            } catch (Exception e) {
            }
        }
        return json;
    }
}
