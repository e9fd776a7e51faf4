/*
 * Holds the eye color items and the selected one, and saves that selection next to the base save
 * data under the key "a".
 */
package app.eyecolors;

import org.json.JSONObject;

import app.shop2.ItemCollection;
import app.shop2.ItemSlot;
import app.shop2.ShopItem;

//
// Eye color store
//
public class EyeColorsStore extends ItemCollection {

    public EyeColorOption selected;

    public EyeColorsStore(ShopItem parent) {
        super(new EyeColorsCatalog(), parent);
    }

    @Override
    protected ShopItem createItem(ItemSlot choice) {
        return new EyeColorOption(choice, this);
    }

    @Override
    public void onReset() {
        // The default selection is item 1.
        this.selected = (EyeColorOption) this.createById(1);
    }

    @Override
    public void loadItem(String dataString, int bodyType, int flags) {
        if (!dataString.equals("")) {
            try {
                JSONObject saveData = new JSONObject(dataString);

                this.load(saveData, bodyType, flags);

                // For flags below 74, item 1's received state is cleared and the item is reset
                // once loading finishes.
                if (flags < 74) {
                    // Older data: reset eye color 1
                    ShopItem whiteEyes = this.get(1);

                    whiteEyes.clearReceived();
                    whiteEyes.reset();
                }

                // optInt gives 0 when "a" is missing. If get finds no item, selected stays null
                // and the check below falls back to item 1.
                this.selected = (EyeColorOption) this.get(saveData.optInt("a"));
            } catch (Exception e) {
            }
        }

        // This check also covers an empty data string and a load that threw partway through.
        if (this.selected == null) {
            this.onReset();
        }
    }

    @Override
    public JSONObject toJson() {
        JSONObject saveData = super.toJson();

        if (saveData != null) {
            try {
                saveData.put("a", this.selected.getCapacity());
            } catch (Exception e) {
            }
        }

        return saveData;
    }

}
