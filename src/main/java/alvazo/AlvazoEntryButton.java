package alvazo;

import app.audio.SoundPlayer;
import app.expression.CharacterSprite;
import app.shop.ShopIconItem;
import app.ui2.ListDialog;

/**
 * Represents a clickable button which can be used to access the headband menu.
 * Opens the headband menu when tapped.
 *
 */
public class AlvazoEntryButton extends ShopIconItem {
	
	/**
	 * The character sprite the headband menu is working with.
	 */
	private CharacterSprite character;
	
	/**
	 * Creates a new headband entry button which can be used to access the headband menu.
	 * @param list Parent list
	 * @param character Character sprite
	 */
	public AlvazoEntryButton(ListDialog list, CharacterSprite character) {
		super(list, "alvazo");
		this.character = character;
	}
	
	@Override
	public void onTap(float x, float y) {
		app.sound.play(SoundPlayer.click);
		// The root menu shows the remove button and has no parent group. A new context binds the
		// saved alvazo to this character.
		view.showDialog(new AlvazoMenu(
			app,
			gameData,
			view,
			parent,
			true,
			null,
			null,
			new HeadbandContext(gameData.toys, character)
		));
	}

}
