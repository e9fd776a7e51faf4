/*
 * Shop icon that, on tap, plays a click and opens the top-level MaskLevelScreen with the remove
 * option enabled, no parent level and no preset entries.
 */
package masks;

import app.audio.SoundPlayer;
import app.shop.ShopIconItem;
import app.ui2.ListDialog;

public class MaskCatalogButton extends ShopIconItem {
	private MaskContext context=null;

	public MaskCatalogButton(ListDialog parent, MaskContext context) {
		super(parent,"masks");
		this.context=context;
	}

	@Override
	public void onTap(float x, float y) {
		app.musicPlayer.play(SoundPlayer.click);
		view.showScreen(new MaskLevelScreen(app,gameData,view,parent,true,null,null,context));
	}

}
