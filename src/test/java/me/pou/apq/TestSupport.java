package me.pou.apq;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import java.time.Duration;
import java.util.HashSet;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Starts App as its host does and does the host's part that Robolectric leaves out: the surface
 * callbacks of a view, the frames (the steps RenderThread would run) and the touches.
 */
public final class TestSupport {

    public static ActivityController<App> controller;

    private TestSupport() {
    }

    /** Starts App for a player who has answered the first run's birth-year question. */
    public static App start() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("yOB", 2000).commit();
        return launch();
    }

    /** Starts App with the preferences as they are, and shows its first view. */
    public static App launch() {
        controller = Robolectric.buildActivity(App.class).setup();
        idle(100);
        App app = controller.get();
        show(app.currentView);
        return app;
    }

    /** Fires the surface callbacks of a view (its layout), then stops its render thread, so that
     * a test drives the frames itself with {@link #frames}. */
    public static AppView show(AppView view) {
        int width = view.getResources().getDisplayMetrics().widthPixels;
        int height = view.getResources().getDisplayMetrics().heightPixels;
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : new HashSet<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, PixelFormat.RGBA_8888, width, height);
            callback.surfaceDestroyed(holder);
        }
        idle(50);
        return view;
    }

    /** The current view of App, shown. */
    public static AppView current(App app) {
        idle(50);
        return show(app.currentView);
    }

    /** Runs the main looper for the given time. */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the view's 16 ms logic steps for the given time, as RenderThread does. */
    public static void frames(AppView view, double seconds) {
        for (int i = 0; i < seconds * 1000 / 16; i++) {
            idle(16);
            view.update(SystemClock.elapsedRealtime() / 1000.0);
        }
    }

    /** A finger put down and lifted at one point. */
    public static void tap(AppView view, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        frames(view, 0.05);
        touch(view, MotionEvent.ACTION_UP, x, y);
        frames(view, 0.05);
    }

    /** A finger put down at one point, moved in steps to another and lifted there. */
    public static void drag(AppView view, float fromX, float fromY, float toX, float toY) {
        touch(view, MotionEvent.ACTION_DOWN, fromX, fromY);
        frames(view, 0.05);
        for (int i = 1; i <= 10; i++) {
            touch(view, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 10, fromY + (toY - fromY) * i / 10);
            frames(view, 0.032);
        }
        touch(view, MotionEvent.ACTION_UP, toX, toY);
        frames(view, 0.1);
    }

    public static void touch(AppView view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** What the view shows, drawn with its own draw method. */
    public static Bitmap draw(AppView view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getResources().getDisplayMetrics().widthPixels,
                view.getResources().getDisplayMetrics().heightPixels, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap), 0f);
        return bitmap;
    }
}
