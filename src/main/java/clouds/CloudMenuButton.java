/*
 * A shop icon that plays a click when tapped, switches an outside view into state 3 with argument
 * 0, and opens the cloud list for category 100.
 */
package clouds;

import me.pou.apq.outside.OutsideView;

import app.audio.SoundPlayer;
import app.shop.ShopIconItem;
import app.ui2.ListDialog;

public class CloudMenuButton extends ShopIconItem {
	
	public CloudMenuButton(ListDialog parent) {
		super(parent, "clouds");
	}
	
	@Override
	public void onTap(float x, float y) {
		app.musicPlayer.play(SoundPlayer.click);
		if (view instanceof OutsideView) {
			OutsideView outside = (OutsideView) view;
			outside.changeState(3, 0);
		}
		view.openScreen(new CloudCategory(app, gameData, (OutsideView) view, parent, 100));
	}
}
