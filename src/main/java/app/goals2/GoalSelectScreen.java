/*
 * A shop item dialog for one goal that mirrors it on the OutsideView. The title lookup previews
 * the goal being shown, a purchase makes it the current goal, and closing puts the current goal
 * back.
 */
package app.goals2;

import app.game2.PetState;
import app.shop2.ShopItem2;
import app.shop2.ShopItemDialog;
import app.ui2.Screen;

import me.pou.apq.App;
import me.pou.apq.outside.OutsideView;

public class GoalSelectScreen extends ShopItemDialog {
	public GoalSelectScreen(App w, PetState d, OutsideView ld, Screen ps, Goal matchedItem) {
		super(w, d, ld, ps, matchedItem, false);
	}
	
	/**
	 * Shows the current goal on the outside view again when the dialog closes.
	 */
	@Override
	public void clearReceived() {
		((OutsideView) view).setGoal(gameData.goals.currentGoal);
		super.clearReceived();
	}
	
	@Override
	protected void finishPurchase(ShopItem2 item, boolean isOpen) {
		Goal g = gameData.goals.currentGoal;
		
		// The outside view is updated after the swap and before the base purchase step runs, so it
		// shows the new goal.
		if (g != item) {
			gameData.goals.currentGoal = (Goal) item;
		}
		if (view instanceof OutsideView)
			((OutsideView) view).setGoal(gameData.goals.currentGoal);
		
		super.finishPurchase(item, isOpen);
	}
	
	@Override
	protected String getItemTitle(ShopItem2 item) {
		Goal goal = (Goal) item;
		((OutsideView) view).setGoal(goal);
		return goal.getColorName(app);
	}
}
