/*
 * Base screen for choosing and buying car part levels. Subclasses supply the selected level, the
 * highest bought level, the cap, the next price and how to store a new level. refreshLabels turns
 * these into the flags that decide which of the minus, plus and price widgets are drawn and
 * respond to taps, and it must run after every level change. A plus tap at the highest bought
 * level opens a yes/no prompt answered by PurchaseConfirmListener. At a lower level, the plus tap
 * just selects a level already owned.
 */
package app.garage;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;

import app.audio.SoundPlayer;
import app.game2.PetState;
import app.graphics.MiscUtils;
import app.shop.ShopItemList;
import app.ui2.Screen;
import app.ui3.OutlinedText;
import app.ui3.Sprite;
import app.ui3.WrappedText;
import cars.CarModel;
import cars.CarRecords;

import me.pou.apq.App;
import me.pou.apq.AppView;
import me.pou.apq.R;

public abstract class UpgradeDialog extends Screen {
	protected CarRecords upgradeData;
	/**
	 * Set while the buy prompt is open, so further plus taps are ignored until
	 * PurchaseConfirmListener clears it.
	 */
	private boolean isConfirming;

	private WrappedText descriptionText;
	protected Sprite backButton;
	protected Sprite closeButton;
	protected OutlinedText nameLabel;

	private OutlinedText priceLabel;
	protected Sprite gemIcon;
	protected Sprite minusButton;
	protected Sprite plusButton;
	private OutlinedText levelLabel;

	private boolean canUpgrade;
	private boolean canDowngrade;
	private boolean showsBuyPrompt;
	protected CarModel playerStats;
	


	/**
	 * The records and the car model are stored before the name label and refreshLabels call the
	 * subclass getters. Those getters must therefore rely only on these two fields.
	 */
	public UpgradeDialog(App a, PetState game, AppView v, Screen p, CarRecords upgradeData) {
		super(a, game, v, p, true);
		this.upgradeData = upgradeData;
		this.playerStats = upgradeData.getCar();
		nameLabel = new OutlinedText(getUpgradeName(), 35, 0xFFffffff, 6, 0xFF000000, a.font, 300 * scale);
		nameLabel.setAlign(Paint.Align.CENTER);
		// Without a parent there is no back button, which is why draw, onTouch and hasGathered all
		// check it for null.
		if (p != null) backButton = new Sprite(MiscUtils.loadAssetBitmap("dialog/back.png"));
		closeButton = new Sprite(MiscUtils.loadAssetBitmap("dialog/close.png"));

		minusButton = new Sprite(MiscUtils.loadAssetBitmap("icons/less.png"));
		plusButton = new Sprite(MiscUtils.loadAssetBitmap("icons/more.png"));

		levelLabel = new OutlinedText("", 30, 0xFFFFFFFF, 5, 0xFF000000, a.font);
		levelLabel.setAlign(Paint.Align.CENTER);

		priceLabel = new OutlinedText("", 30, 0xFFFFFF00, 5, 0xFF000000, a.font);
		priceLabel.setAlign(Paint.Align.RIGHT);

		gemIcon = new Sprite(ShopItemList.coinIcon());
		
		refreshLabels();
	}

	/**
	 * These static helpers let PurchaseConfirmListener reach the private flag and the private
	 * refresh from within the package.
	 */
	static void setConfirming(UpgradeDialog dialog, boolean confirming) {
		dialog.isConfirming = confirming;
	}

	static void refreshAfterPurchase(UpgradeDialog dialog) {
		dialog.refreshLabels();
	}

	protected abstract int getNextCost();
	protected abstract int getUnlockLevel();
	protected abstract int getMaxLevel();
	protected abstract int getLevel3();
	protected abstract void setLevel(int value);
	protected abstract String getUpgradeName();
	protected abstract String getUpgradeDescription();

	/**
	 * Example: with level 3, a cap of 5 and a highest bought level of 3, minus and plus both show,
	 * along with the price of level 4. With a highest bought level of 5, plus selects level 4 for
	 * free. At level 1, minus is hidden.
	 */
	private void refreshLabels() {
		int level = getLevel3();
		int max = getMaxLevel();
		canUpgrade = level < max;
		canDowngrade = level > 1;
		// going past the highest level reached so far has to be paid for
		showsBuyPrompt = canUpgrade && level == getUnlockLevel();
		if (showsBuyPrompt) {
			priceLabel.setText(getNextCost()+"");
			gemIcon.teleportTo(priceLabel.textX-priceLabel.getTextWidth()-5*scale-gemIcon.width, priceLabel.textY-gemIcon.height);
		}
		levelLabel.setText(app.getString(R.string.level)+" "+level+" / "+max);
	}
	
