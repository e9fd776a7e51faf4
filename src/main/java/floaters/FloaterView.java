/*
 * List row for one floater: a panel coloured by the floater's colour number, showing the colour's
 * name with an icon and label under it for locked, coin-priced, cash-priced or owned. Tapping a
 * locked floater opens the unlock dialog, whose completion callback rebuilds the row. Tapping any
 * other floater opens the floater selector.
 */
package floaters;

import android.graphics.Canvas;
import android.graphics.Color;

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
import app.audio.SoundPlayer;

import me.pou.apq.App;
import me.pou.apq.R;
import me.pou.apq.outside.OutsideView;

public class FloaterView extends ColorWidget {


	private Floater floater;


	private Sprite icon;
	private OutlinedText label;
	private OutlinedText nameLabel;
	
	public FloaterView (ListDialog p, Floater h) {
		// The panel is 215 by 100 and takes its colour from the floater's colour number.
		super (p, 215, 100, ColorUtils.widgetColor(h.getLevel2()), false);
		floater = h;
		
		
		nameLabel = new OutlinedText(
			p.app.getLocalizedName(ColorUtils.colorName(h.getLevel2())), 30, Color.WHITE, 5, Color.BLACK, p.app.font
		);
		// The name sits 10 scaled pixels in from the left and 10 above the vertical middle, and
		// the icon below is placed from its text position.
		nameLabel.setPosition(10 * scale, height / 2f - 10 * scale);
		
		refreshLabels();
	}
	
	/**
	 * Gives the anonymous unlock callback a way to rebuild this row's icon and label.
	 */
	static void refresh (FloaterView fv) {
		fv.refreshLabels();
	}
	
	private void refreshLabels () {
		// A price or lock is shown only when getLevel is at most zero and coinCost is non-zero;
		// anything else counts as owned. A negative coinCost falls through to the cash branch,
		// which shows the price string.
		if (floater.getLevel() <= 0 && floater.coinCost.value() != 0) {
			if (floater.locked) {
				
				icon = new Sprite (ShopItemList.lockIcon());
				// Shows "special" when the level requirement is above PetState.levelTable's value,
				// otherwise "Level" and the requirement, for example "Level 12".
				label = new OutlinedText(
						floater.levelRequirement.value() > PetState.levelTable.value() ?  App.getStringOrEmpty(R.string.special) : 
						App.getStringOrEmpty(R.string.level) + " " + floater.levelRequirement.value(),
								20, Color.WHITE, 4, Color.BLACK, app.font
						);
				
			}
			else if (floater.coinCost.value() > 0) {
				icon = new Sprite (ShopItemList.coinIcon());
				label = new OutlinedText(
						"" + floater.coinCost.value(),
								20, Color.WHITE, 4, Color.BLACK, app.font
						);
				
			}
			else {
				icon = new Sprite (ShopItemList.cashIcon());
				label = new OutlinedText(
						floater.price,
								20, Color.WHITE, 4, Color.BLACK, app.font
						);
				
			}
		}
		else {
			icon = new Sprite (ShopItemList.ownedIcon());
			label = new OutlinedText(
					App.getStringOrEmpty(R.string.owned),
							20, Color.WHITE, 4, Color.BLACK, app.font
					);
			
		}
		
		icon.teleportTo(
				nameLabel.textX,
				nameLabel.textY + 10 * scale
				);
		
		// The label starts 5 scaled pixels right of the icon, with its baseline 6 scaled pixels
		// above the icon's bottom edge.
		label.setPosition(icon.x + icon.width + 5 * scale,
				icon.y + icon.height - 6 * scale);
		
	}
	
	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		nameLabel.draw(canvas);
		icon.draw (canvas);
		label.draw(canvas);
	}

	@Override
	public void update(double et) {
	}

	@Override
	public void onTap (float x, float y) {
		app.soundPlayer.play(SoundPlayer.TAP);
		if (floater.locked) {
			view.show(new LockedDialog2(app, gameData, view, parent, new PendingAction (floater, new ItemCallback() {

				@Override
				public void onComplete() {
					// Runs once the unlock flow completes, so the row switches from the lock icon
					// to its new state.
					refresh(FloaterView.this);
				}}						
			)));
		}
		else 
			view.show(new FloaterSelector(
					app, gameData, (OutsideView)view, parent, floater
					));



	}
	

}
