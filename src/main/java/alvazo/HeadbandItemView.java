package alvazo;

import android.graphics.Canvas;

import app.audio.SoundPlayer;
import app.game2.PetState;
import app.shop.ShopItemList;
import app.ui2.ListDialog;
import app.ui2.Widget;
import app.ui3.OutlinedText;
import app.ui3.Sprite;

import me.pou.apq.App;
import me.pou.apq.R;

/**
 * Represents a color choice for a specific headband. When tapped, opens a dialog
 * which allows purchasing this color choice or activating the headband.
 *
 */
public class HeadbandItemView extends Widget {

	/**
	 * This headband color choice.
	 */
	private HeadbandChoice option;
	
	/**
	 * A preview thumbnail displaying what this headband would look like if activated.
	 */
	private Sprite image;
	
	/**
	 * Localized color name of this headband color choice.
	 */
	private OutlinedText title;
	
	/**
	 * An icon indicating the status of this item (e.g. money, lock).
	 */
	private Sprite badgeImage;
	
	/**
	 * A text indicating the cost of this item (coins, cash, required level, "owned").
	 */
	private OutlinedText statusText;
	
	/**
	 * Context of the headband menu.
	 */
	private HeadbandContext state;
	
	/**
	 * <code>true</code> when this widget is ready to draw. The widget is marked as ready
	 * when its associated thread completes loading the image and text.
	 */
	private boolean ready;
	
	/**
	 * Creates a new headband item view.
	 * @param parent The containing menu dialog
	 * @param item The headband color choice this widget represents
	 * @param context Context of the headband menu
	 */
	public HeadbandItemView(ListDialog parent, HeadbandChoice item, HeadbandContext context) {
		// The row is a fixed 440 by 110 cell. Positions below are derived from the scaled height.
		super(parent, 440.0F, 110.0F);
		option = item;
		state = context;
		
		image = new Sprite(null);
		// The title wraps or clips at 250 scaled pixels so it does not run into other content.
		title = new OutlinedText(
			"",
			30.0F,
			-1,
			6.0F,
			-16777216,
			parent.app.font,
			scale * 250.0F
		);
		badgeImage = new Sprite(null);
		statusText = new OutlinedText(
			"",
			25.0F,
			-1,
			4.0F,
			-16777216,
			app.font
		);
	}

	@Override
	public void draw(Canvas g) {
		// initialize runs on a loader thread. Until it finishes, the row draws nothing and no
		// partly set sprite shows.
		if(ready) {
			// preview image
			image.draw(g);
			// title text
			title.draw(g);
			// status badge
			badgeImage.draw(g);
			// status text
			statusText.draw(g);
		}
	}
	
	/**
	 * Event handler for when this headband is tapped. Opens a dialog which allows buying or setting
	 * the selected headband color.
	 * @param x The X-coordinate of the touch point
	 * @param y The Y-coordinate of the touch point
	 */
	@Override
	public void onTap(float x, float y) {
		app.sound.play(SoundPlayer.click);
		// The purchase dialog receives the shared context, so a purchase or selection updates the
		// same save and preview.
		view.showDialog(new HeadbandSelectButton(app, gameData, view, parent, option, state));
	}
	
	@Override
	public void update(double timeElapsed) {}

	/**
	 * Initializes the image and text for this widget.
	 */
	public void initialize() {
		// init the image
		Headband item = option.getHeadband();
		image.setBitmap(item.createPreview(true));
		// The preview is centred vertically, 15 scaled pixels from the left edge.
		image.teleportTo(scale * 15, height / 2 - image.height / 2);

		// init the text
		title.setText(item.getNameText());
		// The title sits right of the image. The status badge is then placed relative to the
		// title.
		title.setPosition(image.x + image.width + scale * 10, height / 2 - scale * 10);
		
		// The status depends on the title position, so it must come after the title is placed.
		refreshStatus();
		
		ready = true;
	}
	
	/**
	 * Updates the status and location of the status badge and text.
	 */
	public void refreshStatus() {
		int price = option.getCost();
		
		// The checks run in priority order: owned, then level-locked, then coin price, then cash.
		if (option.hasAny()) {
			badgeImage.setBitmap(ShopItemList.ownedIcon());
			statusText.setText(App.getStringOrEmpty(R.string.owned));
		}
		else if (option.isLevelLocked(gameData)) {
			badgeImage.setBitmap(ShopItemList.lockIcon());
			int level = option.getLevel();
			// A level above the table's last stage shows "special" instead of a number.
			statusText.setText(
				level > PetState.levelTable.getMaxLevel()
				? App.getStringOrEmpty(R.string.special)
				: App.getStringOrEmpty(R.string.level)+" "+level
			);
		}
		else if(price >= 0) {
			badgeImage.setBitmap(ShopItemList.coinIcon());
			statusText.setText(""+price);
		}
		else {
			badgeImage.setBitmap(ShopItemList.cashIcon());
			statusText.setText(option.manager.getCashLabel());
		}
		
		// The badge goes 20 scaled pixels under the title's text origin, and the status text
		// follows to its right.
		badgeImage.teleportTo(
			title.textX,
			title.textY + 20 * scale
		);
		
		statusText.setPosition(
			badgeImage.x + badgeImage.width + 5 * scale,
			badgeImage.y + badgeImage.height - 2 * scale
		);
	}

}
