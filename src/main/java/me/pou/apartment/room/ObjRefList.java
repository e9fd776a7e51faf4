/*
 * Ordered list of ObjRef entries with a cursor, current, that wraps at both ends; entries are
 * matched by the itemId of their ShopItem2. add goes through addRef, so the first entry added
 * becomes current. expireRef spends one use and drops the entry when its count runs out.
 */
package me.pou.apartment.room;

import java.util.ArrayList;

import app.shop2.ShopItem2;

public abstract class ObjRefList extends ArrayList {

    public ObjRef current;

    @Override
    public boolean add(Object object) {
        return addRef((ObjRef)object);
    }

    /**
     * Scans the whole list, so with duplicate ids the last match becomes current, while findById
     * stops at the first. No match leaves current unchanged.
     */
    public final void selectById(int id) {
        for (ObjRef ref : (ArrayList<ObjRef>)this) {
            if (((ShopItem2)ref.ref.get()).itemId == id) current = ref;
        }
    }

    @Override
    public final void clear() {
        super.clear();
        current = null;
    }

    public final void selectNext() {
        current = nextOf(current);
    }

    public final void selectPrevious() {
        current = previousOf(current);
    }

    public final ObjRef findById(int id) {
        ObjRef foundRef = null;

        for (ObjRef ref : (ArrayList<ObjRef>)this) {
            if (((ShopItem2)ref.ref.get()).itemId == id) {
                foundRef = ref;
                break;
            }
        } return foundRef;
    }


    public boolean addRef(ObjRef ref) {
        // An ObjRef whose ref is null is refused and add returns false.
        if (ref.ref == null) return false;

        super.add(ref);

        if (current == null) {
            current = ref;
        } return true;
    }

    /**
     * The last entry wraps to the first. A ref not in the list gives indexOf -1 and so also yields
     * the first entry; an empty list yields null.
     */
    public ObjRef nextOf(ObjRef ref) {
        int idx = indexOf(ref), size = size();
        ObjRef nextRef = null;

        if (size > 0) {
            if ((++idx) == size) {
                nextRef = (ObjRef)this.get(0);
            } else {
                nextRef = (ObjRef)this.get(idx);
            }
        } return nextRef;
    }

    public final ObjRef previousOf(ObjRef ref) {
        int idx = indexOf(ref), size = size();
        ObjRef previousRef = null;

        if (size > 0) {
            // From index 0, or from -1 for an absent ref, the result wraps to the last entry.
            if ((--idx) < 0) previousRef = (ObjRef)this.get(size - 1);
            else previousRef = (ObjRef)this.get(idx);
        } return previousRef;
    }

    public final boolean expireCurrent() {
        return expireRef(current);
    }

    public final boolean expireRef(ObjRef ref) {
        boolean expired = ref.consume();
        if (expired) removeRef(ref);
        return expired;
    }

    public final void removeRef(ObjRef ref) {
        // The cursor leaves the entry before it is removed; with a single entry it becomes null.
        if (ref == current) {
            if (this.size() == 1) current = null;
            else selectNext();
        }
        this.remove(ref);
    }
}
