/*
 * Handles the yes/no prompt for buying the next upgrade level. It always clears the dialog's
 * confirming flag. On yes, it either asks for the missing coins or pays, raises the level by one
 * and refreshes the labels.
 */
package app.garage;

import app.audio.SoundPlayer;
import app.callback.ConfirmCallback;
import app.shop2.CoinsRequiredDialog;
import app.ui2.Screen;

class PurchaseConfirmListener implements ConfirmCallback {
	final UpgradeDialog dialog;
	final Screen screen;

	PurchaseConfirmListener(UpgradeDialog dialog, Screen screen) {
		this.dialog = dialog;
		this.screen = screen;
	}

	@Override
	public void onResult(boolean confirmed) {
		UpgradeDialog.setConfirming(dialog, false);
		if (confirmed) {
			int coins = dialog.gameData.coins.getAmount();
			int cost = dialog.getNextCost();
			if (coins < cost) {
				// For example, with 30 coins and a cost of 50, a shortfall of 20 is passed on.
				dialog.view.showScreen(new CoinsRequiredDialog(dialog.app, dialog.gameData, dialog.view, screen, cost-coins, false, new InsufficientFundsCallback(this)));
			} else {
				dialog.gameData.coins.amount.subtract(cost);
				dialog.view.refreshCoins();
				int nextLevel = dialog.getLevel3()+1;
				dialog.setLevel(nextLevel);
				// The XP grows with the level bought: reaching level 4 gives 40.
				dialog.gameData.addXp(10*nextLevel, dialog.view);
				dialog.app.musicPlayer.play(SoundPlayer.buy);
				UpgradeDialog.refreshAfterPurchase(dialog);
			}
		}
	}
}
