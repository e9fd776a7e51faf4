/*
 * A list cell filled with its goal's colour that shows the colour name, then an icon and a label
 * for the goal's state: owned, locked, coin price or cash price. A tap on a locked goal opens the
 * unlock dialog, whose callback rebuilds the icon and label. Any other tap opens GoalSelectScreen
 * for the goal.
 */
package app.goals2;

import android.graphics.Canvas;

import app.audio.SoundPlayer;
import app.game2.PetState;
import app.graphics.ColorUtils;
import app.shop.ShopItemList;
import app.shop2.ItemCallback;
import app.shop2.LockedDialog2;
import app.shop2.PendingAction;
import app.ui2.ColorWidget;
import app.ui2.ListDialog;
import app.ui3.OutlinedText;
import app.ui3.Sprite;

import me.pou.apq.App;
import me.pou.apq.R;
import me.pou.apq.outside.OutsideView;

public class GoalCell extends ColorWidget {
	
	private OutlinedText valueLabel, titleLabel;
	private Sprite icon;
	
	private Goal item;
	
	public GoalCell(ListDialog ad, Goal item) {
		super(ad, 215, 100, ColorUtils.getColorValue(item.getDifference()), false);
		this.item = item;
		
		titleLabel = new OutlinedText(ad.app.getLocalizedName(ColorUtils.getColorKey(item.getDifference())), 30, -1, 5, 0xff000000, ad.app.font);
		titleLabel.setPosition(10 * scale, height / 2f - 10 * scale);
		
		updateContent();
	}
	
	/**
	 * The branches run in order, so a goal with a level above zero or a zero coin cost shows as
	 * owned even when it is locked. A negative coin cost falls through to the cash price text.
	 */
	private void updateContent() {
		if (item.getLevel() > 0 || item.coinCost.getValue() == 0) {
			icon = new Sprite(ShopItemList.ownedIcon());
			valueLabel = new OutlinedText(App.getStringOrEmpty(R.string.owned), 20, -1, 4,0xff000000, app.font);
		} else if (item.locked) {
			icon = new Sprite(ShopItemList.lockIcon());
			// A requirement above the top level in PetState.levelTable shows the special text;
			// otherwise, for example with requirement 12, it shows the level word followed by 12.
			final String value = item.levelRequirement.getValue() > PetState.levelTable.getValue()?
					App.getStringOrEmpty(R.string.special):
					App.getStringOrEmpty(R.string.level) + " " + item.levelRequirement.getValue();
			valueLabel = new OutlinedText(value, 20, -1, 4,0xff000000, app.font);
		} else if (item.coinCost.getValue() > 0) {
			icon = new Sprite(ShopItemList.coinIcon());
			valueLabel = new OutlinedText(item.coinCost.getValue() + "", 20, -1, 4,0xff000000, app.font);
		} else {
			icon = new Sprite(ShopItemList.cashIcon());
			valueLabel = new OutlinedText(item.price, 20, -1, 4,0xff000000, app.font);
		}
		
		// The icon sits 10 scaled units below the title's text position and the label 5 scaled
		// units right of the icon, so both follow wherever the title was placed.
		icon.teleportTo(titleLabel.textX, titleLabel.textY + 10 * scale);
		valueLabel.setPosition(icon.x + icon.width + 5* scale, icon.y + icon.height - 6 * scale);
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		
		titleLabel.draw(canvas);
		icon.draw(canvas);
		valueLabel.draw(canvas);
	}
	
	@Override
	public void onTap(float x, float y) {
		app.musicPlayer.play(SoundPlayer.click);
		
		if (item.locked)
			view.showScreen(new LockedDialog2(app, gameData, view, parent, new PendingAction(item, new ItemCallback() {
				@Override
				public void onComplete() {
					updateContent();
				}
			})));
		else
			view.showScreen(new GoalSelectScreen(app, gameData, (OutsideView) view, parent, item));
	}
}
