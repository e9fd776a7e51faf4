/*
 * A more-style tile in the eyeshadow list. When tapped, it clicks and opens an EyeshadowListView
 * for the same character, built from gameData.pants and makeup.hairSprite2.
 */
package app.eyeshadow;

import app.audio.SoundPlayer;
import app.eyeshadow2.EyeshadowContext;
import app.eyeshadow2.EyeshadowListView;
import app.expression.CharacterSprite;
import app.ui.dialog.MoreButton;
import app.ui2.ListDialog;

public class AddEyeshadowButton extends MoreButton {

    private CharacterSprite makeup;

    public AddEyeshadowButton(ListDialog parent, CharacterSprite makeup) {
        super(parent, 215, 170);
        this.makeup = makeup;
    }

    @Override
    public void onTap(float x, float y) {
        app.musicPlayer.play(SoundPlayer.click);
        view.open(new EyeshadowListView(app, gameData, view, parent,
            new EyeshadowContext(gameData.pants, makeup.hairSprite2, true, makeup), false));
    }
}
