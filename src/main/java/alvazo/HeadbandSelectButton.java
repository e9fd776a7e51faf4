package alvazo;

import app.game2.PetState;
import app.shop2.ItemPurchaseDialog;
import app.ui2.Screen;
import me.pou.apq.App;
import me.pou.apq.AppView;

/**
 * Allows the user to buy or activate a headband color choice.
 * 
 *
 */
public class HeadbandSelectButton extends ItemPurchaseDialog {

	/**
	 * Context of the headband menu currently being viewed.
	 */
	private HeadbandContext state;
	
	/**
	 * Creates a new dialog which allows the user to buy or activate a headband color choice.
	 * @param app The app
	 * @param data Pet state
	 * @param view The main view
	 * @param parent The parent screen
	 * @param option The headband color choice shown first
	 * @param state Context of the headband menu
	 */
	public HeadbandSelectButton(
		App app,
		PetState data,
		AppView view,
		Screen parent,
		HeadbandChoice option,
		HeadbandContext state
	) {
		// The dialog pages through state.entries, the list filled by HeadbandSetMenu.reset,
		// starting at option.
		super(app, data, view, parent, state.entries, option, false);
		this.state = state;
	}
	
	@Override
	public void clearReceived() {
		// On close the preview returns to the saved selection, undoing any browsing preview set by
		// onItemChanged.
		state.manager.setEyeSprite(state.save.selected);
		super.clearReceived();
	}
	
	@Override
	protected String getSubtitle() {
		Headband item = ((HeadbandChoice) currentItem).getHeadband();
		return item.getNameText();
	}
	
	@Override
	protected void afterPurchase(boolean success) {
		// Store the current headband as the selected one
		if (!adultRequired)
			if (state.save.selected != currentItem) {
				state.save.selected = (HeadbandChoice) currentItem;
				gameData.active = true;
				gameData.levelUpPending = true;
			}
		
		if (!success) {
			// After a failed purchase, the manager refreshes back to its stored state.
			state.manager.refresh();
		}
		super.afterPurchase(success);
	}
	
	@Override
	protected boolean isAdultUnlockable() {
		// A pet smaller than full size counts as not yet adult.
		return gameData.size < 1.0F;
	}
	
	@Override
	protected void onItemChanged() {
		// Each item paged to is shown on the character at once. onClose reverts this.
		state.manager.setEyeSprite((HeadbandChoice) currentItem);
	}
	
}
