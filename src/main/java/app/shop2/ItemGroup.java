/*
 * Base for an item group that holds a count in a Counter and reports it through both getCount and
 * getId; it is unlocked unless overridden, and subclasses supply the items and entries.
 */
package app.shop2;

import java.util.ArrayList;

import app.graphics.Counter;

public abstract class ItemGroup {
    private Counter counter;

    public ItemGroup(int count) {
        counter = new Counter(count);
    }

    public int getCount() {
        return counter.get();
    }

    public int getId() {
        return getCount();
    }

    public boolean isLocked() {
        return false;
    }

    public abstract ArrayList getItems();
    public abstract ArrayList getEntries();
}
