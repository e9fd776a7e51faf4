/*
 * A remove tile that clears the chosen eyeshadow in gameData.pants and on the character sprite,
 * then refreshes the view.
 */
package app.eyeshadow;

import app.audio.SoundPlayer;
import app.expression.CharacterSprite;
import app.ui.dialog.RemoveButton;
import app.ui2.ListDialog;

public class ClearEyeshadowButton extends RemoveButton {

    private CharacterSprite makeup;

    public ClearEyeshadowButton(ListDialog parent, CharacterSprite makeup) {
        super(parent, 215, 170);
        this.makeup = makeup;
    }

    @Override
    public void onTap(float x, float y) {
        app.musicPlayer.play(SoundPlayer.click);
        // Both are reset so the saved choice and the drawn sprite agree.
        gameData.pants.selected = null;
        makeup.hairSprite2.setEyeshadow(null);
        view.refresh();
    }
}
