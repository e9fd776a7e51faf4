/*
 * Builds the multiplayer menu from three entries in fixed order: create a game, join a game, and
 * help. The create and join buttons both receive the item passed to the constructor.
 */
package app.multiplayer;

import java.util.ArrayList;

import app.game2.PetState;
import app.items.RandomNamedItem;
import app.multiplayer2.JoinGameButton;
import app.ui2.ListDialog;
import app.ui2.Screen;

import me.pou.apq.App;
import me.pou.apq.AppView;

public class MultiplayerMenu extends ListDialog {

	private RandomNamedItem item;

	public MultiplayerMenu(App app, PetState gameData, AppView view, Screen screen, RandomNamedItem item) {
		super(app, gameData, view, screen, true, "Pou vs Pou");
		this.item = item;
	}

	@Override
	protected ArrayList reset() {
		ArrayList items = new ArrayList();
		items.add(new CreateGameButton(this, item));
		items.add(new JoinGameButton(this, item));
		items.add(new MultiplayerHelpButton(this));
		return items;
	}

}
