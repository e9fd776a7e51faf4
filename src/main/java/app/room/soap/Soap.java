/*
 * Soap shop item of type 19 whose color number is itemId minus level, and that number drives the
 * icon, the bubble and the name. Three colors load their own images by color name. The rest are
 * tinted from the red image by the color's hue angle and kept in the app's bitmap cache: soap
 * icons are keyed by itemId and bubbles by the color number.
 */
package app.room.soap;

import android.graphics.Bitmap;

import me.pou.apq.App;

import app.graphics.ColorUtils;
import app.graphics.MiscUtils;
import app.shop2.ShopItem2;

public class Soap extends ShopItem2 {

	public Soap(int level, int price, int quantity, int unlockLevel) {
		super(19, price, level, quantity, unlockLevel);
	}

	public static String getSoapFolder(int path) {
		// Only type 100 has a folder name; any other value gives an empty string.
		switch (path) {
		case 100: return "soaps";
		default: return "";
		}
	}

	public Bitmap getSoapIcon(App app) {
		String id;
		// Example: level 100 and itemId 105 give color 5, which is tinted and cached under "105".
		int t = itemId - level;
		// these colors have their own image; the others are tinted from the red one and cached
		if (t == 1 || t == 6 || t == 18) {
			id = ColorUtils.nameOf(t);
			return MiscUtils.loadAssetBitmap("soaps/" + level + "/" + id + ".png");
		} else {
			id = "" + itemId;
			Bitmap texture = App.loadCachedBitmap("soaps", id);
			if (texture != null) return texture;
			
			// Color 2 passes 0.5 instead of 1 as the last tint argument, and a null tint result is
			// returned without being cached.
			texture = MiscUtils.tintBitmap(MiscUtils.loadAssetBitmap("soaps/" + level + "/red.png"), ColorUtils.getHueAngle(t), t == 2 ? 0.5f : 1);	
			if (texture != null) App.saveCachedBitmap(texture, "soaps", id);
			return texture;
		}
	}
	
	public Bitmap getBubbleIcon(App app) {
		String id;
		int t = itemId - level;
		if (t == 1 || t == 6 || t == 18) {
			id = ColorUtils.nameOf(t);
			return MiscUtils.loadAssetBitmap("soaps/bubble/" + id + ".png");
		} else {
			// Example: color 5 is cached here as "5", so soaps of any level that share a color
			// also share one bubble bitmap.
			id = "" + t;
			Bitmap texture = App.loadCachedBitmap("bubbles", id);
			if (texture != null) return texture;
			
			texture = MiscUtils.tintBitmap(MiscUtils.loadAssetBitmap("soaps/bubble/red.png"), ColorUtils.getHueAngle(t), t == 2 ? 0.5f : 1);	
			if (texture != null) App.saveCachedBitmap(texture, "bubbles", id);
			return texture;
		}
	}

	public String getSoapName(App app) {
		switch (level) {
		// Other levels have no name and show an empty string.
		case 100: return app.getLocalizedName(ColorUtils.nameOf(itemId - level));
		default: return "";
		}
	}
}
