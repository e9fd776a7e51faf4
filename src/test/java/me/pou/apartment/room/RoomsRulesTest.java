/*
 * Tests the rules behind each room's job: moving between rooms, feeding from the fridge, potions
 * on the shelf, the bedroom lamp, washing, the microphone permission, game colours, the photo
 * gallery and the back and menu keys. Each test drives the freshly started App only through
 * RoomsUser's taps, drags and rubs on room sprites and list dialogs. It then reads pet state,
 * labels and open screens back, by reflection where the fields are private. The tests assume the
 * section numbers in RoomsUser and the starting state that TestSupport.start leaves.
 */
package me.pou.apartment.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.KeyEvent;
import app.fridge.FridgeItemButton;
import app.menu.gamecolor.ColorSetButton;
import app.menu.gamecolor.GameColorsScreen;
import app.photo.NewPhotoView;
import app.photo.PhotoThumbnail;
import app.photo.PhotoViewer;
import app.ui2.Screen;
import app.ui3.OutlinedText;
import java.io.File;
import java.util.List;
import me.pou.apq.R;
import me.pou.apq.TestSupport;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import ui.settings.PersonalizedAdsToggle;
import ui.settings.SettingsDialog;

/** The rules the jobs of the rooms rest on: their limits, refusals and other ways. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RoomsRulesTest extends RoomsUser {

    /**
     * Reads the text an OutlinedText field of the room currently shows, so an assertion checks
     * what the player would read rather than any game state behind it.
     */
    String label(String name) {
        return ((OutlinedText) field(room, name)).text;
    }

    @Test
    public void roomsGoRoundAndHelpOfNoRoomStays() {
        goTo(HALL);
        // HALL is 6 and KITCHEN is 1, so one next tap from the hall proves the sections wrap from
        // the last back to the first, and prev proves the wrap runs both ways.
        tapOn("nextButton");
        assertEquals(KITCHEN, room.getSection());
        tapOn("prevButton");
        assertEquals(HALL, room.getSection());
        // the kitchen's help, then > : the food's help, which has no room to bring
        goTo(KITCHEN);
        tapOn("helpButton");
        // The positive button of the kitchen's help dialog opens the next help page; the idle
        // gives that dialog time to appear before the latest one is read.
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle(50);
        assertEquals(app.getString(R.string.food_tip), shadowOf(latestDialog()).getMessage().toString());
        assertEquals(KITCHEN, room.getSection());
    }

    @Test
    public void fridgeBrowsingRefusalAndEmpty() {
        goTo(KITCHEN);
        // Kept as a reference so that a change of the current food is seen by identity (!=) and
        // the way back by equality.
        ViewRef first = pet.medicines.current;
        tapOn("fridgeNextButton");
        assertTrue(pet.medicines.current != first);
        tapOn("fridgePrevButton");
        assertEquals(first, pet.medicines.current);
        // the fridge list: a food tapped there is the one offered
        tapOn("fridgeSprite");
        // Index 1 is the second food of the fridge list; tapItem scrolls the list first if that
        // item lies below the visible part.
        FridgeItemButton second = (FridgeItemButton) ((List<?>) field(room.childScreen, "items")).get(1);
        tapItem(second, second.width / 2, second.height / 2);
        // Picking a food closes the list and makes that food the one offered by the fridge sprite.
        assertEquals(null, room.childScreen);
        assertEquals(field(second, "item"), pet.medicines.current);

        // a full pet does not eat
        pet.fullness = 95;
        pet.obesity = 100;
        int stock = first.count;
        dragToPet("fridgeItemSprite");
        assertEquals(stock, first.count);

        // a hungry one eats all, a bite at a time
        for (int i = 0; i < 20 && pet.medicines.size() > 0; i++) {
            pet.fullness = 10;
            room.closeScreen();
            dragToPet("fridgeItemSprite");
            TestSupport.frames(room, 1.5);
        }
        // Once pet.medicines is empty the status label reads the fridge-empty text, and a further
        // drag changes nothing: fullness stays at 10 within 0.01.
        assertEquals(app.getString(R.string.fridge_empty), label("fridgeStatusLabel"));
        pet.fullness = 10;
        dragToPet("fridgeItemSprite");
        assertEquals(10, pet.fullness, 0.01);
    }

    @Test
    public void potionNotNeededStaysOnTheShelf() {
        goTo(LAB);
        // At full health the potion drag is refused and the shelf's current count is unchanged.
        pet.health = 100;
        int potions = pet.cleaners.current.count;
        dragToPet("shelfItemSprite");
        assertEquals(potions, pet.cleaners.current.count);
    }

    @Test
    public void restedPetStaysAwakeAndOtherRoomsLightUp() {
        goTo(BEDROOM);
        // At energy 100 a lamp tap turns the light off, but the rested pet does not fall asleep.
        pet.energy = 100;
        tapOn("lampSprite");
        assertFalse(pet.light);
        assertFalse(pet.sleeping);

        // At energy 10 the first tap turns the light back on and the second turns it off again,
        // and this time the pet sleeps.
        pet.energy = 10;
        tapOn("lampSprite");
        tapOn("lampSprite");
        assertTrue(pet.sleeping);
        // Leaving the bedroom switches the light on and wakes the pet.
        tapOn("nextButton");
        assertTrue(pet.light);
        assertFalse(pet.sleeping);
    }

    @Test
    public void washingACleanPetEarnsNothing() {
        goTo(BATHROOM);
        int coins = pet.coins.getTotal();
        // The done test always answers false, so each rub runs its full 300 moves: the soap at the
        // pet's centre height and the shower 40 px higher, since a negative offset moves up the
        // screen. The coin total must not grow.
        rub("soapSprite", 0, () -> false);
        rub("showerSprite", -40, () -> false);
        assertEquals(coins, pet.coins.getTotal());
    }

    @Test
    public void microphoneRefusedTurnsOff() throws Exception {
        goTo(HALL);
        // Waits up to 50 × 10 ms for the permission request the app makes after start, then
        // answers it with -1, which is PackageManager.PERMISSION_DENIED.
        for (int i = 0; i < 50 && shadowOf(app).getLastRequestedPermission() == null; i++) {
            Thread.sleep(10);
        }
        app.onRequestPermissionsResult(1, new String[] {Manifest.permission.RECORD_AUDIO}, new int[] {-1});
        assertTrue(app.disableMicro);
        assertEquals(app.getString(R.string.off), label("microLabel"));
    }

    @Test
    public void gameColorsKeepTheOtherSettings() {
        // The settings dialog's items list is kept so that, after a detour through
        // GameColorsScreen, the test can check that it still has the same length and order.
        room.onMenu();
        assertTrue(room.childScreen instanceof SettingsDialog);
        List<?> rows = (List<?>) field(room.childScreen, "items");
        int count = rows.size();
        tapItem(GameColorsScreen.class);
        ColorSetButton second = (ColorSetButton) ((List<?>) field(room.childScreen, "items")).get(1);
        // Tapping the second palette (index 1) sets app.gameColors to that item's colorSet and
        // returns to the settings dialog instead of closing it.
        tapItem(second, second.width / 2, second.height / 2);
        assertEquals(field(second, "colorSet"), app.gameColors);
        assertTrue(room.childScreen instanceof SettingsDialog);
        assertEquals(count, rows.size());
        assertTrue(rows.get(count - 1) instanceof PersonalizedAdsToggle);
        // Exactly one GameColorsScreen row proves the return did not add a second one;
        // PersonalizedAdsToggle stays the last row.
        assertEquals(1, rows.stream().filter(GameColorsScreen.class::isInstance).count());
        // the picked palette's strips and the row's preview are drawn opaque
        for (Object shown : new Object[] {second, rows.stream().filter(GameColorsScreen.class::isInstance).findFirst().get()}) {
            // Alpha 255 in the first paint of both the palette button and the settings row means
            // they are drawn fully opaque.
            assertEquals(255, Color.alpha(((Paint[]) field(shown, "paints"))[0].getColor()));
        }
    }

    @Test
    public void galleryPagesAndDropsADeletedPhoto() throws Exception {
        String[] saved = new String[2];
        // Takes two photos. The NewPhotoView's deleteButton field is tapped, and the test then
        // waits up to 1 s for its saved flag and keeps savedPath.
        for (int i = 0; i < 2; i++) {
            tapOn("cameraButton");
            NewPhotoView photo = (NewPhotoView) room.childScreen;
            tap(field(photo, "deleteButton"));
            for (int wait = 0; wait < 100 && !(boolean) field(photo, "saved"); wait++) {
                Thread.sleep(10);
            }
            saved[i] = (String) field(photo, "savedPath");
            room.closeScreen();
            Thread.sleep(2);
        }
        tap(field(room, "pouIcon"));
        tapItem(app.phonemenu.PhotosItem.class);
        // The first thumbnail opens saved[1], the later photo, and next moves to the earlier
        // saved[0].
        tapItem(PhotoThumbnail.class);
        PhotoViewer viewer = (PhotoViewer) room.childScreen;
        assertEquals(saved[1], field(viewer, "savedPath"));
        tap(field(viewer, "nextButton"));
        assertEquals(saved[0], field(viewer, "savedPath"));
        tap(field(viewer, "deleteButton"));
        // After the delete tap, waits up to 1 s for the viewer's saved flag to clear before paging
        // again.
        for (int wait = 0; wait < 100 && (boolean) field(viewer, "saved"); wait++) {
            Thread.sleep(10);
        }
        tap(field(viewer, "prevButton"));
        assertEquals(saved[1], field(viewer, "savedPath"));
        // The deleted photo is gone from the viewer's list and from disk, leaving one entry,
        // saved[1].
        assertEquals(1, ((List<?>) field(viewer, "photoList")).size());
        assertFalse(new File(saved[0]).exists());
    }

    /**
     * Sends a key-down straight to App.onKeyDown, the way a hardware key would reach it.
     */
    void key(int code) {
        app.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
    }

    @Test
    public void backAndMenuKeys() {
        goTo(KITCHEN);
        tapOn("fridgeSprite");
        Screen fridge = room.childScreen;
        // Back closes the fridge list.
        key(KeyEvent.KEYCODE_BACK);
        assertEquals(null, room.childScreen);
        tapOn("fridgeSprite");
        key(KeyEvent.KEYCODE_MENU);
        SettingsDialog settings = (SettingsDialog) room.childScreen;
        // A second menu press leaves the same settings dialog open rather than stacking another.
        key(KeyEvent.KEYCODE_MENU);
        assertEquals(settings, room.childScreen);
        // Back from settings returns to the fridge screen (compared by class) rather than to the
        // bare room.
        key(KeyEvent.KEYCODE_BACK);
        assertTrue(room.childScreen.getClass() == fridge.getClass());
        // no room changes behind a screen
        tapOn("nextButton");
        assertEquals(KITCHEN, room.getSection());
    }
}
