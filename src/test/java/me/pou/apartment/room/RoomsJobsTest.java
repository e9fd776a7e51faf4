/*
 * Runs each room job through RoomView as a player would: changing rooms, feeding, washing,
 * potions, sleep, the closet, the stats, the microphone, photos, settings, wallpapers and the
 * first-run dialogs. The room, pet and app fields and the tap, drag and item helpers come from
 * RoomsUser, while frames and idling come from TestSupport. Recording, photo saving and deleting,
 * and the rebuild after a graphics change finish off the test thread. Those tests poll with short
 * sleeps, up to a fixed count, before they assert. PlayedTrack is a Robolectric shadow that keeps
 * what is written to an AudioTrack, so that playback can be checked.
 */
package me.pou.apartment.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.media.AudioTrack;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.EditText;
import app.food.FoodItemButton;
import app.food.FoodItemView;
import app.food.FoodRoom;
import app.fridge.AddItemButton;
import app.name.NameButton;
import app.phonemenu.SettingsItem;
import app.photo.NewPhotoView;
import app.photo.PhotoThumbnail;
import app.photo.PhotoViewer;
import app.potions.PotionEntry;
import app.potions.PotionItem;
import app.shelf.ShelfMoreButton;
import app.shower.ShowerButton;
import app.shower.ShowerWidget;
import app.ui.dialog.ClosetDialog;
import app.ui3.OutlinedText;
import app.ui3.Sprite;
import app.wallpaper.Wallpaper;
import app.wallpaper.WallpaperButton;
import app.wallpaper.WallpaperCategoryButton;
import app.wallpaper.WallpaperItem;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import me.pou.apq.R;
import me.pou.apq.TestSupport;
import menu.PouMenuDialog;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import me.pou.apq.App;
import ui.settings.HighGraphicsToggle;
import ui.settings.MusicToggle;
import ui.settings.NotificationsToggle;
import ui.settings.PersonalizedAdsToggle;
import ui.settings.PrivacyOptionsButton;
import ui.settings.SettingsDialog;
import ui.settings.SoundToggle;

