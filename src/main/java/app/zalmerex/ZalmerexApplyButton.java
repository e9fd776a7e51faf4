package app.zalmerex;

import app.audio.SoundPlayer;
import app.ui.dialog.MoreButton;
import app.expression.CharacterSprite;
import app.elrorix.ZalmerexContext;
import app.elrorix.ZalmerexPanel;
import app.game2.PetState;
import app.ui2.ListDialog;

import me.pou.apq.AppView;

/**
 * Opens the zalmerex panel for the character's sprite, reusing the shared pet state and wardrobe,
 * shown only when the list sits in a room view.
 */
public class ZalmerexApplyButton extends MoreButton {

	private CharacterSprite design;

	public ZalmerexApplyButton(ListDialog dialog, CharacterSprite character) {
		super(dialog, 215, 100);
		design = character;
	}

	@Override
	public void onTap(float x, float y) {
		app.musicPlayer.play(SoundPlayer.click);
		final PetState s = gameData;
		AppView canvas = view;
		canvas.showScreen(new ZalmerexPanel(app, s, canvas, parent, false, new ZalmerexContext(s.wardrobe, design.sprite, true, design)));
	}
}
