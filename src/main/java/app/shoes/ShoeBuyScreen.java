/*
 * Buy dialog for one shoe. It previews the browsed shoe on the character and keeps the saved
 * selection in step with purchases.
 */
package app.shoes;

import app.game2.PetState;
import app.shop2.ItemPurchaseDialog;
import app.shop2.ShopItem;
import app.ui2.Screen;
import me.pou.apq.App;
import me.pou.apq.AppView;

public class ShoeBuyScreen extends ItemPurchaseDialog {
    
    private ShoeProfile profile;

    public ShoeBuyScreen(App app, PetState gameData, AppView view,
            Screen screen, ShoeSelection item, ShoeProfile profile) {
        // Pages through profile.entries, the list last built by the category screen.
        super(app, gameData, view, screen, profile.entries, item, false);
        this.profile = profile;
    }
    
    @Override
    public void clearReceived() {
        // Puts the saved selection back on the character before closing, undoing any preview.
        profile.manager.setShoeSprite(profile.saveData.selected);
        super.clearReceived();
    }
    
	@Override
	protected String getSubtitle() {
		return ((ShoeSelection)currentItem).getShoe().getPriceLabel();
	}
    
    @Override
    protected void afterPurchase(boolean bought) {
        // Whether or not it was bought, a shoe that differs from the selection becomes the
        // selection and raises the pet's active and level-up flags.
        if (profile.saveData.selected != currentItem) {
            profile.saveData.selected = (ShoeSelection)currentItem;
            gameData.active = true;
            gameData.levelUpPending = true;
        }
        if (!bought) {
            profile.manager.refresh();
        }
        super.afterPurchase(bought);
    }
    
    @Override
    protected void onItemChanged() {
        profile.manager.setShoeSprite((ShoeSelection)currentItem);
    }
    
}
