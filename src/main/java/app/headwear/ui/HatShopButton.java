/*
 * Draws one hat row: a preview icon, the hat's name and a price line, and it opens
 * HatPurchaseScreen for its selection when tapped. Nothing is drawn until load has rendered the
 * preview and set the labels. refreshPrice can run again to update the price line in place.
 */
package app.headwear.ui;

import android.graphics.Canvas;
import android.graphics.Color;

import app.audio.SoundPlayer;
import app.game2.PetState;
import app.shop.ShopItemList;
import app.ui2.ListDialog;
import app.ui2.Widget;
import app.ui3.OutlinedText;
import app.ui3.Sprite;
import me.pou.apq.App;
import me.pou.apq.R;

public class HatShopButton extends Widget {
	private Sprite icon, priceIcon;
	private OutlinedText nameLabel, priceLabel;
	private HatSelection selection;
	private HatContext context;
	private boolean loaded;

	public HatShopButton(ListDialog parent, HatSelection selection,
						   HatContext context) {
		super(parent, 440, 110);
		this.selection = selection;
		this.context = context;
		icon = new Sprite(null);
		nameLabel = new OutlinedText("", 30, Color.WHITE,
				6, Color.BLACK, parent.app.font, this.scale * 250);
		priceIcon = new Sprite(null);
		priceLabel = new OutlinedText("", 25, Color.WHITE,
				4, Color.BLACK, parent.app.font);
	}

	@Override
	public void update(double time) {

	}

	@Override
	public void draw(Canvas canvas) {
		if (loaded) {
            /*
             * Controls to purchase or select a hat on the current page.
             */
			icon.draw(canvas);
			nameLabel.draw(canvas);
			priceIcon.draw(canvas);
			priceLabel.draw(canvas);
		}
	}

	@Override
	public void onTap(float x, float y) {
		app.musicPlayer.play(SoundPlayer.click);
		view.showScreen(new HatPurchaseScreen(this.app, this.gameData,
				this.view, this.parent, selection, context));
	}

	public void load() {
		HatItem hat = selection.getHat();
		icon.setBitmap(hat.render(true));
		icon.teleportTo(15 * this.scale,
				height / 2 - icon.height / 2);
		nameLabel.setText(hat.getName());
		nameLabel.setPosition(icon.x + icon.width + 10 * this.scale,
				height / 2 - 10 * this.scale);
		refreshPrice();
		loaded = true;
	}

	public void refreshPrice() {
		// Cases are checked in order: owned, then level-locked, then a non-negative cost shown as
		// coins; a negative cost falls back to the cash description. A required level above the
		// table's maximum shows "special" instead of a number.
		int coinPrice = selection.getCost();
		if (selection.hasAny()) {//Owned.
			priceIcon.setBitmap(ShopItemList.ownedIcon());
			priceLabel.setText(App.getStringOrEmpty(R.string.owned));
		} else if (selection.isLevelLocked(gameData)) {//Level to unlock.
			priceIcon.setBitmap(ShopItemList.lockIcon());
			int level = selection.getLevel();
			if (level > PetState.levelTable.getMaxLevel())
				priceLabel.setText(App.getStringOrEmpty(R.string.special));
			else
				priceLabel.setText(App.getStringOrEmpty(R.string.level) + " " + level);
		} else if (coinPrice >= 0) {//Coin price.
			priceIcon.setBitmap(ShopItemList.coinIcon());
			priceLabel.setText("" + coinPrice);
		} else {//Cash price.
			priceIcon.setBitmap(ShopItemList.cashIcon());
			priceLabel.setText(selection.manager.getDescription());
		}
		priceIcon.teleportTo(nameLabel.textX,
				nameLabel.textY + 20 * this.scale);
		priceLabel.setPosition(priceIcon.x + priceIcon.width + 5
						* this.scale, priceIcon.y + priceIcon.height - 2
						* this.scale);
	}
}
