/*
 * Drives App under Robolectric the way a player would, for the room tests that extend it. Before
 * each test it reports a microphone, starts App through TestSupport and keeps the app, its
 * RoomView and the PetState in fields. All input goes through TestSupport's touch helpers at
 * screen coordinates worked out from sprite centres, RectF bounds or a ListDialog's view and
 * scroll fields. Private fields are reached by a reflective lookup that climbs the class chain.
 */
package me.pou.apartment.room;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.RectF;
import android.view.MotionEvent;
import app.game2.PetState;
import app.ui2.ListDialog;
import app.ui2.Widget;
import app.ui3.Sprite;
import java.lang.reflect.Field;
import java.util.List;
import java.util.function.BooleanSupplier;
import me.pou.apq.App;
import me.pou.apq.TestSupport;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The user of the rooms: starts App and taps and drags on what RoomView and its screens lay out. */
public abstract class RoomsUser {

    /**
     * Section numbers as RoomView.getSection reports them; goTo reaches any of them with at most
     * six next taps.
     */
    static final int KITCHEN = 1, BATHROOM = 2, LAB = 3, BEDROOM = 5, HALL = 6;

    /**
     * Set afresh by start before every test, so no state carries over between tests.
     */
    App app;
    RoomView room;
    PetState pet;

    @Before
    public void start() {
        // The app is told that the device has a microphone; microphoneRefusedTurnsOff depends on
        // the RECORD_AUDIO request that follows.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature("android.hardware.microphone", true);
        app = TestSupport.start();
        room = (RoomView) app.currentView;
        pet = app.gameState;
    }

    /** A field of an object, private ones too, looked up in its class and the classes above. */
    static Object field(Object object, String name) {
        // getDeclaredField only sees the fields one class declares, so the loop climbs
        // superclasses until Object's parent (null) ends it. A name not found anywhere fails the
        // test with an AssertionError.
        for (Class<?> type = object.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(object);
            } catch (NoSuchFieldException e) {
                // look further up
            } catch (IllegalAccessException e) {
                // Not expected once setAccessible has run; turned into a test failure instead of a
                // checked exception.
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no field " + name);
    }

    Sprite sprite(String name) {
        return (Sprite) field(room, name);
    }

    void tapOn(String spriteName) {
        tap(sprite(spriteName));
    }

    /** Taps the centre of a sprite or a text button laid out on the screen. */
    void tap(Object thing) {
        // Anything other than a Sprite must have a RectF field named bounds; otherwise field fails
        // the test.
        if (thing instanceof Sprite) {
            TestSupport.tap(room, ((Sprite) thing).getCenterX(), ((Sprite) thing).getCenterY());
        } else {
            RectF bounds = (RectF) field(thing, "bounds");
            TestSupport.tap(room, bounds.centerX(), bounds.centerY());
        }
    }

    /** Drags a room sprite from its centre onto the pet. */
    void dragToPet(String spriteName) {
        Sprite sprite = sprite(spriteName);
        // The pet's drawing point, player.draw and player.drawAt, is used as the drop x and y.
        TestSupport.drag(room, sprite.getCenterX(), sprite.getCenterY(), room.player.draw, room.player.drawAt);
    }

    /** Holds a room sprite and rubs it to and fro over the pet, that high above its centre, until done. */
    void rub(String spriteName, float above, BooleanSupplier done) {
        Sprite sprite = sprite(spriteName);
        // Presses on the sprite and lets 0.05 s of frames run so the room takes the hold before
        // any move.
        TestSupport.touch(room, MotionEvent.ACTION_DOWN, sprite.getCenterX(), sprite.getCenterY());
        TestSupport.frames(room, 0.05);
        // Each move alternates x between the pet's centre and 4 px to the right (i % 2 * 4: i = 3
        // gives +4), with one 16 ms frame after it. The loop stops at done or after 300 moves.
        for (int i = 0; !done.getAsBoolean() && i < 300; i++) {
            TestSupport.touch(room, MotionEvent.ACTION_MOVE, room.player.draw + i % 2 * 4, room.player.drawAt + above);
            TestSupport.frames(room, 0.016);
        }
        // The release happens at the pet's centre x, and 0.1 s of frames let the room finish the
        // action.
        TestSupport.touch(room, MotionEvent.ACTION_UP, room.player.draw, room.player.drawAt + above);
        TestSupport.frames(room, 0.1);
    }

    void goTo(int section) {
        // Stops after six taps; the assertion then fails if the section was never reached.
        for (int i = 0; i < 6 && room.getSection() != section; i++) {
            tapOn("nextButton");
        }
        assertEquals(section, room.getSection());
    }

    /** The first item of that type in the open list dialog. */
    <T extends Widget> T item(Class<T> type) {
        // Goes through the items in list order and returns the first match, so a later item of the
        // same type is never chosen.
        for (Object item : (List<?>) field(room.childScreen, "items")) {
            if (type.isInstance(item)) {
                return type.cast(item);
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " in " + room.childScreen);
    }

    /** Taps a point of an item of the open list dialog, given from the item's top left corner. */
    void tapItem(Widget item, float x, float y) {
        ListDialog list = (ListDialog) room.childScreen;
        // Screen y = viewTop + scrollOffset + item.posY + y. For example, with viewTop 100, posY
        // 900, y 40 and viewBottom 800, 1040 > 800, so the list is scrolled first.
        float top = (float) field(list, "viewTop");
        float bottom = (float) field(list, "viewBottom");
        if (top + item.posY + y > bottom) {
            // below the view: scroll the list to its end first
            TestSupport.drag(room, room.centerX, bottom - 5, room.centerX, top + 5);
            TestSupport.frames(room, 0.5);
        }
        TestSupport.tap(room, (float) field(list, "viewLeft") + item.posX + x,
                (float) field(list, "viewTop") + (float) field(list, "scrollOffset") + item.posY + y);
    }

    /** Taps a text button drawn inside an item of the open list dialog. */
    void tapItem(Widget item, String button) {
        // The button is named by the item's field that holds it; that button's bounds are taken
        // relative to the item's top-left corner.
        RectF bounds = (RectF) field(field(item, button), "bounds");
        tapItem(item, bounds.centerX(), bounds.centerY());
    }

    void tapItem(Class<? extends Widget> type) {
        Widget item = item(type);
        tapItem(item, item.width / 2, item.height / 2);
    }

    /**
     * The alert dialog Robolectric saw shown most recently, which may be one that is already
     * dismissed.
     */
    static AlertDialog latestDialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }
}
