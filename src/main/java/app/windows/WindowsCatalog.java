/*
 * Catalog of window type 38, the same value Window.getType returns. It offers five style groups
 * and no root items. It rebuilds a group from any window id by that id's style. It is locked, and
 * isAllowed requires level 160 or more.
 */
package app.windows;

import java.util.ArrayList;

import app.shop.ShopCatalog;
import app.shop2.ItemGroup;

public class WindowsCatalog extends ShopCatalog {
    public WindowsCatalog() {
        super(38);
    }

    @Override
    public String getTitle(int type, int capacity) {
        return getName();
    }

    @Override
    public ArrayList getRootGroups() {
        // The five styles here match the cases in Window.getCashPrice.
        ArrayList subGroups = new ArrayList();
        subGroups.add(new WindowGroup(10));
        subGroups.add(new WindowGroup(11));
        subGroups.add(new WindowGroup(12));
        subGroups.add(new WindowGroup(20));
        subGroups.add(new WindowGroup(30));
        return subGroups;
    }

    @Override
    public ArrayList getRootItems() {
        return null;
    }

    @Override
    public String getName() {
        return "windows";
    }

    @Override
    public ItemGroup getGroup(int count) {
        // The group is rebuilt from the id's low digits. For example, id 3020 gives
        // WindowGroup(20).
        return new WindowGroup(Window.getStyle(count));
    }

    @Override
    public boolean isAllowed(int type, int level) {
        return level >= 160;
    }

    @Override
    public boolean isLocked() {
        return true;
    }
}
