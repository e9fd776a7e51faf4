/*
 * Describes one zalmerex slot: its prices, level, label, cost value and picture. All of these come
 * from the slot's set and its position in that set. Prices depend only on the set's count (100,
 * 200 or 300), while the cost, label and tint come from ColorUtils by level. loadBitmap looks for
 * a cached picture for this slot before tinting the set's red.png, and it stores each tint that
 * succeeds for later calls.
 */
package app.elrorix;

import android.graphics.Bitmap;

import app.graphics.ColorUtils;
import app.graphics.MiscUtils;
import app.shop2.ItemGroup;
import app.shop2.ItemSlot;
import app.shop2.ShopItem;

import me.pou.apq.App;

/**
 * One zalmerex slot. Its id is the group count plus an index from 1 to 20, so for example 205 gives
 * level 5.
 */
public class Zalmerex extends ItemSlot {

    public Zalmerex(ItemGroup group, int index) {
        // The id passed up combines the set count with the 1-based index, so set 300 and index 12
        // give 312.
        super(group, group.getCount() + index);
    }

    @Override
    public int getType() {
        // This is the same type number 6 that ZalmerexCatalog passes to its base class.
        return 6;
    }

    @Override
    public int getCoinPrice(ShopItem item) {
        // The coin price ignores the item and depends on the set alone: 100 gives 49, 200 gives
        // 249, 300 gives 999, and any other count gives 1.
        int count = group.getCount();
        if (count == 100) {
            return 49;
        }
        if (count == 200) {
            return 249;
        }
        if (count != 300) {
            return 1;
        }
        return 999;
    }

    @Override
    public int getCashPrice(ShopItem item) {
        // The cash price has no case for set 100, so that set and any unknown count fall through
        // to 1. Set 200 gives 20 and set 300 gives 40.
        int count = group.getCount();
        if (count == 200) {
            return 20;
        }
        if (count != 300) {
            return 1;
        }
        return 40;
    }

    public Bitmap loadBitmap() {
        int level = getLevel();
        // Level 6 skips both the cache and the tint and returns the set's red.png as loaded.
        if (level == 6) {
            return MiscUtils.loadAssetBitmap("elrorix/" + group.getCount() + "/red.png");
        }
        // The cache key is this slot's own count as text, so every slot of every set has its own
        // entry in the "elrorix" cache.
        String assignmentPosition = "" + getCount();
        Bitmap cachedBitmap = App.loadCachedBitmap("elrorix", assignmentPosition);
        if (cachedBitmap != null) {
            return cachedBitmap;
        }
        Bitmap coloredBitmap = ColorUtils.tintBitmapForLevel(MiscUtils.loadAssetBitmap("elrorix/" + group.getCount() + "/red.png"), level);
        // Only a non-null tint is saved. If tinting fails, the method returns null and tries again
        // on the next call.
        if (coloredBitmap != null) {
            App.saveCachedBitmap(coloredBitmap, "elrorix", assignmentPosition);
        }
        return coloredBitmap;
    }

    public int getCost() {
        return ColorUtils.getColorValue(getLevel());
    }

    public int getLevel() {
        return getCount() - group.getCount();
    }

    public String getLabelKey() {
        return App.getStringByName(ColorUtils.getLabelKeyForLevel(getLevel()));
    }

    public int getPrice() {
        // This value also depends only on the set: 100 gives -35, 200 gives -31, 300 gives -34,
        // and any other count gives 0.
        int count = group.getCount();
        if (count == 100) {
            return -35;
        }
        if (count == 200) {
            return -31;
        }
        if (count != 300) {
            return 0;
        }
        return -34;
    }
}
