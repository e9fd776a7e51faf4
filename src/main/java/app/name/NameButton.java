/*
 * A settings row that, on tap, opens the nickname dialog with the current nickname and applies the
 * entered text either locally or through the server client.
 */
package app.name;

import me.pou.apq.App;
import me.pou.apq.R;

import app.audio.SoundPlayer;
import app.callback.Callback;
import app.ui2.LabeledRow;
import app.ui2.ListDialog;

/**
 * Settings row for the nickname, the name the views show for the pet: opens the nickname dialog
 * prefilled with it. With an account the server takes the change (and sets the nickname once it
 * accepts it); without one the nickname is kept on the device.
 */
public class NameButton extends LabeledRow {

	public NameButton(ListDialog dialog) {
		super(dialog, App.getStringOrEmpty(R.string.nickname), dialog.app.boldFont);
	}

	@Override
	public void onTap(float x, float y) {
		app.musicPlayer.play(SoundPlayer.click);
		app.requestNicknameDialog(new App.StringCallback() {
			@Override
			public void accept3(String text) {
				// An empty session means there is no account, so the nickname is stored and the
				// label refreshed at once.
				if (app.serverClient.session.equals("")) {
					app.nickname = text;
					view.updateNameLabel();
				} else {
					// The change writes the loaded account's title, so the account comes first.
					app.serverClient.loadAccount(account -> app.serverClient.setNickname(text, new Callback() {
						@Override
						public void onDone() {
							// The label is refreshed only after the server call is done.
							view.updateNameLabel();
						}
					}));
				}
			}
		}, app.nickname, false, false);
	}

}
