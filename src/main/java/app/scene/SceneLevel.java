/*
 * Describes one purchasable scene as a shop item and maps its item id to the strings, colours and
 * offset used to show it. getTheme is the base: getImageName and getTitle add suffixes to the
 * theme, and loadPreview turns the image name into an asset path. Ids without a matching case fall
 * back to defaults, such as an empty theme or an offset of 0.
 */
package app.scene;

import android.graphics.Bitmap;

import app.graphics.MiscUtils;
import app.shop2.ShopItem2;

import me.pou.apq.App;
import me.pou.apq.R;

public class SceneLevel extends ShopItem2 {
    public SceneLevel(int page, int itemId, int cashCost, int levelRequirement) {
        // The arguments are reordered for the base constructor, with item id before page, and the
        // first value is fixed at 22.
        super(22, itemId, page, cashCost, levelRequirement);
    }

    public static String sceneFolder(int page) {
        // Page 2 maps to its own folder name, and every other page, including 1, maps to "scenes".
        // Callers use the result as a string name to get a localized title.
        switch (page) {
            case 2:
                return "OesKy";
            default:
                return "scenes";
        }
    }

    public Bitmap loadPreview(App app) {
        // For example, id 103 gives scenes/forest_2_fall.png.
        return MiscUtils.loadAssetBitmap("scenes/" + getImageName() + ".png");
    }

    public String getImageName() {
        String theme = getTheme();
        // Id 101 gives forest_1, 102 gives forest_2 and 502 gives halloween2; other ids, such as
        // 501, use the bare theme.
        switch (itemId) {
            case 101:
                return theme + "_1";
            case 102:
                return theme + "_2";
            case 103:
                return theme + "_2_fall";
            case 502:
                return theme + "2";
            default:
                return theme;
        }
    }

    public int getBgColor() {

        // Only ids 502, 703 and 704 have a colour here; every other id returns -1.
        switch (itemId) {
            case 502:
                return 0x8c3cb7;
            case 703:
                return 0xf5ab86;
            case 704:
                return 0xc27450;
            default:
                return -1;
        }
    }

    public int getAccentColor() {
        // Ids 301, 401, 601 and 701 share one value; any id not listed, such as 501, returns 0.
        switch (itemId) {
            case 101:
                return 0xb000;
            case 102:
                return 0xc100;
            case 103:
                return 0xba7c00;
            case 201:
                return 0xffc000;
            case 301:
            case 401:
            case 601:
            case 701:
                return 0xffffff;
            case 502:
                return 0x1e0049;
            case 702:
                return 0xcd8741;
            case 703:
                return 0xff5500;
            case 704:
                return 0x522c18;
            case 705:
                return 0x55aa1e;
            default:
                return 0;
        }
    }

    public String getTitle() {
        // The theme is looked up as a string resource name, so the title is localized; e.g. id 103
        // gives the forest string, then " 2 ", then the fall season string.
        String theme = App.getStringByName(getTheme());
        switch (itemId) {
            case 101:
            case 501:
                return theme + " 1";
            case 103:
                return theme + " 2 " + App.getStringOrEmpty(R.string.season_fall);
            case 102:
            case 502:
                return theme + " 2";
            default:
                return theme;
        }
    }

    public String getTheme() {
        // Ids 101 to 103 all map to forest; an unknown id yields an empty theme, which
        // getImageName then returns unchanged.
        switch (itemId) {

            case 201:
                return "beach";
            case 301:
                return "snow";
            case 401:
                return "candy";
            case 501:
            case 502:
                return "halloween";
            case 601:
                return "christmas";
            case 701:
                return "ice";
            case 702:
                return "desert";
            case 703:
                return "volcano";
            case 704:
                return "chocolate";
            case 705:
                return "jurassic";
            case 101:
            case 102:
            case 103:
                return "forest";
            default:
                return "";
        }
    }

    public float getOffset() {
        // Ids with no case here, such as 101 and 201, return 0.
        switch (itemId) {
            case 102:
            case 103:
            case 401:
                return 60.0f;
            case 301:
                return 47.0f;
            case 601:
            case 705:
            case 501:
            case 502:
                return 50.0f;
            default:
                return 0;
        }
    }
}
