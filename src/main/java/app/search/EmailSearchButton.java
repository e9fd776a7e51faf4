/*
 * A dialog button that plays a click on tap, asks the app for an email address and, once one is
 * entered, runs a server search by that email.
 */
package app.search;

import app.audio.SoundPlayer;
import app.graphics.MiscUtils;
import app.server.api.IconCallback;
import app.ui2.ListDialog;
import app.ui2.TextImageWidget;
import me.pou.apq.App;
import me.pou.apq.R;

public class EmailSearchButton extends TextImageWidget {
	
	private IconCallback target;

	public EmailSearchButton(ListDialog parent, IconCallback target) {
		super(parent, 440, 100, parent.app.getString(R.string.by_email), MiscUtils.loadAssetBitmap("dialog/search.png"), true);
		this.target = target;
		
	}
	
	@Override
	public void update(double delay) {}
	
	@Override
	public void onTap(float x, float y) {
		app.musicPlayer.play(SoundPlayer.click);
		app.requestNewEmail(new App.StringCallback() {
			@Override
			public void accept3(String email) {
				// A null target uses the overload without a callback; otherwise results go to the
				// one given at construction.
				if (target != null)
					app.serverClient.searchByEmail(email, target);
				else
					app.serverClient.searchByEmail(email);
			}
		});
	}
}
