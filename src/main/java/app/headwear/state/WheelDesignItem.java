/*
 * Row for one purchasable wheel texture, showing its preview, colour label and an ownership or
 * price status. Nothing is drawn until initLayout, which WheelDesignScreen runs on a background
 * thread, has filled the sprites and set loaded. A tap opens WheelPicker on this selection with
 * the shared session, and WheelDesignScreen re-runs updateOwnership to refresh the status.
 */
package app.headwear.state;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import me.pou.apq.App;
import me.pou.apq.AppView;
import me.pou.apq.R;

import app.audio.SoundPlayer;
import app.game2.PetState;
import app.ui3.OutlinedText;
import app.ui3.Sprite;
import app.shop.ShopItemList;
import app.ui2.ListDialog;
import app.ui2.Widget;

public class WheelDesignItem extends Widget {

	private WheelSelection design;
	private WheelSession state;

	private Sprite preview;
	private OutlinedText nameLabel;
	private Sprite statusImage;
	private OutlinedText statusLabel;

	/**
	 * This is set only at the end of initLayout, so draw skips a row whose sprites are still being
	 * filled.
	 */
	private boolean loaded;

	public WheelDesignItem(ListDialog dialog, WheelSelection selection, WheelSession session) {
		super(dialog, 440.0F, 110.0F);
		design = selection;
		state = session;

		preview = new Sprite(null);
		nameLabel = new OutlinedText("", 30, Color.WHITE, 6, Color.BLACK, dialog.app.font, scale * 255);
		statusImage = new Sprite(null);
		statusLabel = new OutlinedText("", 25, Color.WHITE, 4, Color.BLACK, app.font);
	}

	@Override
	public void draw(Canvas c) {
		if (loaded) {
			preview.draw(c);
			nameLabel.draw(c);
			statusImage.draw(c);
			statusLabel.draw(c);
		}
	}

	@Override
	public void update(double d) {

	}

	@Override
	public void onTap(float x, float y) {
		app.musicPlayer.play(SoundPlayer.click);
		AppView canvas = view;
		canvas.showScreen(new WheelPicker(app, gameData, canvas, parent, design, state));
	}

	public void initLayout() {
		WheelTexture base = design.getWheel();
		Bitmap bitmap = base.renderAt(1);
		preview.setBitmap(bitmap);
		// The preview sits 15 scaled units from the left and is vertically centred; the name
		// starts 20 units to its right, slightly above centre.
		preview.setPosition(scale * 15, height / 2 - preview.height / 2);

		String name = base.getLabel();
		nameLabel.setText(name);
		nameLabel.setPosition(preview.x + preview.width + 20 * scale, height / 2 - scale * 10);

		updateOwnership();
		loaded = true;
	}

	public void updateOwnership() {
		// Status precedence is owned first, then level lock, then a coin price when cost is zero
		// or more, and otherwise the cash icon with the type's unlock text.
		int cost = design.getCost();
		if (design.hasAny()) {
			statusImage.setBitmap(ShopItemList.ownedIcon());
			String text = App.getStringOrEmpty(R.string.owned);
			statusLabel.setText(text);
		} else if (design.isLevelLocked(gameData)) {
			statusImage.setBitmap(ShopItemList.lockIcon());
			int level = design.getLevel();
			String text;
			// Levels beyond the game's maximum are shown with the special string instead of a
			// number.
			if (level > PetState.levels.getMaxLevel()) {
				text = App.getStringOrEmpty(R.string.special);
			} else {
				text = App.getStringOrEmpty(R.string.level) + " " + level;
			}
			statusLabel.setText(text);
		} else if (cost >= 0) {
			statusImage.setBitmap(ShopItemList.coinIcon());
			statusLabel.setText("" + cost);
		} else {
			statusImage.setBitmap(ShopItemList.cashIcon());
			statusLabel.setText(design.type.getUnlockText());
		}
		// The status icon is aligned under the name text, 20 scaled units lower, and its label
		// sits to its right with its baseline near the icon's bottom.
		statusImage.setPosition(nameLabel.textX, nameLabel.textY + scale * 20);
		statusLabel.setPosition(statusImage.x + statusImage.width + 5 * scale, statusImage.y + statusImage.height - scale * 2);
	}
}
