/*
 * Lays out one tier row entirely in the constructor; draw only paints the prepared sprites and
 * texts, and update does nothing. Progress and claimed state are therefore fixed at the moment the
 * list is built, not followed live.
 */
package challenge;

import android.graphics.Canvas;

import app.shop.ShopItemList;
import app.ui2.ListDialog;
import app.ui2.Widget;
import app.ui3.OutlinedText;
import app.ui3.Sprite;

import galdaLor.Challenge;

/**
 * One tier in a ChallengeScreen: its icon, faded until claimed, its description, the coins it
 * pays and how far it is, or its unlock text once claimed.
 */
public class ChallengeRow extends Widget {
	private Sprite icon, coinIcon, statusIcon;
	private OutlinedText description, coinsText, statusText;

	public ChallengeRow(ListDialog parent, Challenge challenge) {
		super(parent, 440, 110);

		icon = new Sprite(challenge.getIcon());
		icon.fitTo(80 * scale, 80 * scale);
		icon.teleportTo(10 * scale, 15 * scale);

		float textX = 100 * scale;
		// The description wraps to the width left after the icon column and a 10-unit right
		// margin.
		description = new OutlinedText(challenge.getDescription(), 25, 0xffffffff, 5, 0xff000000, app.font, width - textX - 10 * scale);
		description.setPosition(textX, 40 * scale);

		coinIcon = new Sprite(ShopItemList.coinIcon());
		coinIcon.teleportTo(textX, 60 * scale);
		coinsText = new OutlinedText("" + challenge.coins, 22, 0xffffffff, 4, 0xff000000, app.font);
		// The coin count sits just right of the coin icon, its baseline 5 units above the icon's
		// bottom.
		coinsText.setPosition(coinIcon.x + coinIcon.width + 5 * scale, coinIcon.y + coinIcon.height - 5 * scale);

		String status;
		if (challenge.claimed) {
			statusIcon = new Sprite(ShopItemList.ownedIcon());
			String unlocked = challenge.getUnlockText(false);
			// A claimed tier that unlocks nothing shows an empty status rather than the text null.
			status = unlocked != null ? unlocked : "";
		} else {
			icon.setAlpha(50);
			// 0.42 shows as 42%, and a tier reached but not yet checked shows 100%.
			status = Math.min(100, (int) (challenge.getProgress(gameData) * 100)) + "%";
		}
		// The status starts 20 units past the coin count's measured width, so a longer number
		// pushes it right; the owned icon moves it again by its width plus 5.
		float statusX = coinsText.textX + coinsText.getTextWidth() + 20 * scale;
		if (statusIcon != null) {
			statusIcon.teleportTo(statusX, coinIcon.y);
			statusX += statusIcon.width + 5 * scale;
		}
		// The status wraps to whatever width remains, keeping a long unlock text inside the row.
		statusText = new OutlinedText(status, 22, 0xffffffff, 4, 0xff000000, app.font, width - statusX - 10 * scale);
		statusText.setPosition(statusX, coinsText.textY);
	}

	@Override
	public void draw(Canvas canvas) {
		icon.draw(canvas);
		description.draw(canvas);
		coinIcon.draw(canvas);
		coinsText.draw(canvas);
		// statusIcon is set only for claimed tiers, hence the null check.
		if (statusIcon != null)
			statusIcon.draw(canvas);
		statusText.draw(canvas);
	}

	@Override
	public void update(double dt) {
	}

	@Override
	public void onTap(float x, float y) {
	}
}
