/*
 * Shows one catalogue flower as a captioned image, tied to the garden slot it would fill.
 * updateLabel sets the caption and small icon from ownership, price and lock state. A tap opens
 * either the chooser or the unlock dialog.
 */
package app.flowers;

import android.graphics.Canvas;
import android.graphics.Rect;

import app.audio.SoundPlayer;
import app.game2.PetState;
import app.shop.ShopItemList;
import app.shop2.ItemCallback;
import app.shop2.LockedDialog2;
import app.shop2.PendingAction;
import app.ui2.CaptionedImage;
import app.ui2.ListDialog;
import app.ui3.Sprite;

import me.pou.apq.App;
import me.pou.apq.R;
import me.pou.apq.outside.OutsideView;

public class FlowerSlot extends CaptionedImage
{
	private FlowerItem flower;
	private int slotIndex;
	private Sprite icon;
	
	public FlowerSlot(ListDialog parent, FlowerItem f, int _slotIndex)
	{
		super(parent, null, "");
		flower = f;
		slotIndex = _slotIndex;
		
		icon = new Sprite(null);
		updateLabel();
	}
	
	/**
	 * Static entry point that the unlock callback uses to recompute this slot's caption.
	 */
	static void refresh(FlowerSlot slot)
	{
		slot.updateLabel();
	}
	
	private void updateLabel()
	{
		// Cases in order: an owned or free flower shows "owned" with no icon. An unlocked flower
		// shows its coin cost, or its cash price if it has no coin cost. A locked flower shows its
		// required level, or "Spcl" when that level exceeds PetState.levelTable's value.
		if (flower.getLevel() > 0 || flower.coinCost.get() == 0)
		{
			icon.setBitmap(null);
			label.text = App.getStringOrEmpty(R.string.owned);
		}
		else if (!flower.locked)
		{
			if (flower.coinCost.get() > 0)
			{
				icon.setBitmap(ShopItemList.coinIcon());
				label.text = "" + flower.coinCost.get();
			}
			else
			{
				icon.setBitmap(ShopItemList.cashIcon());
				label.text = flower.price;
			}
		}
		else
		{
			icon.setBitmap(ShopItemList.lockIcon());
			if (flower.levelRequirement.get() > PetState.levelTable.get())
			{
				label.text = "Spcl";
			}
			else
			{
				label.text = "" + flower.levelRequirement.get();
			}
		}
		
		// place the icon left of the centred label text
		Rect r = label.getBounds();
		// Example: width 200, text 60 wide and scale 1 put the icon at x = 100 - 30 - 5 = 65; the
		// text then shifts right by half the icon width.
		icon.setPosition(
			width / 2.0f - (r.right - r.left) / 2 - scale * 5.0f,
			label.textY - (r.bottom - r.top) / 2
		);
		
		label.textX = width / 2.0f + icon.width / 2.0f;
	}
	
	@Override
	public void draw(Canvas canvas)
	{
		super.draw(canvas);
		icon.draw(canvas);
	}
	
	@Override
	public void onTap(float x, float y)
	{
		app.musicPlayer.play(SoundPlayer.click);
		
		if (!flower.locked)
		{
			view.showDialog(new FlowerChooserView(app, gameData, (OutsideView)view, parent, flower, slotIndex));
		}
		else
		{
			final FlowerSlot slot = this;
			view.showDialog(new LockedDialog2(app, gameData, view, parent, new PendingAction(flower, new ItemCallback()
			{
				@Override
				public void onComplete()
				{
					refresh(slot);
				}
			})));
		}
	}
	
	/**
	 * Runs on the list's background thread, not the UI thread.
	 */
	public void loadFlowerImage()
	{
		setImage(flower.getImage(app));
		// Only level 40 has a non-zero offset, so only those images move.
		if (flower.level > 0)
		{
			image.x += (FlowerItem.offsetX(flower.level) * scale);
			image.y += (FlowerItem.offsetY(flower.level) * scale);
		}
	}
}
