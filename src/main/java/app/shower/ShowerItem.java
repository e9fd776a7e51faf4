/*
 * A shop item for a shower, whose colour is the offset itemId - level; for example, id 103 at
 * level 100 gives colour 3. The colour picks the asset file name, the tint and the localized name.
 */
package app.shower;

import android.graphics.Bitmap;

import app.shop2.ShopItem2;
import app.graphics.ColorUtils;
import app.graphics.MiscUtils;

import me.pou.apq.App;

public class ShowerItem extends ShopItem2
{
	public ShowerItem(int type, int id, int earned, int price)
	{
		super(31, id, type, earned, price);
	}

	public static String typeName(int type) {
		switch (type)
		{
		case 100:
			return "showers";
		default:
			return "";
		}
	}

	public Bitmap loadBitmap(App app) {
		int color = 0;
		// Colours 1, 2, 6, 18 and 19 have their own asset files, so they are loaded directly and
		// never cached.
		switch (itemId - level) {
		case 1: case 2: case 6: case 18: case 19:
			color = itemId - level;

			return MiscUtils.loadAssetBitmap("showers/" + level + "/" + ColorUtils.fileNameFor(color) + ".png");
		}

		color = itemId - level;

		String name = itemId + "";

		// Other colours are tinted from the red asset and cached
		Bitmap bitmap = App.loadCachedBitmap("showers", name);
		// The cache key is the item id, so each tinted colour is built from the red asset only
		// once.
		if (bitmap != null) return bitmap;

		bitmap = MiscUtils.loadAssetBitmap("showers/" + level + "/red.png");
		float alpha = 1;
		if (color == 2)
			alpha = 0.5f;
		bitmap = MiscUtils.tintBitmap(bitmap, ColorUtils.tintFor(color), alpha);
		// Only a bitmap that was tinted successfully is cached, so a failed tint is tried again on
		// the next call.
		if (bitmap != null)	App.saveCachedBitmap(bitmap, "showers", name);
		return bitmap;
	}

	public String describe(App app) {
		switch (level)
		{
		case 100:
			// Only level 100 items get a name, taken from the same colour file name as their
			// asset; any other level gives an empty string.
			return app.getLocalizedName(ColorUtils.fileNameFor(itemId - level));
		default:
			return "";
		}
	}

	public int getWidth() { return 20; }
	public int getHeight() { return 20; }
}
