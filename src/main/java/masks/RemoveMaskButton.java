/*
 * Button that clears the selected mask, removes it from the room preview and returns to the
 * previous screen.
 */
package masks;

import app.audio.SoundPlayer;
import app.graphics.MiscUtils;
import app.ui2.CaptionedImage;
import app.ui2.ListDialog;

public class RemoveMaskButton extends CaptionedImage {
	private MaskContext context;

	public RemoveMaskButton(ListDialog parent, MaskContext context) {
		super(parent, MiscUtils.loadAssetBitmap("icons/remove.png"),"");
		this.context=context;
	}

	@Override
	public void onTap(float x, float y) {
		app.musicPlayer.play(SoundPlayer.click);
		context.maskSet.selected=null;
		context.room.select(null);
		view.goBack();
	}

}
