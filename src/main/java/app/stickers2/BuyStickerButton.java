/*
 * A 143-by-143 button, the same size as a sticker cell. It opens the sticker purchase screen with
 * a new StickerHolder built from the pet's outfits and the character sprite.
 */
package app.stickers2;

import app.audio.SoundPlayer;
import app.expression.CharacterSprite;
import app.stickers.StickerHolder;
import app.stickers.StickerPurchase;
import app.ui.dialog.MoreButton;
import app.ui2.ListDialog;

public class BuyStickerButton extends MoreButton {

    private CharacterSprite stickerListener;

    public BuyStickerButton(ListDialog panel, CharacterSprite stickerListener) {
        super(panel, 143, 143);
        this.stickerListener = stickerListener;
    }

    @Override
    public void onTap(float x, float y) {
        app.musicPlayer.play(SoundPlayer.click);
        // The false flag and the two nulls are passed to StickerPurchase unchanged, and the holder
        // carries the sprite so the purchase can reach the character.
        view.showScreen(new StickerPurchase(app, gameData, view, parent, false, null, null, new StickerHolder(gameData.outfits, stickerListener)));
    }
}
