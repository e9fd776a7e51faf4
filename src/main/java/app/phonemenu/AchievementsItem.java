/*
 * Phone menu entry with the achievements icon and label. A tap plays the click sound and shows an
 * UpgradeGroup dialog on the current view, built with 0 as its last argument.
 */
package app.phonemenu;

import me.pou.apq.AppView;
import me.pou.apq.R;

import app.audio.SoundPlayer;
import app.graphics.MiscUtils;
import app.ui2.CaptionedImage;
import app.ui2.ListDialog;
import galdaLor.UpgradeGroup;

public class AchievementsItem extends CaptionedImage {
    @Override
    public void onTap(float f, float f2) {
        this.app.musicPlayer.play(SoundPlayer.click);
        AppView view = this.view;
        view.showDialog(new UpgradeGroup(this.app, this.gameData, view, this.parent, 0));
    }

    public AchievementsItem(ListDialog listDialog) {
        super(listDialog, MiscUtils.loadAssetBitmap("icons/phone/achievements.png"), listDialog.app.getString(R.string.achievements));
    }
}
