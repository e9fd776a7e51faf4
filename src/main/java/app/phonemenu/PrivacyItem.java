/*
 * Phone menu entry whose caption is looked up by resource name. A tap plays the click sound and
 * passes a fixed privacy web address to app.openUrl.
 */
package app.phonemenu;

import me.pou.apq.App;

import app.audio.SoundPlayer;
import app.graphics.MiscUtils;
import app.ui2.CaptionedImage;
import app.ui2.ListDialog;

public class PrivacyItem extends CaptionedImage {
    @Override
    public void onTap(float f, float f2) {
        this.app.musicPlayer.play(SoundPlayer.click);
        this.app.openUrl("http://help.example/privacy-policy.php");
    }

    public PrivacyItem(ListDialog listDialog) {
        super(listDialog, MiscUtils.loadAssetBitmap("icons/privacy.png"), App.getStringByName("privacy_policy_short"));
    }
}
