package app.alvazo;

import app.audio.SoundPlayer;
import app.expression.CharacterSprite;
import app.ui.dialog.MoreButton;
import app.ui2.ListDialog;

import alvazo.HeadbandContext;
import alvazo.AlvazoMenu;

/**
 * Opens the alvazo menu for the outfit, with the toys and the outfit passed in as context.
 */
public class OutfitEditButton extends MoreButton {
    private CharacterSprite outfit;

    public OutfitEditButton(ListDialog parent, CharacterSprite outfit){
        super(parent, 215,170);
        this.outfit=outfit;
    }

    @Override
    public void onTap(float x, float y) {
        app.musicPlayer.play(SoundPlayer.click);
        // Passes false and two nulls to the menu, and wraps the current toys and outfit in the
        // context.
        view.showScreen(new AlvazoMenu(app, gameData, view, parent,
                false,null,null,new HeadbandContext(gameData.toys,outfit)));
    }
}
