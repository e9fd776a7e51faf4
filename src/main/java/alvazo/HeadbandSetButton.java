package alvazo;

import android.util.SparseArray;

import app.audio.SoundPlayer;
import app.ui2.CaptionedImage;
import app.ui2.ListDialog;

import java.util.ArrayList;

/**
 * Represents a headband set (or color variation) that the player can access from the headband menu. When tapped,
 * it opens a menu listing either its sub-groups or its color choices.
 *
 */
public class HeadbandSetButton extends CaptionedImage {

	/**
	 * The headband set this button represents.
	 */
	private HeadbandGroup set;
	
	/**
	 * Context of this menu, which is passed to subsequent menus spawned after tapping this button.
	 */
	private HeadbandContext state;
	
	/**
	 * Creates a new headband set button with the specified headband set and context.
	 * @param parent The parent list
	 * @param set The headband set this button represents
	 * @param context The headband save/collection and character sprite
	 */
	public HeadbandSetButton(ListDialog parent, HeadbandGroup set, HeadbandContext context) {
		// The image and caption start empty. prepareImage fills them later on a loader thread.
		super(parent, null, "");
		this.set = set;
		state = context;
	}

	/**
	 * Invoked when this button is tapped, opening a submenu of this button.
	 * @param x0 X-coordinate of the tap
	 * @param y0 Y-coordinate of the tap
	 */
	@Override
	public void onTap(float x0, float y0) {
		app.sound.play(SoundPlayer.click);
		/*
		 * If the set has sub-groups, open a menu listing them.
		 * Otherwise, open the menu listing its color choices.
		 */
		ArrayList entries = set.getEntries();
		// A non-null result means colours remain to be chosen, so another level of set buttons
		// opens.
		if(entries != null) {
			view.showDialog(new AlvazoMenu(app, gameData, view, parent, false, set, entries, state));
		}
		else {
			// Otherwise the group is complete, and its buyable colour choices are listed.
			view.showDialog(new HeadbandSetMenu(app, gameData, view, parent, set, state));
		}
	}
	
	public void prepareImage(SparseArray images, SparseArray original) {
		// If no cover exists, the bitmap set here is null; the image then has height 0 and the
		// check that follows leaves it unscaled.
		setImage(set.createBitmap(state.save.game, images, original));
		/*
		 * If the image is too big, scale it down so that its height is not more than 100 scaled pixels.
		 */
		if (image.height > 100 * scale) {
			// For example, at scale 1 a 150 px tall cover gets s = 100 / 150, about 0.67, and
			// keeps its aspect ratio.
			float s = 100 * scale / image.height;
			image.setScale(s, s);
		}
		setLabel(set.getLabel());
	}

}
