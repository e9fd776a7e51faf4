/*
 * Catalog of game types with no groups: getRootItems supplies a flat list of GameType entries,
 * while getRootGroups and getGroup return null. Both the name and the title are the constant
 * "games". GameState builds its saves from this list, so an entry added here gets a save the next
 * time GameState.loadItem runs.
 */
package app.games;

import java.util.ArrayList;

import app.shop.ShopCatalog;
import app.shop2.ItemGroup;

public class GameCategory extends ShopCatalog {

    @Override
    public String getTitle(int showStats, int countOfAllItems) {
        return getName();
    }

    @Override
    public ArrayList getRootGroups() {
        return null;
    }

    @Override
    public ArrayList getRootItems() {
        // Each call builds a new list of new GameType objects, so callers never share entries. The
        // list holds 32 entries, with each id from 1 to 32 exactly once, in this fixed order
        // rather than numeric order.
        ArrayList list = new ArrayList();
        list.add(new GameType(2));
        list.add(new GameType(20));
        list.add(new GameType(19));
        list.add(new GameType(25));
        list.add(new GameType(30));
        list.add(new GameType(1));
        list.add(new GameType(5));
        list.add(new GameType(4));
        list.add(new GameType(11));
        list.add(new GameType(12));
        list.add(new GameType(21));
        list.add(new GameType(17));
        list.add(new GameType(22));
        list.add(new GameType(24));
        list.add(new GameType(23));
        list.add(new GameType(7));
        list.add(new GameType(29));
        list.add(new GameType(27));
        list.add(new GameType(3));
        list.add(new GameType(16));
        list.add(new GameType(31));
        list.add(new GameType(26));
        list.add(new GameType(15));
        list.add(new GameType(18));
        list.add(new GameType(14));
        list.add(new GameType(32));
        list.add(new GameType(10));
        list.add(new GameType(13));
        list.add(new GameType(6));
        list.add(new GameType(28));
        list.add(new GameType(8));
        list.add(new GameType(9));
        return list;
    }

    @Override
    public String getName() {
        return "games";
    }

    @Override
    public ItemGroup getGroup(int slot) {
        return null;
    }

    public GameCategory() {
        super(9);
    }
}
