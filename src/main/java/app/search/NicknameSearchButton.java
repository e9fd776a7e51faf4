/*
 * A dialog button that plays a click on tap, asks the app for a nickname and, once one is entered,
 * runs a server search by that nickname.
 */
package app.search;

import app.audio.SoundPlayer;
import app.graphics.MiscUtils;
import app.server.api.IconCallback;
import app.ui2.ListDialog;
import app.ui2.TextImageWidget;
import me.pou.apq.App;
import me.pou.apq.R;

public class NicknameSearchButton extends TextImageWidget {
	
	private IconCallback target;

	public NicknameSearchButton(ListDialog parent, IconCallback target) {
		super(parent, 440, 100, parent.app.getString(R.string.by_nickname), MiscUtils.loadAssetBitmap("dialog/search.png"), true);
		this.target = target;
		
	}
	
	@Override
	public void update(double delay) {}
	
	@Override
	public void onTap(float x, float y) {
		app.musicPlayer.play(SoundPlayer.click);
		app.requestNickname(new App.StringCallback() {
			@Override
			public void accept3(String nick) {
				// A null target uses the overload without a callback; otherwise results go to the
				// one given at construction.
				if (target != null)
					app.serverClient.searchByNickname(nick, target);
				else
					app.serverClient.searchByNickname(nick);
			}
		});
	}
}
