/*
 * Shop icon entry for showers: a tap plays the click sound, switches a room view to room 2, then
 * opens the shower list for type 100.
 */
package app.shower;

import app.audio.SoundPlayer;
import app.shop.ShopIconItem;
import app.ui2.ListDialog;

import me.pou.apartment.room.RoomView;

public class ShowerButton extends ShopIconItem
{
	public ShowerButton(ListDialog parent) {
		super(parent, "showers");
	}

	@Override
	public void onTap(float x, float y) {
		app.musicPlayer.play(SoundPlayer.click);

		if (view instanceof RoomView)
			((RoomView)view).changeRoom(2);

		view.showScreen(new ShowerScreen(app, gameData, view, parent, 100));
	}
}
