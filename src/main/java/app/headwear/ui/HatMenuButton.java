/*
 * Opens the hat list at the root level with removal enabled, giving it a new HatContext built from
 * gameData.books and the sprite passed to the constructor.
 */
package app.headwear.ui;

import app.audio.SoundPlayer;
import app.expression.CharacterSprite;
import app.shop.ShopIconItem;
import app.ui2.ListDialog;

public class HatMenuButton extends ShopIconItem {
	private CharacterSprite gameData2;

	public HatMenuButton(ListDialog parent, CharacterSprite gameData) {
		super(parent, "hats");
		gameData2 = gameData;
	}

	@Override
	public void onTap(float x, float y) {
		app.musicPlayer.play(SoundPlayer.click);
		view.showScreen(new HatListScreen(this.app, this.gameData,
				this.view, this.parent, true, null, null,
				new HatContext(gameData.books, gameData2)));
	}
}
