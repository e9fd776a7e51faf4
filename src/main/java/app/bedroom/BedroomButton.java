/*
 * Shop icon that, when tapped, plays the click sound, switches the room view to the bedroom and
 * opens the bedroom menu dialog over the shop list.
 */
package app.bedroom;

import app.audio.SoundPlayer;
import app.shop.ShopIconItem;

import me.pou.apartment.room.RoomView;

import app.ui2.ListDialog;

public class BedroomButton extends ShopIconItem
{
	public BedroomButton(ListDialog parent)
	{
		super(parent, "bedroom");
	}
	
	@Override
	public void onTap(float x, float y)
	{
		app.musicPlayer.play(SoundPlayer.click);
		
		((RoomView)view).changeRoom(5);
		view.showDialog(new BedroomMenuView(app, gameData, view, parent));
	}
}
