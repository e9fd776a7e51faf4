/*
 * A card in the eyeshadow color for one eyeshadow: it shows the name, an icon and a detail line,
 * and a tap opens the detail view. The icon and detail line are chosen by refresh, which runs once
 * here and again from the list's card loop. That way they follow the current ownership, level lock
 * and price.
 */
package app.eyeshadow2;

import android.graphics.Canvas;

import me.pou.apq.App;
import me.pou.apq.R;

import app.audio.SoundPlayer;
import app.game2.PetState;
import app.shop.ShopItemList;
import app.ui2.ColorWidget;
import app.ui2.ListDialog;
import app.ui3.OutlinedText;
import app.ui3.Sprite;

public class EyeshadowCard extends ColorWidget
{
	private EyeshadowSlot eyeshadow;
	private EyeshadowContext context;
	private OutlinedText titleLabel;
	private Sprite icon;
	private OutlinedText detailLabel;

	public EyeshadowCard(ListDialog dialog, EyeshadowSlot eyeshadow, EyeshadowContext context)
	{
		// The card is 215 by 100 units and filled with the eyeshadow's own color.
		super(dialog, 215, 100, eyeshadow.getEyeshadow().getColor(), false);
		this.eyeshadow = eyeshadow;
		this.context = context;
		this.titleLabel = new OutlinedText(eyeshadow.getEyeshadow().getName(), 30, -1, 5, 0xFF000000, this.app.font);
		this.titleLabel.setPosition(10 * this.scale, (height / 2f) - (10 * this.scale));
		this.icon = new Sprite(null);
		this.detailLabel = new OutlinedText("", 25, -1, 4, 0xFF000000, this.app.font);
		this.refresh();
	}

	@Override
	public void draw(Canvas canvas)
	{
		super.draw(canvas);
		this.titleLabel.draw(canvas);
		this.icon.draw(canvas);
		this.detailLabel.draw(canvas);
	}

	@Override
	public void onTap(float x, float y)
	{
		this.app.musicPlayer.play(SoundPlayer.click);
		this.view.showScreen(new EyeshadowDetailView(this.app, this.gameData, this.view, this.parent, this.eyeshadow, this.context));
	}

	/**
	 * Picks one of four states in priority order: owned, level-locked, coin price, otherwise cash.
	 * A negative cost is what sends an unowned, unlocked item to the cash branch.
	 */
	public void refresh()
	{
		int cost = this.eyeshadow.getCost();

		if (this.eyeshadow.hasAny())
		{
			this.icon.setBitmap(ShopItemList.ownedIcon());
			this.detailLabel.setText(App.getStringOrEmpty(R.string.owned));
		}
		else if (this.eyeshadow.isLevelLocked(this.gameData))
		{
			this.icon.setBitmap(ShopItemList.lockIcon());
			int level = this.eyeshadow.getLevel();
			// Levels above the table's maximum show the special label instead of a number. For
			// example, with a maximum of 60, level 61 shows special and level 12 shows the level
			// label followed by 12.
			this.detailLabel.setText(level > PetState.levelTable.getMaxLevel() ? App.getStringOrEmpty(R.string.special) : (App.getStringOrEmpty(R.string.level) + " " + level));
		}
		else if (cost >= 0)
		{
			this.icon.setBitmap(ShopItemList.coinIcon());
			this.detailLabel.setText(cost + "");
		}
		else
		{
			this.icon.setBitmap(ShopItemList.cashIcon());
			this.detailLabel.setText(this.eyeshadow.manager.getDescription());
		}

		// Layout runs after the bitmap and text are set, so the label follows the icon's current
		// size. It sits 5 scaled units right of the icon, with its baseline 2 units above the
		// icon's bottom.
		this.icon.teleportTo(titleLabel.textX, titleLabel.textY + 20 * scale);
		this.detailLabel.setPosition(icon.x + icon.width + 5 * scale, icon.y + icon.height - 2 * scale);
	}
}
