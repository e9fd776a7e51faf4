/*
 * Catalog for the veltaza items. It offers no root items and two root groups, built with counts
 * 100 and 200. It maps any item number to a group by rounding the number down to the hundred.
 */
package veltaza;

import java.util.ArrayList;

import app.shop2.ItemGroup;
import app.shop.ShopCatalog;

public class EyelinerCatalog extends ShopCatalog {
    public EyelinerCatalog() {
        super(7);
    }

    @Override
    public String getName() {
        return "veltaza";
    }

    @Override
    public String getTitle(int i, int j) {
        return getName();
    }

    @Override
    public ArrayList getRootItems() {
        return null;
    }

    @Override
    public ArrayList getRootGroups() {
        ArrayList groups = new ArrayList();
        groups.add(new EyelinerGroup(100));
        groups.add(new EyelinerGroup(200));
        return groups;
    }

    @Override
    public ItemGroup getGroup(int i) {
        // Integer division drops the last two digits, so 215 gives group 200 and 99 gives group 0.
        return new EyelinerGroup(i / 100 * 100);
    }

    @Override
    public boolean isAllowed(int i, int j) {
        // Only the second argument decides: any value from 166 upward is allowed, and the first
        // argument is ignored.
        return j >= 166;
    }

    @Override
    public boolean isLocked() {
        return true;
    }
}
