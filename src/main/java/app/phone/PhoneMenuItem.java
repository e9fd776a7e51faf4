/*
 * Shop icon entry captioned "phones". A tap plays the click sound and opens the PhoneListScreen
 * for category 100. Inside a RoomView it calls changeRoom(6) before opening the list.
 */
package app.phone;

import me.pou.apq.AppView;
import me.pou.apq.outside.OutsideView;
import me.pou.apartment.room.RoomView;

import app.shop.ShopIconItem;
import app.ui2.ListDialog;
import app.audio.SoundPlayer;

public class PhoneMenuItem extends ShopIconItem {
    public PhoneMenuItem(ListDialog listDialog) {
        super(listDialog, "phones");
    }

    @Override
    public void onTap(float f, float f2) {
        this.app.musicPlayer.play(SoundPlayer.click);
        AppView view = this.view;
        if (view instanceof RoomView) {
            ((RoomView) view).changeRoom(6);
        }
        AppView view2 = this.view;
        view2.showDialog(new PhoneListScreen(this.app, this.gameData, (OutsideView) view2, this.parent, 100));
    }
}
