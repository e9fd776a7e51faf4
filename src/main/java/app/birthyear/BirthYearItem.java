package app.birthyear;

import app.audio.SoundPlayer;
import callbacks.ResultHandler;
import app.ui2.LabelItem;
import app.ui2.ListDialog;

public class BirthYearItem extends LabelItem {

	private int year;
	private ResultHandler listener;

	public BirthYearItem(ListDialog dialog, int birthYear, ResultHandler handler) {
		super(dialog, 440, 100, String.valueOf(birthYear), true);
		year = birthYear;
		listener = handler;
	}

	@Override
	public void onTouchUp(float x, float y) {
		app.musicPlayer.play(SoundPlayer.click);
		app.setBirthYear(year, true);
		view.closeScreen();
		ResultHandler s = listener;
		if (s != null) {
			s.onDone();
		}
	}
}
