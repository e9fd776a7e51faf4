/*
 * Shop menu entry for skateboard wheels; each tap plays the click sound and opens the root design
 * list with a new WheelSession built from the pet's wheel slot, the outside scene and the
 * character.
 */
package app.headwear.state;

import app.audio.SoundPlayer;
import app.expression.CharacterSprite;
import app.shop.ShopIconItem;
import app.ui2.ListDialog;

import me.pou.apq.AppView;
import me.pou.apq.outside.Blossom;

public class WheelsMenuButton extends ShopIconItem {

	private CharacterSprite data;
	private Blossom scene;

	public WheelsMenuButton(ListDialog dialog, Blossom outsideScene, CharacterSprite character) {
		super(dialog, "skateboard_wheels");
		scene = outsideScene;
		data = character;
	}

	@Override
	public void onTap(float x, float y) {
		app.musicPlayer.play(SoundPlayer.click);
		AppView v = view;
		v.showScreen(new WheelDesignListScreen(app, gameData, v, parent, null, null, new WheelSession(gameData.skateboardWheels, scene, data)));
	}
}
