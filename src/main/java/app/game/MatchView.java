/*
 * List screen of one game's matches: a new-game button first, then one row per MatchState. Avatars
 * come from a background task started in reset, which calls loadIcon on each row. Closing a list
 * with no parent from anywhere except the room and outside views leads to the game's menu screen.
 */
package app.game;

import java.util.ArrayList;

import me.pou.apq.App;
import me.pou.apq.AppView;
import me.pou.apq.outside.OutsideView;
import me.pou.apartment.room.RoomView;

import app.game2.PetState;
import app.games.GameSave;
import app.graphics.MiscUtils;
import app.callback.Callback;
import app.ui2.ListDialog;
import app.ui2.Screen;
import app.ui2.Widget;

public class MatchView extends ListDialog
{
	private GameSave save;
	private ArrayList states;

	public MatchView(App app, PetState gameData, AppView view, Screen parent, GameSave save, ArrayList states)
	{
		super(app, gameData, view, parent, true, save.getGameType().getTitle());
		this.save = save;
		this.states = states;
	}

	@Override
	public boolean onTouch(float x, float y)
	{
		// Only a close-button tap on a list with no parent is handled here. Setting parent before
		// the base handler runs makes the close go to the menu instead.
		if (this.parent == null && this.closeButton.isHit(x, y, false))
		{
			// Outside the room and outside views, closing leads back to the game's own menu
			if (!(this.view instanceof RoomView) && !(this.view instanceof OutsideView))
			{
				this.parent = this.save.getGameType().createMenuScreen(this.app, this.gameData, this.view, this.save, null);
			}
		}

		return super.onTouch(x, y);
	}

	@Override
	protected ArrayList reset()
	{
		// Declared final so the background callback works on the same list that reset returns.
		final ArrayList items = new ArrayList();
		// The new-game button is always at index 0, which NewGameButton relies on when it inserts
		// a new row at index 1.
		items.add(new NewGameButton(this, this.save));
		for (MatchState state : (ArrayList<MatchState>) this.states)
		{
			items.add(new MatchPlayerView(this, state));
		}

		MiscUtils.runInBackground(new Callback() {
			@Override
			public void onDone()
			{
				for (Widget w : (ArrayList<Widget>) items)
				{
					if (w instanceof MatchPlayerView)
					{
						((MatchPlayerView) w).loadIcon();
					}
				}
			}
		});

		return items;
	}
}
