/*
 * Shop icon using the "stickers" asset name. Tapping it opens StickerPanel for the same character
 * sprite.
 */
package app.stickers2;

import app.audio.SoundPlayer;
import app.expression.CharacterSprite;
import app.shop.ShopIconItem;
import app.ui2.ListDialog;

public class StickerButton extends ShopIconItem {

    private CharacterSprite stickerListener;

    public StickerButton(ListDialog parent, CharacterSprite stickerListener) {
        super(parent, "stickers");
        this.stickerListener = stickerListener;
    }

    @Override
    public void onTap(float x, float y) {
        app.musicPlayer.play(SoundPlayer.click);
        view.showScreen(new StickerPanel(app, gameData, view, parent, stickerListener));
    }
}
