/*
 * Holds the saved pillow collection and the chosen pillow. loadItem parses the saved JSON,
 * restores the base data and picks the item stored under "a", and toJson writes that key back.
 */
package app.pillow;

import app.shop2.ItemCollection;
import app.shop2.ItemSlot;
import app.shop2.ShopItem;
import org.json.JSONObject;

public class PillowManager extends ItemCollection {
    public PillowItem pillow;

    public PillowManager() {
        super(new PillowType(), null);
    }

    @Override
    protected ShopItem createItem(ItemSlot node) {
        return new PillowItem(node, this);
    }

    @Override
    public void loadItem(String data, int a, int b) {
        JSONObject object;

        // An empty string or a failed parse assigns nothing, and any exception is dropped here.
        if (!data.equals("")) {
            try {
                object = new JSONObject(data);
                load(object, a, b);

                pillow = (PillowItem) get(
                        object.optInt("a")
                );
            } catch (Exception e) {

            }
        }

        // onReset picks encode(100, 18, 18, 18) = 1818118, the id whose three color fields are all
        // 18.
        if (pillow == null) {
            onReset();
        }
    }

    @Override
    public void onReset() {
        pillow = (PillowItem)
                createById(
                        PillowRenderer.encode(
                                100,
                                18,
                                18,
                                18
                        )
                );
    }

    @Override
    public JSONObject toJson() {
        JSONObject object = super.toJson();

        if (object != null) {
            try {
                object.put("a", pillow.getCapacity());
            } catch (Exception e) {

            }
        }

        return object;
    }
}
