/*
 * One row of the food list, showing an item's picture, owned count, name, fullness gain, an
 * optional health or fun change, and a buy button with a price or lock label. The constructor
 * builds the labels and then calls refresh, which sets the button text and colour, the icon and
 * the price text from the lock state and price. A tap on the button opens a LockedDialog or buys
 * the item, and each callback updates the row afterwards. update calls fade on the buy button
 * every frame.
 */
package app.food;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import app.audio.SoundPlayer;
import app.callback.Callback;
import app.game2.PetState;
import app.graphics.MiscUtils;
import app.shop.ShopItemList;
import app.shop2.LockedDialog;
import app.ui2.ListDialog;
import app.ui2.Widget;
import app.ui3.OutlinedText;
import app.ui3.Sprite;
import app.ui3.TextButton;

import me.pou.apq.App;
import me.pou.apq.R;

public class FoodItemView extends Widget {

	/**
	 * Source of the item, its owned count, price, level and lock state.
	 */
	private FoodRoom food;

	private Sprite background;

	private OutlinedText countLabel;
	private OutlinedText descriptionLabel;

	private Sprite fullnessIcon;
	private OutlinedText fullnessBonusLabel;
	private Sprite statusIcon;
	private OutlinedText statusLabel;

	private TextButton buyButton;
	private Sprite lockIcon;
	private OutlinedText priceLabel;

	/**
	 * Five scaled pixels, the spacing unit for the whole layout; at scale 2 it is 10.
	 */
	private float margin;

	public FoodItemView(ListDialog parent, FoodRoom food) {

		super(parent, 440, 110);
		this.food = food;

		margin = 5 * scale;

		FoodItem item = food.getFoodItem();

		background = new Sprite(item.getBitmap());
		background.setPosition(margin * 2 + scale * 50, margin + scale * 50);

		int count = food.getOwnedCount();
		// Empty when nothing is owned, otherwise for example "x3" for three owned.
		countLabel = new OutlinedText(count > 0 ? "x" + count : "", 20, Color.BLACK, 3, Color.WHITE, parent.app.font);
		countLabel.setPosition(background.x + background.width / 2, background.y + background.height - scale * 10);
		countLabel.setAlign(Paint.Align.CENTER);

		descriptionLabel = new OutlinedText(item.getDisplayName(), 28, Color.WHITE, 5, Color.BLACK, parent.app.font, scale * 195);
		descriptionLabel.setPosition(scale * 120, height / 2 - margin * 2);

		fullnessIcon = new Sprite(MiscUtils.loadAssetBitmap("status/fullness_icon.png"));
		fullnessIcon.teleportTo(descriptionLabel.textX, descriptionLabel.textY + margin * 2);

		// The fullness gain is read from getSellPrice, so a value of 20 shows "+20%".
		fullnessBonusLabel = new OutlinedText("+" + item.getSellPrice() + "%", 20, Color.BLACK, 4, Color.WHITE, parent.app.font);
		fullnessBonusLabel.setPosition(fullnessIcon.x + fullnessIcon.width + margin, fullnessIcon.y + fullnessIcon.height - margin);

		int health = item.getDrawOffset();
		int fun = item.getGridSpan();

		// Health takes precedence over fun: health 5 with fun 2 shows the health icon and "+5%",
		// and health 0 with fun -3 shows the fun icon and "-3%". When both are zero, neither
		// statusIcon nor statusLabel is created, and draw skips them.
		if (health != 0 || fun != 0) {

			statusIcon = new Sprite(MiscUtils.loadAssetBitmap("status/" + (health != 0 ? "health" : "fun") + "_icon.png"));
			statusIcon.teleportTo(fullnessIcon.x + scale * 100, fullnessIcon.y + margin);

			statusLabel = new OutlinedText((health > 0 || fun > 0 ? "+" : "") + (health == 0 ? fun : health) + "%", 20, Color.BLACK, 4, Color.WHITE, parent.app.font);
			statusLabel.setPosition(statusIcon.x + statusIcon.width + margin, fullnessBonusLabel.textY);
		}

		buyButton = new TextButton("", 24, Color.GREEN, parent.app.font, scale * 105);

		lockIcon = new Sprite(null);

		priceLabel = new OutlinedText("", 20, Color.BLACK, 4, Color.WHITE, app.font, scale * 80);
		priceLabel.setAlign(Paint.Align.RIGHT);
		priceLabel.setPosition(width - 20 * scale, 35 * scale);

		refresh();
	}

	@Override
	public void draw(Canvas c) {

		background.draw(c);

		countLabel.draw(c);

		descriptionLabel.draw(c);

		fullnessIcon.draw(c);
		fullnessBonusLabel.draw(c);

		if (statusIcon != null) {

			statusIcon.draw(c);
			statusLabel.draw(c);
		}

		lockIcon.draw(c);
		priceLabel.draw(c);

		buyButton.draw(c);
	}

	@Override
	public void onTap(float x, float y) {

		if (buyButton.contains(x, y)) {

			app.musicPlayer.play(SoundPlayer.click);

			if (food.isLocked(gameData)) {

				view.openScreen(new LockedDialog(app, gameData, view, parent, food, new Callback() {

					@Override
					public void onDone() {

						// Re-reads the lock state and price once the locked dialog is done.
						refresh();
					}
				}));

			} else {

				food.buy(app, gameData, view, parent, new Callback() {

					@Override
					public void onDone() {

						// Shows the new count, and alpha 0 hides the button while update keeps
						// calling fade on it.
						countLabel.text = "x" + food.getOwnedCount();
						buyButton.setAlpha(0);
					}
				});
			}
		}
	}

	@Override
	public void update(double delta) {

		buyButton.fade();
	}

	public void refresh() {

		// A cost of 0 or more is shown in coins, and a negative cost switches to the cash price
		// text.
		int cost = food.getPrice();

		if (food.isLocked(gameData)) {

			buyButton.setText(App.getStringOrEmpty(R.string.locked));
			buyButton.setColor(Color.YELLOW);
			lockIcon.setBitmap(ShopItemList.lockIcon());

			int level = food.getLevel();
			// Levels above the level table's maximum show the special text instead of "Level N".
			priceLabel.setText(level > PetState.levelTable.getMaxLevel() ? App.getStringOrEmpty(R.string.special) : App.getStringOrEmpty(R.string.level) + " " + level);

		} else {

			buyButton.setText(App.getStringOrEmpty(R.string.buy_button));
			buyButton.setColor(Color.GREEN);

			if (cost >= 0) {

				lockIcon.setBitmap(ShopItemList.coinIcon());
				priceLabel.setText(cost + "");

			} else {

				lockIcon.setBitmap(ShopItemList.cashIcon());
				priceLabel.setText(food.manager.getCashPriceText());
			}
		}

		// Anchors the button to the bottom-right corner; at scale 1 its right edge sits 15 pixels
		// and its bottom 10 pixels inside the row.
		buyButton.setPosition(width - 3 * margin - buyButton.width, height - margin * 2 - buyButton.height);
		buyButton.fadeStep = 5;

		// priceLabel is right-aligned, so the icon is placed left of where the text begins: textX
		// minus the text width, one margin and the icon width.
		lockIcon.teleportTo(priceLabel.textX - priceLabel.getTextWidth() - margin - lockIcon.width, priceLabel.textY - 4 * margin);
	}
}
