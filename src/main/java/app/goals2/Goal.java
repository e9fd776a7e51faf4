/*
 * Goal is a shop item whose colour index is itemId minus level, the index that ColorUtils reads.
 * Its bitmap comes straight from a per-colour asset for three colours. For the others it is the
 * level's red asset, tinted by that colour's hue angle and cached under the item id, so later
 * loads reuse the tinted copy.
 */
package app.goals2;

import android.graphics.Bitmap;

import app.graphics.ColorUtils;
import app.graphics.MiscUtils;
import app.shop2.ShopItem2;

import me.pou.apq.App;

public class Goal extends ShopItem2 {
	public Goal(int itemType, int currId, int coinCost, int coinRewards) {
		super(25, currId, itemType, coinCost, coinRewards);
	}
	
	public static String folderName(int goalType) {
		switch (goalType){
		case 100:
			return "goals";
		default:
			return "";
		}
	}
	
	public Bitmap loadBitmap(App w) {
		Bitmap img;
		
		// Differences 1, 6 and 18 are black, red and white in ColorUtils; each has its own asset
		// file instead of a tint.
		if (itemId - level == 1 || itemId - level == 6 || itemId - level == 18) { //default colors
			img = MiscUtils.loadAssetBitmap("goals/" + level + "/" + ColorUtils.getColorKey(getDifference()) + ".png"); 
		} else {
			String key = itemId + "";
			img = App.loadCachedBitmap("goals", key);
			
			if (img == null) {
				img = MiscUtils.tintBitmap(MiscUtils.loadAssetBitmap("goals/" + level + "/red.png"), ColorUtils.getHueAngle(getDifference()),  itemId - level == 2? 0.5f :1f);
				
				if (img != null)
					App.saveCachedBitmap(img, "goals", key);
			}
		}
		
		return img;
	}
	
	public int getDifference() {
		return itemId - level;
	}

	public String getColorName(App w) {
		switch (level) {
		case 100:
			return w.getLocalizedName(ColorUtils.getColorKey(getDifference()));
		}
		
		return "";
	}
}
