/*
 * A shop item for a roof, whose numeric item id encodes shape, category and pattern. From the id
 * it derives the roof's label, color or texture bitmap, display name and outline path. Textured
 * bitmaps are tinted from a base image and cached under the item id.
 */
package roofs;

import android.graphics.Bitmap;
import android.graphics.Path;

import app.graphics.ColorUtils;
import app.graphics.MiscUtils;
import app.shop2.ShopItem2;

import me.pou.apq.App;

public class RoofTile extends ShopItem2 {

	public RoofTile(int roofShape, int roofType, int levelRequirement, int coinCost) {
		super(23, roofType, roofShape, levelRequirement, coinCost);
	}

	/**
	 * Any category other than 0, 100, 200 or 300 gets an empty label.
	 */
	public static String categoryLabel(int category) {
		switch (category) {
		case 0:
			return "colors";
		case 100:
			return App.getStringByName("roof_tiles") + " 1";
		case 200:
			return App.getStringByName("roof_tiles") + " 2";
		case 300:
			return App.getStringByName("roof_tiles") + " 3";
		}
		return "";
	}

	public Bitmap loadRoofBitmap(App app) {
		int patternIndex = getPatternIndex();
		// Pattern 6 loads a ready-made asset from the category folder, named by the color, and is
		// never cached.
		if (patternIndex == 6)
			return MiscUtils.loadAssetBitmap("house/roofs/" + getRoofColor() + "/"
					+ ColorUtils.colorName(patternIndex) + ".png");
		String typeStr = "" + itemId;
		// The cache key is the full item id, so each shape, category and pattern combination is
		// cached separately.
		Bitmap bitmap = App.loadCachedBitmap("house/roofs", typeStr);
		if (bitmap != null)
			return bitmap;
		// Otherwise the category's red base image is tinted by the pattern index and cached only
		// if tinting produced a bitmap.
		bitmap = MiscUtils.loadAssetBitmap("house/roofs/" + getRoofColor() + "/red.png");
		bitmap = ColorUtils.tint(bitmap, patternIndex);
		if (bitmap != null)
			App.saveCachedBitmap(bitmap, "house/roofs", typeStr);
		return bitmap;
	}

	// item id: shape in the thousands, category in the hundreds, pattern in the rest
	public int getRoofColor() {
		// For example, 3215 % 1000 = 215, then 215 / 100 = 2, then 2 * 100 = 200.
		return itemId % 1000 / 100 * 100;
	}

	public int getPatternIndex() {
		// For example, 3215 gives 15. Generated ids use 1 to 20 here.
		return itemId % 100;
	}

	public String getDisplayName(App app) {
		return app.getLocalizedName(ColorUtils.colorName(getPatternIndex()));
	}

	public Path buildShapePath() {
		Path path = new Path();
		float s = App.uiScaleX;
		// The shape is the thousands part, e.g. 3215 gives 3000, the curved outline. The base runs
		// from -s to s along y = 0, and the roof rises into negative y. An id outside 1000–7999
		// returns an empty path.
		switch (itemId / 1000 * 1000) {
		case 1000:
			s *= 160;
			path.lineTo(-s, 0);
			path.lineTo(0, -s);
			path.lineTo(s, 0);
			path.close();
			break;
		case 2000:
			s *= 160;
			path.lineTo(-s, 0);
			path.lineTo(0, -s * 0.5f);
			path.lineTo(s, 0);
			path.close();
			break;
		case 3000:
			s *= 160;
			path.lineTo(-s, 0);
			path.cubicTo(-s, -s, s, -s, s, 0);
			path.close();
			break;
		case 4000:
			s *= 160;
			path.lineTo(-s, 0);
			path.lineTo(s, -s * 0.8f);
			path.lineTo(s, 0);
			path.close();
			break;
		case 5000:
			s *= 160;
			path.lineTo(s, 0);
			path.lineTo(-s, -s * 0.8f);
			path.lineTo(-s, 0);
			path.close();
			break;
		case 6000:
			s *= 160;
			path.lineTo(-s, 0);
			path.lineTo(-s * 0.8f, -s * 0.9f);
			path.lineTo(s * 0.8f, -s * 0.9f);
			path.lineTo(s, 0);
			path.close();
			break;
		case 7000:
			s *= 160;
			path.lineTo(-s, 0);
			path.lineTo(-s * 0.8f, -s * 0.5f);
			path.lineTo(s * 0.8f, -s * 0.5f);
			path.lineTo(s, 0);
			path.close();
			break;
		}
		return path;
	}

	public boolean isTextured() {
		// Category 0 (colors) gives at most 20 here, so it is untextured. For example, 1006 is
		// false and 1101 is true.
		return itemId % 1000 > 100;
	}
}
