/*
 * Holds the lamp catalogue and the current lamp, and saves both as a JSON string: key i holds the
 * list's own JSON and key a the current lamp's id. load restores that string; an empty string, a
 * parse failure or an unmatched id falls back to reset.
 */
package app.lamps;

import org.json.JSONObject;
import org.json.JSONStringer;

import app.game2.PetState;
import app.shop.ShopItemList;

public class LampData extends ShopItemList {

    public Lamp currentLamp;

    public LampData(PetState petState) {
        super(petState);
        for (int i = 2; i < 18; i++) {
            addItem(new Lamp(100, i + 100, 1999, 40));
        }
        addItem(new Lamp(200, 201, 5999, 60));
        addItem(new Lamp(200, 202, 5999, 60));
    }

    @Override
    public void load(String str, int version, int revision) {
        if (!str.equals("")) {
            try {
                JSONObject jsonObject = new JSONObject(str);
                applyJson(jsonObject, version, revision);
                // For revisions below 98, reset marks the default lamp owned after the saved items
                // are applied; the saved id under a still overrides the current lamp on the next
                // line.
                if (revision < 98) {
                    reset();
                }
                this.currentLamp = (Lamp)findById(jsonObject.optInt("a"));
            } catch (Exception ignored) {
            }
        }
        if (this.currentLamp == null) {
            reset();
        }
    }

    @Override
    public String getKey() {
        try {
            JSONStringer jsonStringer = new JSONStringer();
            // Any exception, including one from a null currentLamp, returns the empty string,
            // which load treats as no saved data.
            jsonStringer.object().key("i").value(toJson()).key("a").value(this.currentLamp.itemId).endObject();
            return jsonStringer.toString();
        } catch (Exception ignored) {
            return "";
        }
    }

    // Falls back to the default lamp and marks it as owned.
    public void reset() {
        // Id 112 is the round lamp with colour index 12.
        this.currentLamp = (Lamp) findById(112);
        this.currentLamp.earned.set(1);
        this.currentLamp.locked = false;
    }
}
