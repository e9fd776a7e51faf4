/*
 * Shop dialog for one roof tile. It previews the tile on the outside view's star button while the
 * tile is shown, and restores the saved selection when the dialog clears. When a purchase
 * finishes, it stores the tile as the selected roof before the base class completes the purchase.
 */
package roofs;

import app.game2.PetState;
import app.shop2.ShopItem2;
import app.shop2.ShopItemDialog;
import app.ui2.Screen;

import me.pou.apq.App;
import me.pou.apq.outside.OutsideView;

public class RoofSelectPage extends ShopItemDialog {

	public RoofSelectPage(App app, PetState gameData, OutsideView view, Screen parent, RoofTile roof) {
		super(app, gameData, view, parent, roof, false);
	}

	@Override
	public void clearReceived() {
		OutsideView ov = (OutsideView) view;
		// Undoes the preview set in getItemTitle by showing the roof that is actually selected.
		ov.starButton.showRoof(gameData.roofs.selectedRoof);
		super.clearReceived();
	}

	@Override
	protected void finishPurchase(ShopItem2 item, boolean succeeded) {
		RoofTile prevRoof = gameData.roofs.selectedRoof;
		RoofTile newRoof = (RoofTile) item;
		// A level-up check is flagged only when the selection really changes. Re-picking the
		// current roof does nothing here.
		if (prevRoof != newRoof) {
			gameData.roofs.selectedRoof = newRoof;
			gameData.levelUpPending = true;
		}
		// When the purchase did not succeed, the house is redrawn from its current state.
		if (!succeeded && (view instanceof OutsideView)) {
			OutsideView ov = (OutsideView) view;
			ov.house.refresh();
		}
		super.finishPurchase(item, succeeded);
	}

	@Override
	protected String getItemTitle(ShopItem2 item) {
		RoofTile roof = (RoofTile) item;
		OutsideView ov = (OutsideView) view;
		// Fetching the title also previews this roof, as a side effect.
		ov.starButton.showRoof(roof);
		return roof.getDisplayName(app);
	}
}
