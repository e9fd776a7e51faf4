/*
 * Phone menu entry with the photos icon and label. A tap plays the click sound and shows a
 * PhotoGallery dialog on the current view. InfoScreen leaves it out inside a GameView.
 */
package app.phonemenu;

import me.pou.apq.AppView;
import me.pou.apq.R;

import app.audio.SoundPlayer;
import app.graphics.MiscUtils;
import app.photo.PhotoGallery;
import app.ui2.CaptionedImage;
import app.ui2.ListDialog;

public class PhotosItem extends CaptionedImage {
    @Override
    public void onTap(float f, float f2) {
        this.app.musicPlayer.play(SoundPlayer.click);
        AppView view = this.view;
        view.showDialog(new PhotoGallery(this.app, this.gameData, view, this.parent));
    }

    public PhotosItem(ListDialog listDialog) {
        super(listDialog, MiscUtils.loadAssetBitmap("icons/phone/photos.png"), listDialog.app.getString(R.string.photos));
    }
}
