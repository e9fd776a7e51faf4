package app.zalmerex;

import app.audio.SoundPlayer;
import app.ui.dialog.RemoveButton;
import app.expression.CharacterSprite;
import app.ui2.ListDialog;

/**
 * Row that removes the worn zalmerex from both the wardrobe and the sprite.
 */
public class NoZalmerexItem extends RemoveButton {

	private CharacterSprite data;

	public NoZalmerexItem(ListDialog dialog, CharacterSprite character) {
		super(dialog, 215, 100);
		data = character;
	}

	@Override
	public void onTap(float x, float y) {
		app.musicPlayer.play(SoundPlayer.click);
		gameData.wardrobe.selected = null;
		data.sprite.setElrorix(null);
		view.closeScreen();
	}
}
