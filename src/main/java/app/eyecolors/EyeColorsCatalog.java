/*
 * Catalog of eye colors as one flat list with no groups. The category reports itself as locked and
 * allows it from a fixed level.
 */
package app.eyecolors;

import java.util.ArrayList;

import app.shop.ShopCatalog;
import app.shop2.ItemGroup;
import app.shop2.ItemSlot;

//
// Eye Color Catalog
//
public class EyeColorsCatalog extends ShopCatalog {

    public EyeColorsCatalog() {
        super(4);
    }

    @Override
    public String getName() {
        return "eyeColors";
    }

    /**
     * No groups exist, so both the group lookup and the root groups return null.
     */
    @Override
    public ItemGroup getGroup(int id) {
        return null;
    }

    @Override
    public ArrayList getRootGroups() {
        return null;
    }

    @Override
    public ArrayList getRootItems() {
        // Display order differs from count order: 5 comes before 4 and 3, and 11 comes before 10.
        ArrayList<ItemSlot> items = new ArrayList<>();

        items.add(new EyeColor(1));
        items.add(new EyeColor(2));
        items.add(new EyeColor(5));
        items.add(new EyeColor(4));
        items.add(new EyeColor(3));
        items.add(new EyeColor(6));
        items.add(new EyeColor(7));
        items.add(new EyeColor(8));
        items.add(new EyeColor(9));
        items.add(new EyeColor(11));
        items.add(new EyeColor(10));

        return items;
    }

    @Override
    public String getTitle(int owned, int total) {
        return this.getName();
    }

    @Override
    public boolean isLocked() {
        return true;
    }

    /**
     * The tag is ignored; level 165 gives false and 166 gives true.
     */
    @Override
    public boolean isAllowed(int tag, int level) {
        return level >= 166;
    }
}
