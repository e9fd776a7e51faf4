/*
 * Shop item for a pool whose kind is itemId minus level. It builds the back and front pool images
 * by drawing the kind's pool art and then the water art onto one bitmap, and caches each result
 * per itemId. It also gives the localized display name, folder and panel sizes. Only level 100 has
 * values for these; other levels get empty strings or zeros.
 */
package app.pool;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import app.graphics.ColorUtils;
import app.graphics.MiscUtils;
import app.shop2.ShopItem2;
import app.ui3.Sprite;

import me.pou.apq.App;

public class Pool extends ShopItem2 {
    public Pool(int index, int itemId, int price, int levelRequirement) {
        // Passes 28 first and hands itemId and index to the parent in swapped order.
        super(28, itemId, index, price, levelRequirement);
    }

    // Some kinds have their own artwork; the others are tinted from the red one.
    private Bitmap loadPoolBack(App app) {
        Bitmap result;
        // Example: itemId 106 with level 100 gives typeOffset 6, which has its own artwork. itemId
        // 102 gives 2, which is tinted from red with 0.5 instead of 1 as the last tint argument.
        int typeOffset = this.itemId - this.level;
        if (typeOffset == 1 ||
                typeOffset == 6 ||
                typeOffset == 18 ||
                typeOffset == 19) {
            result = MiscUtils.loadBitmap("pools/" + this.level + "/" + ColorUtils.getColorKey(typeOffset) + " back.png");
        } else {
            Bitmap red = MiscUtils.loadBitmap("pools/" + this.level + "/red back.png");
            result = MiscUtils.tintAlpha(red, ColorUtils.getHueAngle(typeOffset), typeOffset == 2 ? 0.5F : 1F);
        }
        return result;
    }

    private Bitmap loadWaterBack(App app) {
        return MiscUtils.loadBitmap("pools/" + this.level + "/water back.png");
    }

    /**
     * Only 100 maps to a folder; any other value returns an empty string.
     */
    public static String folderFor(int level) {
        String folder;
        switch (level) {
            case 100:
                folder = "pools";
                break;
            default:
                return "";
        }
        return folder;
    }

    /**
     * Panel width, height and top are fixed for level 100 and are 0 for any other level.
     */
    public int getPanelWidth() {
        int width;
        switch (this.level) {
            case 100:
                width = 85;
                break;
            default:
                return 0;
        }
        return width;
    }

    public int getPanelHeight() {
        int height;
        switch (this.level) {
            case 100:
                height = 13;
                break;
            default:
                return 0;
        }
        return height;
    }

    /**
     * The same offset the bitmap loaders compute; it picks the color key, hue and artwork.
     */
    public int getKind() {
        return this.itemId - this.level;
    }

    public int getPanelTop() {
        int y;
        switch (this.level) {
            case 100:
                y = 80;
                break;
            default:
                return 0;
        }
        return y;
    }

    private Bitmap loadPoolFront(App app) {
        Bitmap result;
        int typeOffset = this.itemId - this.level;
        if (typeOffset == 1 ||
                typeOffset == 6 ||
                typeOffset == 18 ||
                typeOffset == 19) {
            result = MiscUtils.loadBitmap("pools/" + this.level + "/" + ColorUtils.getColorKey(typeOffset) + " front.png");
        } else {
            Bitmap red = MiscUtils.loadBitmap("pools/" + this.level + "/red front.png");
            result = MiscUtils.tintAlpha(red, ColorUtils.getHueAngle(typeOffset), typeOffset == 2 ? 0.5F : 1F);
        }
        return result;
    }

    private Bitmap loadWaterFront(App app) {
        return MiscUtils.loadBitmap("pools/" + this.level + "/water front.png");
    }

    /**
     * Cached per itemId under pools/back. On a miss the image is built and saved, so later calls
     * skip the loading and tinting.
     */
    public Bitmap getBackBitmap(App app) {
        String key = "" + this.itemId;
        Bitmap cachedBitmap = App.loadCachedBitmap("pools/back", key);
        if (cachedBitmap != null) {
            return cachedBitmap;
        }

        Bitmap pool = loadPoolBack(app);
        Bitmap water = loadWaterBack(app);

        // The canvas takes the pool art's size. Water is drawn second, so it sits above the pool
        // art.
        Bitmap bu = Bitmap.createBitmap(pool.getWidth(), pool.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bu);
        Sprite fg = new Sprite(pool);
        fg.draw(c);
        Sprite fg2 = new Sprite(water);
        fg2.draw(c);
        if (bu != null) {
            App.saveCachedBitmap(bu, "pools/back", key);
        }
        return bu;
    }

    /**
     * Works like getBackBitmap, but with the front art and the pools/front cache.
     */
    public Bitmap getFrontBitmap(App app) {
        String key = "" + this.itemId;
        Bitmap cachedBitmap = App.loadCachedBitmap("pools/front", key);
        if (cachedBitmap != null) {
            return cachedBitmap;
        }

        Bitmap pool = loadPoolFront(app);
        Bitmap water = loadWaterFront(app);

        Bitmap bu = Bitmap.createBitmap(pool.getWidth(), pool.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bu);
        Sprite fg = new Sprite(pool);
        fg.draw(c);
        Sprite fg2 = new Sprite(water);
        fg2.draw(c);
        if (bu != null) {
            App.saveCachedBitmap(bu, "pools/front", key);
        }
        return bu;
    }

    /**
     * The name comes from the kind's color key, looked up through the app's localized names.
     */
    public String getDisplayName(App app) {
        switch (this.level) {
            case 100:
                return app.getLocalizedName(ColorUtils.getColorKey(this.getKind()));
        }
        return "";
    }
}
