/*
 * Phone menu entry that opens the account screen. If petState.listener is already set, it is cast
 * to ShopItem and the screen is shown at once. Otherwise the server client is asked for the
 * account, and openAccount shows the screen with the item it delivers.
 */
package app.phonemenu;

import me.pou.apq.App;
import me.pou.apq.AppView;
import me.pou.apq.R;

import app.account.AccountScreen;
import app.audio.SoundPlayer;
import app.game2.PetState;
import app.graphics.MiscUtils;
import app.server.api.IconRequest;
import app.shop3.ShopItem;
import app.ui2.CaptionedImage;
import app.ui2.ListDialog;

public class AccountItem extends CaptionedImage {
    private void openAccount(AppView appView, App appVar, PetState petState, ShopItem shopItem) {
        appView.showDialog(new AccountScreen(appVar, petState, appView, this.parent, shopItem));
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
            final AccountItem accountItem = this;
            // The screen opens from the callback, not during this call.
            appVar.serverClient.requestAccount(petState, appView, this.parent, shopItem -> accountItem.openAccount(appView, appVar, petState, shopItem));
        } else {
            // Needs the listener to be a ShopItem for this cast to succeed.
            appView.showDialog(new AccountScreen(appVar, petState, appView, this.parent, (ShopItem) iconRequest));
        }
    }

    public AccountItem(ListDialog listDialog) {
        super(listDialog, MiscUtils.loadAssetBitmap("icons/phone/account.png"), listDialog.app.getString(R.string.account));
    }
}
