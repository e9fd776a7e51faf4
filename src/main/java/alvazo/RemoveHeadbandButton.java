package alvazo;

import app.audio.SoundPlayer;
import app.graphics.MiscUtils;
import app.ui2.CaptionedImage;
import app.ui2.ListDialog;

/**
 * When tapped, removes the currently selected headband in a headband menu
 *
 */
public class RemoveHeadbandButton extends CaptionedImage {

	/**
	 * Context of the headband menu.
	 */
	private HeadbandContext state;
	
	/**
	 * Creates a new remove headband button used in a headband menu.
	 * @param parent The parent menu
	 * @param context Context of the current headband menu
	 */
	public RemoveHeadbandButton(ListDialog parent, HeadbandContext context) {
		super(parent, MiscUtils.loadAssetBitmap("icons/remove.png"), "");
		state = context;
	}
	
	/**
	 * Invoked when the remove button is tapped, removing the active item from the headband save.
	 * @param x0 X-coordinate of the tap
	 * @param y0 Y-coordinate of the tap
	 */
	@Override
	public void onTap(float x0, float y0) {
		app.sound.play(SoundPlayer.click);
		// Clearing the selection and the sprite together keeps the saved state and the preview in
		// step. The dialog then closes.
		state.save.selected = null;
		state.manager.setEyeSprite(null);
		view.closeDialog();
	}

}
