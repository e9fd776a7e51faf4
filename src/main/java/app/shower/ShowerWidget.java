/*
 * A 440 by 110 list row for one shower. It has an icon on the left, a name label, and a badge
 * sprite with text under the name that shows lock, coin price, cash price or owned. updateLabels
 * builds the badge in the constructor and rebuilds it after an unlock completes. The icon starts
 * empty until ShowerScreen's background thread calls updateIcon. A tap opens either the unlock
 * dialog or the purchase dialog.
 */
package app.shower;

import android.graphics.Canvas;

import app.audio.SoundPlayer;
import app.ui3.OutlinedText;
import app.ui3.Sprite;
import app.game2.PetState;
import app.shop2.ItemCallback;
import app.shop2.LockedDialog2;
import app.shop2.PendingAction;
import app.shop.ShopItemList;
import app.ui2.ListDialog;
import app.ui2.Widget;

import me.pou.apq.App;
import me.pou.apq.R;

public class ShowerWidget extends Widget
{
	private ShowerItem shower;
	private Sprite iconSprite, badgeSprite;
	private OutlinedText nameLabel, badgeLabel;

	public ShowerWidget(ListDialog parent, ShowerItem p) {
		super(parent, 440, 110);

		shower = p;

		iconSprite = new Sprite(null);

		nameLabel = new OutlinedText(p.describe(parent.app), 26, 0xFFFFFFFF, 5, 0xFF000000, parent.app.font);
		// The name sits 120 units from the left and is centred vertically, leaving room for the
		// icon placed at 60.
		nameLabel.setPosition(120 * scale, height / 2.0f);

		updateLabels();
	}

	static void refresh(ShowerWidget tile) {
		tile.updateLabels();
	}

	private void updateLabels() {
		// A lock badge is chosen before any price. With a nonzero coin cost and no lock, a
		// positive cost shows coins; a negative cost, such as -5, falls through to the cash badge
		// showing price.
		if (shower.getLevel() <= 0 && shower.coinCost.get() != 0) {
			if (shower.locked) {
				badgeSprite = new Sprite(ShopItemList.lockIcon());

				String description;
				// A requirement above PetState.levelTable shows the "special" text. For example,
				// with the table at 3, requirement 5 shows special and requirement 3 shows "level
				// 3".
				if (shower.levelRequirement.get() > PetState.levelTable.get()) {
					description = App.getStringOrEmpty(R.string.special);
				} else {
					description = App.getStringOrEmpty(R.string.level) + " " + shower.levelRequirement.get();
				}

				badgeLabel = new OutlinedText(description, 20, 0xFFFFFFFF, 4, 0xFF000000, app.font);
			} else if (shower.coinCost.get() > 0) {
				badgeSprite = new Sprite(ShopItemList.coinIcon());
				badgeLabel = new OutlinedText(shower.coinCost.get() + "", 20, 0xFFFFFFFF, 4, 0xFF000000, app.font);
			} else {
				badgeSprite = new Sprite(ShopItemList.cashIcon());
				badgeLabel = new OutlinedText(shower.price, 20, 0xFFFFFFFF, 4, 0xFF000000, app.font);
			}
		} else {
			badgeSprite = new Sprite(ShopItemList.ownedIcon());
			badgeLabel = new OutlinedText(App.getStringOrEmpty(R.string.owned), 20, 0xFFFFFFFF, 4, 0xFF000000, app.font);
		}

		// The label's position is derived from the badge sprite's position and size, so the sprite
		// must be placed first.
		badgeSprite.teleportTo(nameLabel.textX, nameLabel.textY + 10 * scale);
		badgeLabel.setPosition(badgeSprite.x + badgeSprite.width + 5 * scale, badgeSprite.y + badgeSprite.height - 6 * scale);
	}

	@Override
	public void draw(Canvas canvas) {
		iconSprite.draw(canvas);
		nameLabel.draw(canvas);
		badgeSprite.draw(canvas);
		badgeLabel.draw(canvas);
	}

	@Override
	public void onTap(float x, float y) {
		app.musicPlayer.play(SoundPlayer.click);

		// The unlock dialog's callback rebuilds this row's badge once the unlock completes, so the
		// lock turns into a price.
		if (shower.locked) {
			view.showScreen(new LockedDialog2(app, gameData, view, parent, new PendingAction(shower, new ItemCallback() {
				@Override
				public void onComplete() {
					refresh(ShowerWidget.this);
				}
			})));
		} else {
			view.showScreen(new ShowerPurchase(app, gameData, view, parent, shower));
		}
	}

	@Override
	public void update(double secondsElapsed) {

	}

	/**
	 * This runs on ShowerScreen's loader thread, so loading and tinting the asset stay off the
	 * drawing path.
	 */
	public void updateIcon() {
		iconSprite.setBitmap(shower.loadBitmap(app));
		iconSprite.setPosition(60 * scale, this.height / 2.0f);
	}
}
