package floaters;

import android.graphics.Bitmap;

import app.graphics.ColorUtils;
import app.graphics.MiscUtils;
import app.shop2.ShopItem2;

import me.pou.apq.App;

public class Floater extends ShopItem2 {
	
	public Floater(int ty, int l2, int c, int l) {
		super(29, l2, ty, c, l);
	}
	
	public int getLevel2() {
		return itemId - level;
	}
	
	public int getPrice() {
		// Only category 100 has a price; any other level prices at 0.
		switch (level) {
		case 100:
			return 40;
		}
		return 0;
	}
	
	public Bitmap getImage(App app) {
		
		// Item ids are level plus colour index, so id 103 gives colour 3.
		int l2 = itemId - level;
		
		// these colours have their own image, the others are tinted from the red one
		if (l2 == 1 || l2 == 6 || l2 == 18 || l2 == 19)
			return MiscUtils.loadAssetBitmap("floaters/"  + level + "/" + ColorUtils.colorName(l2) + ".png");
		// The cache key is the full item id, so each colour is tinted only once and then loaded
		// from cache.
		String name = itemId + "";
		Bitmap bm = App.loadCachedBitmap("floaters", name);
		if (bm != null)
			return bm;
		
		// Colour 2 is tinted at half strength, all other tinted colours at full strength.
		bm = MiscUtils.tintBitmap(MiscUtils.loadAssetBitmap("floaters/" + level + "/red.png"), ColorUtils.tintColor(l2), l2 == 2 ? 0.5f : 1);
		
		if (bm != null)
			App.saveCachedBitmap(bm, "floaters", name);
		return bm;
    	
	}

	/**
	 * How far, in unscaled pixels, the floater's centre sits below the water line once it lands;
	 * only category 100 has a floater.
	 */
	public int getOffset() {
		switch (level) {
		case 100:
			return 2;
		}
		return 0;
	}

	public static String folderName(int t) {
		switch (t) {
		case 100:
			return "floaters";
		}
		return "";
	}
	
	public String getName (App app) {
		switch (level) {
		case 100:
			return app.getLocalizedName(ColorUtils.colorName(itemId - level));
		}
		return "";
	}
	



}
