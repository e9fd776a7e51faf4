/*
 * A more button in the shoes menu that opens a ShoeListScreen with no category or entries, backed
 * by a ShoeProfile over the player's shoe data and the character sprite.
 */
package app.shoes2;

import app.audio.SoundPlayer;
import app.expression.CharacterSprite;
import app.shoes.ShoeListScreen;
import app.shoes.ShoeProfile;
import app.ui.dialog.MoreButton;
import app.ui2.ListDialog;

public class ShoePurchaseButton extends MoreButton {

	private CharacterSprite shoe;

	public ShoePurchaseButton(ListDialog parent, CharacterSprite shoe) {
		super(parent, 143, 143);
		this.shoe = shoe;
	}

	@Override
	public void onTap(float x, float y) {
		app.musicPlayer.play(SoundPlayer.click);
		view.openDialog(new ShoeListScreen(app, gameData, view, parent, false, null, null, new ShoeProfile(gameData.tubs, shoe)));
	}

}
