/*
 * Shop entry for one eyeshadow color, with fixed prices of 349 coins or 25 cash, and a color and
 * name looked up by color index.
 */
package app.eyeshadow2;

import app.graphics.ColorUtils;
import app.shop2.ItemSlot;
import app.shop2.ShopItem;

import me.pou.apq.App;

public class EyeshadowItem extends ItemSlot
{
	public EyeshadowItem(int id)
	{
		super(null, id);
	}

	// Eyeshadow ids are offset by 100 from their color index
	private int getLevelIndex()
	{
		return this.getCount() - 100;
	}

	@Override
	public int getType()
	{
		return 27;
	}

	@Override
	public int getCoinPrice(ShopItem shopItem)
	{
		return 349;
	}

	@Override
	public int getCashPrice(ShopItem shopItem)
	{
		return 25;
	}

	/**
	 * Indices 1 and 18 get fixed near-black and near-white values; every other index goes through
	 * ColorUtils.
	 */
	public int getColor()
	{
		switch (this.getLevelIndex())
		{
			case 1:
				return 0xFF111111;
			case 18:
				return 0xFFEEEEEE;
			default:
				return ColorUtils.getColor(this.getLevelIndex());
		}
	}

	public String getName()
	{
		// The color name from ColorUtils is used as a string resource name.
		return App.getStringByName(ColorUtils.getColorName(this.getLevelIndex()));
	}
}
