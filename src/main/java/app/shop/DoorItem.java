/*
 * A shop-list entry with a door icon that moves the game between the indoor room and the outdoor
 * scene, then reopens the shop there. The inside flag picks both the caption and which view is
 * shown; each branch waits for the view switch to finish, via a Callback, before building a new
 * ShopDialog from the view then current.
 */
package app.shop;

import app.audio.SoundPlayer;
import app.callback.Callback;
import app.graphics.MiscUtils;
import app.ui2.CaptionedImage;
import app.ui2.ListDialog;

import me.pou.apq.App;
import me.pou.apq.outside.OutsideView;
import me.pou.apartment.room.RoomView;

public class DoorItem extends CaptionedImage {

    private boolean inside;

    public DoorItem(ListDialog dialog, boolean inside) {
        super(dialog, MiscUtils.loadAssetBitmap("icons/shops/open_door.png"), App.getStringByName(inside ? "inside" : "outside"));
        this.inside = inside;
    }

    @Override
    public void onTap(float localX, float localY) {
        // The click sound plays before the view switch starts, so there is feedback even while the
        // new view loads.
        app.musicPlayer.play(SoundPlayer.click);

        if (inside) {
            // The cast in the callback relies on the view shown here being a RoomView once
            // onDone runs.
            app.showGameViewAsync(gameData.getCurrentRoom(), gameData, new Callback() {
                @Override
                public void onDone() {
                    app.currentView.showDialog(new ShopDialog(app, gameData, app.currentView, null,
                            ((RoomView) app.currentView).player));
                }
            });
        } else { // outside
            // The outdoor scene is built from the saved wither stage and base state, and its pet
            // sprite is passed to the reopened shop.
            app.showOutsideView(gameData.getWitherStage(), gameData.getBaseState(), gameData, new Callback() {
                @Override
                public void onDone() {
                    app.currentView.showDialog(new ShopDialog(app, gameData, app.currentView, null,
                            ((OutsideView) app.currentView).pou));
                }
            });
        }
    }
}
