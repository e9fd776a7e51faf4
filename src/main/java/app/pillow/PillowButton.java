/*
 * Shows one PillowGroup in the pillow browser. A tap moves down one level. updatePrice runs from a
 * background thread in PillowOptionsView and fills in the preview image and caption.
 */
package app.pillow;

import android.util.SparseArray;

import java.util.ArrayList;

import app.audio.SoundPlayer;
import app.shop2.ItemGroup;
import app.ui2.CaptionedImage;
import app.ui2.ListDialog;

public class PillowButton extends CaptionedImage {
    private PillowGroup pillow;
    private PillowContext context;

    public PillowButton(ListDialog dialog, PillowGroup pillow, PillowContext context) {
        super(dialog, null, "");
        this.pillow = pillow;
        this.context = context;
    }

    @Override
    public void onTap(float x, float y) {
        app.musicPlayer.play(SoundPlayer.click);

        // getEntries returns null only when the group's first two id fields are both set, so that
        // case lists the group's single pillows instead of more subgroups.
        ArrayList<ItemGroup> arrayList = pillow.getEntries();

        if (arrayList != null) {
            view.openScreen(new PillowOptionsView(
                    app, gameData, view, parent,
                    pillow,
                    arrayList,
                    context
            ));
        } else {
            view.openScreen(new PillowListView(
                    app,
                    gameData,
                    view,
                    parent,
                    pillow,
                    context
            ));
        }
    }

    public void updatePrice(SparseArray prices, SparseArray imageCache) {
        int price = pillow.getPrice();

        // getPrice gives an encoded pillow id for this group, used here as the key with the shared
        // caches to find a renderer for the preview.
        PillowRenderer image = (PillowRenderer)
                context.pillowManager.game.findWithCaches(price, prices, imageCache);

        if (image != null) {
            setImage(image.getPreview(true));

            // Tall previews shrink to 100 scaled pixels high with aspect kept: an image 150*scale
            // high gets factor 0.667.
            if (this.image.height > 100 * scale) {
                float factor = 100 * scale / this.image.height;
                this.image.setScale(factor, factor);
            }
        }

        setLabel(pillow.getName());
    }
}
