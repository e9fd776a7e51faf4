/*
 * Holds the eight potion items in a fixed order and loads and saves their state as JSON, with the
 * item list wrapped under the key "i". load ignores empty input and swallows any parse failure, so
 * the items keep whatever state they had. getKey returns an empty string if serialization throws.
 */
package app.potions;

import app.game2.PetState;
import app.inventory.AdultPotion;
import app.inventory.BabyPotion;
import app.inventory.EnergizerPotion;
import app.inventory.FatBurnerPotion;
import app.inventory.HealthPotion;
import app.inventory.HungerPotion;
import app.inventory.MaxPotion;
import app.inventory.SmallHealthPotion;
import app.shop.ShopItemList;
import app.shop2.ShopItem2;

import org.json.JSONObject;
import org.json.JSONStringer;

public class PotionSaveData extends ShopItemList {
    public PotionSaveData(PetState g) {
        super(g);
        addItem(new SmallHealthPotion());
        addItem(new HealthPotion());
        addItem(new FatBurnerPotion());
        addItem(new EnergizerPotion());
        addItem(new MaxPotion());
        addItem(new HungerPotion());
        addItem(new AdultPotion());
        addItem(new BabyPotion());
    }

    @Override
    public void load(String s, int appVersion, int saveVersion) {
        // An empty string means nothing was saved, and the items stay as constructed.
        if (!s.equals("")) {
            try {
                JSONObject json = new JSONObject(s);
                applyJson(json, appVersion, saveVersion);
                // saves before version 74 get item 1's counters adjusted
                if (saveVersion < 74) {
                    ShopItem2 item = findById(1);
                    // earned gains 2 on top of the loaded value, while purchases is overwritten
                    // with exactly 2.
                    item.earned.add(2);
                    item.purchases.set(2);
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public String getKey() {
        try {
            JSONStringer stringer = new JSONStringer();
            stringer.object().key("i").value(toJson()).endObject();
            return stringer.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Sets item 1's earned count to exactly 2, replacing any earlier value rather than adding to
     * it.
     */
    public void resetPotions() {
        PotionItem item = (PotionItem) findById(1);
        item.earned.set(2);
    }
}
