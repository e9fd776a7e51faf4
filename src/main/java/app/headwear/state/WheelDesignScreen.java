/*
 * Lists the purchasable textures of one WheelDesign leaf, titled with its colour label. reset
 * rebuilds the session's item list, which WheelPicker receives, and lays out each row on a
 * background thread.
 */
package app.headwear.state;

import java.util.ArrayList;
import java.util.Iterator;

import app.game2.PetState;
import app.shop2.ItemSlot;
import app.shop2.ShopItem;
import app.ui2.ListDialog;
import app.ui2.Screen;

import me.pou.apq.App;
import me.pou.apq.AppView;

public class WheelDesignScreen extends ListDialog {

	private WheelDesign design;
	private WheelSession state;

	public WheelDesignScreen(App app, PetState s, AppView v, Screen s2, WheelDesign group, WheelSession session) {
		super(app, s, v, s2, true, group.getColorLabel());
		design = group;
		state = session;
	}

	@Override
	public void getCost() {
		// All rows' ownership statuses are refreshed before the base handling, but only while
		// closed is set.
		if (closed) {
			Iterator iterator = items.iterator();
			while (iterator.hasNext()) {
				WheelDesignItem item = (WheelDesignItem) iterator.next();
				item.updateOwnership();
			}
		}
		super.getCost();
	}

	@Override
	public ArrayList reset() {
		final ArrayList l = new ArrayList();
		Iterator iterator;
		// Each reset replaces session.items with a fresh list in the same order as the rows, so
		// the picker receives exactly the items shown here.
		state.items = new ArrayList();

		final ArrayList s = design.getItems();
		iterator = s.iterator();

		while (iterator.hasNext()) {
			final ItemSlot slot = (ItemSlot) iterator.next();
			// The cast below requires getOrCreate to return a WheelSelection.
			final ShopItem item = state.slot.getOrCreate(slot);
			state.items.add(item);
			final WheelDesignItem row = new WheelDesignItem(this, (WheelSelection) item, state);
			l.add(row);
		}

		// Item images are loaded in the background
		new Thread() {
			@Override
			public void run() {
				Iterator iter = l.iterator();
				while (iter.hasNext()) {
					final WheelDesignItem w = (WheelDesignItem) iter.next();
					w.initLayout();
				}
			}
		}.start();
		return l;
	}
}
