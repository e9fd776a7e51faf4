/*
 * Same wrapping cursor list as ObjRefList, holding ViewRef entries matched by the getId of their
 * CountedItem. The first entry added becomes current, and expireRef drops an entry once its uses,
 * started from item.total(), run out.
 */
package me.pou.apartment.room;

import java.util.ArrayList;

import app.shop2.CountedItem;

public abstract class ViewRefList extends ArrayList {

    public ViewRef current;

    @Override
    public boolean add(Object object) {
        return addRef((ViewRef)object);
    }

    /**
     * The last match wins; with no match, current is unchanged.
     */
    public final void selectById(int id) {
        for (ViewRef ref : (ArrayList<ViewRef>)this) {
            if (((CountedItem)ref.ref.get()).getId() == id) current = ref;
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

    public boolean addRef(ViewRef ref) {
        if (ref.ref == null) return false;

        super.add(ref);

        if (current == null) {
            current = ref;
        }
        return true;
    }

    public ViewRef nextOf(ViewRef ref) {
        int idx = this.indexOf(ref), size = this.size();
        ViewRef nextRef = null;

        if (size > 0) {
            // The last entry wraps to the first; an absent ref also yields the first, and an empty
            // list yields null.
            if ((++idx) == size) nextRef = (ViewRef)this.get(0);
            else nextRef = (ViewRef)this.get(idx);
        } return nextRef;
    }

    public final ViewRef previousOf(ViewRef ref) {
        int idx = indexOf(ref), size = this.size();
        ViewRef previousRef = null;

        if (size > 0) {
            if ((--idx) < 0) previousRef = (ViewRef)this.get(size - 1);
            else previousRef = (ViewRef)this.get(idx);
        } return previousRef;
    }

    public final boolean expireCurrent() {
        return expireRef(current);
    }

    public final boolean expireRef(ViewRef ref) {
        boolean expired = ref.consume();
        if (expired) removeRef(ref);
        return expired;
    }

    public final void removeRef(ViewRef ref) {
        // The cursor leaves the entry before it is removed; with a single entry it becomes null.
        if (ref == current) {
            if (this.size() == 1) current = null;
            else selectNext();
        }
        this.remove(ref);
    }
}
