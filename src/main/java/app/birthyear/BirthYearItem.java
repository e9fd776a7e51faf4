/*
 * One selectable year in the birth-year list; a tap stores that year, closes the list and then
 * notifies the optional callback.
 */
package app.birthyear;

import app.audio.SoundPlayer;
import app.callback.Callback;
import app.ui2.LabelItem;
import app.ui2.ListDialog;

public class BirthYearItem extends LabelItem {

	private int year;
	private Callback listener;

	public BirthYearItem(ListDialog dialog, int birthYear, Callback handler) {
		super(dialog, 440, 100, String.valueOf(birthYear), true);
		year = birthYear;
		listener = handler;
	}

	@Override
	public void onTap(float x, float y) {
		app.musicPlayer.play(SoundPlayer.click);
		app.setBirthYear(year, true);
		view.closeScreen();
		// The screen closes before the callback runs, and a null callback is skipped.
		Callback s = listener;
		if (s != null) {
			s.onDone();
		}
	}
}
