/*
 * List dialog titled with the localized folder name for its pool type. reset builds one
 * PoolListButton for each pool that gameData.pools.filterByType returns for that type.
 */
package app.pool;

import java.util.ArrayList;

import app.game2.PetState;
import app.shop2.ShopItem2;
import app.ui2.ListDialog;
import app.ui2.Screen;

import me.pou.apq.App;
import me.pou.apq.outside.OutsideView;

public class PoolListScreen extends ListDialog {
    private int poolType;

    public PoolListScreen(App app, PetState gameData, OutsideView view, Screen parent, int poolType) {
        super(app, gameData, view, parent, true, app.getLocalizedName(Pool.folderFor(poolType)));
        this.poolType = poolType;
    }

    @Override
    public ArrayList reset() {
        ArrayList buttons = new ArrayList();
        // Every item is cast to Pool, so the store must hold only Pool instances for this type.
        for (ShopItem2 item : (ArrayList<ShopItem2>) gameData.pools.filterByType(poolType)) {
            Pool pool = (Pool)item;
            PoolListButton button = new PoolListButton(this, pool);
            buttons.add(button);
        }
        return buttons;
    }
}
