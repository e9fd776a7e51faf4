/*
 * A shop menu icon that opens the potion list. A tap plays a click, switches a RoomView to room 3
 * first, then shows a PotionScreen whose parent is this icon's dialog.
 */
package app.potions;

import app.audio.SoundPlayer;
import app.shop.ShopIconItem;
import app.ui2.ListDialog;

import me.pou.apartment.room.RoomView;

public class PotionMenuButton extends ShopIconItem {
    public PotionMenuButton(ListDialog parent) {
        super(parent, "potions");
    }

    @Override
    public void onTap(float x, float y) {
        app.musicPlayer.play(SoundPlayer.click);
        if (view instanceof RoomView) {
            ((RoomView) view).changeRoom(3);
        }
        view.showScreen(new PotionScreen(app, gameData, view, parent));
    }
}
