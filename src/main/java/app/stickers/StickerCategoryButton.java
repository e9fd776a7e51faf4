/*
 * Button for one sticker category. Tapping it opens either a StickerPurchase over the category's
 * sub-categories or a StickerMenu over its stickers. refresh sets the thumbnail and label from the
 * category, using lookup caches supplied by the caller.
 */
package app.stickers;

import android.util.SparseArray;

import java.util.ArrayList;

import app.audio.SoundPlayer;
import app.ui2.CaptionedImage;
import app.ui2.ListDialog;

public class StickerCategoryButton extends CaptionedImage {
    private WindowCategory category;
    private StickerHolder holder;

    public StickerCategoryButton(ListDialog dialog, WindowCategory category, StickerHolder holder) {
        super(dialog, null, "");

        this.category = category;
        this.holder = holder;
        // Shape categories get a square tile of 100*scale, with the image re-centred inside it.
        if (WindowCategory.isShape(category.getCount())) {
            width = height = 100*scale;
            image.setPosition(width/2, height/2);
        }
    }

    @Override
    public void onTap(float x, float y) {
        app.musicPlayer.play(SoundPlayer.click);
        ArrayList entries = category.getEntries();
        // A non-null entry list (for example from category 1000) means the category holds
        // sub-categories rather than stickers.
        if (entries != null) {
            view.showDialog(new StickerPurchase(app, gameData, view, parent, false, category, entries, holder));
        } else {
            view.showDialog(new StickerMenu(app, gameData, view, parent, category, holder));
        }
    }

    public void refresh(SparseArray pointer, SparseArray selectables) {
        setImage(category.getStickerBitmap(holder.collection.game, pointer, selectables));
        setLabel(category.getSuffixedName());
    }
}
