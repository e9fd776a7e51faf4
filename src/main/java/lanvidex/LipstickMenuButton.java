/*
 * A shop icon that plays a click and opens the lipstick menu with unequipping allowed, handing on
 * the character sprite used for previews.
 */
package lanvidex;

import app.audio.SoundPlayer;
import app.expression.CharacterSprite;
import app.shop.ShopIconItem;
import app.ui2.ListDialog;

public class LipstickMenuButton extends ShopIconItem {

	private CharacterSprite sprite;

	public LipstickMenuButton(ListDialog parent, CharacterSprite sprite) {
		super(parent, "lanvidex");
		this.sprite = sprite;
	}
	
	@Override
	public void onTap(float x, float y) {
		app.musicPlayer.play(SoundPlayer.click);
		view.openScreen(new LipstickMenu(app, gameData, view, parent, true, sprite));
	}
}
