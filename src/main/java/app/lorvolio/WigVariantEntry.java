/*
 * A 440 by 110 list row that shows one wig variant's preview, colour name and price or lock state,
 * and opens WigPickerScreen for that variant on tap. WigOptionsScreen calls load from a background
 * thread, and draw shows nothing until load has finished and set loaded. refreshPrice can run
 * again on its own to update the price line after purchases.
 */
package app.lorvolio;

import android.graphics.Canvas;
import android.graphics.Color;

import me.pou.apq.App;
import me.pou.apq.R;

import app.audio.SoundPlayer;
import app.game2.PetState;
import app.shop.ShopItemList;
import app.ui2.ListDialog;
import app.ui2.Widget;
import app.ui3.OutlinedText;
import app.ui3.Sprite;

public class WigVariantEntry extends Widget
{
	private boolean loaded;
	private WigSelection selection;
	private Sprite preview;
	private OutlinedText nameLabel;
	private Sprite priceImage;
	private OutlinedText priceLabel;
	
	private WigContext context;
	
	public WigVariantEntry(ListDialog dialog, WigSelection selection, WigContext context) 
	{
		super(dialog, 440, 110);
		
		this.selection = selection;
		this.context = context;
		
		preview = new Sprite(null);
		
		nameLabel = new OutlinedText("", 
			30, Color.WHITE, 6, Color.BLACK, dialog.app.font, 155 * scale);
		
		priceImage = new Sprite(null);
		priceLabel = new OutlinedText("", 25, Color.WHITE, 4, Color.BLACK, app.font);
	}

	@Override
	public void draw(Canvas canvas) 
	{
		// Drawing waits for load, so sprites whose bitmaps and text are not yet set are never
		// drawn.
		if (loaded)
		{
			preview.draw(canvas);
			nameLabel.draw(canvas);
			priceImage.draw(canvas);
			priceLabel.draw(canvas);
		}
	}

	@Override
	public void onTap(float x, float y) 
	{
		app.musicPlayer.play(SoundPlayer.click);
		view.showDialog(new WigPickerScreen(app, gameData, view, parent, selection, context));
	}

	@Override
	public void update(double dt) {}
	
	public void load()
	{
		WigVariant variant = selection.getVariant();
		
		preview.setBitmap(variant.getIcon(true));
		// The preview sits 15 scaled units from the left and is centred vertically; the name
		// starts 10 units to its right.
		preview.teleportTo(scale * 15, 
			height / 2.0f - preview.height / 2.0f);
		
		nameLabel.setText(variant.getTitle2());
		nameLabel.setPosition(preview.x + preview.width + 10 * scale, 
			height / 2.0f - 10 * scale);
		
		refreshPrice();
		
		loaded = true;
	}
	
	public void refreshPrice()
	{
		int price = selection.getCost();
		
		// Ownership is checked first, then the level lock, and only then the sign of the price.
		if (selection.hasAny())
		{
			priceImage.setBitmap(ShopItemList.ownedIcon());
			priceLabel.setText(App.getStringOrEmpty(R.string.owned));
		}
		else if (selection.isLevelLocked(gameData))
		{
			priceImage.setBitmap(ShopItemList.lockIcon());
			
			int level = selection.getLevel();
			// Levels above the table's maximum show the special text instead of a number.
			priceLabel.setText(level > PetState.levelTable.getMaxLevel() ? 
				App.getStringOrEmpty(R.string.special) : 
				App.getStringOrEmpty(R.string.level) + " " + level);
		}	
		else
		{
			// A negative coin cost switches to the cash icon, with the slot's description as the
			// text.
			if (price >= 0)
			{
				priceImage.setBitmap(ShopItemList.coinIcon());
				priceLabel.setText("" + price);
			}
			else
			{
				priceImage.setBitmap(ShopItemList.cashIcon());
				priceLabel.setText(selection.manager.getDescription());
			}
		}
		// The price icon sits 20 scaled units below the name's text position, and its label sits 5
		// units to its right, near the icon's bottom edge.
		priceImage.teleportTo(nameLabel.textX, nameLabel.textY + 20 * scale);
		priceLabel.setPosition(priceImage.x + priceImage.width + 5 * scale, 
			priceImage.y + priceImage.height - 2 * scale);
	}
}
