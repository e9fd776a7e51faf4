package app.lorvazo;

import android.graphics.Canvas;
import android.graphics.Color;

import app.audio.SoundPlayer;
import app.game2.PetState;
import app.pet.PetEditState;
import app.shop.ShopItemList;
import app.ui2.ColorWidget;
import app.ui2.ListDialog;
import app.ui3.OutlinedText;
import app.ui3.Sprite;

import me.pou.apq.App;
import me.pou.apq.R;

public class NoseColorCard extends ColorWidget {

	private NoseColorEntry colorEntry;
	private PetEditState colorData;

	private OutlinedText nameLabel;
	private Sprite iconView;
	private OutlinedText priceLabel;

	public NoseColorCard(ListDialog parent, NoseColorEntry item, PetEditState colorData) {

		super(parent, 215, 100, item.getNoseColor().getColor(), false);
		this.colorData = colorData;

		colorEntry = item;

		nameLabel = new OutlinedText(item.getNoseColor().getName(), 30, Color.WHITE, 5, Color.BLACK, app.font);
		nameLabel.setPosition(10 * scale, height / 2 - 10 * scale);

		iconView = new Sprite(null);

		priceLabel = new OutlinedText("", 25, Color.WHITE, 4, Color.BLACK, app.font);

		refresh();
	}

	@Override
	public void draw(Canvas c) {

		super.draw(c);
		nameLabel.draw(c);
		iconView.draw(c);
		priceLabel.draw(c);
	}

	@Override
	public void onTap(float x, float y) {

		app.musicPlayer.play(SoundPlayer.click);

		view.openScreen(new NoseColorDialog(app, gameData, view, parent, colorEntry, colorData));
	}

	public void refresh() {

		int cost = colorEntry.getPrice();

		// The order of checks matters: owned comes before locked, and locked comes before price,
		// so an owned color never shows a lock. An unlocked color with a cost of 0 or more shows
		// coins, and a negative cost shows the cash price.
		if (colorEntry.hasAny()) {

			iconView.setBitmap(ShopItemList.ownedIcon());
			priceLabel.setText(App.getStringOrEmpty(R.string.owned));

		} else if (colorEntry.isLocked(gameData)) {

			iconView.setBitmap(ShopItemList.lockIcon());

			int level = colorEntry.getLevel();
			priceLabel.setText(level > PetState.levelTable.getMaxLevel() ? App.getStringOrEmpty(R.string.special) : App.getStringOrEmpty(R.string.level) + " " + level);

		} else if (cost >= 0) {

			iconView.setBitmap(ShopItemList.coinIcon());
			priceLabel.setText(cost + "");

		} else {

			iconView.setBitmap(ShopItemList.cashIcon());
			priceLabel.setText(colorEntry.manager.getCashPriceText());
		}

		// The icon sits 20 scaled pixels below the name, and the price text starts 5 scaled pixels
		// to the right of the icon.
		iconView.teleportTo(nameLabel.textX, nameLabel.textY + 20 * scale);
		priceLabel.setPosition(iconView.x + iconView.width + 5 * scale, iconView.y + iconView.height - 2 * scale);
	}
}
