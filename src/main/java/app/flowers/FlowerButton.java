/*
 * Shop icon that plays the click sound, moves an outside view into its flower state, then opens
 * the dialog for picking a garden slot.
 */
package app.flowers;

import me.pou.apq.outside.OutsideView;

import app.audio.SoundPlayer;
import app.shop.ShopIconItem;
import app.ui2.ListDialog;

public class FlowerButton extends ShopIconItem
{
	public FlowerButton(ListDialog parent)
	{
		super(parent, "flowers");
	}
	
	@Override
	public void onTap(float x, float y)
	{
		app.musicPlayer.play(SoundPlayer.click);
		
		if (view instanceof OutsideView)
		{
			((OutsideView)view).changeState(3, 0);
		}
		
		view.showDialog(new FlowerMenuView(app, gameData, (OutsideView)view, parent));
	}
}
