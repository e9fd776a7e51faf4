/*
 * Purchase dialog for one wig variant. It previews each browsed variant on the character and,
 * after a purchase flow, stores the chosen variant as the selection. It pages through
 * context.entries, the list WigOptionsScreen.reset built.
 */
package app.lorvolio;

import me.pou.apq.App;
import me.pou.apq.AppView;

import app.game2.PetState;
import app.shop2.ItemPurchaseDialog;
import app.ui2.Screen;

public class WigPickerScreen extends ItemPurchaseDialog
{
	private WigContext context;
	
	public WigPickerScreen(App app, PetState game,
			AppView view, Screen parent, WigSelection current, WigContext context) {
		super(app, game, view, parent, context.entries, current, false);
		this.context = context;
	}

	@Override
	public void clearReceived()
	{
		// Puts the stored selection back on the character before the base handling runs, replacing
		// any preview that onItemChanged applied.
		context.manager.setWig(context.state.selected);
		super.clearReceived();
	}
	
	@Override
	protected String getSubtitle() {
		return ((WigSelection)currentItem).getVariant().getTitle2();
	}
	
	@Override
	protected int getExtraHeight() {
		return 300;
	}

	@Override
	protected void afterPurchase(boolean aborted) 
	{
		// Only a changed selection is stored; it also marks the game data active and sets
		// levelUpPending.
		if (!adultRequired && context.state.selected != currentItem)
		{
			context.state.selected = (WigSelection)currentItem;
			gameData.active = true;
			gameData.levelUpPending = true;
		}

		if (!aborted)
			context.manager.clearGathered();
		
		super.afterPurchase(aborted);
	}

	@Override
	protected boolean isAdultUnlockable()
	{
		return gameData.size < 1;
	}
	
	@Override
	protected void onItemChanged()
	{
		context.manager.setWig((WigSelection)currentItem);
	}
}
