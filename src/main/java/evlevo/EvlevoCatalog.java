/*
 * Describes the beard catalog: four root shape groups, plus a rule that rebuilds a shape group
 * from a stored id.
 */
package evlevo;

import java.util.ArrayList;

import app.shop.ShopCatalog;
import app.shop2.ItemGroup;

public class EvlevoCatalog extends ShopCatalog {

    public EvlevoCatalog() {
        // Catalog type 36 matches the value that Beard.getType returns.
        super(36);
    }

    @Override
    public String getName() {
        return "evlevo";
    }

    @Override
    public ItemGroup getGroup(int id) {
        // Takes the shape from a packed id, so id 3020 rebuilds BeardStyle(20).
        return new BeardStyle(Beard.getIndex(id));
    }

    @Override
    public ArrayList getRootGroups() {
        ArrayList groups = new ArrayList();
        groups.add(new BeardStyle(10));
        groups.add(new BeardStyle(20));
        groups.add(new BeardStyle(30));
        groups.add(new BeardStyle(40));
        return groups;
    }

    @Override
    public ArrayList getRootItems() {
        return null;
    }

    @Override
    public boolean isAllowed(int id, int size) {
        // Evlevo are allowed only when size is at least 158; the id is ignored.
        return size >= 158;
    }

    @Override
    public boolean isLocked() {
        // Reported as locked in every case.
        return true;
    }

    @Override
    public String getTitle(int id1, int id2) {
        // Both ids are ignored, so every entry shares the catalog name as its title.
        return getName();
    }
}
