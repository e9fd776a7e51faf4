package app.headwear.state;

import app.game2.PetState;
import app.shop2.ShopItem;
import app.shop.ShopItemList;
import app.ui2.Screen;

import me.pou.apq.App;
import me.pou.apq.AppView;

public class WheelPicker extends ShopItemList {

	private WheelSession state;

	public WheelPicker(App app, PetState s, AppView v, Screen s2, WheelSelection selection, WheelSession session) {
		super(app, s, v, s2, session.items, selection, false);
		state = session;
	}

	@Override
	public void onClose() {
		// Closing restores the saved selection over any preview.
		state.character.setWheels(state.inventory.selected);
		super.onClose();
	}

	@Override
	protected String getSubtitle() {
		return ((WheelSelection) item).getWheel().getLabel();
	}

	@Override
	protected void onItemChanged(boolean b) {
		// The saved selection changes only on a real item change, and the game is marked dirty for
		// saving.
		if (!refreshed) {
			WheelInventory inventory = state.inventory;
			WheelSelection selection = inventory.selected;
			ShopItem child = item;
			if (selection != child) {
				inventory.selected = (WheelSelection) child;
				gameData.dirty = true;
			}
		}
		if (!b && state.hasScene()) {
			state.scene.refresh();
		}
		super.onItemChanged(b);
	}

	@Override
	protected void showPreview() {
		state.character.setWheels((WheelSelection) item);
	}
}
