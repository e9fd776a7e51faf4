package app.cars;

import android.graphics.Bitmap;

import app.graphics.MiscUtils;
import app.shop2.ItemGroup;

import java.util.ArrayList;

// A wheel design; its items are the same design in each of the 20 colors
public class CarWheelCategory extends ItemGroup {
    public CarWheelCategory(int id) {
        super(id);
    }

    /**
     * Colors 1..20 give combined ids from 1000 + design up to 20000 + design.
     */
    @Override
    public ArrayList getItems() {
        ArrayList itemList = new ArrayList();
        for (int i = 1; i <= 20; i++) {
            itemList.add(new CarWheel(this, i));
        }
        return itemList;
    }

    @Override
    public ArrayList getEntries() {
        return null;
    }

    /**
     * The same design art as CarWheel.renderWheel, before any recolor.
     */
    public Bitmap loadImage() {
        return MiscUtils.loadAssetBitmap("cars/wheels/" + getCount() + ".png");
    }
}
