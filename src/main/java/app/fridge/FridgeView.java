/*
 * Fridge list screen with one tile per entry of gameData.medicines, followed by a tile for adding
 * food.
 */
package app.fridge;

import java.util.ArrayList;

import me.pou.apq.App;
import me.pou.apq.AppView;
import me.pou.apq.R;
import me.pou.apartment.room.ViewRef;

import app.game2.PetState;
import app.ui2.ListDialog;
import app.ui2.Screen;

public class FridgeView extends ListDialog
{
	public FridgeView(App app, PetState gameData, AppView view, Screen parent)
	{
		super(app, gameData, view, parent, true, app.getString(R.string.fridge));
	}

	@Override
	public void clearReceived()
	{
		super.clearReceived();
		// Marks the list dirty after the base handling, so its tiles can be rebuilt from the
		// current food list.
		this.markDirty();
	}

	@Override
	protected ArrayList reset()
	{
		ArrayList items = new ArrayList();

		for (ViewRef foodRef : (ArrayList<ViewRef>) this.gameData.medicines)
		{
			items.add(new FridgeItemButton(this, foodRef));
		}

		// The add tile always comes after every food tile.
		items.add(new AddItemButton(this));

		return items;
	}
}
