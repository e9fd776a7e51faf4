/*
 * Runs a started background service that, once an hour after a 5 second delay, loads the saved pet
 * state from default shared preferences, advances it to the current time and, when one of several
 * needs applies, posts a single notification whose icon and texts match the first need found.
 * Timing state lives in static fields that each start resets, that the timer thread reads and
 * writes, and that the package accessors expose. The service stops itself when notifications are
 * disabled or after its second posted notification.
 */
package me.pou.apq;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.net.Uri;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.provider.Settings;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import app.game2.PetState;

public class NotificationsService extends Service {

    /**
     * Timer owning the hourly task; it is replaced on every start and cancelled on destroy, so one
     * service instance runs at most one task.
     */
    private Timer timer;
    /**
     * Wall-clock milliseconds of the last posted notification; it is 0 after a reset, so the 12
     * hour gap check passes at once.
     */
    private static long lastNotifyTime;
    /**
     * Notifications posted since the last start; reaching 2 stops the service.
     */
    private static long notifyCount;

    /**
     * Package-level access to the shared timing state, which the timer thread also reads and
     * writes.
     */
    static long getLastNotifyTime() {
        return lastNotifyTime;
    }

    static void setLastNotifyTime(long time) {
        lastNotifyTime = time;
    }

    static long getNotifyCount() {
        return notifyCount;
    }

    static void setNotifyCount(long count) {
        notifyCount = count;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound and only runs through start requests.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        // Cancelling the task means nothing is posted after the service is gone; timer is still
        // null if no start ever arrived.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onStart(Intent intent, int startid) {
        // Legacy start path; like onStartCommand, each start resets the counters and replaces the
        // timer.
        scheduleNotifications();
        super.onStart(intent, startid);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        scheduleNotifications();
        // Asks the system to recreate the service after it is killed, which runs
        // scheduleNotifications again.
        return START_STICKY;
    }

