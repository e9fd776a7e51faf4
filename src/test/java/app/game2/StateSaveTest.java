/*
 * Round-trips a whole PetState through toJson and fromJson after making every store hold
 * something. For each id from 1 to 49, the test acquires one catalog item or consumes one list
 * item, and sets every field that can hold that item to it. It then compares coins, owned items
 * and those fields on the loaded state. Stores are reached by id, first through getItemById and
 * then getInventoryById. Items are compared by id, so the loaded copies need not be the same
 * objects.
 */
package app.game2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.shop.ShopItemList;
import app.shop2.ItemCollection;
import app.shop2.ItemGroup;
import app.shop2.ItemSlot;
import app.shop2.ShopItem;
import app.shop2.ShopItem2;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import me.pou.apq.App;
import me.pou.apq.TestSupport;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StateSaveTest {

    /** The store of the given id: an ItemCollection, a ShopItemList or null. */
    private static Object store(PetState state, int id) {
        Object store = state.getItemById(id);
        // An id with neither kind of store yields null, which the test skips.
        return store != null ? store : state.getInventoryById(id);
    }

    /** A slot of the catalog that a new game does not own: the last one of its first groups. */
    private static ItemSlot lastSlot(ItemCollection store) {
        ItemSlot last = null;
        ArrayDeque<Object> groups = new ArrayDeque<>();
        // A null root list is replaced by an empty one so that the walk can poll it.
        groups.add(store.game.getRootItems() != null ? store.game.getRootItems() : new ArrayList<>());
        groups.add(store.game.getRootGroups() != null ? store.game.getRootGroups() : new ArrayList<>());
        // Breadth-first over the catalog: each polled list yields slots, and groups add their
        // items and entries to the queue. At most 100 lists are polled, and the result is the last
        // slot met, or null for an empty catalog.
        for (int n = 0; n < 100 && !groups.isEmpty(); n++) {
            for (Object o : (List<?>) groups.poll()) {
                if (o instanceof ItemSlot) {
                    last = (ItemSlot) o;
                } else {
                    for (List<?> list : new List<?>[] {((ItemGroup) o).getItems(), ((ItemGroup) o).getEntries()}) {
                        if (list != null) {
                            groups.add(list);
                        }
                    }
                }
            }
        }
        return last;
    }

    /** The store's fields that can hold the item: where the store keeps its worn (selected) item. */
    private static List<Field> wornFields(Object store, Object item) {
        List<Field> fields = new ArrayList<>();
        // Walks up from the store's class to, but not into, ItemCollection or ShopItemList, so
        // only fields declared below those classes count.
        for (Class<?> type = store.getClass(); type != ItemCollection.class && type != ShopItemList.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                // Object-typed fields are left out because any item fits them; the others must
                // accept this item's class.
                if (!Modifier.isStatic(field.getModifiers()) && field.getType() != Object.class && field.getType().isInstance(item)) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    /** What a store owns: the ids, with the count for counted items. */
    private static String owned(Object store) {
        StringBuilder owned = new StringBuilder();
        for (Object item : store instanceof ItemCollection ? ((ItemCollection) store).getOwned() : ((ShopItemList) store).getOwned()) {
            // A ShopItem is listed by getCapacity, the value id() also uses; a ShopItem2 is listed
            // as its id, x, and its level, such as 12x3.
            owned.append(item instanceof ShopItem ? ((ShopItem) item).getCapacity() : ((ShopItem2) item).itemId + "x" + ((ShopItem2) item).getLevel()).append(',');
        }
        return owned.toString();
    }

    @Test
    public void everyStoreKeepsItsOwnedAndWornItems() throws Exception {
        App app = TestSupport.start();
        PetState state = app.gameState;
        List<Object[]> worn = new ArrayList<>();
        for (int id = 1; id < 50; id++) {
            Object store = store(state, id);
            Object item;
            if (store instanceof ItemCollection) {
                // Acquiring the catalog's last slot gives a new game an item it did not yet own,
                // so its owned list changes.
                item = ((ItemCollection) store).getOrCreate(lastSlot((ItemCollection) store));
                ((ShopItem) item).onAcquired(app, state, null, true);
            } else if (store != null) {
                // List stores take their last item and consume it; owned records the item's level,
                // so any change made by consume is compared too.
                item = ((ShopItemList) store).get(((ShopItemList) store).size() - 1);
                ((ShopItem2) item).consume(app, state, null, true);
            } else {
                continue;
            }
            // Every matching field gets the item, and each (id, field) pair is kept for the check
            // after loading.
            for (Field field : wornFields(store, item)) {
                field.set(store, item);
                worn.add(new Object[] {id, field});
            }
        }
        // Adds 7 to the spent total, so the balance compared after loading includes spending.
        state.coins.spent.add(7);

        PetState loaded = new PetState(false);
        // The loaded state starts as new PetState(false) and is filled only from the JSON;
        // fromJson must report success.
        assertTrue(loaded.fromJson(state.toJson(false), 4, 267));
        assertEquals(state.coins.getBalance(), loaded.coins.getBalance());
        for (int id = 1; id < 50; id++) {
            if (store(state, id) != null) {
                // Owned items must match per store and in the same order, because owned keeps the
                // list's order.
                assertEquals("store " + id, owned(store(state, id)), owned(store(loaded, id)));
            }
        }
        for (Object[] w : worn) {
            Field field = (Field) w[1];
            // Worn items are compared by id; id gives -1 for an empty field, so a field that is
            // empty on both sides still matches.
            assertEquals("worn " + w[0] + " " + field.getName(), id(field.get(store(state, (int) w[0]))), id(field.get(store(loaded, (int) w[0]))));
        }
    }

    private static int id(Object item) {
        // A ShopItem's id is its getCapacity and a ShopItem2's is its itemId; null maps to -1.
        return item instanceof ShopItem ? ((ShopItem) item).getCapacity() : item == null ? -1 : ((ShopItem2) item).itemId;
    }
}
