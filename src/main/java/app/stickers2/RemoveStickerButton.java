/*
 * Clears the chosen sticker from the saved outfits, takes it off the character sprite and closes
 * the list.
 */
package app.stickers2;

import app.audio.SoundPlayer;
import app.expression.CharacterSprite;
import app.ui.dialog.RemoveButton;
import app.ui2.ListDialog;

public class RemoveStickerButton extends RemoveButton {

    private CharacterSprite stickerListener;

    public RemoveStickerButton(ListDialog panel, CharacterSprite stickerListener) {
        super(panel, 143, 143);
        this.stickerListener = stickerListener;
    }

    @Override
    public void onTap(float x, float y) {
        app.musicPlayer.play(SoundPlayer.click);
        // Both the stored selection and the sprite are cleared, so the saved state and the display
        // stay in step.
        gameData.outfits.selected = null;
        stickerListener.setTilt(null);
        view.closeScreen();
    }
}
