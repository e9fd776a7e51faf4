package app.fridge;

import me.pou.apartment.room.ViewRef;
import me.pou.apartment.room.ViewRefList;

import app.food.FoodGameState;
import app.shop2.CountedItem;

/**
 * Keeps one ViewRef per owned item; each element of getOwned is cast to CountedItem.
 */
public class FridgeItemList extends ViewRefList
{
	private FoodGameState game;

	public FridgeItemList(FoodGameState game)
	{
		this.game = game;
	}

	public void refill()
	{
		// The list is cleared first so that repeated refills do not duplicate refs.
		clear();
		for (Object owned : this.game.getOwned())
		{
			addRef(new ViewRef((CountedItem) owned));
		}
	}

	public void refresh()
	{
		refill();
	}

	/**
	 * Makes the item with this code the current one.
	 */
	public void track(int code)
	{
		selectById(code);
	}

	/**
	 * Takes one of the current item out of the fridge.
	 */
	public boolean take()
	{
		return expireCurrent();
	}
}
