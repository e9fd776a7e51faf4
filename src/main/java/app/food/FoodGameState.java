/*
 * Holds one FoodRoom record per food, built by createItem on a FoodSceneConfig catalog. loadItem
 * restores saved JSON and, for saves before version 74, adds fixed amounts to the records for
 * codes 201 and 304; onReset seeds those same two records; findFood and get both resolve through
 * getOrCreate.
 */
package app.food;

import android.util.SparseArray;

import app.shop2.ItemCollection;
import app.shop2.ItemSlot;
import app.shop2.ShopItem;

import org.json.JSONObject;

public class FoodGameState extends ItemCollection {
    public FoodGameState() {
        super(new FoodSceneConfig(), null);
    }

    @Override
    protected ShopItem createItem(ItemSlot item) {
        return new FoodRoom(item, this);
    }

    @Override
    public void loadItem(String json, int flags, int version) {
        // An empty save string returns at once and leaves the collection as it is.
        if(json.equals("")) return;
        try {
            load(new JSONObject(json), flags, version);
            // Runs after load, so the added amounts stack on whatever counts the older save
            // restored for these two codes.
            if (version < 74) {
                FoodRoom cupcake= (FoodRoom) getOrCreateById(201);
                cupcake.received.add(3);
                cupcake.gathered.increase(3);
                putIfAbsent(cupcake);
                FoodRoom cookie= (FoodRoom) getOrCreateById(304);
                cookie.received.add(5);
                cookie.gathered.increase(5);
                putIfAbsent(cookie);
            }
        } catch (Exception ex) {
        }
    }

    @Override
    public void onReset() {
        SparseArray a= new SparseArray();
        SparseArray b= new SparseArray();
        // The two empty arrays a and b are shared by both createWithRewards calls.
        FoodRoom cupcake= (FoodRoom) createWithRewards(201, a, b);
        cupcake.received.set(3);
        FoodRoom cookie= (FoodRoom) createWithRewards(304, a, b);
        cookie.received.set(5);
    }

    public ShopItem findFood(ItemSlot item) {
        return getOrCreate(item);
    }

    /** The eating record of a food, a fresh one when it was never eaten; the food challenges read it. */
    public FoodRoom get(ItemSlot food) {
        return (FoodRoom) getOrCreate(food);
    }
}
