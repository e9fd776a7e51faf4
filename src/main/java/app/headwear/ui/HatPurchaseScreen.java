package app.headwear.ui;

import app.game2.PetState;
import app.shop2.ItemPurchaseDialog;
import app.ui2.Screen;
import me.pou.apq.App;
import me.pou.apq.AppView;

/*
 * Controls to purchase or select a hat.
 */

public class HatPurchaseScreen extends ItemPurchaseDialog {
	private HatContext context;

	public HatPurchaseScreen(App app, PetState gameData, AppView view,
							 Screen parentScreen, HatSelection defaultSelection, HatContext context) {
		super(app, gameData, view, parentScreen, context.entries,
				defaultSelection, false);
		this.context = context;
	}

	@Override
	public void clearReceived() {
        /*
         * Revert the preview selection to the original selection to discard the
         * changes.
         */
		context.manager.setSelected(context.manager3.selected);
		super.clearReceived();
	}

	@Override
	protected int getExtraHeight() {
		return 300;
	}

	@Override
	protected String getSubtitle() {
		HatSelection selection = (HatSelection) currentItem;
		return selection.getHat().getName();
	}

	@Override
	protected void afterPurchase(boolean purchased) {
		// The hat is equipped only when the dialog does not need the adult size.
		if (!adultRequired) {
			if (context.manager3.selected != currentItem) {
				//Equip the chosen hat and flag the pet state as changed.
				context.manager3.selected = (HatSelection) currentItem;
				// Both flags are set so the new look and the state are uploaded.
				gameData.active = true;
				gameData.levelUpPending = true;
			}
		}
		if (!purchased)
			context.manager.clearGathered();
		super.afterPurchase(purchased);
	}

	@Override
	protected boolean isAdultUnlockable() {
		// Size below 1 requires growing the pet before unlocking.
		return gameData.size < 1;
	}

	@Override
	protected void onItemChanged() {
		// Browsing only changes the preview; the equipped hat stays in manager3 until purchase.
		context.manager.setSelected((HatSelection) currentItem);
	}
}
