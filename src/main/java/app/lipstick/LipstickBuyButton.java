/*
 * Shows a MoreButton tile, the same 215 by 170 size as the lipstick swatches, that plays the click
 * sound and opens a LipstickMenu for the same player over the current screen, keeping parent.
 */
package app.lipstick;

import app.audio.SoundPlayer;
import app.expression.CharacterSprite;
import app.ui.dialog.MoreButton;
import app.ui2.ListDialog;
import lanvidex.LipstickMenu;

public class LipstickBuyButton extends MoreButton {
    private CharacterSprite player;

    public LipstickBuyButton(ListDialog dialog, CharacterSprite player) {
        super(dialog, 215, 170);
        this.player = player;
    }

    @Override
    public void onTap(float x, float y) {
        app.musicPlayer.play(SoundPlayer.click);
        view.openScreen(
                new LipstickMenu(
                        app, gameData, view, parent, false, player
                )
        );
    }
}
