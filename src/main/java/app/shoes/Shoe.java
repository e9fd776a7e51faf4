/*
 * Shop slot for one shoe whose count is a decimal-packed id: the type sits in the last three
 * digits, followed by two digits each of color, style and tier. Prices depend on the type alone.
 * The shop icon is composed from tinted asset layers: a base tinted by color, a second layer
 * tinted by style and, for some types, a side layer tinted by tier. Layers and finished icons go
 * into the app bitmap cache under "shoes", so later calls reuse them.
 */
package app.shoes;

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

public class Shoe extends ItemSlot {

    public Shoe(ItemGroup parent, int count) {
        super(parent, count);
    }
    
    /**
     * Picks the side layer file, ls0 to ls2, for a type. Types 10, 20 and 60 give 1, types 30 and
     * 61 give 2, and any other type gives 0, which getBitmap treats as no side layer.
     */
    private int getSlotIndex(int type) {
        switch (type) {
            case 10:
            case 20:
                return 1;
            case 30:
            case 61:
                return 2;
            case 60:
                return 1;
            default:
                return 0;
        }
    }
    
    /**
     * Worked example of the digit fields: for 180618010 the tier is 18, the color is 18 (180618 %
     * 100) and the style is 6 (1806 % 100).
     */
    private int getTier(int id) {
        return id/10000000;
    }
    
    private int getColorIndex(int id) {
        return id/1000 % 100;
    }
    
    private int getStyleIndex(int id) {
        return id/100000 % 100;
    }
    
    // Item ids pack their parts in decimal digits: tier, style, color, type.
    public static final int makeFullCode(int type, int color, int style, int tier) {
        return type + 1000*color + 100000*style + 10000000*tier;
    }
    
    public static final int makeCode(int type, int color, int style) {
        return type + 1000*color + 100000*style;
    }
    
    /**
     * Layout 3 types (10, 20, 30, 60, 61) are browsed by color, style and then tier. Every other
     * type is layout 2, browsed by color and then style. ShoeCategory and ShoeCatalog.getGroup
     * branch on this value.
     */
    public static final int getLayout(int type) {
        return type == 10 || type == 20 || type == 30 ||
            type == 60 || type == 61 ? 3 : 2;
    }
    
    private int getItemNumber(int id) {
        return id % 1000;
    }
    
    /**
     * Loads shoes/<type>/l<slot>.png, where type 61 shares the files of 60. The tint comes from
     * the color digits for slot 1, the style digits for slot 2, the tier digits for slot 3, and is
     * 0 otherwise. For example, id 180618010 with slot 1 is tinted 18 and cached as 10_1_18.
     */
    private Bitmap buildSprite(int slot) {
        int id = getCount();
        int n = getItemNumber(id);
        int tier = slot == 1 ? getColorIndex(id) : (
            slot == 2 ? getStyleIndex(id) :
                slot == 3 ? getTier(id) : 0);
        String filename = "shoes/" + (n == 61 ? 60 : n) + "/l" + slot + ".png";
        // Tint 6 returns the untinted asset directly, without reading or writing the cache.
        if (tier == 6) return MiscUtils.loadAssetBitmap(filename);
        String key = n + "_" + slot + "_" + tier;
        Bitmap bm = App.loadCachedBitmap("shoes", key);
        if (bm != null) return bm;
        bm = MiscUtils.loadAssetBitmap(filename);
        bm = ColorUtils.colorize(bm, tier);
        App.saveCachedBitmap(bm, "shoes", key);
        return bm;
    }
    
