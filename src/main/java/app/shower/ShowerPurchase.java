/*
 * A purchase dialog for one shower that previews the shower in the room. Building the title sets
 * the shower on the room view, buying makes it the selected shower, and clearing puts the selected
 * shower back.
 */
package app.shower;

import app.game2.PetState;
import app.shop2.ShopItem2;
import app.shop2.ShopItemDialog;
import app.ui2.Screen;

import me.pou.apq.App;
import me.pou.apq.AppView;
import me.pou.apartment.room.RoomView;

public class ShowerPurchase extends ShopItemDialog
{
	public ShowerPurchase(App app, PetState state, AppView view, Screen parent, ShowerItem item) {
		super(app, state, view, parent, item, false);

		enabled = false;
	}

	@Override
	public void clearReceived() {
		((RoomView)view).setShower(gameData.showers.selected);

		super.clearReceived();
	}

	@Override
	protected void finishPurchase(ShopItem2 item, boolean coin) {
		ShowerManager list = gameData.showers;

		ShowerItem last = list.selected;
		ShowerItem current = (ShowerItem)item;

		// Only the selection changes here; the base class then completes the purchase.
		if (last != current)
			list.selected = current;

		if (view instanceof RoomView) {
			((RoomView)view).player.refresh();
		}

		super.finishPurchase(item, coin);
	}

	@Override
	protected String getItemTitle(ShopItem2 item) {
		ShowerItem shower = (ShowerItem)item;

		((RoomView)view).setShower(shower);

		return shower.describe(app);
	}
}
