/*
 * Phone menu entry that returns to the game view through showGameViewAsync. On an OutsideView it
 * uses the state code and data of this dialog's gameData. On any other view it uses app.gameState
 * for both.
 */
package app.phonemenu;

import me.pou.apq.App;
import me.pou.apq.R;
import me.pou.apq.outside.OutsideView;

import app.audio.SoundPlayer;
import app.graphics.MiscUtils;
import app.ui2.CaptionedImage;
import app.ui2.ListDialog;

public class GoHomeItem extends CaptionedImage {
    @Override
    public void onTap(float f, float f2) {
        this.app.musicPlayer.play(SoundPlayer.click);
        if (this.view instanceof OutsideView) {
            this.app.showGameViewAsync(this.gameData.getStateCode(), this.gameData, null);
            return;
        }
        App appVar = this.app;
        appVar.showGameViewAsync(appVar.gameState.getStateCode(), this.app.gameState, null);
    }

    public GoHomeItem(ListDialog listDialog) {
        super(listDialog, MiscUtils.loadAssetBitmap("icons/phone/go_home.png"), listDialog.app.getString(R.string.go_home));
    }
}
