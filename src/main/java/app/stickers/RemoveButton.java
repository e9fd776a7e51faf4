/*
 * Icon button that, when tapped, plays a click, sets the holder collection's selected sticker to
 * null, calls holder.counter.stopPaddles with null and closes the view's dialogs.
 */
package app.stickers;

import app.audio.SoundPlayer;
import app.graphics.MiscUtils;
import app.ui2.CaptionedImage;
import app.ui2.ListDialog;

import me.pou.apq.App;
import me.pou.apq.R;

public class RemoveButton extends CaptionedImage {
    private StickerHolder holder;

    public RemoveButton(ListDialog dialog, StickerHolder holder) {
        super(dialog, MiscUtils.loadAssetBitmap("icons/remove.png"),
                App.getStringOrEmpty(R.string.remove));
        this.holder = holder;
    }

    @Override
    public void onTap(float x, float y) {
        app.musicPlayer.play(SoundPlayer.click);
        // The selection is cleared before stopPaddles runs, so the collection already holds no
        // sticker when the null is passed on.
        holder.collection.selected = null;
        holder.counter.stopPaddles(null);
        view.closeDialogs();
    }
}
