/*
 * Represents one tinted beard item. Each slot packs its shape id and tint index into one number,
 * and prices and face geometry are chosen by the shape id read from its group. Bitmaps are tinted
 * from a shared per-shape asset and cached by shape and tint. BeardStyle creates these slots, and
 * the purchase screens read their name, rarity and bitmap.
 */
package evlevo;

import android.graphics.Bitmap;

import app.graphics.ColorUtils;
import app.graphics.MiscUtils;
import app.shop2.ItemGroup;
import app.shop2.ItemSlot;
import app.shop2.ShopItem;

import me.pou.apq.App;

public class Beard extends ItemSlot {

    public Beard(ItemGroup group, int index) {
        super(group, combineId(group.getCount(), index));
    }

    /**
     * Packs the shape id below 1000 and the tint index in the thousands: combineId(20, 3) gives
     * 3020, and getIndex(3020) gives back 20. This round trip holds only while id stays under
     * 1000.
     */
    public static int combineId(int id, int index) {
        return id + index * 1000;
    }

    public static int getIndex(int id) {
        return id % 1000;
    }

    public static Bitmap loadBitmap(int id, int index) {
        // Index 6 uses the asset untinted
        if(index == 6) return MiscUtils.loadAssetBitmap("evlevo/" + id + ".png");

        // The cache key joins shape and tint, so shape 20 with tint 3 is stored as "20_3"; a cache
        // hit skips both the asset load and the tinting.
        String name = "" + id + "_" + index;
        Bitmap bitmap = App.loadCachedBitmap("evlevo", name);
        if(bitmap != null) return bitmap;

        bitmap = MiscUtils.loadAssetBitmap("evlevo/" + id + ".png");
        bitmap = ColorUtils.applyTint(bitmap, index);
        // A null tint result is returned without being cached, so the next call for the same key
        // tries again.
        if(bitmap != null) App.saveCachedBitmap(bitmap, "evlevo", name);
        return bitmap;
    }

    @Override
    public int getType() {
        return 36;
    }

    @Override
    public int getCoinPrice(ShopItem item) {
        switch(getType2()) {
            case 10:
                return 299;
            case 20:
                return 599;
            case 30:
                return 999;
            case 40:
                return 1299;
            default:
                return 0;
        }
    }

    @Override
    public int getCashPrice(ShopItem item) {
        switch(getType2()) {
            case 10:
                return 20;
            case 20:
                return 40;
            case 30:
                return 60;
            case 40:
                return 80;
            default:
                return 0;
        }
    }

    public Bitmap getBitmap() {
        return loadBitmap(getType2(), getStyleId());
    }

    public int getRarity() {
        return ColorUtils.getColorValue(getStyleId());
    }

    public int getStyleId() {
        return getCount()/1000;
    }

    public int getType2() {
        return group.getCount();
    }

    public String getName() {
        return App.getStringByName(ColorUtils.getNameKey(getStyleId()));
    }

    public float getYOffset() {
        return getType2() == 40 ? -31.5f : 0;
    }

    public float getFaceHeight() {
        switch(getType2()) {
            case 10:
                return 40;
            case 20:
                return 45;
            case 30:
                return 59;
            case 40:
                return 85;
            default:
                return 0;
        }
    }
}
