/*
 * Clears the saved lipstick and the sprite's overlay together when tapped, then refreshes the
 * view; with nothing selected, LipstickView.reset leaves this button out.
 */
package app.lipstick;

import app.audio.SoundPlayer;
import app.expression.CharacterSprite;
import app.ui.dialog.RemoveButton;
import app.ui2.ListDialog;

public class RemoveLipstickButton extends RemoveButton {
    private CharacterSprite player;

    public RemoveLipstickButton(ListDialog parent, CharacterSprite player) {
        super(parent, 215, 170);
        this.player = player;
    }

    @Override
    public void onTap(float x, float y) {
        app.musicPlayer.play(SoundPlayer.click);
        gameData.lanvidex.selectedLipstick = null;
        player.setOverlay.setLipstick(null);
        view.refreshView();
    }
}
