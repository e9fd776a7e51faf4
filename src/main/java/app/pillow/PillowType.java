/*
 * Describes the pillow shop catalog: one root group, 100, no root items, and every level allowed.
 */
package app.pillow;

import java.util.ArrayList;

import app.shop.ShopCatalog;
import app.shop2.ItemGroup;

public class PillowType extends ShopCatalog {
    public PillowType() {
        super(45);
    }

    @Override
    public String getTitle(int x, int y) {
        return getName();
    }

    @Override
    public ArrayList getRootGroups() {
        ArrayList<ItemGroup> arrayList = new ArrayList<>();
        arrayList.add(new PillowGroup(100));
        return arrayList;
    }

    @Override
    public ArrayList getRootItems() {
        return null;
    }

    @Override
    public boolean isAllowed(int level, int x) {
        return true;
    }

    @Override
    public boolean isLocked() {
        return true;
    }

    @Override
    public String getName() {
        return "pilw";
    }

    @Override
    public ItemGroup getGroup(int index) {
        // Dropping field 3 maps a pillow id to its leaf group: 1818118 % 100000 = 18118, the group
        // whose first two fields are both 18.
        return new PillowGroup(index % 100000);
    }
}
