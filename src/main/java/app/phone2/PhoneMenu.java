/*
 * Lists the phone icons in a fixed order. The friends, guestbook and account entries appear only
 * when App.needsAgeGate is false, and help appears only when App.canUseSensors is false, so the
 * menu holds six to nine entries.
 */
package app.phone2;

import java.util.ArrayList;

import me.pou.apq.App;
import me.pou.apq.R;
import me.pou.apq.outside.OutsideView;

import app.game2.PetState;
import app.ui2.ListDialog;
import app.ui2.Screen;

public class PhoneMenu extends ListDialog {
	public PhoneMenu(App app, PetState gameData, OutsideView view, Screen parent) {
		super(app, gameData, view, parent, true, app.getString(R.string.phone));
	}

	@Override
	protected ArrayList reset() {
		// Each call builds a new list with fresh icon objects.
		ArrayList items = new ArrayList();
		items.add(new PhoneIcon(this, 1));
		items.add(new PhoneIcon(this, 9));
		if (!App.needsAgeGate) {
			items.add(new PhoneIcon(this, 2));
			items.add(new PhoneIcon(this, 3));
			items.add(new PhoneIcon(this, 4));
		}
		items.add(new PhoneIcon(this, 5));
		items.add(new PhoneIcon(this, 7));
		items.add(new PhoneIcon(this, 8));
		if (!App.canUseSensors) {
			items.add(new PhoneIcon(this, 6));
		}

		return items;
	}
}
