/*
 * Shop icon that opens the food list: a tap plays a click, switches a room view to room 1 first,
 * then opens FoodScreen.
 */
package app.food;

import app.audio.SoundPlayer;
import app.shop.ShopIconItem;
import app.ui2.ListDialog;

import me.pou.apartment.room.RoomView;

public class FoodButton extends ShopIconItem {

	public FoodButton(ListDialog parent) {

		super(parent, "food");
	}

	@Override
	public void onTap(float x, float y) {

		app.musicPlayer.play(SoundPlayer.click);

		if (view instanceof RoomView) {

			((RoomView) view).changeRoom(1);
		}

		view.openScreen(new FoodScreen(app, gameData, view, parent));
	}
}
