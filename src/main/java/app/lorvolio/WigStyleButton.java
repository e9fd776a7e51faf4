/*
 * Button for one wig style that opens a nested WigListScreen when the style has child styles, or
 * the variant list when it has none. Its image and label stay empty until load runs from the
 * list's background thread.
 */
package app.lorvolio;

import android.util.SparseArray;

import java.util.ArrayList;

import app.audio.SoundPlayer;
import app.ui2.CaptionedImage;
import app.ui2.ListDialog;

public class WigStyleButton extends CaptionedImage
{
	private WigStyle style;
	private WigContext context;
	
	public WigStyleButton(ListDialog dialog, WigStyle style, WigContext context) {
		super(dialog, null, "");
		this.style = style;
		this.context = context;
	}

	@Override
	public void onTap(float x, float y) 
	{
		app.musicPlayer.play(SoundPlayer.click);
		
		ArrayList list = style.getEntries();
		
		if (list != null)
			view.showDialog(new WigListScreen(app, gameData, view, parent, false, style, list, context));
		else
			view.showDialog(new WigOptionsScreen(app, gameData, view, parent, style, context));
	}

	public void load(SparseArray icons2, SparseArray icons3)
	{
		setImage(style.loadIcon(context.state.game, icons2, icons3));
		// Icons taller than 100 scaled units are shrunk to that height; for example, an icon 200 *
		// scale tall gets a factor of 0.5.
		if (image.height > 100 * scale)
			image.setScale(100 * scale / image.height, 100 * scale / image.height);
		setLabel(style.getName());
	}
}
