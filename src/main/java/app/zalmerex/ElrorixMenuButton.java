package app.zalmerex;

import app.audio.SoundPlayer;
import app.expression.CharacterSprite;
import app.shop.ShopIconItem;
import app.ui2.ListDialog;

import me.pou.apq.AppView;

/**
 * Shop menu entry that opens the zalmerex list for the given character.
 */
public class ElrorixMenuButton extends ShopIconItem {

	private CharacterSprite design;

	public ElrorixMenuButton(ListDialog dialog, CharacterSprite character) {
		super(dialog, "elrorix");
		design = character;
	}

	@Override
	public void onTap(float x, float y) {
		app.musicPlayer.play(SoundPlayer.click);
		AppView v = view;
		// Passes the current screen as parent so closing the list returns here.
		v.showScreen(new ElrorixScreen(app, gameData, v, parent, design));
	}
}
