/*
 * Tile that plays a click and opens the outfit shop dialog for the player. The outfits menu adds
 * it only in a room view.
 */
package app.outfits2;

import app.audio.SoundPlayer;
import app.expression.CharacterSprite;
import app.outfits.OutfitShopDialog;
import app.ui.dialog.MoreButton;
import app.ui2.ListDialog;

//
// Shop Button
//
public class OutfitShopButton extends MoreButton {

    private CharacterSprite player;

    public OutfitShopButton(ListDialog parent, CharacterSprite player) {
        super(parent, 215, 215);

        this.player = player;
    }

    @Override
    public void onTap(float x, float y) {
        this.app.musicPlayer.play(SoundPlayer.click);
        this.view.showDialog(new OutfitShopDialog(this.app, this.gameData, this.view, this.parent, false, null, null, this.player));
    }
}
