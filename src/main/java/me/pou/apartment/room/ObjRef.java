/*
 * Pairs a weakly held shop item with a use count; consume decrements it and returns true at zero
 * or below.
 */
package me.pou.apartment.room;

import java.lang.ref.WeakReference;

import app.shop2.ShopItem2;

public class ObjRef {
    public WeakReference ref;
    public int count;

    public ObjRef(ShopItem2 item, int count) {
        this.ref   = new WeakReference<ShopItem2>(item);
        this.count = count;
    }

    public boolean consume() {
        return --count <= 0;
    }
}
