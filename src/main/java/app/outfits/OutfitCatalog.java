/*
 * Describes the outfit catalog to the shop layer. It gives the catalog's name and lock state and
 * admits it only from revision 160 on. Id migration and group lookup go to Costume. There are no
 * loose root items, only groups.
 */
package app.outfits;

import java.util.ArrayList;

import app.shop.ShopCatalog;
import app.shop2.ItemGroup;

/**
 * Catalog of the outfits (id 15): ten root groups, whose subgroups and items Costume builds.
 */
public class OutfitCatalog extends ShopCatalog {

    public OutfitCatalog() {
        super(15);
    }

    @Override
    public int adjust(int id, int version, int revision) {
        // Saved ids pass through here before lookup, as in RingStore.loadItem, so ids stored by
        // older versions resolve to current slots.
        return Costume.migrateId(id, version, revision);
    }

    @Override
    public String getTitle(int version, int revision) {
        return getName();
    }

    @Override
    public ArrayList getRootItems() {
        // Null, not an empty list, so a caller must check before iterating.
        return null;
    }

    /**
     * The groups no other group lists as an entry.
     */
    @Override
    public ArrayList getRootGroups() {
        // Each call builds a fresh list of fresh Costume objects, in this display order.
        ArrayList groups = new ArrayList();
        groups.add(new Costume(5001));
        groups.add(new Costume(5002));
        groups.add(new Costume(100));
        groups.add(new Costume(120));
        groups.add(new Costume(820));
        groups.add(new Costume(860));
        groups.add(new Costume(2000));
        groups.add(new Costume(3000));
        groups.add(new Costume(8000));
        groups.add(new Costume(48000));
        return groups;
    }

    @Override
    public ItemGroup getGroup(int itemId) {
        return Costume.ofId(itemId);
    }

    @Override
    public String getName() {
        return "outfits";
    }

    @Override
    public boolean isLocked() {
        return true;
    }

    @Override
    public boolean isAllowed(int version, int revision) {
        // The version argument is ignored; revision alone decides.
        return revision >= 160;
    }
}
