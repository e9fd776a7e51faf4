/*
 * Shop item dialog for a pool that keeps the outside view's displayed pool in step with the
 * dialog. Building an item's title previews that pool on the view. Finishing a purchase makes the
 * item gameData.pools.currentPool and shows it. clearReceived puts the current pool back on the
 * view before the parent's handling runs.
 */
package app.pool;

import app.game2.PetState;
import app.shop2.ShopItem2;
import app.shop2.ShopItemDialog;
import app.ui2.Screen;

import me.pou.apq.App;
import me.pou.apq.outside.OutsideView;

public class PoolPlayScreen extends ShopItemDialog {
    public PoolPlayScreen(App app, PetState gameData, OutsideView view, Screen parent, Pool pool) {
        super(app, gameData, view, parent, pool, false);
    }

    @Override
    public void clearReceived() {
        ((OutsideView)view).setPool(gameData.pools.currentPool);
        super.clearReceived();
    }

    @Override
    protected void finishPurchase(ShopItem2 item, boolean isStoreMode) {
        PoolStore store = gameData.pools;
        if (store.currentPool != item) {
            store.currentPool = (Pool)item;
        }
        if (view instanceof OutsideView) {
            ((OutsideView) view).setPool(store.currentPool);
        }
        super.finishPurchase(item, isStoreMode);
    }

    @Override
    protected String getItemTitle(ShopItem2 item) {
        Pool pool = (Pool) item;
        ((OutsideView) view).setPool(pool);
        return pool.getDisplayName(app);
    }
}
