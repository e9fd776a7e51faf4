/*
 * Purchase dialog for a lipstick, previewed on the character sprite. Building a title applies that
 * lipstick as the overlay, and clearing reapplies the saved selection, which may be null.
 * Finishing a purchase selects the lipstick and redraws the sprite before the base dialog
 * completes.
 */
package lanvidex;

import app.expression.CharacterSprite;
import app.game2.PetState;
import app.shop2.ShopItem2;
import app.shop2.ShopItemDialog;
import app.ui2.Screen;

import me.pou.apq.App;
import me.pou.apq.AppView;

public class LipstickSelectScreen extends ShopItemDialog {

	private CharacterSprite holder;
	
	public LipstickSelectScreen(App app, PetState gameData, AppView view, Screen parent, Lipstick lipstick, CharacterSprite holder) {
		super(app, gameData, view, parent, lipstick, false);
		this.holder = holder;
	}
	
	@Override
	public void clearReceived() {
		// This restores the stored selection in place of the last previewed lipstick. A null
		// selection is passed through as-is.
		holder.setOverlay.apply(gameData.lanvidex.selectedLipstick);
		super.clearReceived();
	}
	
	@Override
	protected String getItemTitle(ShopItem2 item) {
		Lipstick lipstick = (Lipstick) item;
		holder.setOverlay.apply(lipstick);
		return lipstick.getLocalizedName(app);
	}
	
	@Override
	protected void finishPurchase(ShopItem2 item, boolean playPurchaseEffects) {
		Lipstick lipstick = (Lipstick) item;
		
		LipstickInventory lanvidex = gameData.lanvidex;
		Lipstick existingLipstick = lanvidex.selectedLipstick;
		// active and levelUpPending are set only when the selection changes. Buying or choosing
		// the lipstick that is already selected leaves both flags untouched.
		if (existingLipstick != lipstick) {
			lanvidex.selectedLipstick = lipstick;
			gameData.active = true;
			gameData.levelUpPending = true;
		}
		
		// The sprite is redrawn on every finish, whether or not the selection changed, before the
		// base class completes the purchase.
		holder.draw();
		
		super.finishPurchase(item, playPurchaseEffects);
	}
}
