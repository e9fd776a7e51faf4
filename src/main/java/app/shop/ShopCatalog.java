/*
 * Looks up shop item slots in a tree of item groups whose layout each subclass supplies through
 * getRootItems, getRootGroups and getGroup. A search first tries the group that getGroup hints for
 * the id, then walks the whole tree from the root, and falls back to the catalog's first item. Two
 * SparseArray caches keep each group's loaded item and child lists for the length of one search. A
 * Counter built from the constructor's max sets the reported size.
 */
package app.shop;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Iterator;

import app.graphics.Counter;
import app.shop2.ItemGroup;
import app.shop2.ItemSlot;

public abstract class ShopCatalog {

    /**
     * The Counter is created once in the constructor, and its current value is what getSize
     * reports.
     */
    private Counter cache;

    public int getSize() {
        return cache.getValue();
    }

    /**
     * By default the stage comes back unchanged and where and food_level are ignored; resolveId
     * goes through this hook.
     */
    public int adjust(int stage, int where, int food_level) {
        return stage;
    }

    public abstract String getTitle(int first, int second);

    public abstract ArrayList getRootItems();

    public abstract ArrayList getRootGroups();

    public abstract ItemGroup getGroup(int itemId);

    public abstract String getName();

    /**
     * The key a collection of this catalog is saved under.
     */
    public String getKey() {
        return getName();
    }

    /**
     * The key a collection of this catalog was saved under by the given save version.
     */
    public String getSaveKey(int saveVersion, int resetId) {
        // The saved key comes from getTitle, fed the save version and reset id as its two
        // arguments.
        return getTitle(saveVersion, resetId);
    }

    public ShopCatalog(int max) {
        cache = new Counter(max);
    }

    // retrieve items from cache, or load items directly
    private final ArrayList cachedItems(ItemGroup group, SparseArray cached) {
        // The root (null group) uses key 0 and every other group uses its getCount value. Items
        // and children therefore need separate SparseArrays, because both methods use the same
        // keys.
        int key = group != null ? group.getCount() : 0;
        ArrayList items = (ArrayList) cached.get(key);
        if (items == null) {
            items = group != null ? group.getItems() : getRootItems();
            // A null list is never cached, so a group that returns null is asked again on each
            // visit.
            if (items != null) {
                cached.put(key, items);
            }
        }
        return items;
    }

    // retrieve groups from cache, or load groups directly
    private final ArrayList cachedChildren(ItemGroup group, SparseArray cached) {
        int key = group != null ? group.getCount() : 0;
        ArrayList items = (ArrayList) cached.get(key);
        if (items == null) {
            items = group != null ? group.getEntries() : getRootGroups();
            if (items != null) {
                cached.put(key, items);
            }
        }
        return items;
    }

    /**
     * Depth-first: a group's own items win, and its subgroups are tried in order only when it has
     * none. For example, group A with no items and children B (empty) and C (items x, y) gives x.
     * No depth limit applies here.
     */
    private final ItemSlot firstItemIn(ItemGroup group) {
        ArrayList items = group.getItems();

        if (items != null && items.size() > 0) {
            return (ItemSlot) items.get(0);
        } else {
            items = group.getEntries();
        }

        if (items != null) {
            Iterator itr = items.iterator();

            while (itr.hasNext()) {
                ItemSlot slot = firstItemIn((ItemGroup) itr.next());

                if (slot != null) {
                    return slot;
                }
            }
        }

        return null;
    }

    /**
     * Pre-order: a group's own items are appended before those of its subgroups, in list order.
     */
    private final void collectItems(ItemGroup firstgroup, ArrayList to) {
        ArrayList list = firstgroup.getItems();

        if (list != null) {
            to.addAll(list);
        }

        list = firstgroup.getEntries();

        if (list != null) {
            Iterator itr = list.iterator();

            while (itr.hasNext()) {
                ItemGroup that = (ItemGroup) itr.next();
                collectItems(that, to);
            }
        }
    }

