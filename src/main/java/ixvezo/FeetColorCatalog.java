/*
 * A feet color catalog of type 43 with a flat list of twenty FeetColor slots and no groups:
 * getRootGroups and getGroup both return null. Every item is allowed, each title is the name
 * "fetCol", and the catalog reports itself as locked.
 */
package ixvezo;

import java.util.ArrayList;

import app.shop2.ItemGroup;
import app.shop2.ItemSlot;
import app.shop.ShopCatalog;

public class FeetColorCatalog extends ShopCatalog {

    public FeetColorCatalog() {
        super(43);
    }

    @Override
    public String getName() {
        return "fetCol";
    }

    @Override
    public ArrayList getRootGroups() {
        return null;
    }

    @Override
    public ArrayList getRootItems() {
        ArrayList<ItemSlot> items = new ArrayList<ItemSlot>();
        // Color indexes run from 1 to 20 inclusive, and each call builds a new list.
        for (int i = 1; i <= 20; i++) {
            items.add(new FeetColor(i));
        }
        return items;
    }

    @Override
    public ItemGroup getGroup(int groupId) {
        return null;
    }

    @Override
    public boolean isAllowed(int groupId, int itemId) {
        return true;
    }

    @Override
    public String getTitle(int groupId, int itemId) {
        return getName();
    }

    @Override
    public boolean isLocked() {
        return true;
    }

}
