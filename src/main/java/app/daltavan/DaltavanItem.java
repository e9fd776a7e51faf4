/*
 * Decodes a packed neckwear code into a category and colour parts, then derives prices, a label, a
 * vertical offset and a rendered bitmap from them. Codes under 300 are the category plus a number.
 * Scarves are 300 + first colour * 1000 + second colour. Codes ending 400 to 403 hold their
 * colours in the thousands and the hundred-thousands. render builds one or two layers through
 * renderPart and loadPng, which tint the art by colour and cache each stage by scale.
 */
package app.daltavan;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import app.callback.CanvasDrawer;
import app.graphics.ColorUtils;
import app.graphics.MiscUtils;
import app.shop2.ItemGroup;
import app.shop2.ItemSlot;
import app.shop2.ShopItem;
import app.ui3.Sprite;
import me.pou.apq.App;

public class DaltavanItem extends ItemSlot
{

  public DaltavanItem(ItemGroup itemgroup, int i)
  {
    super(itemgroup, i);
  }

  public static int packPair(int i, int j)
  {
    return i + j * 1000;
  }

  /**
   * For 300, packTriple(300, 6, 18) = 6318; otherwise packTriple(401, 3, 18) = 3000 + 401 +
   * 1800000 = 1803401.
   */
  public static int packTriple(int i, int j, int k)
  {
    if(i == 300)
      return i + j * 1000 + k;
    else
      return j * 1000 + i + k * 100000;
  }

  private Bitmap renderPart(int i, int j, int k, int l, float f)
  {
    String s;
    // Layer 1 of categories 401 to 403 reuses the 400 art, while their layer 2 is looked up under
    // 400/, giving paths such as "400/l1" and "400/401/l2".
    if(k == 1)
      switch(j)
      {
        default:
          break;

        case 401:
        case 402:
        case 403:
          j = 400;
          break;
      }
    s = j + "/l" + k;
    if(k == 2)
      switch(j)
      {
        default:
          break;

        case 401:
        case 402:
        case 403:
          s = "400/" + s;
          break;
      }
    // Colour 6 returns the untinted art. Any other colour is tinted once for each scale and
    // colour, then cached under the colour number.
    if(l == 6)
      return loadPng(s, f);
    String s1 = "neckwears/" + f + "/" + s;
    String s2 = l + "";
    Bitmap bitmap = App.loadCachedBitmap(s1, s2);
    if(bitmap != null)
      return bitmap;
    bitmap = ColorUtils.tintBitmap(loadPng(s, f), l, j == 100);
    App.saveCachedBitmap(bitmap, s1, s2);
    return bitmap;
  }

  private Bitmap loadPng(String s, float f)
  {
    // At full scale the asset is loaded directly with no caching. Scaled copies are cached under
    // the name "6", the same path and name that renderPart uses for untinted art.
    if(f == 1.0F)
      return MiscUtils.loadAssetBitmap("neckwears/" + s + ".png");
    String s1 = "neckwears/" + f + "/" + s;
    Bitmap bitmap = App.loadCachedBitmap(s1, "6");
    if(bitmap != null)
      return bitmap;
    bitmap = MiscUtils.scaleBitmap(MiscUtils.loadAssetBitmap("neckwears/" + s + ".png"), f);
    App.saveCachedBitmap(bitmap, s1, "6");
    return bitmap;
  }

  @Override
  public int getType()
  {
    return 30;
  }

  @Override
  public int getCoinPrice(ShopItem shopitem)
  {
    int i = getCount();
    int j = getCategoryOf(i);
    if(j == 100)
      return 4999;
    if(j == 200)
    {
      switch(i - 200)
      {
        case 1:
        case 2:
          return 3999;

        case 3:
        case 4:
          return 4499;

        case 5:
        case 6:
          return 4999;

        default:
          return 0;
      }
    }
    // A scarf with a second colour, such as 6318, costs 2999; one with a single colour costs 1499.
    if(j == 300)
      return getPartOf(2, i) != 0 ? 2999 : 1499;
    switch(j)
    {
      default:
        return 0;

      case 403:
        return 3999;

      case 402:
        return 2999;

      case 401:
        return 2499;

      case 400:
        return 1999;
    }
  }

