/*
 * Purchase dialog for balls. It previews each browsed ball in the current room or outside view,
 * stores the chosen one as the selection after a purchase or pick, and puts the saved ball back
 * when cleared.
 */
package app.ball;

import java.util.ArrayList;

import app.game2.PetState;
import app.shop2.ItemPurchaseDialog;
import app.ui2.Screen;

import me.pou.apq.App;
import me.pou.apq.AppView;
import me.pou.apq.outside.OutsideView;
import me.pou.apartment.room.RoomView;

public class BallSelectDialog extends ItemPurchaseDialog {
	public BallSelectDialog(App a, PetState b, AppView v, Screen p, BallSelection s, ArrayList items) {
		super(a, b, v, p, items, s, false);
		enabled = false;
	}

	@Override
	protected String getSubtitle() {
		return ((BallSelection)currentItem).getBall().getName();
	}

	@Override
	protected void afterPurchase(boolean buying) {
		BallSaveData cosmetics = gameData.cosmetics;
		// Only an actual change of selection sets levelUpPending.
		if(cosmetics.selected != currentItem) {
			cosmetics.selected = (BallSelection)currentItem;
			gameData.levelUpPending = true;
		}
		// When picking rather than buying, the player or pet is reset before the base dialog
		// finishes.
		if(!buying) {
			if(view instanceof RoomView)
				((RoomView)view).player.reset();
			else
				((OutsideView)view).pou.reset();
		}
		super.afterPurchase(buying);
	}

	@Override
	protected void onItemChanged() {
		if(view instanceof RoomView)
			((RoomView)view).setBall((BallSelection)currentItem);
		else
			((OutsideView)view).setBall((BallSelection)currentItem);
	}

	@Override
	public void clearReceived() {
		// Undoes the preview from onItemChanged by restoring the saved selection before the base
		// handling runs.
		if(view instanceof RoomView)
			((RoomView)view).setBall(gameData.cosmetics.selected);
		else
			((OutsideView)view).setBall(gameData.cosmetics.selected);
		super.clearReceived();
	}
}
