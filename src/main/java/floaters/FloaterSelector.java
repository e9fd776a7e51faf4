/*
 * Item dialog for one floater. It previews the floater on the outside view while it is shown,
 * makes the floater the selection on purchase, and puts the selected floater back when received
 * items are cleared.
 */
package floaters;

import app.game2.PetState;
import app.shop2.ShopItem2;
import app.shop2.ShopItemDialog;
import app.ui2.Screen;
import me.pou.apq.App;
import me.pou.apq.outside.OutsideView;

public class FloaterSelector extends ShopItemDialog {

	public FloaterSelector (App a, PetState s, OutsideView ov, Screen p, Floater item) {
		super(a, s, ov, p, item, false);
	}
	
	@Override
	public void clearReceived() {
		OutsideView ov = (OutsideView)view;
		// Undoes any preview set by getItemTitle by restoring the selected floater before the base
		// class clears.
		ov.setFloater(gameData.floaters.selected);		
		super.clearReceived();
	}
	
	@Override
	protected String getItemTitle (ShopItem2 item) {
		Floater f = (Floater)item;
		((OutsideView)view).setFloater(f);
		return f.getName(app);
	}
	
	@Override
	protected void finishPurchase (ShopItem2 item, boolean sends) {
		Floater current = gameData.floaters.selected;
		Floater f3 = (Floater) item;
		if (current != f3) {
			gameData.floaters.selected = f3;
		}
		
		if (view instanceof OutsideView) {
			((OutsideView)view).setFloater(gameData.floaters.selected);
		}
		
		super.finishPurchase(item, sends);
	}

	
}