  @Override
  public int getCashPrice(ShopItem shopitem)
  {
    int i = getCategoryOf(getCount());
    if(i == 100)
      i = 80;
    else
    if(i == 200)
      i = 60;
    else
    if(i == 300)
      i = 20;
    else
      switch(i)
      {
        default:
          i = 0;
          break;

        case 403:
          i = 70;
          break;

        case 402:
          i = 60;
          break;

        case 401:
          i = 50;
          break;

        case 400:
          i = 30;
          break;
      }
    return i;
  }

  public int getCategoryOf(int i)
  {
    i %= 1000;
    if(i < 400)
      return i / 100 * 100;
    else
      return i;
  }

  public Bitmap render(float scale)
  {
    int i = getCount();
    int category = getCategoryOf(i);
    // Category 200 items are plain numbered images, so 203 loads neckwears/200/3.png; it is
    // neither tinted nor cached.
    if(category == 200)
    {
      Bitmap bitmap = MiscUtils.loadAssetBitmap("neckwears/" + category + "/" + (i - category) + ".png");
      if(scale == 1.0F)
        return bitmap;
      return MiscUtils.scaleBitmap(bitmap, scale);
    }
    String key = "neckwears/" + scale;
    String s = i + "";
    Bitmap cached = App.loadCachedBitmap(key, s);
    if(cached != null)
      return cached;
    Bitmap result = renderPart(i, category, 1, getPartOf(1, i), scale);
    int j = getPartOf(2, i);
    // The combined bitmap takes the overlay's size and draws the overlay on top of the base layer.
    // This step is skipped when layer 1 gave no bitmap.
    if(j > 0 && result != null)
    {
      final Bitmap base = result;
      final Bitmap overlay = renderPart(i, category, 2, j, scale);
      result = MiscUtils.drawToBitmap(overlay.getWidth(), overlay.getHeight(), new CanvasDrawer() {

        @Override
        public void draw(Canvas canvas)
        {
          (new Sprite(base)).draw(canvas);
          (new Sprite(overlay)).draw(canvas);
        }
      });
    }
    App.saveCachedBitmap(result, key, s);
    return result;
  }

  public int getPartOf(int i, int j)
  {
    // Below 300, part 1 is the last two digits (118 gives 18). From 300 to 399, part 1 is the
    // thousands and part 2 the last two digits (6318 gives 6 and 18). Otherwise part 1 is the
    // thousands mod 100, part 2 the hundred-thousands mod 100 and part 3 the digits from ten
    // million up (1803401 gives 3, 18 and 0).
    int k = j % 1000;
    if(k < 400)
    {
      if(k >= 300)
      {
        if(i == 1)
          return j / 1000;
        if(i == 2)
          return j % 100;
      }
      if(i == 1)
        return j % 100;
    }
    if(i == 1)
      return j / 1000 % 100;
    if(i == 2)
      return j / 100000 % 100;
    else
      return j / 10000000;
  }

  public String getLabel()
  {
    int j = getCount();
    int i = getCategoryOf(j);
    String s;
    if(i == 200)
    {
      s = "Lei ";
      j -= i;
    } else
    {
      i = getPartOf(1, j);
      // With no first colour the label is empty. One colour gives its name, two give
      // "first-second", and a third colour replaces both with its own name.
      if(i == 0)
        return "";
      s = ColorUtils.getColorName(i);
      i = getPartOf(2, j);
      if(i == 0)
        return s;
      j = getPartOf(3, j);
      if(j == 0)
        return (new StringBuilder(String.valueOf(s))).append("-").append(ColorUtils.getColorName(i)).toString();
      else
        return ColorUtils.getColorName(j);
    }
    return (new StringBuilder(String.valueOf(s))).append(j).toString();
  }

  public int getOffsetX()
  {
    return 0;
  }

  public int getOffsetY()
  {
    int i = getCategoryOf(getCount());
    if(i == 100)
      i = -11;
    else
    if(i == 200)
      i = -32;
    else
    if(i == 300)
      i = -24;
    else
      switch(i)
      {
        default:
          i = 0;
          break;

        case 400:
        case 401:
        case 402:
        case 403:
          i = -20;
          break;
      }
    return i;
  }
}
