/*
 * Holds a car's color items, built from a CarColorSet, together with the one that is selected.
 * loadItem restores the items and the selection from JSON under key a, toJson writes the selection
 * back, and onReset picks a default.
 */
package syvitia;

import org.json.JSONObject;

import app.shop2.ItemCollection;
import app.shop2.ItemNode;
import app.shop2.ItemSlot;
import app.shop2.ShopItem;
import cars.CarModel;

public class CarColorSelection extends ItemCollection {
    public ShopItem selected;

    /**
     * @param  parent  see {@link ItemCollection}
     **/
    public CarColorSelection(ShopItem parent) {
        super(new CarColorSet(), parent);
    }

    @Override
    protected ShopItem createItem(ItemSlot slot) {
        return new ItemNode(slot, this);
    }

    @Override
    public void loadItem(String jsonData, int catalog, int index) {
        // An empty string skips parsing. Parse errors are swallowed, which leaves the fallback
        // below to choose a selection.
        if (!jsonData.equals("")) {
            try {
                JSONObject obj = new JSONObject(jsonData);
                load(obj, catalog, index);

                selected = get(obj.optInt("a"));
            } catch (Exception ex) {}
        }
        // This guarantees a selection exists once loading finishes.
        if (selected == null)
            onReset();
    }

    @Override
    public void onReset() {
        // The default slot is looked up by the owner's CarModel gear count.
        int index = ((CarModel) owner.manager).getGearCount();

        selected = create(game.findSlot(index));
    }

    @Override
    public JSONObject toJson() {
        JSONObject obj = super.toJson();

        if (obj != null) {
            try {
                // The selection is saved under key a through getCapacity. Any error leaves obj
                // without that key.
                obj.put("a", selected.getCapacity());
            } catch (Exception ex) {}
        }

        return obj;
    }
}
