/*
 * A shop-list row that, when tapped, plays a click and opens the playground menu as the next
 * screen, under the same parent list.
 */
package app.bed;

import app.audio.SoundPlayer;
import app.shop.ShopIconItem;
import app.ui2.ListDialog;
import me.pou.apq.outside.OutsideView;

/**
 * The playground's shop: goals, balls, pools and floaters.
 */
public class BedButton extends ShopIconItem {

	public BedButton(ListDialog parent) {
		super(parent, "playground");
	}

	@Override
	public void onTap(float x0, float y0) {
		app.musicPlayer.play(SoundPlayer.click);
		// Only an OutsideView changes state, to 4 with the last player slot, before the menu is
		// set.
		if (view instanceof OutsideView) {
			((OutsideView) view).changeState(4, app.lastPlayerSlot);
		}
		view.setScreen(new PlaygroundMenu(app, gameData, view, parent));
	}

}
