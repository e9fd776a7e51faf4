/*
 * A button in the shoes menu that removes the worn shoes: it clears the selection in the player's
 * shoe data, removes the shoe sprite from the character and closes the dialog.
 */
package app.shoes2;

import app.audio.SoundPlayer;
import app.expression.CharacterSprite;
import app.ui.dialog.RemoveButton;
import app.ui2.ListDialog;

public class NoShoeButton extends RemoveButton {

	private CharacterSprite shoe;

	public NoShoeButton(ListDialog parent, CharacterSprite shoe) {
		super(parent, 143, 143);
		this.shoe = shoe;
	}

	@Override
	public void onTap(float x, float y) {
		app.musicPlayer.play(SoundPlayer.click);
		gameData.tubs.selected = null;
		shoe.setShoeSprite(null);
		view.closeDialog();
	}

}
