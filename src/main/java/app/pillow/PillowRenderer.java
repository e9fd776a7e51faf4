/*
 * Renders one pillow from its id and serves as its shop slot. The id packs three color fields,
 * read as id % 1000 - 100, (id / 1000) % 100 and id / 100000; encode builds such ids and getName
 * reads field 3. getPreview stacks the three layer images, each tinted by its field, and caches
 * both the layers and the final picture.
 */
package app.pillow;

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

public class PillowRenderer extends ItemSlot {
    public PillowRenderer(ItemGroup parent, int id) {
        super(parent, id);
    }

    // Packs the base value and the three color fields into one id
    public static final int encode(int x, int y, int z, int w) {
        return w * 100000 + z * 1000 + x + y;
    }

    private int extractField(int id, int field) {
        if (field == 1) {
            return id % 1000 - 100;
        }

        if (field == 2) {
            return (id / 1000) % 100;
        }

        return id / 100000;
    }

    private int baseSize(int id) {
        return 100;
    }

    /**
     * Layer index 1, 2 or 3 picks both the asset, such as 100/l2, and the color field read from
     * the id.
     */
    private Bitmap renderPillow(int index, boolean preview) {
        int id = getCount();
        int base = baseSize(id);
        int color = extractField(id, index);
        String filename = base + "/l" + index;
        String name = "pillows/" + (preview ? "previews/" : "") + filename;

        // A field value of 6 uses the image as loaded with no tint; any other value is tinted and
        // cached under the layer name with the color as key.
        if (color == 6) {
            return loadImage(filename, preview);
        } else {
            Bitmap bitmap = App.loadCachedBitmap(name, color + "");

            if (bitmap != null) {
                return bitmap;
            }

            bitmap = loadImage(filename, preview);
            bitmap = ColorUtils.tint(bitmap, color);

            App.saveCachedBitmap(bitmap, name, color + "");

            return bitmap;
        }
    }

    private Bitmap loadImage(String filename, boolean preview) {
        Bitmap bitmap;

        // Full-size images are read from assets on each call; previews are scaled to fit 120 by
        // 100 UI-scaled units and cached under key "6".
        if (!preview) {
            bitmap = MiscUtils.loadAssetBitmap(
                    "pillows/" + filename + ".png"
            );
        } else {
            String cacheName = "pillows/previews/" + filename;
            bitmap = App.loadCachedBitmap(
                    cacheName, "6"
            );

            if (bitmap != null) {
                return bitmap;
            }

            bitmap = MiscUtils.loadAssetBitmap(
                    "pillows/" + filename + ".png"
            );

            bitmap = MiscUtils.scaleBitmapToFit(bitmap, 120 * App.uiScaleX, 100 * App.uiScaleX);
            App.saveCachedBitmap(bitmap, cacheName, "6");
        }

        return bitmap;
    }

    @Override
    public int getType() {
        return 45;
    }

    @Override
    public int getCoinPrice(ShopItem item) {
        return 999;
    }

    @Override
    public int getCashPrice(ShopItem item) {
        return 20;
    }

    static Bitmap renderPart(PillowRenderer cls, int index, boolean preview) {
        return cls.renderPillow(index, preview);
    }

    public Bitmap getPreview(final boolean preview) {
        String name = "pillows" + (!preview ? "" : "/options");
        Bitmap bitmap = App.loadCachedBitmap(name, getCount() + "");

        if (bitmap != null) {
            return bitmap;
        }

        // The first layer sets the canvas size, and layers 2 and 3 are drawn over it in that
        // order.
        final Bitmap base = renderPillow(1, preview);

        if (base != null) {
            bitmap = MiscUtils.drawToBitmap(
                    base.getWidth(), base.getHeight(),
                    new CanvasDrawer() {
                        @Override
                        public void draw(Canvas canvas) {
                            new Sprite(base).draw(canvas);
                            new Sprite(renderPart(
                                    PillowRenderer.this,
                                    2, preview
                            )).draw(canvas);
                            new Sprite(renderPart(
                                    PillowRenderer.this,
                                    3, preview
                            )).draw(canvas);
                        }
                    }
            );
        }

        // Cached under "pillows" or "pillows/options" with the id as key, so later calls return it
        // without rendering.
        App.saveCachedBitmap(
                bitmap, name, getCount() + ""
        );

        return bitmap;
    }

    public String getName() {
        return App.getStringByName(
            ColorUtils.colorName(
                extractField(getCount(), 3)
            )
        );
    }

    public int getOffsetY() {
        return -115;
    }
}
