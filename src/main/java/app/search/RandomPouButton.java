/*
 * A dialog button that plays a click and asks the server for a random search right away, with no
 * text prompt.
 */
package app.search;

import app.audio.SoundPlayer;
import app.graphics.MiscUtils;
import app.server.api.IconCallback;
import app.ui2.ListDialog;
import app.ui2.TextImageWidget;
import me.pou.apq.R;

public class RandomPouButton extends TextImageWidget {
	
	private IconCallback target;

	public RandomPouButton(ListDialog parent, IconCallback target) {
		super(parent, 440, 100, parent.app.getString(R.string.random_pou), MiscUtils.loadAssetBitmap("icons/refresh.png"), true);
		this.target = target;
		
	}
	
	@Override
	public void update(double delay) {}
	
	@Override
	public void onTap(float x, float y) {
		app.musicPlayer.play(SoundPlayer.click);
		// A null target uses the overload without a callback; otherwise results go to the one
		// given at construction.
		if (target != null)
			app.serverClient.searchRandom(target);
		else
			app.serverClient.searchRandom();
	}
}
