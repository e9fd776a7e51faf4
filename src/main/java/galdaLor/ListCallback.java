/*
 * Achievement popup built on Dialog2 with a fixed title, the text from message, and an OK button.
 * Its callback shows the parent screen again, or closes the current screen when there is no
 * parent.
 */
package galdaLor;

import app.callback.Callback;
import app.game2.PetState;
import app.ui2.Dialog2;
import app.ui2.Screen;

import me.pou.apq.App;
import me.pou.apq.AppView;
import me.pou.apq.R;

/**
 * The popup shown when UpgradeList claims a tier: what was achieved, the coins paid and what it
 * unlocked. It opens over the screen that was showing and goes back to it when closed.
 */
public class ListCallback extends Dialog2 {

	public ListCallback(App app, PetState gameData, final AppView view, final Screen parent, Challenge challenge, boolean first) {
		super(app, gameData, view, parent, App.getStringOrEmpty(R.string.achievements), message(challenge, first),
				App.getStringByName("ok") + "!", new Callback() {
					@Override
					public void onDone() {
						if (parent != null)
							view.showScreen(parent);
						else
							view.closeScreen();
					}
				});
	}

	private static String message(Challenge challenge, boolean first) {
		// "#" in the coins string is replaced by the count, so a tier paying 50 reads "+" followed
		// by the string with 50 in place.
		String text = challenge.getDescription() + "\n+" + App.getStringOrEmpty(R.string.N_coins).replace("#", "" + challenge.coins);
		String unlocked = challenge.getUnlockText(first);
		// The unlock line is added only when getUnlockText returns non-null; first is passed
		// through unchanged.
		return unlocked != null ? text + "\n" + unlocked : text;
	}
}
