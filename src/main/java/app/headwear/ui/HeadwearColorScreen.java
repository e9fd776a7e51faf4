/*
 * Shows a dialog, titled by Headwear.getTitle, with one HatShopButton per item from the group's
 * getItems. reset rebuilds the shared state.entries list in the same order and starts a thread
 * that loads each button.
 */
package app.headwear.ui;

import java.util.ArrayList;

import app.game2.PetState;
import app.ui2.ListDialog;
import app.ui2.Screen;
import app.ui2.Widget;
import app.shop2.ItemSlot;
import app.shop2.ShopItem;
import me.pou.apq.App;
import me.pou.apq.AppView;

public class HeadwearColorScreen extends ListDialog {
	private Headwear headwear;
	private HatContext state;

	public HeadwearColorScreen(App app, PetState data, AppView view, Screen parent, Headwear category, HatContext state) {
		super(app, data, view, parent, true, category.getTitle());
		this.headwear = category;
		this.state = state;
	}

	@Override
	public void getCost() {
		if (closed) {
			// Each widget is cast to HatShopButton, so items may hold nothing else.
			for (Widget widget : (ArrayList<Widget>)items) {
				((HatShopButton)widget).refreshPrice();
			}
		}

		super.getCost();
	}

	@Override
	public ArrayList reset() {
		final ArrayList buttons = new ArrayList();
		// Replaced rather than cleared, so any holder of the old list keeps its previous contents.
		state.entries = new ArrayList();

		for (ItemSlot item : (ArrayList<ItemSlot>)headwear.getItems()) {
			ShopItem selection = state.slot.getOrCreate(item);
			state.entries.add(selection);
			buttons.add(new HatShopButton(this, (HatSelection)selection, state));
		}

		// Buttons load their content in the background
		new Thread() {
			@Override
			public void run() {
				for (Widget button : (ArrayList<Widget>)buttons) {
					((HatShopButton)button).load();
				}
			}
		}.start();

		return buttons;
	}
}