	@Override
	public void draw(Canvas c) {
		super.draw(c);
		nameLabel.draw(c);
		if (descriptionText != null) descriptionText.draw(c);
		if (canDowngrade) minusButton.draw(c);
		if (canUpgrade) plusButton.draw(c);
		if (showsBuyPrompt) {
			priceLabel.draw(c);
			gemIcon.draw(c);
		}
		if (backButton != null) backButton.draw(c);
		closeButton.draw(c);

		levelLabel.draw(c);
	}

	@Override
	public void onResize(float w, float h, float oldw, float oldh) {

	}

	@Override
	public void createChildren() {

	}

	@Override
	public void update(double delta) {

	}

	/**
	 * Checks close, back, plus and then minus in that order, and handles the first one that was
	 * pressed.
	 */
	@Override
	public boolean onTouch(float x, float y) {
		if (closeButton.pressAt(x, y, false)) {
			app.musicPlayer.play(SoundPlayer.click);
			view.closeScreen();
			return true;
		}
		if (backButton != null) {
			if (backButton.pressAt(x, y, false)) {
				app.musicPlayer.play(SoundPlayer.click);
				view.showScreen(parent);
				return true;
			}
		}
		if (canUpgrade && plusButton.pressAt(x, y, false) && !isConfirming) {
			app.musicPlayer.play(SoundPlayer.click);
			if (showsBuyPrompt) {
				isConfirming = true;
				// The "#" in the prompt is replaced by the price. This dialog is also the screen
				// to return to after a coins dialog.
				app.showYesNo(null, app.getString(R.string.confirm_buy_next_level_text).replace("#", getNextCost()+""), new PurchaseConfirmListener(this, this));
			} else {
				// Below the highest bought level, stepping up just reselects a level already paid
				// for.
				setLevel(getLevel3()+1);
				refreshLabels();
			}
			return true;
		}
		if (canDowngrade && minusButton.pressAt(x, y, false)) {
			app.musicPlayer.play(SoundPlayer.click);
			// canDowngrade is only true above level 1, so this never goes below 1.
			setLevel(getLevel3()-1);
			refreshLabels();
			return true;
		}
		return false;
	}

	@Override
	public void onDrag(float x, float y) {

	}

	@Override
	public void hasGathered() {
		// The panel is as wide as the shorter side of the view minus both margins, and 360 scaled
		// units tall. For example, a 1080-wide portrait view with a marginX of 40 gives a
		// half-width of 500.
		centerX = view.width/2;
		centerY = view.height/2;
		float d = (view.width < view.height ? view.width : view.height);
		float w = (d - marginX * 2) / 2;
		left = centerX-w;
		right = centerX+w;
		top = centerY-180*scale;
		bottom = centerY+180*scale;

		if (backButton != null) backButton.teleportTo(left+padding, top+marginY);
		closeButton.teleportTo(right-padding-closeButton.width, top+marginY);

		nameLabel.setPosition(centerX, closeButton.y+closeButton.height-15*scale);
		// The description is rebuilt here because its wrap width depends on the panel. It is then
		// centred vertically and raised by half the coin icon's height.
		descriptionText = new WrappedText(getUpgradeDescription(), right-left-padding*2, Layout.Alignment.ALIGN_CENTER, 35, 0xFFFFFF00, 6, 0xFF000000, app.font);
		descriptionText.setOffset(left+padding, centerY-descriptionText.getHeight()/2-gemIcon.halfHeight);
		minusButton.teleportTo(left+padding, bottom-marginY-minusButton.height);
		plusButton.teleportTo(right-padding-plusButton.width, minusButton.y);
		priceLabel.setPosition(right-padding, plusButton.y-marginY);
		// The coin icon is placed 5 scaled units left of the right-aligned price text, with the
		// same formula refreshLabels uses when the price changes.
		gemIcon.teleportTo(priceLabel.textX-priceLabel.getTextWidth()-5*scale-gemIcon.width, priceLabel.textY-gemIcon.height);
		levelLabel.setPosition(centerX, bottom-marginY*2);
	}

}
