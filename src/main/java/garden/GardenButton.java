/*
 * Shop icon that opens the garden menu on tap.
 */
package garden;

import app.audio.SoundPlayer;
import app.shop.ShopIconItem;
import app.ui2.ListDialog;
import me.pou.apq.outside.OutsideView;

public class GardenButton extends ShopIconItem {

	public GardenButton(ListDialog parent) {
		super(parent, "garden");
	}
	
	@Override
	public void onTap(float x0, float y0) {
		app.sound.play(SoundPlayer.click);
		// Only an OutsideView has its state changed to 3 first; any other view just gets the
		// dialog.
		if (view instanceof OutsideView) {
			((OutsideView) view).changeState(3, 0);
		}
		view.showDialog(new GardenMenu(app, gameData, view, parent));
	}

}
