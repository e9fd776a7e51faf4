/*
 * Shop icon item for balls. A tap plays a click, moves the current view to its ball state (room 4
 * indoors, state 4 with 1 outside), then opens the root ball list with no category.
 */
package app.ball;

import app.audio.SoundPlayer;
import app.shop.ShopIconItem;
import app.ui2.ListDialog;

import me.pou.apq.outside.OutsideView;
import me.pou.apartment.room.RoomView;

public class BallButton extends ShopIconItem {

	public BallButton(ListDialog p) {
		super(p, "balls");
	}

	@Override
	public void onTap(float x, float y) {
		app.musicPlayer.play(SoundPlayer.click);
		if(view instanceof RoomView)
			((RoomView)view).changeRoom(4);
		else
			((OutsideView)view).changeState(4, 1);
		
		view.showScreen(new BallListScreen(app, gameData, view, parent, null, null));
	}
}
