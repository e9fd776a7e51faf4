/*
 * A titled list dialog for the playground whose rows are the goal, ball, pool and floater buttons,
 * built anew on every reset.
 */
package app.bed;

import app.ball.BallButton;
import app.game2.PetState;
import app.goals2.GoalButton;
import app.pool.PoolMenuButton;
import app.ui2.ListDialog;
import app.ui2.Screen;
import floaters.FloaterButton;

import java.util.ArrayList;

import me.pou.apq.App;
import me.pou.apq.AppView;
import me.pou.apq.R;

public class PlaygroundMenu extends ListDialog {

	public PlaygroundMenu(App app, PetState data, AppView view, Screen parent) {
		super(app, data, view, parent, true, app.getString(R.string.playground));
	}

	@Override
	protected ArrayList reset() {
		// The rows show in the order they are added, and each is given this menu as its parent
		// dialog.
		ArrayList list = new ArrayList();
		list.add(new GoalButton(this));
		list.add(new BallButton(this));
		list.add(new PoolMenuButton(this));
		list.add(new FloaterButton(this));
		return list;
	}

}
