/*
 * Lists birth years from the current calendar year back 120 years as tappable rows, with a
 * privacy-policy link drawn below the list. When opened it asks the app to show the age-select
 * dialog; a true result from that dialog re-runs the layout, and clearReceived dismisses the
 * dialog. The layout step reserves room for the link before the base list lays out, then places
 * the link under the list.
 */
package app.birthyear;

import android.graphics.Canvas;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.Calendar;

import me.pou.apq.App;
import me.pou.apq.AppView;
import me.pou.apq.R;

import app.audio.SoundPlayer;
import app.callback.Callback;
import app.game2.PetState;
import app.ui3.TextButton;
import app.ui2.ListDialog;
import app.ui2.Screen;
import app.ui2.Widget;

public class BirthYearScreen extends ListDialog {

	private TextButton privacyLabel;
	private Callback listener;
	private Widget currentYearItem;

	public BirthYearScreen(App app, PetState s, AppView v, Screen s2, boolean firstResult, Callback handler) {
		super(app, s, v, s2, firstResult, App.getStringOrEmpty(R.string.when_born));
		this.listener = handler;

		privacyLabel = new TextButton(App.getStringOrEmpty(R.string.privacy_policy), 20, Color.WHITE, app.font);
	}

	/**
	 * Only a true result triggers a new layout pass; false leaves the screen unchanged.
	 */
	private void onAgeSelected(boolean difference) {
		if (difference) {
			hasGathered();
		}
	}

	@Override
	public void draw(Canvas c) {
		super.draw(c);
		privacyLabel.draw(c);
	}

	@Override
	public void onOpen() {
		super.onOpen();
		app.showDialog(App.DialogType.AgeSelectDialog, difference -> onAgeSelected(difference));
	}

	@Override
	public void clearReceived() {
		super.clearReceived();
		app.dismissDialog();
	}

	@Override
	public void getCost() {
		super.getCost();
	}

	@Override
	public boolean onTouch(float x, float y) {
		// The link is checked only when the base list did not handle the touch, and this method
		// returns false in every case.
		if (!super.onTouch(x, y) && privacyLabel.contains(x, y)) {
			app.musicPlayer.play(SoundPlayer.click);
			app.openUrl("http://help.example/privacy-policy.php");
		}
		return false;
	}

	@Override
	public void hasGathered() {
		// top and itemMargin must be set before super.hasGathered so the base layout uses them;
		// the margin makes room for the privacy link plus padding on both sides.
		top = scale * 70.0F + app.getTopInset();
		itemMargin = privacyLabel.height + padding * 2;
		super.hasGathered();

		// This runs after the base layout so viewBottom is current, and the link is centred
		// horizontally just below it.
		privacyLabel.setPosition(centerX - privacyLabel.width * 0.5f, viewBottom + padding);
	}

	@Override
	protected ArrayList reset() {
		ArrayList l = new ArrayList();

		// Years run downward from the current year to year-120 inclusive, so the list holds 121
		// rows: for a current year Y the first row is Y and the last is Y-120.
		int year = Calendar.getInstance().get(Calendar.YEAR);
		int minYear = year - 120;
		int currentYear = app.getBirthYear();

		while (year >= minYear) {
			BirthYearItem item = new BirthYearItem(this, year, listener);
			l.add(item);
			// currentYearItem keeps the row that matches the stored birth year and is left
			// untouched if no row matches.
			if (year == currentYear) {
				currentYearItem = item;
			}
			--year;
		}
		return l;
	}
}
