/*
 * A dialog button that plays a click and opens a SearchView on tap, handing it the app state, this
 * button's parent dialog, the result callback and the top-likes flag.
 */
package app.search;

import me.pou.apq.R;

import app.audio.SoundPlayer;
import app.graphics.MiscUtils;
import app.server.api.IconCallback;
import app.ui2.ListDialog;
import app.ui2.TextImageWidget;

public class SearchButton extends TextImageWidget {
	
	private IconCallback target;
	/**
	 * Decides whether the opened search screen adds a top-likes entry.
	 */
	private boolean showTopLikes;

	public SearchButton(ListDialog parent, IconCallback target, boolean showTopLikes) {
		super(parent, 440, 100, parent.app.getString(R.string.search), MiscUtils.loadAssetBitmap("dialog/search.png"), true);
		this.target = target;
		this.showTopLikes = showTopLikes;
		
	}
	
	@Override
	public void onTap(float x, float y) {
		app.musicPlayer.play(SoundPlayer.click);
		view.openScreen(new SearchView(app, gameData, view, parent, target, showTopLikes));
	}
}
