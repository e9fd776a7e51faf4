/*
 * A list dialog offering nickname, email and random search buttons that all share the callback
 * given here, plus a top-likes button when the flag is set.
 */
package app.search;

import java.util.ArrayList;

import app.game2.PetState;
import app.server.api.IconCallback;
import app.ui2.ListDialog;
import app.ui2.Screen;
import likes.TopLikesButton;
import me.pou.apq.App;
import me.pou.apq.AppView;
import me.pou.apq.R;

public class SearchView extends ListDialog {
	
	private IconCallback callback;
	private boolean showTopLikes;

	public SearchView(App app, PetState gameData, AppView view, Screen parent, IconCallback callback, boolean showTopLikes) {
		super(app, gameData, view, parent, true, app.getString(R.string.search));
		
		this.callback = callback;
		this.showTopLikes = showTopLikes;
	}
	
	@Override
	protected ArrayList reset() {
		// A new list is built on each reset, so every call yields fresh widgets and the flag is
		// read at that moment.
		ArrayList widgets = new ArrayList();
		widgets.add(new NicknameSearchButton(this, callback));
		widgets.add(new EmailSearchButton(this, callback));
		widgets.add(new RandomPouButton(this, callback));
		if (showTopLikes)
			widgets.add(new TopLikesButton(this));
		return widgets;
	}
}
