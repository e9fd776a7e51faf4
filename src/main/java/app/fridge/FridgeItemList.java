/*
 * List of view references to the foods owned in a food game state.
 */
package app.fridge;

import me.pou.apartment.room.ViewRef;
import me.pou.apartment.room.ViewRefList;

import app.food.FoodGameState;
import app.shop2.CountedItem;

public class FridgeItemList extends ViewRefList
{
	private FoodGameState game;

	public FridgeItemList(FoodGameState game)
	{
		this.game = game;
	}

	public void refill()
	{
		// Clears first, so calling refill again replaces the entries rather than duplicating them.
		clear();
		for (Object owned : this.game.getOwned())
		{
			addRef(new ViewRef((CountedItem) owned));
		}
	}
}
