/*
 * Shop item for a phone. It derives its picture and display name from the difference between its
 * itemId and level, which selects a colour through ColorUtils.
 */
package app.phone;

import android.graphics.Bitmap;

import app.shop2.ShopItem2;

import me.pou.apq.App;

import app.graphics.ColorUtils;
import app.graphics.MiscUtils;

public class PhoneModel extends ShopItem2 {
    public Bitmap loadImage(App context) {
        // Colour index; for example, itemId 103 with level 100 gives 3.
        int i = this.itemId - this.level;
        // these colours ship as ready-made images; the others are tinted from the red one and cached
        if (i == 1 || i == 2 || i == 6 || i == 18 || i == 19) {
            return MiscUtils.loadAssetBitmap("phones/" + this.level + "/" + ColorUtils.getColorKey(i) + ".png");
        }
        // Example: index 3 is not in the list above, so the cache entry "phones"/"103" is tried
        // first. Only on a miss is phones/100/red.png hue-shifted by ColorUtils.getHue(3). A null
        // result is returned without being cached.
        String str = "" + this.itemId;
        Bitmap loadCachedBitmap = App.loadCachedBitmap("phones", str);
        if (loadCachedBitmap != null) {
            return loadCachedBitmap;
        }
        Bitmap bitmap2 = MiscUtils.loadAssetBitmap("phones/" + this.level + "/red.png");
        int i2 = ColorUtils.getHue(i);
        Bitmap bitmap3 = bitmap2;
        bitmap3 = MiscUtils.tintBitmapHue(bitmap3, i2, 1.0f, true);
        if (bitmap3 != null) {
            App.saveCachedBitmap(bitmap3, "phones", str);
        }
        return bitmap3;
    }

    public String getDisplayName(App appVar) {
        int i = this.level;
        // Only level 100 gets a localized colour name; any other level gives the empty string.
        return i != 100 ? "" : appVar.getLocalizedName(ColorUtils.getColorName(this.itemId - this.level));
    }

    public PhoneModel(int i, int i2, int i3, int i4) {
        // Passes 20 first, then the second argument ahead of the first, to ShopItem2.
        super(20, i2, i, i3, i4);
    }

    public static String localizedCategory(int i) {
        return i != 100 ? "" : App.getStringByName("phones");
    }
}
