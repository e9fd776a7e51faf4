/*
 * Phone menu entry with a localized help caption. A tap plays the click sound and passes a fixed
 * web address to app.openUrl.
 */
package app.phonemenu;

import me.pou.apq.R;

import app.audio.SoundPlayer;
import app.graphics.MiscUtils;
import app.ui2.CaptionedImage;
import app.ui2.ListDialog;

public class HelpItem extends CaptionedImage {
    @Override
    public void onTap(float f, float f2) {
        this.app.musicPlayer.play(SoundPlayer.click);
        this.app.openUrl("http://help.example");
    }

    public HelpItem(ListDialog listDialog) {
        super(listDialog, MiscUtils.loadAssetBitmap("icons/phone/help.png"), listDialog.app.getString(R.string.help));
    }
}
