/*
 * Shop-list button that, when tapped, moves an outside view into state 5 with the app's last game
 * slot and then opens the garage menu on the view current at that point.
 */
package garage;

import app.audio.SoundPlayer;
import app.shop.ShopIconItem;
import app.ui2.ListDialog;
import me.pou.apq.AppView;
import me.pou.apq.outside.OutsideView;

public class GarageButton extends ShopIconItem {

	public GarageButton(ListDialog p) {
		super(p, "garage");
	}
	
	@Override
	public void onTap (float x, float y) {
		app.soundPlayer.play(SoundPlayer.TAP);
		
		AppView v = view;
		
		if (v instanceof OutsideView) {
			((OutsideView)v).changeState(5, app.lastGameSlot);
		}
		
		v = view;
		v.show(new GarageMenu(app, gameData, v, parent));


	}

	
}
