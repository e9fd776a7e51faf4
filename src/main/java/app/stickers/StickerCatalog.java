/*
 * Describes the sticker catalog to the shop base class under id 21. It has no loose root items and
 * four WindowCategory groups keyed 1000, 3000, 4000 and 5000. It is always locked and allowed only
 * from revision 160 on.
 */
package app.stickers;

import java.util.ArrayList;

import app.shop.ShopCatalog;
import app.shop2.ItemGroup;

/**
 * Catalog of the stickers (id 21): the shapes group and the three country sets.
 */
public class StickerCatalog extends ShopCatalog {

    public StickerCatalog() {
        super(21);
    }

    @Override
    public String getTitle(int version, int revision) {
        // The title ignores version and revision and is always the fixed name.
        return getName();
    }

    @Override
    public ArrayList getRootItems() {
        return null;
    }

    @Override
    public ArrayList getRootGroups() {
        ArrayList groups = new ArrayList();
        groups.add(new WindowCategory(1000));
        groups.add(new WindowCategory(3000));
        groups.add(new WindowCategory(4000));
        groups.add(new WindowCategory(5000));
        return groups;
    }

    /**
     * A shape sticker lies in the group of its shape; a country sticker is searched for in the
     * country sets.
     */
    @Override
    public ItemGroup getGroup(int itemId) {
        // The remainder after 1000 picks the shape, e.g. 3012 gives 12; a remainder that isShape
        // rejects yields null here.
        int type = itemId % 1000;
        return WindowCategory.isShape(type) ? new WindowCategory(type) : null;
    }

    @Override
    public String getName() {
        return "stickers";
    }

    @Override
    public boolean isLocked() {
        return true;
    }

    @Override
    public boolean isAllowed(int version, int revision) {
        // Revision 159 and below are refused; version plays no part.
        return revision >= 160;
    }
}
