/*
 * Describes one lamp in the shop and produces its name and its lit and unlit images. Round lamps
 * (level 100) are built at run time: a base body, either its own artwork or the red artwork
 * hue-tinted, is drawn under a light overlay. Each stage is stored in the lamps bitmap cache under
 * the item id with a _base, _on or _off suffix. Special lamps (level 200) load ready-made _on and
 * _off assets instead.
 */
package app.lamps;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import app.graphics.ColorUtils;
import app.graphics.MiscUtils;
import app.shop2.ShopItem2;
import app.ui3.Sprite;

import me.pou.apq.App;

public class Lamp extends ShopItem2 {

    /**
     * level doubles as the category (100 round, 200 specials), and for round lamps itemId is level
     * plus a colour index; the super call takes itemId before level.
     */
    public Lamp(int level, int itemId, int price, int levelRequirement) {
        super(12, itemId, level, price, levelRequirement);
    }

    /**
     * Round lamps take the localized colour name for itemId minus level; specials 201 and 202 have
     * fixed names, and any other id or level gives the empty string.
     */
    public String getName(App app) {
        switch (level) {
            case 100:
                return app.getLocalizedName(ColorUtils.getColorName(itemId - level));
            case 200:
                if (itemId == 201) {
                    return "Christmas Tree";
                }
                if (itemId == 202) {
                    return "Poumpkin";
                }
        }
        return "";
    }

    public static String categoryName(int i) {
        switch (i) {
            case 100:
                return "Round";
            case 200:
                return "Specials";
            default:
                return "";
        }
    }

    public Bitmap getOnBitmap(App app) {
        Bitmap bitmap = null;
        if (this.level == 100) {
            bitmap = App.loadCachedBitmap("lamps", itemId + "_on");
            if (bitmap != null) {
                return bitmap;
            }
            Bitmap buildBaseBitmap = buildBaseBitmap(app);
            Bitmap loadAssetBitmap = MiscUtils.loadAssetBitmap("lamps/" + this.level + "/light_on.png");
            // If the base cannot be built, bitmap stays null, nothing is cached and null is
            // returned; otherwise the overlay is drawn over the base on a fresh canvas of the
            // base's size.
            if (buildBaseBitmap != null) {
                bitmap = Bitmap.createBitmap(buildBaseBitmap.getWidth(), buildBaseBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                new Sprite(buildBaseBitmap).draw(canvas);
                new Sprite(loadAssetBitmap).draw(canvas);
            }
            if (bitmap != null) {
                App.saveCachedBitmap(bitmap, "lamps", itemId + "_on");
            }
        } else {
            bitmap = MiscUtils.loadAssetBitmap("lamps/" + level + "/" + itemId + "_on.png");
        }
        return bitmap;
    }

    public Bitmap getOffBitmap(App app) {
        if (level == 100) {
            Bitmap loadCachedBitmap = App.loadCachedBitmap("lamps", itemId + "_off");
            if (loadCachedBitmap != null) {
                return loadCachedBitmap;
            }
            Bitmap buildBaseBitmap = buildBaseBitmap(app);
            Bitmap loadAssetBitmap = MiscUtils.loadAssetBitmap("lamps/" + level + "/light_off.png");
            if (buildBaseBitmap != null) {
                loadCachedBitmap = Bitmap.createBitmap(buildBaseBitmap.getWidth(), buildBaseBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(loadCachedBitmap);
                new Sprite(buildBaseBitmap).draw(canvas);
                new Sprite(loadAssetBitmap).draw(canvas);
            }
            if (loadCachedBitmap != null) {
                App.saveCachedBitmap(loadCachedBitmap, "lamps", itemId + "_off");
            }
            return loadCachedBitmap;
        }

        return MiscUtils.loadAssetBitmap("lamps/" + level + "/" + itemId + "_off.png");
    }

    /**
     * Example: itemId 105 gives colour index 5, which misses the artwork case, so red.png is
     * tinted by getHueAngle(5) with factor 1.0 and cached as 105_base; index 2 uses factor 0.5
     * instead.
     */
    private Bitmap buildBaseBitmap(App app) {
        Bitmap decodeStream;
        int i = itemId - level;
        // These colors have their own artwork; the others are tinted from the red base.
        if (i == 1 || i == 6 || i == 18) {
            return MiscUtils.loadAssetBitmap("lamps/" + level + "/" + ColorUtils.getColorKey(i) + ".png");
        }
        Bitmap loadCachedBitmap = App.loadCachedBitmap("lamps", itemId + "_base");
        if (loadCachedBitmap != null) {
            return loadCachedBitmap;
        }
        decodeStream = MiscUtils.tintBitmap(MiscUtils.loadAssetBitmap("lamps/" + level + "/red.png"), ColorUtils.getHueAngle(i), i == 2 ? 0.5f : 1.0f);
        if (decodeStream != null) {
            App.saveCachedBitmap(decodeStream, "lamps", itemId + "_base");
        }
        return decodeStream;
    }
}
