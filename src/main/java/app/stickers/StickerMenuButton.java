/*
 * Shop tile that opens the root list of sticker groups when tapped, handing down the shared
 * holder.
 */
package app.stickers;

import app.audio.SoundPlayer;
import app.shop.ShopIconItem;
import app.ui2.ListDialog;

/**
 * Shop entry for the stickers: opens the list of sticker groups, with a remove button while a
 * sticker is worn.
 */
public class StickerMenuButton extends ShopIconItem {

    private StickerHolder holder;

    public StickerMenuButton(ListDialog parent, StickerHolder holder) {
        super(parent, "stickers");
        this.holder = holder;
    }

    @Override
    public void onTap(float x, float y) {
        app.musicPlayer.play(SoundPlayer.click);
        // Passing true with no category or entries makes StickerPurchase list the catalog's root
        // groups and allow the remove row.
        view.showDialog(new StickerPurchase(app, gameData, view, parent, true, null, null, holder));
    }
}
