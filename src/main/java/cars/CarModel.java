/*
 * Abstract base for one car model in the shop: subclasses supply the physics, upgrade, price and
 * graph figures, while the base builds the car's painted image. getPaintedBitmap loads the chassis
 * for the model's type, recolors it, adds an underlayer or overlayer for some types, and stores
 * the result in the "cars" bitmap cache keyed by type and paint.
 */
package cars;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.util.ArrayList;

import app.callback.CanvasDrawer;
import app.graphics.ColorUtils;
import app.graphics.MiscUtils;
import app.shop2.ItemSlot;
import app.shop2.ShopItem;
import app.ui3.Sprite;
import me.pou.apq.App;

public abstract class CarModel extends ItemSlot {
    public CarModel(int id) {
        super(null, id);
    }

    public String getLabel() {
        return "";
    }

    @Override
    public int getType() {
        return 33;
    }

    public Bitmap getPaintedBitmap(int paintId) {
        // The type comes from getCount(); type 4 with paint 2 gives key "4_2", and a later call
        // with the same pair returns the cached bitmap without loading any asset.
        final int type = getCount();
        final String cacheKey = type + "_" + paintId;
        Bitmap bitmap = App.loadCachedBitmap("cars", cacheKey);
        if (bitmap != null) {
            return bitmap;
        }
        final Bitmap base = MiscUtils.loadAssetBitmap("cars/" + type + "/chassis.png");
        // Paint 6 keeps the chassis as loaded, any other id goes through recolor; a null here
        // returns null and nothing is cached.
        bitmap = paintId == 6
                ? base
                : ColorUtils.recolor(base, paintId);
        if (bitmap == null) {
            return null;
        }
        // Type 4 gets an underlayer beneath the paint, types 1 and 3 an overlayer on top; other
        // types keep the painted chassis alone.
        final boolean hasUnderlayer = type == 4;
        final boolean hasOverlayer = type == 1 || type == 3;
        if (hasUnderlayer || hasOverlayer) {
            final Bitmap painted = bitmap;
            // The composite takes the painted chassis's size, and the draw order sets the
            // stacking: underlayer, paint, overlayer.
            bitmap = MiscUtils.drawToBitmap(painted.getWidth(), painted.getHeight(), new CanvasDrawer() {
                @Override
                public void draw(Canvas canvas) {
                    if (hasUnderlayer) {
                        new Sprite(MiscUtils.loadAssetBitmap("cars/" + type + "/underlayer.png"))
                                .draw(canvas);
                    }
                    new Sprite(painted).draw(canvas);
                    if (hasOverlayer) {
                        new Sprite(MiscUtils.loadAssetBitmap("cars/" + type + "/overlayer.png"))
                                .draw(canvas);
                    }
                }
            });
        }
        if (bitmap != null) {
            App.saveCachedBitmap(bitmap, "cars", cacheKey);
        }
        return bitmap;
    }

    public int getTypeId() {
        return 101;
    }

    public abstract float getMass();

    public abstract int getSlotCount();

    public abstract float getWheelBase();

    public abstract float getTrackWidth();

    public abstract int getMaxLevel();

    public abstract float getDragCoefficient();

    public abstract float getTorque();

    public abstract float getTopSpeed();

    public abstract float getPower();

    public abstract int getGearCount();

    public abstract float getWeight();

    public abstract float getGrip();

    public abstract int getSeatCount();

    public abstract int getClassIndex();

    public abstract float getHandlingVs(CarRecords car);

    public abstract float getBrakingVs(CarRecords car);

    public abstract float getAccelerationVs(CarRecords car);

    public abstract int getUpgradeCost(int level);

    public abstract int getPartStat(int part);

    public abstract int getPartCost(int part);

    public abstract ArrayList getGraphPoints(float maxSpeed);

    public abstract int getPrice(ShopItem item);

    public abstract int getUnlockLevel(ShopItem item);

    // The shop reads the coin price and the level requirement under these names.
    @Override
    public int getCoinPrice(ShopItem item) {
        return getPrice(item);
    }

    @Override
    public int getCashPrice(ShopItem item) {
        return getUnlockLevel(item);
    }
}
