/*
 * Robolectric tests that buy appearance items through the shop dialogs and wear or take them off
 * in the closet, checking coins, ownership, each store's worn field and the avatar's drawn look.
 * The helpers bridge two item models: ShopItem, with its owner and ShopItemDialog, and ShopItem2,
 * with a store field and an older purchase dialog. look turns an avatar's object graph into a
 * string, so two looks are equal only if the same items, bitmaps and paint colours sit at the same
 * field paths. walkToSale records a route through list screens that walk can replay later.
 */
package app.hub;

import static me.pou.apq.TestSupport.*;
import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Paint;
import app.game2.PetState;
import app.shop2.ItemPurchaseDialog;
import app.shop2.ShopItem;
import app.shop2.ShopItem2;
import app.shop2.ShopItemDialog;
import app.ui2.ListDialog;
import app.ui2.Screen;
import app.ui2.Widget;
import app.ui3.OutlinedText;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import me.pou.apartment.room.RoomView;
import me.pou.apq.App;
import me.pou.apq.AppView;
import me.pou.apq.outside.OutsideView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppearanceShopClosetTest {

    /** The rows of a list screen, read from ListDialog itself (some lists have a field of that name too). */
    @SuppressWarnings("unchecked")
    public static List<Widget> rows(Screen list) {
        try {
            // The field comes from ListDialog.class rather than the screen's class, so a
            // same-named field in a subclass cannot shadow it; a screen that is not a ListDialog
            // makes get throw.
            Field items = ListDialog.class.getDeclaredField("items");
            items.setAccessible(true);
            return (List<Widget>) items.get(list);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The fields of an object, those of its superclasses out of the JDK included, that are neither
     * static nor primitive. */
    public static List<Field> fields(Object object) {
        List<Field> fields = new ArrayList<>();
        // The walk stops at the first class whose name starts with java., normally Object, so
        // fields of Android superclasses are included.
        for (Class<?> type = object.getClass(); !type.getName().startsWith("java."); type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                // Primitive fields are skipped, so numeric state never reaches holding or look.
                if (!Modifier.isStatic(field.getModifiers()) && !field.getType().isPrimitive()) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    public static Object get(Field field, Object object) {
        try {
            // Turns the checked exception into an unchecked one, so the helper also works inside
            // streams such as the filter in the restart check.
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The row of the list screen shown that holds the given item, or null. */
    public static Widget holding(AppView room, Object item) {
        // A row holds the item only if one of its own reference fields, at any level of its class
        // chain, is that very object; nested objects are not searched.
        for (Widget row : rows(room.currentScreen)) {
            for (Field field : fields(row)) {
                if (get(field, row) == item) {
                    return row;
                }
            }
        }
        return null;
    }

    public static void tapRow(AppView room, Widget row) {
        tapItem(room, (ListDialog) room.currentScreen, row);
    }

    /** The item a purchase dialog shows (a ShopItem, or a ShopItem2 in the older dialog). */
    public static Object shown(AppView room) {
        // ShopItemDialog keeps its item in a field named item, and the other dialog names it
        // currentItem.
        return field(room.currentScreen, room.currentScreen instanceof ShopItemDialog ? "item" : "currentItem");
    }

    public static boolean owned(Object item) {
        // A ShopItem is owned when hasAny is true, a ShopItem2 when its level is above zero.
        return item instanceof ShopItem ? ((ShopItem) item).hasAny() : ((ShopItem2) item).getLevel() > 0;
    }

    /** Whether the purchase dialog shown holds its item back by the player's level. */
    public static boolean locked(AppView view) {
        Object item = shown(view);
        // A ShopItem's lock is a field of the dialog, while a ShopItem2 carries its own locked
        // field.
        return item instanceof ShopItem ? field(view.currentScreen, "locked") : ((ShopItem2) item).locked;
    }

    public static int price(Object item) {
        return item instanceof ShopItem ? ((ShopItem) item).getCost() : ((ShopItem2) item).coinCost.get();
    }

    public static int id(Object item) {
        return item instanceof ShopItem ? ((ShopItem) item).getCapacity() : ((ShopItem2) item).itemId;
    }

    /** The buy button of the purchase dialog shown (OK once the item is owned). */
    public static void buy(AppView room) {
        // The same button buys, unlocks or confirms depending on the item's state; the two dialogs
        // name it statusIcon and buyButton.
        tapOn(room, room.currentScreen instanceof ShopItemDialog ? "statusIcon" : "buyButton");
    }

    public static Object store(Object item) {
        // ShopItem exposes owner directly, while a ShopItem2's store is read by reflection through
        // field.
        return item instanceof ShopItem ? ((ShopItem) item).owner : field(item, "store");
    }

    /** The item that a store (or an item's store) has worn; the stores name it selected,
     * selectedItem, selectedLipstick, selectedColor or current. */
    public static Object worn(Object item) {
        // A store passed directly is used as it is; for an item, its store is looked up first.
        Object store = item instanceof ShopItem || item instanceof ShopItem2 ? store(item) : item;
        for (Field field : fields(store)) {
            // The first field in class-chain order whose name matches wins; a store with none of
            // these names throws with its class name.
            if (field.getName().matches("selected|selectedItem|selectedLipstick|selectedColor|current")) {
                return get(field, store);
            }
        }
        throw new IllegalArgumentException(store.getClass().getName());
    }

    /** What an avatar shows: the items (their ids), bitmaps (their pixels) and paint colours that
     * its sprite and the parts it draws with (face, expression, body, sprites) hold, by field path;
     * the pose is left out. */
    public static String look(Object avatar) {
        StringBuilder look = new StringBuilder();
        // An identity set: objects that are equal but distinct are still walked separately, and
        // cycles end.
        Set<Object> seen = Collections.newSetFromMap(new IdentityHashMap<>());
        ArrayDeque<Object[]> queue = new ArrayDeque<>();
        queue.add(new Object[] {avatar, ""});
        while (!queue.isEmpty()) {
            Object value = queue.peek()[0];
            String path = (String) queue.poll()[1];
            // Paints, bitmaps and items are recorded wherever they are reached, even if reached
            // before, and are never walked into.
            if (value instanceof Paint) {
                look.append(path).append('=').append(Integer.toHexString(((Paint) value).getColor())).append(' ');
            } else if (value instanceof Bitmap) {
                Bitmap bitmap = (Bitmap) value;
                int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
                bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
                // A bitmap is summarised by the hash of all its pixels, so a redrawn bitmap with
                // identical pixels compares equal.
                look.append(path).append('#').append(java.util.Arrays.hashCode(pixels)).append(' ');
            } else if (value instanceof ShopItem || value instanceof ShopItem2) {
                look.append(path).append('=').append(id(value)).append(' ');
            } else if (value != null && path.split("\\.").length < 4 && seen.add(value)
                    && !value.getClass().getName().matches("(java|android|me\\.pou\\.apq\\.App|app\\.game2\\.PetState).*")
                    && !(value instanceof app.shop2.ItemCollection) && !(value instanceof app.shop.ShopItemList)) {
                // Depth limit: the avatar's empty path splits into one part and .face into two, so
                // objects are walked into only down to two field names, and at three names only
                // paints, bitmaps and items are recorded. JDK and Android objects, App, PetState
                // and the stores are never walked, so the string covers the avatar and its parts
                // rather than the whole game.
                for (Field field : fields(value)) {
                    queue.add(new Object[] {get(field, value), path + "." + field.getName()});
                }
            }
        }
        return look.toString();
    }

    /** Taps the first row of each list that opens, down to the purchase dialog, and pages on to an
     * item for sale (one not held back by level) there; gives the way taken (each row's class and
     * place among its kind, then the pages turned). */
    public static List<Object[]> walkToSale(AppView view) {
        List<Object[]> path = new ArrayList<>();
        while (view.currentScreen instanceof ListDialog) {
            Widget row = rows(view.currentScreen).get(0);
            // Always takes the first row, recording its class and its index among rows of that
            // class, so that walk finds it again even when rows of other classes are mixed in.
            path.add(new Object[] {row.getClass(), rows(view.currentScreen).stream().filter(r -> r.getClass() == row.getClass()).toList().indexOf(row)});
            tapRow(view, row);
        }
        int pages = 0;
        // Pages on while the shown item is owned, free or level-locked, failing after 50 pages.
        for (; owned(shown(view)) || price(shown(view)) <= 0 || locked(view); pages++) {
            assertTrue("nothing for sale", pages < 50);
            tapOn(view, "nextButton");
        }
        // The final step has no class, only the page count.
        path.add(new Object[] {null, pages});
        return path;
    }

    /** Goes the way walkToSale took again. */
    public static void walk(AppView view, List<Object[]> path) {
        for (Object[] step : path) {
            // A page step taps nextButton that many times; a row step taps the n-th row of the
            // recorded class.
            for (int i = 0; step[0] == null && i < (Integer) step[1]; i++) {
                tapOn(view, "nextButton");
            }
            if (step[0] != null) {
                tapRow(view, rows(view.currentScreen).stream().filter(r -> r.getClass() == step[0]).toList().get((Integer) step[1]));
            }
        }
    }

    public static void close(AppView room) {
        // Does nothing when no screen is open, for example after a purchase has closed the dialog.
        if (room.currentScreen != null) {
            tapOn(room, "closeButton");
        }
    }

    /** From the hall's door to the outside. */
    public static OutsideView outside(App app) {
        RoomView room = (RoomView) app.currentView;
        // Moves one section per tap until section 6, where the door is tapped, running frames
        // after each tap.
        while (room.getSection() != 6) {
            tapSprite(room, "prevButton");
            frames(room, 0.5);
        }
        tapSprite(room, "doorSprite");
        OutsideView outside = (OutsideView) next(app, room);
        // The new OutsideView also gets frames before it is returned.
        frames(outside, 0.5);
        return outside;
    }

    /** The closet, then the category's entry (the one with the shop entry's caption). */
    public static void openCloset(RoomView room, String category) {
        tapSprite(room, "closetSprite");
        for (Widget row : rows(room.currentScreen)) {
            // The closet row is matched by its label text, so the caller passes the shop entry's
            // caption.
            if (category.equals(((OutlinedText) field(row, "label")).text)) {
                tapRow(room, row);
                return;
            }
        }
        fail("no closet entry " + category);
    }

    @Test
    public void everyCategoryIsBoughtInTheShopAndWornOrTakenOffInTheCloset() {
        App app = start();
        PetState state = app.gameState;
        // Plenty of coins, the level that levelTable gives, and size 1, so that no item is refused
        // for price, level or size; refreshItems follows the level change.
        state.coins.coins.add(100000);
        state.setLevel(PetState.levelTable.get());
        state.refreshItems();
        state.size = 1;
        RoomView room = (RoomView) app.currentView;
        // Moves to section 5, where shopSprite and closetSprite are tapped.
        while (room.getSection() != 5) {
            tapSprite(room, "nextButton");
            frames(room, 0.5);
        }
        List<Object> items = new ArrayList<>();
        // One pass per shop category, 17 in all, each chosen by its row index in the first menu's
        // list.
        for (int category = 0; category < 17; category++) {
            String bare = look(room.player);
            tapSprite(room, "shopSprite");
            pick(room, MenuButton.class, 0);
            Widget entry = rows(room.currentScreen).get(category);
            String name = ((OutlinedText) field(entry, "label")).text;
            tapRow(room, entry);
            List<Object[]> path = walkToSale(room);
            Object item = shown(room);
            items.add(item);
            // The expected balance is computed before buy, since buy pays the price.
            int balance = state.coins.getBalance() - price(item);
            buy(room);
            assertEquals(name, balance, state.coins.getBalance());
            assertTrue(name, owned(item));
            // A bought item is worn at once, and no dialog remains open.
            assertSame(name, item, worn(item));
            assertNull(name, room.currentScreen);
            String dressed = look(room.player);
            // Buying must change the look taken before the shop was opened.
            assertNotEquals(name, bare, dressed);

            // The closet's own list has the item, or (eyeliner, neckwear, eyeglasses, mustaches, hats)
            // the closet opens the shop's lists, which show it owned. Its first row takes the item off
            // (body and eye colours, which can't be taken off: it wears another one).
            openCloset(room, name);
            // own stays null when no row of the list that opened holds the item; the second visit
            // then replays the shop route instead.
            Widget own = holding(room, item);
            tapRow(room, rows(room.currentScreen).get(0));
            assertNotSame(name, item, worn(item));
            assertNotEquals(name, dressed, look(room.player));
            close(room);

            openCloset(room, name);
            balance = state.coins.getBalance();
            if (own != null) {
                // Wearing again: a closet row is tapped directly, or the recorded shop route is
                // replayed and buy confirms the already owned item.
                tapRow(room, holding(room, item));
            } else {
                walk(room, path);
                assertSame(name, item, shown(room));
                buy(room);
            }
            assertSame(name, item, worn(item));
            // Wearing an owned item costs nothing and must restore exactly the look after buying.
            assertEquals(name, balance, state.coins.getBalance());
            assertEquals(name, dressed, look(room.player));
            close(room);
        }

        // What is worn is saved: after a restart each store wears the same items and the avatar shows them.
        String dressed = look(room.player);
        App again = restart();
        for (Object item : items) {
            // Finds which field of the old state holds the item's store, by identity, and reads
            // the same field on the restarted state.
            Field field = fields(state).stream().filter(f -> get(f, state) == store(item)).findFirst().get();
            assertEquals(field.getName(), id(item), id(worn(get(field, again.gameState))));
        }
        // The restarted avatar must look as before, field path by field path.
        assertEquals(dressed, look(((RoomView) again.currentView).player));
    }

    @Test
    public void skateboardWheelsAreBoughtInTheGarageShopAndShownOnTheBoard() {
        App app = start();
        PetState state = app.gameState;
        state.coins.coins.add(10000);
        state.setLevel(PetState.levelTable.get());
        OutsideView outside = outside(app);
        Object board = outside.getSkateboard();
        // The board's look before the wheels are bought.
        String bare = look(board);
        tapSprite(outside, "shop");
        pick(outside, garage.GarageButton.class, 0);
        pick(outside, skateboard.SkateboardButton.class, 0);
        pick(outside, app.headwear.state.WheelsMenuButton.class, 0);
        walkToSale(outside);
        Object wheels = shown(outside);
        int balance = state.coins.getBalance() - price(wheels);
        buy(outside);
        assertEquals(balance, state.coins.getBalance());
        // The bought wheels are worn through state.curtains.selectedItem, and the board's look
        // must change.
        assertSame(wheels, state.curtains.selectedItem);
        assertNotEquals(bare, look(board));
    }

    @Test
    public void aBabyPaysForAnAdultOnlyHatButDoesNotWearIt() {
        App app = start();
        PetState state = app.gameState;
        state.coins.coins.add(10000);
        state.setLevel(PetState.levelTable.get());
        // The test relies on a new game's pet being smaller than size 1.
        assertTrue(state.size < 1);
        RoomView room = (RoomView) app.currentView;
        String bare = look(room.player);
        tapSprite(room, "shopSprite");
        pick(room, MenuButton.class, 0);
        pick(room, app.headwear.ui.HatMenuButton.class, 0);
        walkToSale(room);
        // The dialog marks this hat adultRequired.
        assertTrue(field(room.currentScreen, "adultRequired"));
        Object hat = shown(room);
        int balance = state.coins.getBalance() - price(hat);
        buy(room);
        assertEquals(balance, state.coins.getBalance());
        assertTrue(owned(hat));
        // Paid for and owned, yet nothing is worn and the look is unchanged.
        assertNull(worn(hat));
        assertEquals(bare, look(room.player));
    }

    @Test
    public void aLevelLockedItemIsUnlockedFor1999CoinsAndThenBought() {
        App app = start();
        PetState state = app.gameState;
        state.size = 1;
        RoomView room = (RoomView) app.currentView;
        tapSprite(room, "shopSprite");
        pick(room, MenuButton.class, 0);
        pick(room, app.headwear.ui.HatMenuButton.class, 0);
        // Taps first rows down to the purchase dialog without paging, so the first hat is kept
        // even though it is level-locked.
        while (room.currentScreen instanceof ListDialog) {
            tapRow(room, rows(room.currentScreen).get(0));
        }
        Object hat = shown(room);
        assertTrue(locked(room));
        buy(room);
        // The screen that buy opened shows 1999 - 200 coins still needed.
        assertEquals(1999 - 200, (int) field(room.currentScreen, "coinsNeeded"));

        tapOn(room, "background");
        // Tapping the background returns to the same hat's dialog.
        assertSame(hat, shown(room));
        state.coins.coins.add(10000);
        int balance = state.coins.getBalance() - 1999;
        // With enough coins, the first buy only unlocks the hat for 1999 and leaves it unowned;
        // the second pays its price and wears it.
        buy(room);
        assertEquals(balance, state.coins.getBalance());
        assertFalse(locked(room));
        assertSame(hat, shown(room));
        assertFalse(owned(hat));
        balance -= price(hat);
        buy(room);
        assertEquals(balance, state.coins.getBalance());
        assertSame(hat, worn(hat));
    }
}
