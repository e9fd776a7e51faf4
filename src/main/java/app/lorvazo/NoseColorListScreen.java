package app.lorvazo;

import java.util.ArrayList;

import app.game2.PetState;
import app.pet.PetEditState;
import app.shop2.ItemSlot;
import app.shop2.ShopItem;
import app.ui2.ListDialog;
import app.ui2.Screen;
import app.ui2.Widget;

import me.pou.apq.App;
import me.pou.apq.AppView;
import me.pou.apq.R;

public class NoseColorListScreen extends ListDialog {

	private PetEditState colorData;

	public NoseColorListScreen(App app, PetState gameData, AppView view, Screen parent, PetEditState colorData) {

		super(app, gameData, view, parent, true, app.getString(R.string.pet_nose_colors));
		this.colorData = colorData;
	}

	@Override
	public void getCost() {

		// When closed is set, each card refreshes its status before the base class runs.
		if (closed) {

			for (Widget w : (ArrayList<Widget>) items) {

				((NoseColorCard) w).refresh();
			}
		}

		super.getCost();
	}

	@Override
	public ArrayList reset() {

		ArrayList items = new ArrayList();

		colorData.items = new ArrayList();

		NoseColorState collection = colorData.parts.getNoseColors();

		for (ItemSlot i : (ArrayList<ItemSlot>) collection.game.getRootItems()) {

			ShopItem item = collection.getOrCreate(i);
			colorData.items.add(item);
			items.add(new NoseColorCard(this, (NoseColorEntry) item, colorData));
		}
		return items;
	}
}