    private void scheduleNotifications() {
        // Resetting here lets a restarted service notify on its first eligible run and allows two
        // more notifications before it stops.
        lastNotifyTime = 0;
        notifyCount = 0;
        final Context context = getApplicationContext();
        final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The old task is cancelled before a new timer starts, so repeated starts never stack
        // hourly tasks.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        try {
            // First run comes after 5 seconds, then every 3600000 ms (one hour), at a fixed rate,
            // so a delayed run is followed by catch-up runs.
            timer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    // Exceptions are swallowed so a failing run neither ends the Timer thread nor
                    // stops later hourly runs.
                    try {
                        Calendar calendar = Calendar.getInstance();
                        // Only notify during daytime and at most once every 12 hours
                        if (calendar.get(Calendar.HOUR_OF_DAY) >= 7 && calendar.get(Calendar.HOUR_OF_DAY) < 22) {
                            // The window allows 7:00 up to 21:59 and 22:00 fails; the gap must
                            // exceed 12 hours, so a post just after 9:00 blocks the run twelve
                            // hours later, and the next post can come at 7:00 the next day.
                            if (System.currentTimeMillis() - lastNotifyTime > 43200000L) {

                                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
                                // Opting out stops the whole service, not just this run.
                                if (prefs.getBoolean("disableNotifications", false)) {
                                    stopSelf();
                                    return;
                                }
                                PetState petState = new PetState(true);
                                // When fromJson reports failure, this run posts nothing and the
                                // next hourly run tries again.
                                if (!petState.fromJson(prefs.getString("state", ""), 4, 267)) {
                                    return;
                                }
                                // Advances the loaded state to the current time, passed in seconds
                                // as a double, before its fields are checked.
                                petState.advanceTo(System.currentTimeMillis() / 1000.0, null);

                                int drawableResId;
                                int tickerResId;
                                int titleResId;
                                int descResId;
                                // Needs are checked in this order and only the first match is
                                // used: health 40 with fullness 10 reports sickness, not hunger.
                                // This first branch fires when light is false and either energy is
                                // 100 or sleeping is false.
                                if (!petState.light && (petState.energy == 100 || !petState.sleeping)) {
                                    drawableResId = R.drawable.light_on;
                                    tickerResId = R.string.notif_pou_awake_1;
                                    titleResId = R.string.notif_pou_awake_2;
                                    descResId = R.string.notif_pou_awake_3;

                                } else if (petState.health < 50) {
                                    drawableResId = R.drawable.health;
                                    tickerResId = R.string.notif_pou_sick_1;
                                    titleResId = R.string.notif_pou_sick_2;
                                    descResId = R.string.notif_pou_sick_3;

                                } else if (petState.fullness < 30) {
                                    drawableResId = R.drawable.food;
                                    tickerResId = R.string.notif_pou_hungry_1;
                                    titleResId = R.string.notif_pou_hungry_2;
                                    descResId = R.string.notif_pou_hungry_3;

                                } else if (petState.dirty || petState.dirtyTimer <= 0) {
                                    drawableResId = R.drawable.soap;
                                    tickerResId = R.string.notif_pou_dirty_1;
                                    titleResId = R.string.notif_pou_dirty_2;
                                    descResId = R.string.notif_pou_dirty_3;

                                } else if (petState.light && petState.energy < 30) {
                                    drawableResId = R.drawable.light_off;
                                    tickerResId = R.string.notif_pou_sleepy_1;
                                    titleResId = R.string.notif_pou_sleepy_2;
                                    descResId = R.string.notif_pou_sleepy_3;

                                } else {
                                    // Zero marks that no need was found; nothing is posted and
                                    // lastNotifyTime stays unchanged, so the next hourly run
                                    // checks again.
                                    drawableResId = 0;
                                    tickerResId = 0;
                                    titleResId = 0;
                                    descResId = 0;
                                }
                                if (drawableResId != 0) {
                                    final Uri uri = Uri.parse("android.resource://" + App.packageName + "/raw/naaa32");
                                    final Notification.Builder notificationBuilder;
                                    // From SDK 26 a notification must belong to a channel, so the
                                    // "pou_notif" channel is created with the raw sound before the
                                    // builder is bound to it.
                                    if (App.sdkVersion >= 26) {
                                        ChannelCompat.prepare();
                                        final NotificationChannel channel = new NotificationChannel("pou_notif", App.getStringSafe(R.string.notifications), NotificationManager.IMPORTANCE_DEFAULT);

                                        final AudioAttributes audioAttributes = new AudioAttributes.Builder()
                                                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                                                .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                                                .build();
                                        channel.setSound(uri, audioAttributes);

                                        notificationManager.createNotificationChannel(channel);
                                        notificationBuilder = new Notification.Builder(context, "pou_notif");
                                    } else {
                                        notificationBuilder = new Notification.Builder(context);
                                    }

                                    notificationBuilder.setSmallIcon(drawableResId)
                                            .setTicker(context.getString(tickerResId))
                                            .setContentTitle(context.getString(titleResId))
                                            .setContentText(context.getString(descResId));

                                    // Tapping the notification opens App; FLAG_IMMUTABLE stops the
                                    // receiver from altering the wrapped intent.
                                    PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, new Intent(context, App.class), PendingIntent.FLAG_IMMUTABLE);
                                    notificationBuilder.setContentIntent(pendingIntent);

                                    Notification notification;
                                    AudioManager audioManager = (AudioManager) getSystemService(Service.AUDIO_SERVICE);
                                    boolean isAudible = audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL;
                                    // The airplane flag defaults to 0, meaning off, when the
                                    // setting is unset.
                                    boolean isAirplaneMode = Settings.System.getInt(getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;

                                    // The builder's sound is added only when the user has not
                                    // muted it, the ringer is in normal mode and airplane mode is
                                    // off.
                                    if (!prefs.getBoolean("muteSound", false) && isAudible && !isAirplaneMode) {
                                        notificationBuilder.setSound(uri);
                                    }
                                    notification = notificationBuilder.getNotification();
                                    // Below SDK 23 the small icon is also written to the legacy
                                    // icon field.
                                    if (App.sdkVersion < 23) {
                                        notification.icon = drawableResId;
                                    }
                                    // Auto-cancel removes the notification when tapped;
                                    // only-alert-once keeps later updates to it from alerting
                                    // again.
                                    notification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_ONLY_ALERT_ONCE;
                                    // LED blinks one second on, one second off.
                                    notification.ledOnMS = 1000;
                                    notification.ledOffMS = 1000;
                                    // Clearing all first and reusing id 1 leaves at most one of
                                    // this app's notifications showing.
                                    notificationManager.cancelAll();
                                    notificationManager.notify(1, notification);
                                    lastNotifyTime = System.currentTimeMillis();
                                    notifyCount++;
                                    // Since each start resets the counter, the service stops after
                                    // its second notification, and onDestroy then cancels the
                                    // timer.
                                    if (notifyCount == 2) {
                                        stopSelf();
                                    }
                                }
                            }
                        }
                    } catch (Exception ignore) {

                    }
                }
            }, 5 * 1000, 3600000L);
        } catch (Exception ignore) {

        }
    }

}
