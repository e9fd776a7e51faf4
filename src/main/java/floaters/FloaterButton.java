/*
 * Shop-list button that, when tapped, moves an outside view into state 4, 2 and opens the floater
 * menu for category 100.
 */
package floaters;

import app.audio.SoundPlayer;
import app.shop.ShopIconItem;
import app.ui2.ListDialog;
import me.pou.apq.AppView;
import me.pou.apq.outside.OutsideView;

public class FloaterButton extends ShopIconItem {

	public FloaterButton(ListDialog p) {
		super(p, "floaters");
	}
	
	@Override
	public void onTap (float x, float y) {
		app.soundPlayer.play(SoundPlayer.TAP);
		
		AppView v = view;
		
		if (v instanceof OutsideView) {
			((OutsideView)v).changeState(4, 2);
		}
		
		// Read again after the state change so that the menu opens on whatever view is current at
		// that point.
		v = view;
		
		v.show(new FloaterMenu(app, gameData, (OutsideView)v, parent, 100));

	}
	
}
