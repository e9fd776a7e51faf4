/*
 * A catalog of type 34 that lists car colors as a flat set: twenty CarColor slots with indices 1
 * to 20, no groups, and every title equal to the name carCol.
 */
package syvitia;

import java.util.ArrayList;

import app.shop.ShopCatalog;
import app.shop2.ItemGroup;

public class CarColorSet extends ShopCatalog {
    public CarColorSet() {
        super(34);
    }

    @Override
    public String getTitle(int tier, int count) { return getName(); }
    @Override
    public ItemGroup getGroup(int id) { return null; }
    @Override
    public ArrayList getRootGroups() { return null; }

    @Override
    public ArrayList getRootItems() {
        ArrayList list = new ArrayList();

        // Indices start at 1, so the slots are 1 through 20 inclusive.
        for (int i = 1; i <= 20; ++i) list.add(new CarColor(i));

        return list;
    }

    @Override
    public String getName() { return "carCol"; }
    @Override
    public boolean isLocked() { return true; }
    /**
     * The tier is ignored and the count decides alone, e.g. 157 is rejected and 158 is allowed.
     */
    @Override
    public boolean isAllowed(int tier, int count) { return count >= 158; }
}
