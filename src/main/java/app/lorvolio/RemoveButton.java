/*
 * A list-dialog entry that, when tapped, plays a click, clears the stored wig selection, takes the
 * wig off the character through the context's manager and then closes the dialog.
 */
package app.lorvolio;

import me.pou.apq.App;
import me.pou.apq.R;

import app.audio.SoundPlayer;
import app.graphics.MiscUtils;
import app.ui2.CaptionedImage;
import app.ui2.ListDialog;

public class RemoveButton extends CaptionedImage
{
	private WigContext context;
	
	public RemoveButton(ListDialog dialog, WigContext context)
	{
		super(dialog, MiscUtils.loadAssetBitmap("icons/remove.png"), App.getStringOrEmpty(R.string.remove));
		this.context = context;
	}
	
	@Override
	public void onTap(float x, float y) 
	{
		app.musicPlayer.play(SoundPlayer.click);
		context.state.selected = null;
		context.manager.setWig(null);
		view.closeDialog();
	}
}
