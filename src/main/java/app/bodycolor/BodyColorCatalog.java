/*
 * Lists the body colours on sale as one flat set with no groups. getRootItems builds 22 BodyColor
 * slots, each pairing an id with its RGB value. getRootGroups and getGroup return null, the title
 * is the catalog name, and isAllowed admits only subCategory 160 and up, e.g. 159 is refused and
 * 160 allowed.
 */
package app.bodycolor;

import java.util.ArrayList;

import app.shop.ShopCatalog;
import app.shop2.ItemGroup;

public class BodyColorCatalog extends ShopCatalog{
    public BodyColorCatalog() {
        // The same value that BodyColor.getType() returns.
        super(2);
    }

    @Override
    public String getTitle(int category, int subCategory) {
        return getName();
    }

    @Override
    public ArrayList getRootGroups() {
        return null;
    }

    @Override
    public ArrayList getRootItems() {
        // Builds a new list and new slots on every call. The order here is the display order, not
        // id order; each id from 1 to 22 appears exactly once.
        ArrayList items = new ArrayList();
        items.add(new BodyColor(1, 0xd3a15b));
        items.add(new BodyColor(5, 0xffff40));
        items.add(new BodyColor(6, 0x40ff40));
        items.add(new BodyColor(2, 0x40BFFF));
        items.add(new BodyColor(3, 0xff5858));
        items.add(new BodyColor(4, 0xff9933));
        items.add(new BodyColor(7, 0xff5990));
        items.add(new BodyColor(16, 0xff59c8));
        items.add(new BodyColor(17, 0xf159ff));
        items.add(new BodyColor(18, 0xc859ff));
        items.add(new BodyColor(9, 0x9159ff));
        items.add(new BodyColor(20, 0x407fff));
        items.add(new BodyColor(19, 0x38ffff));
        items.add(new BodyColor(12, 0x38ffbd));
        items.add(new BodyColor(22, 0xb3ff1a));
        items.add(new BodyColor(21, 0xff8095));
        items.add(new BodyColor(10, 0xff8155));
        items.add(new BodyColor(11, 0xB6CD1B));
        items.add(new BodyColor(13, 0xE7BE19));
        items.add(new BodyColor(8, 0xffffff));
        items.add(new BodyColor(15, 0x000000));
        items.add(new BodyColor(14, 0xB5B5B5));
        return items;
    }

    @Override
    public String getName() {
        return "bodyColors";
    }

    @Override
    public ItemGroup getGroup(int slot) {
        return null;
    }

    @Override
    public boolean isAllowed(int category, int subCategory) {
        return subCategory >= 160;
    }

    @Override
    public boolean isLocked() {
        return true;
    }
}
