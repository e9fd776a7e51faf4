/*
 * Tile that takes off the worn outfit. It clears necklaces.current, removes the player's head
 * sprite and refreshes the view so the change takes effect.
 */
package app.outfits2;

import app.audio.SoundPlayer;
import app.expression.CharacterSprite;
import app.ui.dialog.RemoveButton;
import app.ui2.ListDialog;

//
// Remove Button
//
public class RemoveOutfitButton extends RemoveButton {

    private CharacterSprite player;

    public RemoveOutfitButton(ListDialog parent, CharacterSprite player) {
        super(parent, 215, 215);

        this.player = player;
    }

    @Override
    public void onTap(float x, float y) {
        this.app.musicPlayer.play(SoundPlayer.click);
        this.gameData.necklaces.current = null;
        this.player.setHeadSprite(null);
        this.view.refresh();
    }

}
