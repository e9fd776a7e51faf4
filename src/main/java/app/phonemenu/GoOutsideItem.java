/*
 * Phone menu entry that plays the click sound and switches to the outside view. It passes the
 * wither stage, the base state and the state object taken from this dialog's gameData.
 */
package app.phonemenu;

import me.pou.apq.R;

import app.audio.SoundPlayer;
import app.graphics.MiscUtils;
import app.ui2.CaptionedImage;
import app.ui2.ListDialog;

public class GoOutsideItem extends CaptionedImage {
    @Override
    public void onTap(float f, float f2) {
        this.app.musicPlayer.play(SoundPlayer.click);
        this.app.showOutsideView(this.gameData.getWitherStage(), this.gameData.getBaseState(), this.gameData, null);
    }

    public GoOutsideItem(ListDialog listDialog) {
        super(listDialog, MiscUtils.loadAssetBitmap("icons/phone/go_outside.png"), listDialog.app.getString(R.string.go_outside));
    }
}
