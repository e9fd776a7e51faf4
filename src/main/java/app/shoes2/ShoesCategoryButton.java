/*
 * A shop icon button built with the name "shoes" that plays a click on tap and opens a ShoesMenu
 * for the same character sprite.
 */
package app.shoes2;

import app.audio.SoundPlayer;
import app.expression.CharacterSprite;
import app.shop.ShopIconItem;
import app.ui2.ListDialog;

public class ShoesCategoryButton extends ShopIconItem {

	private CharacterSprite shoe;

	public ShoesCategoryButton(ListDialog parent, CharacterSprite shoe) {
		super(parent, "shoes");
		this.shoe = shoe;
	}

	@Override
	public void onTap(float x, float y) {
		app.musicPlayer.play(SoundPlayer.click);
		view.openDialog(new ShoesMenu(app, gameData, view, parent, shoe));
	}

}
