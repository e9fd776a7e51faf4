/*
 * Keeps one save per game type listed by GameCategory and serializes them as JSON through
 * ItemCollection. loadItem parses the stored text, adds a save for any game type that has none,
 * and records the largest pendingOrder in scale. toJson later uses scale to compress those orders
 * before writing. restoreFrom separately copies coin counts from another JSON layout into the
 * first seven saves and adds them up in a CoinStore.
 */
package app.games;

import java.util.ArrayList;
import java.util.Iterator;

import app.coins.CoinStore;
import app.shop2.ItemCollection;
import app.shop2.ItemSlot;
import app.shop2.ShopItem;

import org.json.JSONObject;

public class GameState extends ItemCollection {
    /**
     * Running maximum of pendingOrder over the owned saves. loadItem only raises it, and toJson
     * resets it to the owned count.
     */
    public int scale;

    @Override
    protected ShopItem createItem(ItemSlot itemSlot) {
        // Each catalog entry builds its own save object, bound to this collection.
        return ((GameType) itemSlot).createState(this);
    }

    @Override
    public void loadItem(String str, int i, int i2) {
        // An empty string skips parsing and goes straight to the padding and scale steps below.
        if (!str.equals("")) {
            // Any parse or load error is swallowed, so bad text behaves like empty text, apart
            // from whatever load applied before it failed.
            try {
                load(new JSONObject(str), i, i2);
                // When i2 is below 74, every owned save that was just loaded has its received
                // state cleared and is reset.
                if (i2 < 74) {
                    Iterator it = getOwned().iterator();
                    while (it.hasNext()) {
                        ShopItem shopItem = (ShopItem) it.next();
                        shopItem.clearReceived();
                        shopItem.reset();
                    }
                }
            } catch (Exception unused) {
            }
        }
        // Creates a save for each root item whose getCount value has no entry yet, so every listed
        // game has a save even after an empty or failed load.
        Iterator it2 = this.game.getRootItems().iterator();
        while (it2.hasNext()) {
            ItemSlot itemSlot2 = (ItemSlot) it2.next();
            if (get(itemSlot2.getCount()) == null) {
                create(itemSlot2);
            }
        }
        // Raises scale to the largest pendingOrder found; a lower order never lowers it.
        Iterator it3 = getOwned().iterator();
        while (it3.hasNext()) {
            int i3 = ((GameSave) ((ShopItem) it3.next())).pendingOrder;
            if (i3 > this.scale) {
                this.scale = i3;
            }
        }
    }

    @Override
    public void onReset() {
        // Creates a fresh save for every root item, whether or not one already exists.
        Iterator it = this.game.getRootItems().iterator();
        while (it.hasNext()) {
            create((ItemSlot) it.next());
        }
    }

    @Override
    public JSONObject toJson() {
        // rescale the stored orders so that the largest one matches the item count
        if (this.scale > 0) {
            ArrayList owned = getOwned();
            int size = owned.size();
            // Example: 4 owned saves with scale 8 and orders 8, 6, 3, 0 give f = 0.5 and new
            // orders 4, 3, 1, 0, because the int cast truncates 1.5 to 1. Scale then becomes 4.
            // Serializing therefore changes the live saves.
            float f = ((float) size) / ((float) this.scale);
            Iterator it = owned.iterator();
            while (it.hasNext()) {
                GameSave gameSave = (GameSave) ((ShopItem) it.next());
                gameSave.pendingOrder = (int) (((float) gameSave.pendingOrder) * f);
            }
            this.scale = size;
        }
        return super.toJson();
    }

    public GameState() {
        // Builds its own GameCategory, so the set of game types is fixed by that class.
        super(new GameCategory(), null);
    }

    /**
     * Copies seven counts into saves 1 to 7, with a missing key giving 0 through optInt. It then
     * adds the coinsCollected of every owned save to coinStore.leaves. Any failure, such as
     * unparsable text or a missing save, silently stops the remaining steps, and counts already
     * set stay set.
     */
    public void restoreFrom(CoinStore coinStore, String str) {
        try {
            JSONObject jSONObject = new JSONObject(str);
            ((GameSave) get(1)).coinsCollected.set(jSONObject.optInt("fFG"));
            ((GameSave) get(2)).coinsCollected.set(jSONObject.optInt("fJG"));
            ((GameSave) get(3)).coinsCollected.set(jSONObject.optInt("fFFG"));
            ((GameSave) get(4)).coinsCollected.set(jSONObject.optInt("fMG"));
            ((GameSave) get(5)).coinsCollected.set(jSONObject.optInt("fSG"));
            ((GameSave) get(6)).coinsCollected.set(jSONObject.optInt("fG6"));
            ((GameSave) get(7)).coinsCollected.set(jSONObject.optInt("fG7"));
            Iterator it = getOwned().iterator();
            while (it.hasNext()) {
                coinStore.leaves.add(((GameSave) it.next()).coinsCollected.get());
            }
        } catch (Exception unused) {
        }
    }

    public ShopItem getSave(int id) {
        return get(id);
    }
}
