/*
 * Purchase dialog for wheel selections that browses the session's items, keeps the outside scene's
 * preview in step with the item being viewed, and stores the chosen item in the headwear slot
 * after a purchase or selection.
 */
package app.headwear.state;

import app.game2.PetState;
import app.shop2.ShopItem;
import app.shop2.ItemPurchaseDialog;
import app.ui2.Screen;

import me.pou.apq.App;
import me.pou.apq.AppView;

public class WheelPicker extends ItemPurchaseDialog {

	private WheelSession state;

	public WheelPicker(App app, PetState s, AppView v, Screen s2, WheelSelection selection, WheelSession session) {
		super(app, s, v, s2, session.items, selection, false);
		state = session;
	}

	@Override
	public void clearReceived() {
		// On close the preview reverts to the slot's saved selection before the base cleanup runs.
		state.outsideData.setLeafImages(state.slot.selectedItem);
		super.clearReceived();
	}

	@Override
	protected String getSubtitle() {
		return ((WheelSelection) currentItem).getWheel().getLabel();
	}

	@Override
	protected void afterPurchase(boolean b) {
		// The saved selection changes only on a real item change, and the change is marked for
		// upload.
		if (!adultRequired) {
			HeadwearSlot inventory = state.slot;
			WheelSelection selection = inventory.selectedItem;
			ShopItem child = currentItem;
			if (selection != child) {
				inventory.selectedItem = (WheelSelection) child;
				gameData.levelUpPending = true;
			}
		}
		// The manager is refreshed only when b is false and the session has a manager.
		if (!b && state.hasManager()) {
			state.manager.refresh();
		}
		super.afterPurchase(b);
	}

	@Override
	protected void onItemChanged() {
		// Each browse step shows the viewed item on the outside scene without saving it.
		state.outsideData.setLeafImages((WheelSelection) currentItem);
	}
}
