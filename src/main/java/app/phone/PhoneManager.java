/*
 * Holds the list of phone models and the one currently in use. Both are saved as a JSON object
 * whose "i" key carries the list and whose "a" key carries the current phone's id. load reverses
 * this. resetToDefault falls back to the model found by id 106 and marks it earned and unlocked.
 */
package app.phone;

import org.json.JSONObject;
import org.json.JSONStringer;

import app.game2.PetState;
import app.shop.ShopItemList;

public class PhoneManager extends ShopItemList {
    public PhoneModel currentPhone;

    @Override
    public void load(String str, int i, int i2) {
        if (!str.equals("")) {
            try {
                JSONObject jSONObject = new JSONObject(str);
                applyJson(jSONObject, i, i2);
                // When i2 is below 98, the default phone is earned and unlocked, but the saved "a"
                // id still replaces it as current on the next line.
                if (i2 < 98) {
                    resetToDefault();
                }
                this.currentPhone = (PhoneModel) findById(jSONObject.optInt("a"));
            } catch (Exception unused) {
            }
        }
        // Covers empty text, any parse error, and an "a" id with no matching model.
        if (this.currentPhone == null) {
            resetToDefault();
        }
    }

    @Override
    public String getKey() {
        try {
            // If building fails, for example because there is no current phone, the key is the
            // empty string.
            JSONStringer stringer = new JSONStringer();
            stringer.object().key("i").value(toJson()).key("a").value(this.currentPhone.itemId).endObject();
            return stringer.toString();
        } catch (Exception unused) {
            return "";
        }
    }

    public PhoneManager(PetState petState) {
        super(petState);
        // Adds 18 models whose second argument runs from 101 to 118; all share 100, 3999 and 60
        // for the others.
        for (int i = 1; i <= 18; i++) {
            addItem(new PhoneModel(100, i + 100, 3999, 60));
        }
    }

    public void resetToDefault() {
        PhoneModel phoneModel = (PhoneModel) findById(106);
        this.currentPhone = phoneModel;
        phoneModel.earned.set(1);
        this.currentPhone.locked = false;
    }
}
