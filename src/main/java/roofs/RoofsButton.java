/*
 * Shop entry that starts the roof picker. Tapping it opens the shape page, which leads to
 * categories, then the tile list, then the purchase page.
 */
package roofs;

import app.audio.SoundPlayer;
import app.shop.ShopIconItem;
import app.ui2.ListDialog;

import me.pou.apq.outside.OutsideView;

public class RoofsButton extends ShopIconItem {

	public RoofsButton(ListDialog parent) {
		super(parent, "roofs");
	}

	@Override
	public void onTap(float x, float y) {
		app.musicPlayer.play(SoundPlayer.click);
		// The state change runs only when the current view is an OutsideView. The dialog below
		// still casts the view to OutsideView.
		if (view instanceof OutsideView) {
			OutsideView wv = (OutsideView) view;
			wv.changeState(1, 0);
		}
		view.openDialog(new RoofShapesPage(app, gameData, (OutsideView) view, parent));
	}

}
