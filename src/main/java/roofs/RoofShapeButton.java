/*
 * One shape choice in the shape list, shown as an image. Tapping it opens the category page for
 * that shape.
 */
package roofs;

import app.audio.SoundPlayer;
import app.graphics.MiscUtils;
import app.ui2.CaptionedImage;
import app.ui2.ListDialog;

import me.pou.apq.outside.OutsideView;

public class RoofShapeButton extends CaptionedImage {

	private int shape;

	public RoofShapeButton(ListDialog dialog, int shape) {
		super(dialog, MiscUtils.loadAssetBitmap("house/roofs/s" + shape + ".png"), "");
		this.shape = shape;
	}

	@Override
	public void onTap(float x, float y) {
		app.musicPlayer.play(SoundPlayer.click);
		// The shape value becomes the offset that the category and list pages add to the category
		// number.
		view.openDialog(new RoofCategoriesPage(app, gameData, (OutsideView) view, parent, shape));
	}

}
