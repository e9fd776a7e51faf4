/*
 * Shop slot for one window, identified by a style (its group's count) and a color design, packed
 * as style + 1000*design. loadWindowBitmap builds the picture from the style's base asset,
 * recolors it unless the design is 6, draws the style's overlay on top, and caches the result
 * under style_design. Prices depend only on the style. The name and color count come from the
 * design.
 */
package app.windows;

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

public class Window extends ItemSlot {
    public Window(ItemGroup category, int count) {
        // The slot id is derived from the group. For example, group 20 with count 3 gives id 3020:
        // getDesign returns 3 and getStyle returns 20.
        super(category, encodeWindow(category.getCount(), count));
    }

    public static int encodeWindow(int categoryId, int id) {
        return categoryId+1000*id;
    }

    public static Bitmap loadWindowBitmap(final int index, int design) {
        String fileName = index+"_"+design;
        // On a cache hit, the asset load, the recolor and the overlay compositing are all skipped.
        Bitmap bitmap = App.loadCachedBitmap("windows", fileName);
        if (bitmap != null) {
            return bitmap;
        }

        bitmap = MiscUtils.loadAssetBitmap("house/windows/"+index+"/red.png");
        // design 6 is the color of the stored asset, so it needs no recoloring
        if (design != 6) {
            bitmap = ColorUtils.recolor(bitmap, design);
        }
        if (bitmap != null) {
            final Bitmap windowBitmap = bitmap;
            // The window and its overlay are drawn onto a new bitmap of the same size, so the
            // overlay sits above the recolored base. The overlay asset is loaded only on a cache
            // miss.
            bitmap = MiscUtils.drawToBitmap(bitmap.getWidth(), bitmap.getHeight(), new CanvasDrawer() {
                @Override
                public void draw(Canvas canvas) {
                    new Sprite(windowBitmap).draw(canvas);
                    new Sprite(MiscUtils.loadAssetBitmap("house/windows/"+index+"/overlayer.png")).draw(canvas);
                }
            });
        }
        // If the base asset or the recolor gives null, compositing is skipped and the null is
        // returned without being cached.
        if (bitmap != null) {
            App.saveCachedBitmap(bitmap, "windows", fileName);
        }
        return bitmap;
    }

    public static int getStyle(int id) {
        return id%1000;
    }

    @Override
    public int getType() {
        return 38;
    }

    @Override
    public int getCoinPrice(ShopItem item) {
        return 1999;
    }

    @Override
    public int getCashPrice(ShopItem item) {
        int index = getIndex();
        // Styles 10, 11 and 12 cost 20, style 20 costs 40, and style 30 costs 60. Any other style
        // gets 0.
        switch (index) {
            case 20:
                return 40;
            case 30:
                return 60;
            case 10:
            case 11:
            case 12:
                return 20;
        }
        return 0;
    }

    public Bitmap getBitmap() {
        return loadWindowBitmap(getIndex(), getDesign());
    }

    public int getColorCount() {
        return ColorUtils.getColorCount(getDesign());
    }

    public int getDesign() {
        return getCount()/1000;
    }

    /**
     * The style comes from the group rather than from the slot id. The two agree because the
     * constructor builds the id from group.getCount().
     */
    public int getIndex() {
        return group.getCount();
    }

    public String getName() {
        return App.getStringByName(ColorUtils.getKeyName(getDesign()));
    }
}
