/*
 * Draws one cloud as a coloured list card showing its colour name and a status row that reads
 * owned, locked, coin price or cash price. Tapping it opens either the unlock dialog or the
 * cloud's purchase screen. updateLabels builds the status row both at construction and after an
 * unlock completes. draw paints the card background, name, icon and status in that order.
 */
package clouds;

import android.graphics.Canvas;

import app.audio.SoundPlayer;
import app.ui3.OutlinedText;
import app.ui3.Sprite;
import app.game2.PetState;
import app.graphics.ColorUtils;
import app.shop.ShopItemList;
import app.shop2.ItemCallback;
import app.shop2.LockedDialog2;
import app.shop2.PendingAction;
import app.ui2.ColorWidget;
import app.ui2.ListDialog;

import me.pou.apq.App;
import me.pou.apq.R;
import me.pou.apq.outside.OutsideView;

public class CloudCard extends ColorWidget {

	private Cloud cloud;
	private Sprite icon;
	private OutlinedText nameLabel;
	private OutlinedText valueLabel;
	
	public CloudCard(ListDialog parent, Cloud cloud) {
		super(parent, 215, 100, ColorUtils.swatchColor(cloud.getStage()), false);
		this.cloud = cloud;
		nameLabel = new OutlinedText(parent.app.getLocalizedName(ColorUtils.colorName(cloud.getStage())), 30f, 0xFFFFFFFF, 5f, 0xFF000000, parent.app.font);
		nameLabel.setPosition(10 * scale, (height / 2f) - 10 * scale);
		updateLabels();
	}
	
	/**
	 * The owned check comes first. A positive getLevel() or a zero coin cost shows Owned even if
	 * the item is locked. A locked item shows Special when its requirement exceeds the level table
	 * value, otherwise "Level N". An unlocked item with a coin cost shows coins; otherwise it
	 * shows the cash price string.
	 */
	private void updateLabels() {
		if (cloud.getLevel() > 0 || cloud.coinCost.get() == 0) {
			icon = new Sprite(ShopItemList.ownedIcon());
			valueLabel = new OutlinedText(App.getStringOrEmpty(R.string.owned), 20, 0xFFFFFFFF, 4f, 0xFF000000,  app.font);
		} else {
			if (cloud.locked) {
				icon = new Sprite(ShopItemList.lockIcon());
				String suffix = "";
				if (cloud.levelRequirement.get() > PetState.levelTable.get()) {
					suffix = App.getStringOrEmpty(R.string.special);
				} else {
					suffix = App.getStringOrEmpty(R.string.level) + " " + cloud.levelRequirement.get();
				}
				valueLabel = new OutlinedText(suffix, 20, 0xFFFFFFFF, 4f, 0xFF000000,  app.font);
			} else if (cloud.coinCost.get() > 0) {
				icon = new Sprite(ShopItemList.coinIcon());
				valueLabel = new OutlinedText(cloud.coinCost.get() + "", 20, 0xFFFFFFFF, 4f, 0xFF000000,  app.font);
			} else {
				icon = new Sprite(ShopItemList.cashIcon());
				valueLabel = new OutlinedText(cloud.price, 20, 0xFFFFFFFF, 4f, 0xFF000000,  app.font);
			}
		}
		// Icon and value are positioned from the name label, so the constructor has to place
		// nameLabel before calling updateLabels.
		icon.teleportTo(nameLabel.textX, nameLabel.textY + 10 * scale);
		valueLabel.setPosition(icon.x + icon.width + 5 * scale, icon.y + icon.height - 6 * scale);
	}
	
	@Override
	public void draw(Canvas c) {
		super.draw(c);
		nameLabel.draw(c);
		icon.draw(c);
		valueLabel.draw(c);
	}
	
	@Override
	public void onTap(float x, float y) {
		app.musicPlayer.play(SoundPlayer.click);
		if (cloud.locked) {
			// The callback rebuilds only this card's status row once the unlock flow finishes, so
			// the card shows the new state without the whole list being rebuilt.
			view.openScreen(new LockedDialog2(app, gameData, view, parent, new PendingAction(cloud, new ItemCallback() {
				@Override
				public void onComplete() {
					updateLabels();
				}
			})));
		} else {
			view.openScreen(new CloudSelectScreen(app, gameData, (OutsideView) view, parent, cloud));
		}
	}
}
