/*
 * Phone menu entry that opens the friends screen. If petState.listener is already set, it is
 * passed on uncast and the screen is shown at once. Otherwise the server client is asked for the
 * account, and openFriends shows the screen with the item the callback delivers.
 */
package app.phonemenu;

import me.pou.apq.App;
import me.pou.apq.AppView;
import me.pou.apq.R;

import app.audio.SoundPlayer;
import app.game2.PetState;
import app.graphics.MiscUtils;
import app.server.api.IconRequest;
import app.shop3.ShopItem;
import friends.FriendsScreen;
import app.ui2.CaptionedImage;
import app.ui2.ListDialog;

public class FriendsItem extends CaptionedImage {
    private void openFriends(AppView appView, App appVar, PetState petState, ShopItem shopItem) {
        appView.showDialog(new FriendsScreen(appVar, petState, appView, this.parent, shopItem, true, null));
    }

    @Override
    public void onTap(float f, float f2) {
        // The values are captured as locals so the callback uses the view, app and state of this
        // tap.
        final AppView appView = this.view;
        final App appVar = this.app;
        final PetState petState = this.gameData;
        appVar.musicPlayer.play(SoundPlayer.click);
        IconRequest iconRequest = petState.listener;
        if (iconRequest == null) {
            final FriendsItem friendsItem = this;
            // The friends screen opens from the callback, not during this call.
            appVar.serverClient.requestAccount(petState, appView, this.parent, shopItem -> friendsItem.openFriends(appView, appVar, petState, shopItem));
        } else {
            appView.showDialog(new FriendsScreen(appVar, petState, appView, this.parent, iconRequest, true, null));
        }
    }

    public FriendsItem(ListDialog listDialog) {
        super(listDialog, MiscUtils.loadAssetBitmap("icons/phone/friends.png"), listDialog.app.getString(R.string.friends));
    }
}
