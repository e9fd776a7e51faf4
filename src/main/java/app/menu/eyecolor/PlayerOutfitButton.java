/*
 * MoreButton sized 215 by 170, the same as each color swatch, that plays a click and opens an
 * EyeColorsMenuView. The state it builds wraps gameData.hats, the character's hairSprite2, a true
 * flag and the character itself.
 */
package app.menu.eyecolor;

import app.audio.SoundPlayer;
import app.eyecolors.EyeColorsMenuView;
import app.eyecolors.EyeColorsState;
import app.expression.CharacterSprite;
import app.ui.dialog.MoreButton;
import app.ui2.ListDialog;

public class PlayerOutfitButton extends MoreButton {
    private CharacterSprite player;

    public PlayerOutfitButton(ListDialog listDialog, CharacterSprite characterSprite) {
        super(listDialog, 215, 170);
        player = characterSprite;
    }

    @Override
    public void onTap(float f, float f1) {
        app.musicPlayer.play(SoundPlayer.click);
        view.showScreen(new EyeColorsMenuView(app, gameData, view, parent,
                new EyeColorsState(gameData.hats, player.hairSprite2, true, player)));
    }
}
