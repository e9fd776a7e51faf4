/*
 * A help entry in the multiplayer menu; on tap it plays a click and shows the multiplayer tip in a
 * message box.
 */
package app.multiplayer;

import app.audio.SoundPlayer;
import app.ui2.LabelItem;
import app.ui2.ListDialog;

import me.pou.apq.R;

public class MultiplayerHelpButton extends LabelItem {

	public MultiplayerHelpButton(ListDialog parent) {
		super(parent, 440, 100, parent.app.getString(R.string.help), true);
	}

	@Override
	public void onTap(float x, float y) {
		app.musicPlayer.play(SoundPlayer.click);
		app.showMessage("Pou vs Pou", app.getString(R.string.multiplayer_tip));
	}

}
