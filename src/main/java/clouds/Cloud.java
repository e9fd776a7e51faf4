/*
 * Models one cloud shop item. Its colour stage is derived from its id, and that stage picks both
 * its localized colour name and its bitmap, which comes either from a per-colour asset or from a
 * tinted, cached base image.
 */
package clouds;

import android.graphics.Bitmap;

import app.graphics.ColorUtils;
import app.graphics.MiscUtils;
import app.shop2.ShopItem2;

import me.pou.apq.App;

public class Cloud extends ShopItem2 {
	
	public Cloud(int type, int id, int requiredLevel, int cost) {
		super(26, id, type, requiredLevel, cost);
	}
	
	public String getLocalizedName(App app) {
		switch (level) {
		case 100:
			return app.getLocalizedName(ColorUtils.colorName(getStage()));
		default:
			return "";
		}
	}
	
	public static String titleFor(int level) {
		switch (level) {
		case 100:
			return "clouds";
		default:
			return "";
		}
	}
	
	/**
	 * Stages 6, 18 and 19 read their own colour asset on every call and skip the cache. Every
	 * other stage is built once by tinting the red base asset, with stage 2 at half alpha, and is
	 * then served from the cache keyed by item id.
	 */
	public Bitmap loadBitmap(App app) {
		int stage = getStage();
		if (stage == 6 || stage == 18 || stage == 19) {
			Bitmap image = MiscUtils.loadAssetBitmap("clouds/" + level + "/" + ColorUtils.colorName(stage) + ".png");
			return image;
		}
		
		String filename = "" + itemId;
		Bitmap image = App.loadCachedBitmap("clouds", filename);
		if (image != null) {
			return image;
		}
		
		String path = "clouds/" + level + "/red.png";
		image = MiscUtils.loadAssetBitmap(path);
		float alpha = 1F;
		if (stage == 2) {
			alpha = 0.5F;  // 50%
		}
		image = MiscUtils.tintBitmap(image, ColorUtils.tintColor(stage), alpha);
		if (image != null) {
			App.saveCachedBitmap(image, "clouds", filename);
		}
		return image;
	}
	
	/**
	 * The stage is the id's offset from level. For example, id 105 with level 100 gives stage 5,
	 * which selects the colour name, tint and swatch.
	 */
	public int getStage() {
		return itemId - level;
	}
}
