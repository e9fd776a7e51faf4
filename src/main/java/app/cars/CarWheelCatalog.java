/*
 * Catalog for wheel items of type 35: its root groups are the sixteen designs 101 to 108 and 201
 * to 208, it has no loose items, and any item id resolves to its design category by dropping the
 * color part.
 */
package app.cars;

import java.util.ArrayList;

import app.shop.ShopCatalog;
import app.shop2.ItemGroup;

public class CarWheelCatalog extends ShopCatalog {
    public CarWheelCatalog() {
        super(35);
    }

    @Override
    public String getTitle(int i, int i2) {
        return getName();
    }

    @Override
    public ArrayList getRootGroups() {
        ArrayList<CarWheelCategory> itemList = new ArrayList();
        for (int i = 101; i <= 108; i++) {
            itemList.add(new CarWheelCategory(i));
        }
        for (int i = 201; i <= 208; i++) {
            itemList.add(new CarWheelCategory(i));
        }
        return itemList;
    }

    @Override
    public ArrayList getRootItems() {
        return null;
    }

    @Override
    public String getName() {
        return "carWhl";
    }

    @Override
    public ItemGroup getGroup(int i) {
        // An id of 3105 yields category 105.
        return new CarWheelCategory(CarWheel.extractIndex(i));
    }

    @Override
    public boolean isAllowed(int i, int i2) {
        // Only the second argument matters: 158 or more is allowed.
        return i2 >= 158;
    }

    @Override
    public boolean isLocked() {
        return true;
    }
}
