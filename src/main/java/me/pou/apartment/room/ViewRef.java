/*
 * Pairs a weakly held CountedItem with a use count starting at item.total(); consume decrements it
 * and returns true at zero or below.
 */
package me.pou.apartment.room;

import java.lang.ref.WeakReference;

import app.shop2.CountedItem;

public class ViewRef {
    public WeakReference ref;
    public int count;

    public ViewRef(CountedItem item) {
        this.ref   = new WeakReference<CountedItem>(item);
        this.count = item.total();
    }

    public boolean consume() {
        return --count <= 0;
    }
}
