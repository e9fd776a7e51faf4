/*
 * Shop icon entry for eyeshadows: a tap plays a click and opens the eyeshadow list with the remove
 * option on, passing along the shared context.
 */
package app.eyeshadow2;

import app.audio.SoundPlayer;
import app.shop.ShopIconItem;
import app.ui2.ListDialog;

public class EyeshadowButton extends ShopIconItem
{
	private EyeshadowContext context;

	public EyeshadowButton(ListDialog dialog, EyeshadowContext context)
	{
		super(dialog, "eyeshadows");
		this.context = context;
	}

	@Override
	public void onTap(float x, float y)
	{
		this.app.musicPlayer.play(SoundPlayer.click);
		this.view.showScreen(new EyeshadowListView(this.app, this.gameData, this.view, this.parent, this.context, true));
	}
}
