/*
 * Describes one mustache shop item, which is a style from 100 to 500 plus a color step. Its image
 * is the style's red asset tinted by that step and cached under the item id. Static helpers give
 * each style's name and preview image. getYOffset gives each style its own vertical placement.
 */
package mustache;

import android.graphics.Bitmap;

import app.graphics.ColorUtils;
import app.graphics.MiscUtils;
import app.shop2.ShopItem2;

import me.pou.apq.App;

public class EarItem extends ShopItem2 {
  // itemId - level gives the color step; step 6 is the plain red image

  public EarItem(int t, int id, int p, int l) {
    // The constructor takes t before id, but hands 14, then id, then t to ShopItem2.
    super(14, id, t, p, l);
  }

  public static Bitmap getImage(int t) {
    return MiscUtils.loadAssetBitmap("mustaches/" + t + "/red.png");
  }

  public static String getName(int t) {
    switch (t) {
      case 100:
        return "Bushy";
      case 200:
        return "Sheriff";
      case 300:
        return "Monsieur";
      case 400:
        return "Pointy";
      case 500:
        return "Viking";
      default:
        // An unknown style gets an empty name, and that empty name also becomes MustacheCategory's
        // dialog title.
        return "";
    }
  }

  public Bitmap loadBitmap(App main) {
    int steps = itemId - level;
    // For itemId 106 and level 100, steps is 6 and the red asset is returned untinted without
    // touching the cache. For 103, the asset is tinted by 3 steps and cached under "103".
    if (steps == 6) {
      return MiscUtils.loadAssetBitmap("mustaches/" + level + "/red.png");
    }

    String id = "" + itemId;
    // A cache hit skips both loading the asset and tinting it.
    Bitmap b = App.loadCachedBitmap("mustaches", id);
    if (b != null) {
      return b;
    }

    Bitmap orig = MiscUtils.loadAssetBitmap("mustaches/" + level + "/red.png");

    b = ColorUtils.applyColorEffectDefault(orig, steps);
    // A null tint is returned without being cached, so the next call tries again.
    if (b != null) {
      App.saveCachedBitmap(b, "mustaches", id);
    }
    return b;
  }

  public int getSteps() {
    return itemId - level;
  }

  public String getLabel(App main) {
    return main.getLocalizedName(ColorUtils.getColorKey(itemId - level));
  }

  public int getOffset() {
    return 0;
  }

  /**
   * Styles 100 and 200 share -15, and any style not listed gets 0.
   */
  public int getYOffset() {
    switch (level) {
      case 100:
      case 200:
        return -15;
      case 300:
        return -18;
      case 400:
        return -19;
      case 500:
        return 10;
      default:
        return 0;
    }
  }
}