    /**
     * The side layer is chosen by type through getSlotIndex and tinted by the tier digits. Its
     * cache key leaves out the type, so types with the same side slot and tier share one bitmap.
     */
    private Bitmap buildLeftSprite() {
        int id = getCount();
        int n = getItemNumber(id);
        int tier = getTier(id);
        int slot = getSlotIndex(n);
        String filename = "shoes/ls" + slot + ".png";
        if (tier == 6) return MiscUtils.loadAssetBitmap(filename);
        String key = "ls" + slot + "_" + tier;
        Bitmap bm = App.loadCachedBitmap("shoes", key);
        if (bm != null) return bm;
        bm = MiscUtils.loadAssetBitmap(filename);
        bm = ColorUtils.colorize(bm, tier);
        App.saveCachedBitmap(bm, "shoes", key);
        return bm;
    }
    
    /**
     * Returns a color name, not a price: the tier's color for layout 3 types and the style's color
     * for all others.
     */
    public String getPriceLabel() {
        int id = getCount();
        int n = getItemNumber(id);
        int layout = getLayout(n);
        int code = layout == 3 ? getTier(id) : getStyleIndex(id);
        return App.getStringByName(ColorUtils.colorName(code));
    }

    @Override
    public int getType() {
        return 44;
    }

    @Override
    public int getCoinPrice(ShopItem item) {
        // Every color, style and tier of a type costs the same. Types 60 and 61 share the lowest
        // price, and unknown types cost 1.
        int n = getItemNumber(getCount());
        switch (n) {
            case 10: return 1999;
            case 20: return 2499;
            case 30: return 2999;
            case 40: return 1999;
            case 50: return 2499;
            case 70: return 2999;
            case 60:
            case 61: return 1499;
            default: return 1;
        }
    }

    @Override
    public int getCashPrice(ShopItem item) {
        int n = getItemNumber(getCount());
        switch (n) {
            case 10: return 60;
            case 20: return 80;
            case 30: return 100;
            case 40: return 60;
            case 50: return 80;
            case 70: return 100;
            case 60:
            case 61: return 40;
            default: return 1;
        }
    }
    
    /**
     * The finished icon is cached under the whole id. On a miss it is drawn on a canvas sized to
     * the base layer.
     */
    public Bitmap getBitmap() {
        String key = "" + getCount();
        Bitmap bm = App.loadCachedBitmap("shoes", key);
        if (bm != null) return bm;
        final Bitmap base = buildSprite(1);
        if (base != null) {
            final int w = base.getWidth(), h = base.getHeight();
            bm = MiscUtils.drawToBitmap(w, h, new CanvasDrawer() {
                @Override
                public void draw(Canvas canvas) {
                    new Sprite(base).draw(canvas);
                    int id = getCount();
                    int n = getVariant(Shoe.this, id);
                    // The style layer is skipped only for type 10 when its color and style digits
                    // match.
                    if (getVariant(Shoe.this, id) != 10 || getColorOf(Shoe.this, id) != getStyleOf(Shoe.this, id))
                        new Sprite(getSpriteOf(Shoe.this, 2)).draw(canvas);
                    if (getSlotOf(Shoe.this, n) > 0)
                        new Sprite(getLeftSprite(Shoe.this)).draw(canvas);
                }
            });
        }
        App.saveCachedBitmap(bm, "shoes", key);
        return bm;
    }

    public int getIconWidth() {
        return 80;
    }

    public int getIconHeight() {
        return 128;
    }
    
    /**
     * Static passthroughs to the private helpers, called from getBitmap's CanvasDrawer.
     */
    static int getVariant(Shoe shoe, int id) {
        return shoe.getItemNumber(id);
    }
    
    static Bitmap getLeftSprite(Shoe shoe) {
        return shoe.buildLeftSprite();
    }
    
    static int getSlotOf(Shoe shoe, int n) {
        return shoe.getSlotIndex(n);
    }
    
    static int getColorOf(Shoe shoe, int id) {
        return shoe.getColorIndex(id);
    }
    
    static int getStyleOf(Shoe shoe, int id) {
        return shoe.getStyleIndex(id);
    }
    
    static Bitmap getSpriteOf(Shoe shoe, int slot) {
        return shoe.buildSprite(slot);
    }
    
}
