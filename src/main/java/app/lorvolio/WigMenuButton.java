/*
 * Shop menu entry that opens the top-level wig list, with removal enabled, over a new context
 * built from gameData.rings and the character.
 */
package app.lorvolio;

import app.audio.SoundPlayer;
import app.expression.CharacterSprite;
import app.shop.ShopIconItem;
import app.ui2.ListDialog;

public class WigMenuButton extends ShopIconItem
{
	private CharacterSprite character;

	public WigMenuButton(ListDialog dialog, CharacterSprite character)
	{
		super(dialog, "wigs");
		this.character = character;
	}

	@Override
	public void onTap(float x, float y) 
	{
		app.musicPlayer.play(SoundPlayer.click);
		view.showDialog(new WigListScreen(app, gameData, view, parent, true, 
			null, null, new WigContext(gameData.rings, character)));
	}
}
