/*
 * Adds a "lanvidex" shop icon that plays the click sound and opens a LipstickView for the given
 * player, so this player sprite is the one every swatch and remove tile later changes.
 */
package app.lipstick;

import app.audio.SoundPlayer;
import app.expression.CharacterSprite;
import app.shop.ShopIconItem;
import app.ui2.ListDialog;

public class LipstickCategoryButton extends ShopIconItem {
    private CharacterSprite player;

    public LipstickCategoryButton(ListDialog dialog, CharacterSprite player) {
        super(dialog, "lanvidex");
        this.player = player;
    }

    @Override
    public void onTap(float x, float y) {
        app.musicPlayer.play(SoundPlayer.click);
        view.openScreen(
                new LipstickView(
                        app, gameData, view, parent, player
                )
        );
    }
}
