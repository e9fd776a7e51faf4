/*
 * Tests App's start and the notification service against Robolectric's default shared preferences,
 * the store that App's save and NotificationsService read. It covers the first-run birth-year
 * question, the restoring of a saved game, the reset of a game whose "check" entry does not match,
 * and which need the service posts. runService runs the service at local noon, by moving the
 * default time zone, until it posts a notification, and restores the zone afterwards.
 */
package me.pou.apq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import app.birthyear.BirthYearScreen;
import app.bodycolor.BodyColorItem;
import app.game2.PetState;
import app.ui2.ListDialog;
import app.ui2.Widget;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.List;
import java.util.TimeZone;
import me.pou.apartment.room.RoomView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest {

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    @Test
    public void firstRunAsksTheBirthYearThenShowsTheKitchen() {
        App app = TestSupport.launch();
        RoomView room = (RoomView) app.currentView;
        // On a first launch the room opens with the birth-year list as its current screen.
        ListDialog question = (BirthYearScreen) room.currentScreen;
        // the privacy link under the year list opens the policy
        TestSupport.tapButton(room, TestSupport.field(question, "privacyLabel"));
        assertEquals("http://help.example/privacy-policy.php", shadowOf(app).getNextStartedActivity().getDataString());
        // Taps the item whose year field is 2000; the loop does not stop there and goes on through
        // the remaining items.
        for (Object item : (List<?>) TestSupport.field(question, "items")) {
            if ((int) TestSupport.field(item, "year") == 2000) {
                TestSupport.tapItem(room, question, (Widget) item);
            }
        }
        TestSupport.idle(50);
        // Choosing a year stores it, closes the question and shows the welcome dialog over section
        // 1.
        assertEquals(2000, app.birthYear);
        assertNull(room.currentScreen);
        assertEquals(1, room.getSection());
        AlertDialog welcome = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(welcome.isShowing());
        assertEquals(app.getString(R.string.welcome), shadowOf(welcome).getTitle());
    }

    @Test
    public void savedGameComesBackAndOneWithABadCheckIsReset() {
        App app = TestSupport.start();
        PetState state = app.gameState;
        // Spends 50 coins and takes body colour 14, so the restored game must show a balance of
        // 150 (the 200 a reset game starts with, minus 50).
        state.coins.spent.add(50);
        BodyColorItem grey = (BodyColorItem) state.bodyColors.getOrCreateById(14);
        grey.onAcquired(app, state, null, true);
        state.bodyColors.selected = grey;
        // With the light off the restored game reopens in section 5.
        state.light = false;

        app = TestSupport.restart();
        assertEquals(150, app.gameState.coins.getBalance());
        assertEquals(14, app.gameState.bodyColors.selected.getCapacity());
        assertEquals(5, ((RoomView) app.currentView).getSection());

        // A "check" of "0" makes the next start reset the game: the balance is back to 200, the
        // selected colour reads 1, the room is section 1 and the nickname is empty.
        prefs().edit().putString("check", "0").putString("nickname", "Bob").commit();
        app = TestSupport.start();
        assertEquals(200, app.gameState.coins.getBalance());
        assertEquals(1, app.gameState.bodyColors.selected.getCapacity());
        assertEquals(1, ((RoomView) app.currentView).getSection());
        assertEquals("", app.nickname);
    }

    /** Runs NotificationsService as the system does after App started it, at noon, until its
     * first check (5 s after the start) has posted. */
    private static Notification runService(Intent intent) throws Exception {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Clears earlier notifications so that get(0) further down is the one this run posted.
        manager.cancelAll();
        TimeZone zone = TimeZone.getDefault();
        // Sets the offset to 12 minus the current UTC hour, so the local hour is 12: at 09 UTC the
        // zone is GMT+3, and at 23 UTC it is GMT-11.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format(java.util.Locale.ROOT, "GMT%+d", 12 - ZonedDateTime.now(ZoneOffset.UTC).getHour())));
        ServiceController<NotificationsService> service = Robolectric.buildService(NotificationsService.class, intent);
        try {
            service.create().startCommand(0, 1);
            // Polls for up to 100 × 100 ms, a 10 s limit, for the first notification.
            for (int i = 0; i < 100 && shadowOf(manager).getAllNotifications().isEmpty(); i++) {
                Thread.sleep(100);
            }
        } finally {
            // Runs even if starting the service throws, so the next run gets a new service and the
            // default time zone is restored.
            service.destroy();
            TimeZone.setDefault(zone);
        }
        assertNotNull(manager.getNotificationChannel("pou_notif"));
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("pou_notif", notification.getChannelId());
        return notification;
    }

    @Test
    public void pausedAppWithAHungryPetGetsTheHungerNotification() throws Exception {
        // Notifications are enabled and "check" is removed, so that its return marks the save done
        // on pause.
        prefs().edit().putBoolean("disableNotifications", false).commit();
        App app = TestSupport.start();
        app.gameState.fullness = 10;
        prefs().edit().remove("check").commit();
        TestSupport.controller.pause();
        for (int i = 0; i < 500 && !prefs().contains("check"); i++) {
            Thread.sleep(10);
        }
        // Pausing starts NotificationsService; the same intent is then run as the system would run
        // it, and the hungry pet gives the hunger title.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(NotificationsService.class.getName(), started.getComponent().getClassName());
        assertEquals(app.getString(R.string.notif_pou_hungry_2), shadowOf(runService(started)).getContentTitle());

        TestSupport.controller.resume();
        // Resuming stops the same service again.
        assertEquals(started.getComponent(), shadowOf(app).getNextStoppedService().getComponent());
    }

    @Test
    public void serviceRemindsOfTheMostPressingNeed() throws Exception {
        App app = TestSupport.start();
        PetState pet = app.gameState;
        Intent intent = new Intent(app, NotificationsService.class);
        pet.health = 40;
        pet.fullness = 10;
        // The service reads the pet from the "state" entry, so each case writes the changed pet
        // there first.
        prefs().edit().putString("state", pet.toJson(false)).commit();
        // With health 40 and fullness 10 both low, the sickness notice is the one chosen.
        assertEquals(app.getString(R.string.notif_pou_sick_2), shadowOf(runService(intent)).getContentTitle());
        pet.health = 100;
        pet.fullness = 80;
        pet.dirty = true;
        prefs().edit().putString("state", pet.toJson(false)).commit();
        // At full health and fullness 80 a dirty pet gets the dirt notice.
        assertEquals(app.getString(R.string.notif_pou_dirty_2), shadowOf(runService(intent)).getContentTitle());
        pet.dirty = false;
        pet.energy = 20;
        prefs().edit().putString("state", pet.toJson(false)).commit();
        // Once clean, energy 20 gives the sleep notice.
        assertEquals(app.getString(R.string.notif_pou_sleepy_2), shadowOf(runService(intent)).getContentTitle());
    }
}