    /**
     * The match test compares each slot's getCount with item_id, and the first match in tree order
     * is returned.
     */
    private final ItemSlot findItem(int item_id, ItemGroup group,
                                    SparseArray item_cache, SparseArray group_cache, int depth) {

        // stop descending into overly deep group trees
        if (depth == 100) {
            // Calls start at depth 0, so groups nested 100 or more levels below the starting group
            // are never searched.
            return null;
        }

        ArrayList slots = cachedItems(group, item_cache);

        if (slots != null) {
            Iterator itr = slots.iterator();
            while (itr.hasNext()) {
                ItemSlot slot = (ItemSlot) itr.next();

                if (slot.getCount() == item_id) {
                    return slot;
                }
            }
        }

        ArrayList groups = cachedChildren(group, group_cache);

        if (groups != null) {
            Iterator iter = groups.iterator();

            while (iter.hasNext()) {
                ItemGroup that = (ItemGroup) iter.next();
                ItemSlot slot = findItem(item_id, that, item_cache,
                        group_cache, depth + 1);
                if (slot != null) {
                    return slot;
                }
            }
        }

        return null;
    }

    /**
     * Fresh caches are made on every call, so nothing carries over between lookups; use
     * findWithCaches to share caches across several lookups.
     */
    public final ItemSlot find(int item_id) {
        if (item_id == 0) {
            return null;
        } else {
            return findWithCaches(item_id, new SparseArray(),
                    new SparseArray());
        }
    }

    /** find, typed as the slot class the caller expects; the outside pet reads its parts with it. */
    @SuppressWarnings("unchecked")
    public final <T extends ItemSlot> T lookup(int item_id) {
        // The unchecked cast means a wrong T only fails, with ClassCastException, where the caller
        // assigns the result.
        return (T) find(item_id);
    }

    public final ItemSlot findWithCaches(int item_id, SparseArray item_cache,
                                         SparseArray group_cache) {
        ItemSlot slot = null;

        if (item_id == 0) {
            return null;
        }

        // The hinted group is searched first and shares both caches with the full search below, so
        // lists it loaded are not loaded again.
        ItemGroup rootGroup = getGroup(item_id);
        if (rootGroup != null) {
            try {
                slot = findItem(item_id, rootGroup, item_cache,
                        group_cache, 0);
            } catch (StackOverflowError ignored) {
            }
            if (slot != null) {
                return slot;
            }
        }

        try {
            // A null group makes findItem start from the root items and root groups.
            slot = findItem(item_id, null, item_cache, group_cache, 0);
            if (slot != null) {
                return slot;
            }
        } catch (StackOverflowError ignored) {
        }

        // Fallback: return first item
        return firstItem();
    }

    /**
     * Gives a new flat list: root items first, then each root group's items in pre-order.
     */
    public final ArrayList allItems() {
        ArrayList items = new ArrayList();
        ArrayList someItems = getRootItems();

        if (someItems != null) {
            items.addAll(someItems);
        }

        ArrayList groups = getRootGroups();

        if (groups != null) {
            for (Object group1 : groups) {
                ItemGroup group = (ItemGroup) group1;
                collectItems(group, items);
            }
        }

        return items;
    }

    /**
     * Root items win; otherwise the root groups are searched in order with the same depth-first
     * rule as firstItemIn.
     */
    public final ItemSlot firstItem() {
        ArrayList items = getRootItems();

        if (items != null && items.size() > 0) {
            return (ItemSlot) items.get(0);
        }

        items = getRootGroups();

        if (items != null) {

            // Scroll down groups until an item is found
            Iterator iter = items.iterator();
            while (iter.hasNext()) {
                // search this group and its subgroups
                ItemSlot slot = firstItemIn((ItemGroup) iter.next());

                if (slot != null) {
                    return slot;
                }
            }
        }

        return null;
    }

    // Other names used for the lookups above.
    public final ItemSlot findSlot(int item_id) {
        return find(item_id);
    }

    public final ItemSlot getItem(int item_id) {
        return find(item_id);
    }

    public final ItemSlot findType(int item_id, SparseArray item_cache, SparseArray group_cache) {
        return findWithCaches(item_id, item_cache, group_cache);
    }

    public final ArrayList getAllItems() {
        return allItems();
    }

    public int resolveId(int stage, int where, int food_level) {
        return adjust(stage, where, food_level);
    }

    public boolean isLocked() {
        // Both checks return false unless a subclass overrides them.
        return false;
    }

    public boolean isAllowed(int stage, int arg) {
        return false;
    }
}
