/*
 * Shop menu icon for the house: a tap plays a click, calls changeState(1, 0) when the current view
 * is an OutsideView, then opens HouseMenuView over the current view.
 */
package app.house;

import app.audio.SoundPlayer;
import app.shop.ShopIconItem;
import app.ui2.ListDialog;

import me.pou.apq.AppView;
import me.pou.apq.outside.OutsideView;

public class HouseMenuButton extends ShopIconItem {

    public HouseMenuButton(ListDialog listDialog) {
        super(listDialog, "house");
    }

    @Override
    public void onTap(float f, float f2) {
        app.musicPlayer.play(SoundPlayer.click);
        AppView appView = view;
        if (appView instanceof OutsideView) {
            ((OutsideView) appView).changeState(1, 0);
        }
        AppView currentView = view;
        currentView.showDialog(new HouseMenuView(app, gameData, currentView, parent));
    }

}
