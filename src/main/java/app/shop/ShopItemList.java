/*
 * A raw ArrayList of ShopItem2 entries that belong to one PetState. Subclasses load it by key, and
 * it offers lookups by id, by level and by neighbours of the same level. applyJson writes saved
 * values onto items that are already in the list, while toJson collects each item's own JSON, so
 * saved ids with no matching item are dropped.
 */
package app.shop;

import android.graphics.Bitmap;

import java.util.ArrayList;

import app.game2.PetState;
import app.graphics.MiscUtils;
import app.shop2.ShopItem2;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class ShopItemList extends ArrayList {

    private static final long serialVersionUID = 2309316845936412826L;

    protected PetState state;

    public abstract void load(String key, int minOnDuplicate, int interval);

    public abstract String getKey();

    public ShopItemList(PetState state) {
        super();
        this.state = state;
    }

    /**
     * Null items are skipped. Each added item gets its store set to this list before being
     * appended.
     */
    public void addItem(ShopItem2 item ) {
        if (item != null) {
            item.store = this;
            this.add(item);
        }
    }

    /**
     * A linear scan that returns the first item with a matching itemId, or null.
     */
    public ShopItem2 findById(int id) {
        for (ShopItem2 item : (ArrayList<ShopItem2>) this) {
            if (item.itemId == id) {
                return item;
            }
        }

        return null;
    }

    public ArrayList filterByType(int level) {
        ArrayList list = new ArrayList();

        for (ShopItem2 item : (ArrayList<ShopItem2>) this) {
            if (item.level == level) {
                list.add(item);
            }
        }

        return list;
    }

    /**
     * Scans forward for the next item with the same level that is not locked. An item not in the
     * list has index -1, so the scan starts from index 0.
     */
    public ShopItem2 nextOfSameType(ShopItem2 item) {
        int itemIndex = this.indexOf(item);

        for (int i = itemIndex + 1, length = this.size(); i < length; ++i) {
            ShopItem2 nextItem = (ShopItem2) this.get(i);

            if (nextItem.level == item.level && !nextItem.locked) {
                return nextItem;
            }
        }

        return null;
    }

    public ArrayList itemsOwned() {
        ArrayList feasible = new ArrayList();
        for (ShopItem2 item : (ArrayList<ShopItem2>) this) {
            // Ownership is judged by getLevel() being above 0, not by the level field used in the
            // level lookups.
            if (item.getLevel() > 0) {
                feasible.add(item);
            }
        }
        return feasible;
    }

    public ArrayList ownedItems() {
        return itemsOwned();
    }

    public ArrayList getOwned() {
        return itemsOwned();
    }

    public ShopItem2 findEntryById(int id) {
        return findById(id);
    }

    public ShopItem2 getById(int id) {
        return findById(id);
    }

    /**
     * Scans backward. An item not in the list starts the loop at -2, so null comes back at once.
     */
    public ShopItem2 previousOfSameType(ShopItem2 item) {
        int itemIndex = this.indexOf(item);

        for (int i = itemIndex - 1; i >= 0; --i) {
            ShopItem2 nextItem = (ShopItem2) this.get(i);

            if (nextItem.level == item.level && !nextItem.locked) {
                return nextItem;
            }
        }

        return null;
    }

    protected void applyJson(JSONObject object, int minOnDuplicate,
                             int interval) {
        try {
            JSONArray array = object.getJSONArray("i");
            final int length = array.length();

            for (int i = 0; i < length; ++i) {
                // Each entry's "i" value is the item id, and a missing id reads as 0. An
                // exception, such as a missing "i" array or a null entry, silently stops the loop
                // and keeps the items already loaded.
                JSONObject p = array.optJSONObject(i);
                ShopItem2 item = findById(p.optInt("i"));
                if (item != null) {
                    item.load(p, minOnDuplicate, interval);
                }
            }
        } catch (Exception ignored) {
        }
    }

    protected JSONArray toJson() {
        JSONArray array = new JSONArray();
        for (Object aThis : this) {
            ShopItem2 item = (ShopItem2) aThis;
            // Items whose hasGathered returns null are left out of the saved array.
            JSONObject object = item.hasGathered();
            if (object != null) {
                array.put(object);
            }
        }

        return array;
    }

    public static Bitmap coinIcon() {
        return MiscUtils.loadAssetBitmap("coin/coin_sm.png");
    }

    public static Bitmap cashIcon() {
        return MiscUtils.loadAssetBitmap("cash/cash_sm.png");
    }

    public static Bitmap lockIcon() {
        return MiscUtils.loadAssetBitmap("lock/lock_sm.png");
    }

    public static Bitmap ownedIcon() {
        return MiscUtils.loadAssetBitmap("dialog/owned_sm.png");
    }
}
