/*
 * Phone menu entry with a fixed, untranslated caption and a bundled icon. A tap plays the click
 * sound and passes a fixed web address to app.openUrl.
 */
package app.phonemenu;

import app.audio.SoundPlayer;
import app.graphics.MiscUtils;
import app.ui2.CaptionedImage;
import app.ui2.ListDialog;

public class FacebookItem extends CaptionedImage {
    @Override
    public void onTap(float f, float f2) {
        this.app.musicPlayer.play(SoundPlayer.click);
        this.app.openUrl("https://www.facebook.com/exampleapp");
    }

    public FacebookItem(ListDialog listDialog) {
        super(listDialog, MiscUtils.loadAssetBitmap("icons/fb2.png"), "Facebook");
    }
}
