/*
 * Phone menu entry with the settings icon and label. A tap plays the click sound and shows a
 * SettingsDialog on the current view. InfoScreen includes it in both menu variants.
 */
package app.phonemenu;

import me.pou.apq.AppView;
import me.pou.apq.R;

import app.audio.SoundPlayer;
import app.graphics.MiscUtils;
import app.ui2.CaptionedImage;
import app.ui2.ListDialog;
import ui.settings.SettingsDialog;

public class SettingsItem extends CaptionedImage {
    @Override
    public void onTap(float f, float f2) {
        this.app.musicPlayer.play(SoundPlayer.click);
        AppView view = this.view;
        view.showDialog(new SettingsDialog(this.app, this.gameData, view, this.parent));
    }

    public SettingsItem(ListDialog listDialog) {
        super(listDialog, MiscUtils.loadAssetBitmap("icons/phone/settings.png"), listDialog.app.getString(R.string.settings));
    }
}
