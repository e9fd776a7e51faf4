/*
 * Text button for one garden slot, labelled with the localized word for flower plus the slot
 * number counted from one; tapping opens the flower type menu for that slot.
 */
package app.flowers;

import me.pou.apq.outside.OutsideView;

import app.audio.SoundPlayer;
import app.ui2.ListDialog;
import app.ui2.TextImageWidget;

public class FlowerCategoryButton extends TextImageWidget
{
	/**
	 * Zero-based slot index, handed on to FlowersMenuView.
	 */
	private int index;
	
	public FlowerCategoryButton(ListDialog parent, int i)
	{
		super(parent, 440, 100, parent.app.getLocalizedName("flower") + " " + (i + 1), null, true);
		index = i;
	}
	
	@Override
	public void onTap(float x, float y)
	{
		app.musicPlayer.play(SoundPlayer.click);
		view.showDialog(new FlowersMenuView(app, gameData, (OutsideView)view, parent, index));
	}
}
