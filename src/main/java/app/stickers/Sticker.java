/*
 * Shop slot for one sticker whose integer id (getCount) packs a type into its low three decimal
 * digits and a group into the digits above them. Types below 900 are shapes: the bitmap is loaded
 * from the shape asset for that type, recolored by part 1 of the id, and cached under the full id.
 * Any other type is a flag looked up by group. The type also picks the coin price, the cash price
 * and the price level.
 */
package app.stickers;

import android.graphics.Bitmap;

import app.graphics.ColorUtils;
import app.graphics.Countries;
import app.graphics.MiscUtils;
import app.shop2.ItemGroup;
import app.shop2.ItemSlot;
import app.shop2.ShopItem;

import me.pou.apq.App;

public class Sticker extends ItemSlot {
    public Sticker(ItemGroup category, int sticker) {
        super(category, sticker);
    }

    /**
     * Yields category + 1000*id, so encodeSticker(108, 1) gives 1108: type 108, group 1.
     */
    public static final int encodeSticker(int category, int id) {
        return category+1000*id;
    }

    /**
     * This is the same sum as encodeSticker, with the arguments in another order:
     * encodeShapeSticker(900, 7) gives 7900, which is type 900, group 7.
     */
    public static final int encodeShapeSticker(int category, int id) {
        return id*1000+category;
    }

    private int getStickerType(int sId) {
        return sId%1000;
    }

    private int getStickerGroup(int sId) {
        return sId/1000;
    }

    /**
     * The group (sId/1000) is split again: part 1 is its last two digits, part 2 the two digits
     * three places higher, and any other part is whatever lies above 100000. For 1108, the group
     * is 1, so part 1 is 1 and part 2 is 0.
     */
    private int getPartIndex(int sId, int part) {
        sId = sId/1000;
        if (part == 1) {
            return sId%100;
        } else if (part == 2) {
            return (sId/1000)%100;
        }
        return sId/100000;
    }

    /**
     * The boundary is strict, so type 900 (the flag stickers) is not a shape.
     */
    private boolean isShape(int sId) {
        return sId<900;
    }

    @Override
    public int getType() {
        return 21;
    }

    @Override
    public int getCoinPrice(ShopItem item) {
        int stickerType = getStickerType(getCount());
        // The coin price holds only for types 100 through 200 and for 900. Every other type gets
        // 0.
        if (stickerType >= 100 && stickerType <= 200) {
            return 999;
        } else if (stickerType == 900) {
            return 1999;
        }
        return 0;
    }

    @Override
    public int getCashPrice(ShopItem item) {
        int stickerType = getStickerType(getCount());
        // Only type 101 costs 20. Any lower type, such as 50, falls into the next branch and costs
        // 30. Types 148 to 899 and types above 900 get 0.
        if (stickerType == 101) {
            return 20;
        } else if (stickerType <= 107) {
            return 30;
        } else if (stickerType <= 116) {
            return 40;
        } else if (stickerType <= 129) {
            return 50;
        } else if (stickerType <= 135) {
            return 60;
        } else if (stickerType <= 147) {
            return 70;
        } else if (stickerType == 900) {
            return 50;
        }
        return 0;
    }

    public Bitmap getStickerBitmap() {
        int sId = getCount();
        int stickerType = getStickerType(sId);
        if (isShape(stickerType)) {
            // The cache key is the whole id, so each type and color pair is cached on its own. A
            // hit skips both the asset load and the recolor.
            String fileName = ""+sId;
            Bitmap bitmap = App.loadCachedBitmap("stickers", fileName);
            if (bitmap != null) {
                return bitmap;
            }

            String assetPath = "stickers/shapes/"+stickerType+".png";
            bitmap = MiscUtils.loadAssetBitmap(assetPath);
            int colorIndex = getPartIndex(sId, 1);
            bitmap = ColorUtils.recolor(bitmap, colorIndex);
            // Only a non-null result is cached. A null is returned to the caller as it is.
            if (bitmap != null) {
                App.saveCachedBitmap(bitmap, "stickers", fileName);
            }
            return bitmap;
        } else {
            return Countries.getFlagBitmap(getStickerGroup(sId));
        }
    }

    public String getStickerName() {
        int sId = getCount();
        int stickerType = getStickerType(sId);
        if (isShape(stickerType)) {
            // The name is looked up with the same part-1 index that getStickerBitmap uses for
            // recoloring.
            int shapeType = getPartIndex(sId, 1);
            return ColorUtils.getShapeName(shapeType);
        } else {
            int cd = getStickerGroup(sId);
            return Countries.getCountryName(cd);
        }
    }

    public int getPriceLevel() {
        if (getStickerType(getCount()) == 900) {
            return 83;
        }
        return 85;
    }

    public int getOffsetY() {
        return -10;
    }
}
