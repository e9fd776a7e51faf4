/*
 * Describes one wheel item as a design combined with a color index in a single id, prices it by
 * design range, and renders its picture by drawing the design, recolored, over a tire image,
 * caching the result per id. Categories build these items, and the screens read its tier, name and
 * prices.
 */
package app.cars;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import app.graphics.ColorUtils;
import app.graphics.MiscUtils;
import app.shop2.ItemGroup;
import app.shop2.ItemSlot;
import app.shop2.ShopItem;
import app.ui3.Sprite;

import me.pou.apq.App;

// One wheel design in one color; the id packs the color index above the design id (color * 1000 + design)
public class CarWheel extends ItemSlot {
    public CarWheel(ItemGroup group, int index) {
        // Slot id = index * 1000 + design, so design 105 in color 3 gets id 3105.
        super(group, combineId(group.getCount(), index));
    }

    public static int combineId(int id, int colorIndex) {
        return (colorIndex * 1000) + id;
    }

    public static Bitmap loadTireImage() {
        return MiscUtils.loadAssetBitmap("cars/tire.png");
    }

    /**
     * Keeps the design part of a combined id: 3105 % 1000 = 105.
     */
    public static int extractIndex(int i) {
        return i % 1000;
    }

    @Override
    public int getType() {
        return 35;
    }

    @Override
    public int getCoinPrice(ShopItem item) {
        // Design 101 costs 299 coins and 108 costs 999; 201 costs 1999 and 208 costs 3399; 301 or
        // more is a flat 1999.
        int level = getLevel();
        if (level < 201) {
            level -= 101;
            return (level * 100) + 299;
        } else if (level < 301) {
            return ((level - 201) * 200) + 1999;
        } else {
            return 1999;
        }
    }

    @Override
    public int getCashPrice(ShopItem item) {
        // Cash uses the same ranges: 101 gives 30, 108 gives 65, 201 gives 80, 208 gives 150, and
        // 301 or more gives 70.
        int level = getLevel();
        if (level < 201) {
            return (level - 101) * 5 + 30;
        } else if (level < 301) {
            return (level - 201) * 10 + 80;
        } else {
            return 70;
        }
    }

    public Bitmap renderWheel() {
        int level = getLevel();
        int colorIndex = getGroup();
        String cacheKey = "" + getCount();

        Bitmap bitmap = App.loadCachedBitmap("car_wheels", cacheKey);
        if (bitmap != null) {
            return bitmap;
        }

        Bitmap tire = loadTireImage();
        Bitmap wheel = MiscUtils.loadAssetBitmap("cars/wheels/" + level + ".png");

        // Color index 6 keeps the design art unchanged; every other index is recolored first.
        if (colorIndex != 6) {
            wheel = ColorUtils.recolor(wheel, colorIndex);
        }

        // The result takes the tire's size; with no tire image it stays null, is not cached, and
        // null is returned.
        if (tire != null) {
            bitmap = Bitmap.createBitmap(tire.getWidth(), tire.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Sprite tireSprite = new Sprite(tire);
            tireSprite.draw(canvas);
            Sprite wheelSprite = new Sprite(wheel);
            wheelSprite.draw(canvas);
        }

        if (bitmap != null) {
            App.saveCachedBitmap(bitmap, "car_wheels", cacheKey);
        }
        return bitmap;
    }

    public int getTier() {
        return ColorUtils.getColorValue(getGroup());
    }

    public int getGroup() {
        // Keeps the color part: 3105 / 1000 = 3.
        return getCount() / 1000;
    }

    public int getLevel() {
        return group.getCount();
    }

    public String getName() {
        return App.getStringByName(ColorUtils.nameOf(getGroup()));
    }
}
