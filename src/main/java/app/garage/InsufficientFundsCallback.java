/*
 * When the coins-required dialog reports back, whatever its int value, the upgrade screen that
 * started the purchase is shown again.
 */
package app.garage;

import me.pou.apq.App.IntCallback;

class InsufficientFundsCallback implements IntCallback {
	final PurchaseConfirmListener listener;

	InsufficientFundsCallback(PurchaseConfirmListener listener) {
		this.listener = listener;
	}

	@Override
	public void onResult(int value) {
		listener.dialog.view.showScreen(listener.screen);
	}
}
