/*
 * Item collection over the car catalog that also tracks the current car, saving that choice under
 * key "a" and picking it again on load.
 */
package cars;

import org.json.JSONObject;

import app.shop2.ItemCollection;
import app.shop2.ItemSlot;
import app.shop2.ShopItem;

public class CarData extends ItemCollection {
    public CarRecords car;

    public CarData() {
        super(new CarCategory(), null);
    }

    @Override
    protected ShopItem createItem(ItemSlot manager) {
        return new CarRecords(manager, this);
    }

    @Override
    public void loadItem(String str, int version, int width) {
        // An empty string skips parsing, and any parse or load error is swallowed; either way a
        // car still null falls through to a reset. A missing "a" key reads as 0.
        if (!str.equals("")) {
            try {
                JSONObject json = new JSONObject(str);
                load(json, version, width);
                car = (CarRecords) get(json.optInt("a"));
            } catch (Exception e) {
            }
        }
        if (car == null) {
            onReset();
        }
    }

    @Override
    public void onReset() {
        // The current car becomes the record created for the item game.find(3) returns.
        car = (CarRecords) create(game.find(3));
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();
        if (json != null) {
            try {
                // The stored value is the car's getCapacity(), which loadItem hands back to get()
                // to find the same car.
                json.put("a", car.getCapacity());
            } catch (Exception e) {
            }
        }
        return json;
    }
}
