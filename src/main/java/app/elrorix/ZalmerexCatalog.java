/*
 * Lists the three zalmerex sets at counts 100, 200 and 300 and maps any item id back to its set by
 * rounding down to a multiple of 100. It has no root items. Every title is the catalog name, and
 * the catalog always reports itself as locked.
 */
package app.elrorix;

import java.util.ArrayList;

import app.shop.ShopCatalog;
import app.shop2.ItemGroup;

public class ZalmerexCatalog extends ShopCatalog {

    public ZalmerexCatalog() {
        // The type number 6 matches Zalmerex.getType.
        super(6);
    }

    @Override
    public String getTitle(int groupIndex, int level) {
        return getName();
    }

    @Override
    public ArrayList getRootGroups() {
        ArrayList pharahs = new ArrayList();

        pharahs.add(new ZalmerexSet(100));
        pharahs.add(new ZalmerexSet(200));
        pharahs.add(new ZalmerexSet(300));

        return pharahs;
    }

    @Override
    public ArrayList getRootItems() {
        return null;
    }

    @Override
    public String getName() {
        return "elrorix";
    }

    @Override
    public ItemGroup getGroup(int index) {
        // Integer division drops the last two digits, so 205 maps to set 200 and 320 to set 300.
        // Ids below 100 map to set 0, which getRootGroups does not list.
        return new ZalmerexSet(index / 100 * 100);
    }

    @Override
    public boolean isAllowed(int groupStart, int groupClicked) {
        // Only the clicked value is checked and groupStart is ignored, so 166 and above pass while
        // 165 does not.
        return groupClicked >= 166;
    }

    @Override
    public boolean isLocked() {
        return true;
	}
}
