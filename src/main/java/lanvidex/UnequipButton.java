/*
 * A removal entry that clears the selected lipstick, removes the overlay from the character sprite
 * by passing null, and returns to the previous screen.
 */
package lanvidex;

import app.audio.SoundPlayer;
import app.expression.CharacterSprite;
import app.shop.RemoveItem;
import app.ui2.ListDialog;

public class UnequipButton extends RemoveItem {
	
	private CharacterSprite sprite;
	
	public UnequipButton(ListDialog parent, CharacterSprite sprite) {
		super(parent, 110);
		this.sprite = sprite;
	}
	
	@Override
	public void onTap(float x, float y) {
		app.musicPlayer.play(SoundPlayer.click);
		gameData.lanvidex.selectedLipstick = null;
		sprite.setOverlay.apply(null);
		view.goBack();
	}
}
