/*
 * Phone menu entry with the games icon and label. A tap plays the click sound and shows a
 * GameSelectList on the current view, built with null as its last argument.
 */
package app.phonemenu;

import me.pou.apq.AppView;
import me.pou.apq.R;

import app.audio.SoundPlayer;
import app.games.GameSelectList;
import app.graphics.MiscUtils;
import app.ui2.CaptionedImage;
import app.ui2.ListDialog;

public class GamesItem extends CaptionedImage {
    @Override
    public void onTap(float f, float f2) {
        this.app.musicPlayer.play(SoundPlayer.click);
        AppView view = this.view;
        view.showDialog(new GameSelectList(this.app, this.gameData, view, this.parent, null));
    }

    public GamesItem(ListDialog listDialog) {
        super(listDialog, MiscUtils.loadAssetBitmap("icons/phone/games.png"), listDialog.app.getString(R.string.games));
    }
}
