/*
 * Shop icon for lamps: a tap plays a click, calls changeRoom(5) when the current view is a
 * RoomView, then opens LampCategoriesView over the current view.
 */
package app.lamps;

import app.audio.SoundPlayer;
import app.shop.ShopIconItem;
import app.ui2.ListDialog;

import me.pou.apq.AppView;
import me.pou.apartment.room.RoomView;

public class LampMenuButton extends ShopIconItem {

    public LampMenuButton(ListDialog listDialog) {
        super(listDialog, "lamps");
    }

    @Override
    public void onTap(float f, float f2) {
        this.app.musicPlayer.play(SoundPlayer.click);
        AppView appView = this.view;
        if (appView instanceof RoomView) {
            ((RoomView) appView).changeRoom(5);
        }
        AppView currentView = this.view;
        currentView.showDialog(new LampCategoriesView(this.app, this.gameData, currentView, this.parent));
    }

}
