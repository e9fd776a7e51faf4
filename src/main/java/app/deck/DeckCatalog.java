/*
 * Catalog of decks arranged in groups rather than flat items. getRootGroups gives groups 1 to 9,
 * and getGroup rebuilds a group from a packed slot number. getRootItems returns null, and the
 * catalog reports itself both locked and allowed for every category.
 */
package app.deck;

import java.util.ArrayList;

import app.shop.ShopCatalog;
import app.shop2.ItemGroup;

public class DeckCatalog extends ShopCatalog{
    public DeckCatalog() {
        super(46);
    }

    @Override
    public String getTitle(int category, int subCategory) {
        return getName();
    }

    @Override
    public ArrayList getRootGroups() {
        ArrayList groups = new ArrayList();
        groups.add(new Deck(1));
        groups.add(new Deck(2));
        groups.add(new Deck(3));
        groups.add(new Deck(4));
        groups.add(new Deck(5));
        groups.add(new Deck(6));
        groups.add(new Deck(7));
        groups.add(new Deck(8));
        groups.add(new Deck(9));
        return groups;
    }

    @Override
    public ArrayList getRootItems() {
        return null;
    }

    @Override
    public String getName() {
        return "sktbDk";
    }

    @Override
    public ItemGroup getGroup(int slot) {
        // The low three digits decide how many digits the group keeps. For example, slot 12003 has
        // 3 and keeps 12003 % 100000 = 12003, while slot 5001 has 1 and falls to the default,
        // keeping 1.
        switch (slot % 1000){
            case 2:
            case 3:
            case 4:
            case 5:
                return new Deck(slot % 100000);

            case 6:
            case 7:
            case 8:
            case 9:
                return new Deck(slot % 10000000);

            default:
                return new Deck(slot % 1000);
        }
    }

    @Override
    public boolean isAllowed(int category, int subCategory) {
        return isLocked();
    }

    @Override
    public boolean isLocked() {
        return true;
    }
}
