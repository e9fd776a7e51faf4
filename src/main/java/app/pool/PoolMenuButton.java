/*
 * Shop icon for the pools folder. Tapping it plays a click, calls changeState(4, 2) when the view
 * is an OutsideView, and opens the pool list for type 100.
 */
package app.pool;

import me.pou.apq.outside.OutsideView;

import app.audio.SoundPlayer;
import app.shop.ShopIconItem;
import app.ui2.ListDialog;

public class PoolMenuButton extends ShopIconItem {

    public PoolMenuButton(ListDialog parent) {
        super(parent, Pool.folderFor(100));
    }

    @Override
    public void onTap(float x, float y) {
        app.musicPlayer.play(SoundPlayer.click);
        if (view instanceof OutsideView) {
            OutsideView oview = (OutsideView)view;
            oview.changeState(4, 2);
        }
        view.showDialog(new PoolListScreen(app, gameData, (OutsideView)view, parent, 100));
    }
}
