/*
 * Removal cell in the headband list: a tap clears the selected toy, passes the resulting null to
 * the outfit sprite and refreshes the view.
 */
package app.alvazo;

import app.audio.SoundPlayer;
import app.expression.CharacterSprite;
import app.ui.dialog.RemoveButton;
import app.ui2.ListDialog;

public class NoHeadbandButton extends RemoveButton {
    private CharacterSprite outfit;

    public NoHeadbandButton(ListDialog parent,CharacterSprite outfit){
        super(parent,215,170);
        this.outfit=outfit;
    }

    @Override
    public void onTap(float x, float y) {
        app.musicPlayer.play(SoundPlayer.click);
        gameData.toys.selected = null;
        outfit.setEyeSprite(gameData.toys.selected);
        view.refresh();
    }
}
