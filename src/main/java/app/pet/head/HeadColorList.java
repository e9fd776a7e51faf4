/*
 * Catalog of type 41 that lists head colors as twenty flat items with ids 1 through 20, with no
 * groups and no per-item level restriction.
 */
package app.pet.head;

import java.util.ArrayList;

import app.shop.ShopCatalog;
import app.shop2.ItemGroup;

public class HeadColorList extends ShopCatalog {

    public HeadColorList() {
        super(41);
    }

    @Override
    public String getTitle(int level, int maxLevel) {
        return getName();
    }

    @Override
    public ArrayList getRootGroups() {
        return null;
    }

    @Override
    public ArrayList getRootItems() {
        ArrayList items = new ArrayList<>();
        // Ids run from 1 to 20 inclusive, so the list always holds twenty PetHeadColor entries.
        for (int id = 1; id <= 20; id++) {
            items.add(new PetHeadColor(id));
        }

        return items;
    }

    @Override
    public String getName() {
        return "hedCol";
    }

    @Override
    public ItemGroup getGroup(int id) {
        return null;
    }

    @Override
    public boolean isLocked() {
        return true;
    }

    @Override
    public boolean isAllowed(int id, int level) {
        return true;
    }
}
