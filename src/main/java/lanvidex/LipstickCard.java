/*
 * Draws one lipstick as a list card tinted with the lipstick's colour and labelled with its colour
 * name and a status row (owned, locked, coin price or cash price). Tapping it opens the unlock
 * dialog or the purchase screen. The character sprite passed in is handed on to the purchase
 * screen for previewing. updateLabels builds the status row at construction and again after an
 * unlock completes.
 */
package lanvidex;

import android.graphics.Canvas;

import me.pou.apq.App;
import me.pou.apq.R;

import app.audio.SoundPlayer;
import app.expression.CharacterSprite;
import app.ui3.OutlinedText;
import app.ui3.Sprite;
import app.game2.PetState;
import app.shop.ShopItemList;
import app.shop2.ItemCallback;
import app.shop2.LockedDialog2;
import app.shop2.PendingAction;
import app.ui2.ColorWidget;
import app.ui2.ListDialog;

public class LipstickCard extends ColorWidget {

	private Lipstick lipstick;
	private CharacterSprite holder;
	
	private Sprite icon;
	private OutlinedText nameLabel;
	private OutlinedText statusLabel;
	
	public LipstickCard(ListDialog parent, Lipstick lipstick, CharacterSprite holder) {
		super(parent, 215, 100, lipstick.getColor(), false);
		this.lipstick = lipstick;
		this.holder = holder;
		nameLabel = new OutlinedText(lipstick.getLocalizedName(parent.app), 30f, 0xFFFFFFFF, 5f, 0xFF000000, app.font);
		nameLabel.setPosition(10 * scale, (height / 2f) - 10 * scale);
		updateLabels();
	}
	
	/**
	 * The owned check wins first: a positive getLevel() or a zero coin cost shows Owned even for a
	 * locked item. A locked item shows Special when its requirement exceeds the level table value,
	 * otherwise "Level N". An unlocked item with a coin cost shows coins; otherwise it shows the
	 * cash price string.
	 */
	private void updateLabels() {
		if (lipstick.getLevel() > 0 || lipstick.coinCost.get() == 0) {
			icon = new Sprite(ShopItemList.ownedIcon());
			statusLabel = new OutlinedText(App.getStringOrEmpty(R.string.owned), 25, 0xFFFFFFFF, 4f, 0xFF000000, app.font);
		} else {
			if (lipstick.locked) {
				icon = new Sprite(ShopItemList.lockIcon());
				String suffix = "";
				if (lipstick.levelRequirement.get() > PetState.levelTable.get()) {
					suffix = App.getStringOrEmpty(R.string.special);
				} else {
					suffix = App.getStringOrEmpty(R.string.level) + " " + lipstick.levelRequirement.get();
				}
				statusLabel = new OutlinedText(suffix, 25, 0xFFFFFFFF, 4f, 0xFF000000, app.font);
			} else if (lipstick.coinCost.get() > 0) {
				icon = new Sprite(ShopItemList.coinIcon());
				statusLabel = new OutlinedText(lipstick.coinCost.get() + "", 25, 0xFFFFFFFF, 4f, 0xFF000000, app.font);
			} else {
				icon = new Sprite(ShopItemList.cashIcon());
				statusLabel = new OutlinedText(lipstick.price, 25, 0xFFFFFFFF, 4f, 0xFF000000, app.font);
			}
		}
		// The icon sits 20 scaled units below the name's text position, and the status text is
		// placed right of the icon near its bottom edge. nameLabel must therefore already be
		// positioned.
		icon.teleportTo(nameLabel.textX, nameLabel.textY + 20 * scale);
		statusLabel.setPosition(icon.x + icon.width + 5 * scale, icon.y + icon.height - 2 * scale);
	}
	
	@Override
	public void draw(Canvas c) {
		super.draw(c);
		nameLabel.draw(c);
		icon.draw(c);
		statusLabel.draw(c);
	}
	
	@Override
	public void onTap(float x, float y) {
		app.musicPlayer.play(SoundPlayer.click);
		if (lipstick.locked) {
			// Once the unlock flow completes, only this card's icon and status text are rebuilt.
			view.openScreen(new LockedDialog2(app, gameData, view, parent, new PendingAction(lipstick, new ItemCallback() {
				@Override
				public void onComplete() {
					updateLabels();
				}
			})));
		} else {
			// The same sprite travels into the purchase screen, which applies each previewed
			// lipstick to it as an overlay.
			view.openScreen(new LipstickSelectScreen(app, gameData, view, parent, lipstick, holder));
		}
	}
}
