/*
 * Shop item for one flower, with static helpers keyed by flower level: a preview image, a type
 * name and a drawing offset. Level-40 and level-60 items are colour variants whose colour index is
 * itemId minus level. Level-0 items each have their own image file named by id.
 */
package app.flowers;

import android.content.res.AssetManager;
import android.graphics.Bitmap;

import me.pou.apq.App;

import app.graphics.ColorUtils;
import app.graphics.MiscUtils;
import app.shop2.ShopItem2;

public class FlowerItem extends ShopItem2
{
	public FlowerItem(int level, int id, int coins, int unlockLevel)
	{
		super(24, id, level, coins, unlockLevel);
	}
	
	public static Bitmap loadPreviewImage(int level, AssetManager assets)
	{
		return MiscUtils.loadAssetBitmap("flowers/" + level + "/" + "red.png");
	}
	
	public static String typeName(int level)
	{
		// Only levels 40 and 60 have type names; any other level gives an empty string.
		switch (level)
		{
		case 40:
			return "tulips";
		case 60:
			return "roses";
		default:
			return "";
		}
	}
	
	public static int offsetX(int level)
	{
		switch (level)
		{
		// Unscaled pixel shift for level-40 images; callers multiply it by scale.
		case 40:
			return -8;
		default:
			return 0;
		}
	}
	
	public static int offsetY(int level)
	{
		switch (level)
		{
		case 40:
			return 12;
		default:
			return 0;
		}
	}
	
	public Bitmap getImage(App app)
	{
		switch (level)
		{
		case 40:
		case 60:
			// Example: item 45 at level 40 gives colour index 5, so it is tinted from red.png and
			// cached under key "45". Indices 6, 18 and 19 load the file named after their colour
			// instead.
			int colorIndex = itemId - level;
			
			// most colours are tinted from the red image and cached; a few have their own asset
			if (colorIndex != 6 && colorIndex != 18 && colorIndex != 19)
			{
				String cacheKey = ("" + itemId);
				Bitmap cached = App.loadCachedBitmap("flowers", cacheKey);
				if (cached != null)
					return cached;
				Bitmap img = MiscUtils.loadAssetBitmap("flowers/" + level + "/red.png");
				img = MiscUtils.tintBitmap(img, ColorUtils.colorAt(colorIndex), 1.0f);
				if (img != null)
					App.saveCachedBitmap(img, "flowers", cacheKey);
				return img;
			}
			else
			{
				return MiscUtils.loadAssetBitmap("flowers/" + level + "/" + ColorUtils.colorNameAt(colorIndex) + ".png");
			}
		default:
			return MiscUtils.loadAssetBitmap("flowers/" + itemId + ".png");
		}
	}
}
