/*
 * A list entry showing the suspension icon and caption. Tapping it plays a click and opens a
 * SuspensionUpgrade screen for the same car records, with the list dialog as the parent that the
 * back button returns to.
 */
package app.garage;

import app.audio.SoundPlayer;
import app.graphics.MiscUtils;
import app.ui2.CaptionedImage;
import app.ui2.ListDialog;
import cars.CarRecords;

import me.pou.apq.R;

public class SuspensionShopButton extends CaptionedImage {
	private CarRecords upgradeData;

	public SuspensionShopButton(ListDialog parent, CarRecords upgradeData) {
		super (parent, MiscUtils.loadAssetBitmap("icons/shops/car_suspensions.png"), parent.app.getString(R.string.car_suspensions));
		this.upgradeData = upgradeData;
	}

	@Override
	public void onTap(float x, float y) {
		app.musicPlayer.play(SoundPlayer.click);
		view.showScreen(new SuspensionUpgrade(app, gameData, view, parent, upgradeData));
	}
}
