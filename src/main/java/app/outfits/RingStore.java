/*
 * Keeps the outfit items and which one is worn. createItem wraps each catalog slot in an
 * OutfitHolder, and onReset forgets the worn outfit. loadItem reads both back from JSON, and
 * toJson adds the worn id to the collection's save.
 */
package app.outfits;

import org.json.JSONObject;

import app.shop2.ItemCollection;
import app.shop2.ItemSlot;
import app.shop2.ShopItem;

/**
 * The outfits owned; current is the one worn, saved as "a".
 */
public class RingStore extends ItemCollection {

    public OutfitHolder current;

    public RingStore() {
        super(new OutfitCatalog(), null);
    }

    @Override
    protected ShopItem createItem(ItemSlot slot) {
        return new OutfitHolder(slot, this);
    }

    @Override
    public void onReset() {
        current = null;
    }

    @Override
    public void loadItem(String s, int version, int revision) {
        // An empty string means nothing stored; a parse failure leaves the outfit unchanged.
        if (!s.equals("")) {
            try {
                JSONObject obj = new JSONObject(s);
                load(obj, version, revision);
                // An absent "a" reads as 0 through optInt and goes through the same migration
                // before lookup.
                current = (OutfitHolder) get(game.adjust(obj.optInt("a"), version, revision));
            } catch (Exception ex) {
            }
        }
    }

    @Override
    public JSONObject toJson() {
        JSONObject obj = super.toJson();
        if (obj != null && current != null) {
            try {
                // The worn outfit is stored by its slot count, the id every ShopItem getter
                // returns.
                obj.put("a", current.getCapacity());
            } catch (Exception ex) {
            }
        }
        return obj;
    }
}
