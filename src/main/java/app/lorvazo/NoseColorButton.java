package app.lorvazo;

import app.audio.SoundPlayer;
import app.pet.PetEditState;
import app.shop.ShopIconItem;
import app.ui2.ListDialog;

/**
 * Shop icon that opens the list of nose colours for the given customizer.
 */
public class NoseColorButton extends ShopIconItem {

	private PetEditState colorData;

	public NoseColorButton(ListDialog parent, PetEditState colorData) {

		super(parent, "pet_nose_colors");

		this.colorData = colorData;
	}

	@Override
	public void onTap(float x, float y) {

		app.musicPlayer.play(SoundPlayer.click);

		view.openScreen(new NoseColorListScreen(app, gameData, view, parent, colorData));
	}
}
