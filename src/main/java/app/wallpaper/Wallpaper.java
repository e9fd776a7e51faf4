/*
 * Models a shop wallpaper that carries a solid color and knows how to produce its bitmap and
 * title. For the tiled sets whose level is 600, 620 or 640, the offset itemId minus level picks a
 * color. Four offsets load a ready-made image, and the rest tint the set's red image and cache the
 * result under the item id. Every other wallpaper loads an image named by its item id.
 * getCategoryName maps category codes to name keys, or to pattern text.
 */
package app.wallpaper;

import android.graphics.Bitmap;

import app.graphics.ColorUtils;
import app.graphics.MiscUtils;
import app.shop2.ShopItem2;

import me.pou.apq.App;

public class Wallpaper extends ShopItem2 {

    public int color;

    public Wallpaper(int category, int itemId, int color, int coinPrice, int levelRequirement) {
        super(17, itemId, category, coinPrice, levelRequirement);
        this.color = color;
    }

    public Bitmap getBitmap(App app) {

        if (level == 600 || level == 620 || level == 640) {
            // Example: level 620 and itemId 625 give colorIndex 5, which has no ready-made file,
            // so the red image of set 620 gets the tint for index 5.
            int colorIndex = itemId - level;

            // These four indexes have their own image files, named by the color's name key, so
            // they skip tinting and caching.
            if (colorIndex == 1 || colorIndex == 6 || colorIndex == 18 || colorIndex == 19) {
                return MiscUtils.loadAssetBitmap("wallpapers/" + level + "/" + ColorUtils.getNameKey(colorIndex) + ".png");
            }

            String id = itemId + "";
            // A cache hit returns early, so each id is tinted once and then reused.
            Bitmap bitmap = App.loadCachedBitmap("wallpapers", id);
            if (bitmap != null) {
                return bitmap;
            }

            // Index 2 passes 0.5 as the third tint argument, and all other indexes pass 1.0.
            bitmap = MiscUtils.tintBitmap(MiscUtils.loadAssetBitmap("wallpapers/" + level + "/red.png"),
                    ColorUtils.getTintColor(colorIndex),
                    (colorIndex == 2) ? 0.5f : 1.0f);

            // Only a non-null tint result is cached; a null result is still returned to the
            // caller.
            if (bitmap != null) {
                App.saveCachedBitmap(bitmap, "wallpapers", id);
            }
            return bitmap;
        }

        return MiscUtils.loadAssetBitmap("wallpapers/" + itemId + ".png");
    }

    public String getTitle(App app) {

        if (level == 600 || level == 620 || level == 640) {
            int colorIndex = itemId - level;
            // Only the three tinted sets have a title, taken from the color's name key; every
            // other wallpaper gets an empty string.
            return app.getLocalizedName(ColorUtils.getNameKey(colorIndex));
        }
        return "";
    }

    /**
     * Pattern categories return text that is already looked up, with a set number appended. The
     * other known codes return a raw name key, and an unknown code returns an empty string.
     */
    public static String getCategoryName(int category) {
        switch (category) {
            case 0:
                return "colors";

            case 100:
                return App.getStringByName("patterns") + " 1";
            case 200:
                return App.getStringByName("patterns") + " 2";
            case 300:
                return App.getStringByName("patterns") + " 3";
            case 400:
                return App.getStringByName("patterns") + " 4";
            case 700:
                return App.getStringByName("patterns") + " 5";
            case 900:
                return App.getStringByName("patterns") + " 6";

            case 500:
                return "christmas";
            case 800:
                return "valentines";
            case 830:
                return "halloween";

            case 600:
                return "brick";
            case 620:
                return "wood";
            case 640:
                return "stone";
        }
        return "";
    }
}
