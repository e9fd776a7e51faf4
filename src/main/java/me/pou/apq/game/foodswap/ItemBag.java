/*
 * Groups cells under a limit and a flag.
 */
package me.pou.apq.game.foodswap;

import java.util.ArrayList;

public class ItemBag {
    public int limit;
    public boolean horizontal;
    public ArrayList items;

    public ItemBag(int count, boolean loop) {
        this.limit = count;
        this.horizontal = loop;
    }

    public void add(Cell cell) {
        // The list is created on the first add, so items stays null until a cell is added.
        if (this.items == null) {
            this.items = new ArrayList();
        }
        this.items.add(cell);
    }
}
