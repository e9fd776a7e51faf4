/*
 * Holds the owned wheels and the currently fitted one, whose id is saved under key "a" of the
 * JSON. Loading restores the owned items and the fitted wheel, and falls back to a default built
 * from the car model when no wheel was restored.
 */
package app.cars;

import app.shop2.ItemCollection;
import app.shop2.ItemNode;
import app.shop2.ItemSlot;
import app.shop2.ShopItem;

import org.json.JSONObject;
import cars.CarModel;

public class CarWheelState extends ItemCollection {
    public ShopItem selected;

    public CarWheelState(ShopItem item) {
        super(new CarWheelCatalog(), item);
    }

    @Override
    protected ShopItem createItem(ItemSlot slot) {
        return new ItemNode(slot, this);
    }

    @Override
    public void loadItem(String str, int amountOwned, int amountEaten) {
        ShopItem itemBySeatId;
        // Empty text, bad JSON or an id that finds no item can each leave selected null, which
        // triggers the default below.
        if (!str.equals("")) {
            try {
                JSONObject jSONObject = new JSONObject(str);
                load(jSONObject, amountOwned, amountEaten);
                itemBySeatId = findById(jSONObject.optInt("a"));
                selected = itemBySeatId;
            } catch (Exception e) {
            }
        }
        if (selected == null) {
            onReset();
        }
    }

    @Override
    public void onReset() {
        CarModel model = (CarModel) owner.manager;
        int typeId = model.getTypeId();
        int seatCount = model.getSeatCount();
        // The default id is seatCount * 1000 + typeId.
        selected = create(game.getItem(CarWheel.combineId(typeId, seatCount)));
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();
        if (json != null) {
            try {
                // This is the value loadItem reads back from "a"; a failed put is ignored and the
                // JSON is still returned.
                json.put("a", selected.getCapacity());
            } catch (Exception e) {
            }
        }
        return json;
    }
}