/** Each job of the rooms, run from RoomView as a user does it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RoomsJobsTest extends RoomsUser {

    @Test
    public void changeRoomByIconsSwipeAndHelp() {
        goTo(KITCHEN);
        tapOn("nextButton");
        assertEquals(BATHROOM, room.getSection());
        tapOn("prevButton");
        assertEquals(KITCHEN, room.getSection());
        // a swipe from right to left across the top brings the next room
        TestSupport.drag(room, room.width - 10, 30, 10, 30);
        assertEquals(BATHROOM, room.getSection());

        // the help of the lab, and its < button: the bathroom's help and the bathroom
        tapOn("nextButton");
        tapOn("helpButton");
        AlertDialog help = latestDialog();
        assertEquals(app.getString(R.string.lab_tip), shadowOf(help).getMessage().toString());
        // The lab help's negative button goes back to the bathroom's help and also moves the room
        // to the bathroom.
        help.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling lets the room change and the new dialog appear before it is read.
        TestSupport.idle(50);
        assertEquals(app.getString(R.string.bathroom_tip), shadowOf(latestDialog()).getMessage().toString());
        assertEquals(BATHROOM, room.getSection());
    }

    @Test
    public void feedingFromTheFridge() {
        goTo(KITCHEN);
        pet.fullness = 20;
        // The fridge's current entry is kept so that its count can be checked after one item is
        // eaten.
        ViewRef food = pet.medicines.current;
        int stock = food.count;
        dragToPet("fridgeItemSprite");
        assertTrue(pet.fullness > 20);
        assertEquals(stock - 1, food.count);
    }

    @Test
    public void buyingFoodForTheFridge() {
        goTo(KITCHEN);
        tapOn("fridgeSprite");
        // The fridge list holds one row per entry in medicines, plus the add row.
        assertEquals(pet.medicines.size() + 1, ((List<?>) field(room.childScreen, "items")).size());
        tapItem(AddItemButton.class);
        tapItem(FoodItemButton.class);
        FoodItemView row = item(FoodItemView.class);
        FoodRoom food = (FoodRoom) field(row, "food");
        int coins = pet.coins.getTotal();
        int owned = food.total();
        tapItem(row, "buyButton");
        assertEquals(owned + 1, food.total());
        assertEquals(coins - food.getPrice(), pet.coins.getTotal());
        // Selecting by the food's id must make it the current fridge entry.
        pet.medicines.selectById(food.getId());
        assertEquals(food, pet.medicines.current.ref.get());
    }

    @Test
    public void washingWithSoapThenShower() {
        goTo(BATHROOM);
        // A dirty timer of 1 runs out during the next frames and makes the pet dirty.
        pet.dirtyTimer = 1;
        TestSupport.frames(room, 0.2);
        assertTrue(pet.dirty);
        rub("soapSprite", 0, () -> !pet.dirty);
        assertFalse(pet.dirty);
        room.onBack(); // the achievement it brought

        int coins = pet.coins.getTotal();
        // The shower is rubbed with an offset of -40 until the coins change; one shower pays 5
        // coins.
        rub("showerSprite", -40, () -> pet.coins.getTotal() != coins);
        assertEquals(coins + 5, pet.coins.getTotal());

        // another shower looked at in the shop, not bought: closing the shop shows the own one again
        pet.setLevel(20);
        pet.refreshItems();
        tapOn("shopSprite");
        tapItem(ShowerButton.class);
        tapItem(ShowerWidget.class);
        tap(field(room.childScreen, "closeButton"));
        // After the shop closes, the shower sprite must again show the bitmap of the selected
        // shower.
        assertTrue(((Bitmap) field(sprite("showerSprite"), "bitmap")).sameAs(pet.showers.selected.loadBitmap(app)));
    }

    @Test
    public void cleaningPoop() {
        goTo(BATHROOM);
        pet.poops = 1;
        // With one poop, addBubble puts it on screen as the first bubble sprite.
        room.addBubble();
        Sprite poop = (Sprite) ((List<?>) field(room, "bubbles")).get(0);
        int coins = pet.coins.getTotal();
        TestSupport.tap(room, poop.getCenterX(), poop.getCenterY());
        assertEquals(0, pet.poops);
        assertEquals(coins + 5, pet.coins.getTotal());
    }

    @Test
    public void potionFromTheShelf() {
        goTo(LAB);
        pet.health = 40;
        int potions = pet.cleaners.current.count;
        dragToPet("shelfItemSprite");
        assertTrue(pet.health > 40);
        // When the last potion is used, the shelf is empty and current cannot be read, so 0 stands
        // for the count.
        assertEquals(potions - 1, pet.cleaners.size() == 0 ? 0 : pet.cleaners.current.count);
    }

    @Test
    public void buyingPotionsForTheShelf() {
        goTo(LAB);
        tapOn("shelfSprite");
        tapItem(ShelfMoreButton.class);
        PotionEntry row = item(PotionEntry.class);
        PotionItem potion = (PotionItem) field(row, "item");
        int owned = potion.getLevel();
        int coins = pet.coins.getTotal();
        tapItem(row, "buttonText");
        assertEquals(owned + 1, potion.getLevel());
        assertEquals(coins - potion.coinCost.get(), pet.coins.getTotal());
        // Buying raises the potion's level by one and the shelf count of the same id to match.
        assertEquals(owned + 1, pet.cleaners.getById(potion.itemId).count);
    }

    @Test
    public void lampPutsToSleepAndWakes() {
        // Energy is set low before the bedroom is entered and the lamp is tapped.
        pet.energy = 10;
        goTo(BEDROOM);
        tapOn("lampSprite");
        assertFalse(pet.light);
        assertTrue(pet.sleeping);
        tapOn("lampSprite");
        assertTrue(pet.light);
        assertFalse(pet.sleeping);
    }

    @Test
    public void closetOpens() {
        goTo(BEDROOM);
        tapOn("closetSprite");
        assertTrue(room.childScreen instanceof ClosetDialog);
    }

    @Test
    public void statusIconsShowTheFourStats() {
        // The tap lands 5 pixels inside the top-left corner of the fullness bar.
        TestSupport.tap(room, (float) field(room, "fullnessLeft") + 5, (float) field(room, "barTop") + 5);
        assertTrue(room.childScreen instanceof PouMenuDialog);
        List<?> rows = (List<?>) field(room.childScreen, "items");
        assertEquals(4, rows.size());
        // A short frame run lets the rows fill in their values before they are read.
        TestSupport.frames(room, 0.05);
        // Row 1 shows health as a whole number followed by a percent sign.
        assertEquals((int) pet.health + "%", ((OutlinedText) field(rows.get(1), "valueText")).text);
    }

    /** The speaker: keeps what is written to an AudioTrack. */
    @Implements(AudioTrack.class)
    public static class PlayedTrack extends ShadowAudioTrack {
        /**
         * The audio thread writes to this list while the test thread reads it, hence a
         * CopyOnWriteArrayList.
         */
        static final List<short[]> played = new CopyOnWriteArrayList<>();

        @Implementation
        protected int native_write_short(short[] data, int offset, int size, int format, boolean blocking) {
            // Only the slice that was written is copied, so later reuse of the caller's buffer
            // cannot change what was kept.
            played.add(Arrays.copyOfRange(data, offset, offset + size));
            // Returning size reports that every sample was written.
            return size;
        }
    }

    @Test
    @Config(shadows = PlayedTrack.class)
    public void microphoneRecordsAndPlaysBack() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // a loud word, then silence
        int[] reads = {0};
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] buffer, int offset, int size, boolean blocking) {
                // The first four reads are filled with 20000 and every read after that with 0.
                Arrays.fill(buffer, offset, offset + size, (short) (reads[0]++ < 4 ? 20000 : 0));
                return size;
            }
        });
        goTo(HALL);
        // The test waits up to 100 times 20 ms for 16 buffers to be played.
        for (int i = 0; i < 100 && PlayedTrack.played.size() < 16; i++) {
            Thread.sleep(20);
        }
        // what was heard is played back: the loud word, then the silence after it
        assertEquals(16, PlayedTrack.played.size());
        assertEquals(20000, PlayedTrack.played.get(0)[0]);

        tapOn("microSprite");
        // The microphone tap sets disableMicro and drops the voice recorder.
        assertTrue(app.disableMicro);
        assertEquals(null, field(app, "voiceRecorder"));
    }

    @Test
    public void photoTakenSavedListedSharedAndDeleted() throws Exception {
        tapOn("cameraButton");
        NewPhotoView photo = (NewPhotoView) room.childScreen;
        tap(field(photo, "deleteButton"));
        // Saving finishes off the test thread, so the saved flag is polled for up to a second.
        for (int i = 0; i < 100 && !(boolean) field(photo, "saved"); i++) {
            Thread.sleep(10);
        }
        String path = (String) field(photo, "savedPath");
        assertTrue(new File(path).isFile());
        List<String> listed = new ArrayList<>();
        // listPhotos hands the saved paths to the callback, which collects them here.
        app.listPhotos(listed::addAll);
        assertEquals(Arrays.asList(path), listed);

        // the gallery shows it; the viewer shares and deletes it
        tap(field(photo, "photosIcon"));
        tapItem(PhotoThumbnail.class);
        PhotoViewer viewer = (PhotoViewer) room.childScreen;
        tap(field(viewer, "shareButton"));
        Intent chooser = shadowOf(app).getNextStartedActivity();
        // The share intent comes wrapped in a chooser, and its stream URI must go through the
        // app's own provider authority.
        Uri shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("me.pou.apq.provider", shared.getAuthority());
        tap(field(viewer, "deleteButton"));
        // Deleting also finishes off the test thread, so the file is polled until it is gone.
        for (int i = 0; i < 100 && new File(path).exists(); i++) {
            Thread.sleep(10);
        }
        assertFalse(new File(path).exists());
    }

    @Test
    public void settingsToggles() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // on a device in the EEA the list has the privacy options row, and a tap on it asks for the
        // consent form; elsewhere the row is absent
        Locale home = Locale.getDefault();
        // GERMANY stands for a device in the EEA; the default locale is put back as soon as the
        // privacy row has been tapped.
        Locale.setDefault(Locale.GERMANY);
        tap(field(room, "pouIcon"));
        tapItem(SettingsItem.class);
        tapItem(PrivacyOptionsButton.class);
        Locale.setDefault(home);
        room.closeScreen();
        tap(field(room, "pouIcon"));
        tapItem(SettingsItem.class);
        assertTrue(room.childScreen instanceof SettingsDialog);
        assertFalse(((List<?>) field(room.childScreen, "items")).stream()
                .anyMatch(PrivacyOptionsButton.class::isInstance));
        tapItem(NameButton.class);
        AlertDialog dialog = latestDialog();
        ((EditText) dialog.findViewById(R.id.inputDialog_input)).setText("Bobo");
        // The name is typed and confirmed on the dialog's own views, then idling lets the change
        // apply.
        dialog.findViewById(R.id.inputDialog_confirm).performClick();
        TestSupport.idle(50);
        assertEquals("Bobo", app.nickname);
        tapItem(SoundToggle.class);
        assertTrue(app.muteSound);
        tapItem(MusicToggle.class);
        assertTrue(app.muteMusic);
        // The notification and ad settings are read first and only need to flip, because their
        // starting values are not fixed here.
        boolean notifications = app.disableNotifications;
        tapItem(NotificationsToggle.class);
        assertEquals(!notifications, app.disableNotifications);
        boolean ads = app.disablePersonalizedAds;
        tapItem(PersonalizedAdsToggle.class);
        assertEquals(!ads, app.disablePersonalizedAds);
        // the graphics change builds the room anew, in the same room
        boolean graphics = App.highGraphics;
        int section = room.getSection();
        tapItem(HighGraphicsToggle.class);
        assertEquals(!graphics, App.highGraphics);
        // The rebuild replaces the current view off the test thread, so the test polls with idling
        // until the view changes.
        for (int i = 0; i < 100 && app.currentView == room; i++) {
            Thread.sleep(10);
            TestSupport.idle(10);
        }
        assertEquals(section, ((RoomView) app.currentView).getSection());
        assertTrue(app.currentView != room);
    }

    @Test
    public void wallpaperPerRoom() {
        goTo(BATHROOM);
        Wallpaper bathroom = pet.wallpapers.wallpaperT;
        goTo(KITCHEN);
        tapOn("shopSprite");
        tapItem(WallpaperButton.class);
        tapItem(WallpaperCategoryButton.class);
        WallpaperItem row = null;
        for (Object item : (List<?>) field(room.childScreen, "items")) {
            // The first row whose wallpaper differs from the kitchen's current one is picked, so
            // the change can be seen.
            if (field(item, "wallpaper") != pet.wallpapers.wallpaperK) {
                row = (WallpaperItem) item;
                break;
            }
        }
        Wallpaper chosen = (Wallpaper) field(row, "wallpaper");
        tapItem(row, row.width / 2, row.height / 2);
        tap(field(room.childScreen, "statusIcon"));
        assertEquals(chosen, pet.wallpapers.wallpaperK);
        assertEquals(bathroom, pet.wallpapers.wallpaperT);
        // Subtracting 16777216 from an RGB value gives the same colour with full alpha as a signed
        // int; for example, 0xFFFFFF - 16777216 = -1, which is 0xFFFFFFFF.
        assertEquals(chosen.color - 16777216, ((Paint) field(room, "kitchenPaint")).getColor());
    }

    @Test
    public void welcomeOnFirstRun() {
        // A fresh app is on its first run and shows the welcome dialog.
        assertTrue(app.firstRun);
        assertEquals(app.getString(R.string.welcome_txt), shadowOf(latestDialog()).getMessage().toString());
    }

    @Test
    public void emailAskedAfterALostSession() {
        // The preferences hold a session with a state that must not be restored, so relaunching
        // asks for the e-mail and sessionRestored stays false.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("session", "lost")
                .putInt("version", 3).putString("state", "{}").putString("check", "bad").commit();
        app = TestSupport.launch();
        assertEquals(app.getString(R.string.enter_your_email), shadowOf(latestDialog()).getTitle().toString());
        assertFalse(app.sessionRestored);
    }
}
