/*
 * Unequips the hat when tapped: it clears both the stored selection and the preview selection on
 * the shared context, then returns to the previous screen.
 */
package app.headwear.ui;

import app.audio.SoundPlayer;
import app.graphics.MiscUtils;
import app.ui2.CaptionedImage;
import app.ui2.ListDialog;
import me.pou.apq.App;
import me.pou.apq.R;

/*
 * Sets the current hat to none.
 */

public class RemoveHatButton extends CaptionedImage {
	private HatContext context;

	public RemoveHatButton(ListDialog parent, HatContext context) {
		super(parent, MiscUtils.loadAssetBitmap("icons/remove.png"),
				App.getStringOrEmpty(R.string.remove));
		this.context = context;
	}

	@Override
	public void onTap(float x, float y) {
		app.musicPlayer.play(SoundPlayer.click);
		context.manager3.selected = null;
		context.manager.setSelected(null);
		view.goBack();
	}
}
