/*
 * Shop icon entry for soaps. A tap plays the click sound; when the current view is a RoomView, it
 * first calls changeRoom(2). It then opens the soap menu of type 100, the only type that has a
 * folder name.
 */
package app.room.soap;

import me.pou.apq.App;
import me.pou.apq.AppView;
import me.pou.apartment.room.RoomView;

import app.audio.SoundPlayer;
import app.shop.ShopIconItem;
import app.ui2.ListDialog;

public class SoapMenuButton extends ShopIconItem {
	// The app, under the name these lines use
	private final App application = app;

	public SoapMenuButton(ListDialog owner) {
		super(owner, "soaps");
	}

	@Override
	public void onTap(float x, float y) {
		application.musicPlayer.play(SoundPlayer.click);
		AppView v = view;
		if (v instanceof RoomView)
			((RoomView) v).changeRoom(2);
		v.showDialog(new app.room.soap.SoapMenu(application, gameData, v, parent, 100));
	}
}
