/*
 * Holds the pool items and which one is current. Both are saved as a JSON string with the item
 * list under i and the current itemId under a.
 */
package app.pool;

import org.json.JSONObject;
import org.json.JSONStringer;

import app.game2.PetState;
import app.shop.ShopItemList;

public class PoolStore extends ShopItemList {
    public Pool currentPool;

    public PoolStore(PetState gameData) {
        super(gameData);

        // Nineteen pools with itemIds 101 to 119, each given 100, price 1999 and level requirement
        // 30.
        for (int i = 1; i <= 19; i++) {
            addItem(new Pool(100, i + 100, 1999, 30));
        }
    }

    @Override
    public void load(String key, int row, int col) {
        if (!key.equals("")) {
            // Any parse or cast failure is swallowed, and the null check below then falls back to
            // the default pool.
            try {
                JSONObject jo = new JSONObject(key);
                applyJson(jo, row, col);
                currentPool = (Pool)findById(jo.optInt("a"));
            } catch (Exception e) {}
        }

        if (currentPool == null) {
            resetToFirstPool();
        }
    }

    @Override
    public String getKey() {
        // Any exception, including one from a null currentPool, yields an empty string.
        try {
            JSONStringer output = new JSONStringer();
            output.object()
                    .key("i").value(toJson())
                    .key("a").value(currentPool.itemId)
                    .endObject();
            return output.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public void reset() {
        resetToFirstPool();
    }

    public void resetToFirstPool() {
        // Item 106 is the default; it is marked earned and unlocked so it can be used right away.
        currentPool = (Pool)findById(106);
        currentPool.earned.set(1);
        currentPool.locked = false;
    }
}
