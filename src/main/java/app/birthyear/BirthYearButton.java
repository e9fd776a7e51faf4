/*
 * A labelled settings row that, when tapped, plays the click sound and opens the birth-year list
 * on the same view, with the first-result flag set and no callback.
 */
package app.birthyear;

import me.pou.apq.App;
import me.pou.apq.AppView;
import me.pou.apq.R;

import app.audio.SoundPlayer;
import app.ui2.LabeledRow;
import app.ui2.ListDialog;

public class BirthYearButton extends LabeledRow {

	public BirthYearButton(ListDialog dialog) {
		super(dialog, App.getStringOrEmpty(R.string.year_of_birth), dialog.app.boldFont);
	}

	@Override
	public void onTap(float x, float y) {
		app.musicPlayer.play(SoundPlayer.click);
		AppView v = view;
		v.showScreen(new BirthYearScreen(app, gameData, v, parent, true, null));
	}

}
