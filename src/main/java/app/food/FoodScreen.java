/*
 * Food list dialog whose reset builds one FoodItemButton for each root group of the food catalog.
 */
package app.food;

import java.util.ArrayList;

import app.game2.PetState;
import app.shop2.ItemGroup;
import app.ui2.ListDialog;
import app.ui2.Screen;

import me.pou.apq.App;
import me.pou.apq.AppView;
import me.pou.apq.R;

public class FoodScreen extends ListDialog {

	public FoodScreen(App app, PetState gameData, AppView view, Screen parent) {

		super(app, gameData, view, parent, true, app.getString(R.string.food));
	}

	@Override
	protected ArrayList reset() {

		ArrayList items = new ArrayList();

		// Every root group must be a FoodCategory, or the cast throws ClassCastException.
		for (ItemGroup group : (ArrayList<ItemGroup>) gameData.foods.game.getRootGroups()) {

			items.add(new FoodItemButton(this, (FoodCategory) group));
		}
		return items;
	}
}
