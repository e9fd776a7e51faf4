/*
 * Launcher restores the kept preferences, starts App's activity and runs the main looper one
 * second at a time. It looks for the AppView App is showing and gives each newly found one the
 * surface callbacks, then draws it onto a shared Bitmap. On stop it waits for the save, copies the
 * preferences back and writes the last drawn frame as a PNG.
 */
package me.pou.apq;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Starts App under Robolectric, its Android host here, for -Dapp.seconds seconds (default 3):
 * does the host's part for the surface (fires the surface callbacks of each view App shows and
 * draws the current view each second onto a Bitmap) and writes what the screen shows to
 * target/app-screen.png. The app's preferences are kept in target/app-data between runs, as a
 * device keeps them. Start it with: mvn -q test -Dtest=Launcher -Dapp.seconds=5
 * The ordinary test run leaves it out (surefire excludes).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Test
    public void run() throws Exception {
        // Integer.getInteger gives 3 when the property is missing or not a number.
        int seconds = Integer.getInteger("app.seconds", 3);
        File kept = new File("target/app-data");
        File prefs = new File(RuntimeEnvironment.getApplication().getDataDir(), "shared_prefs");
        // The copy runs before the activity is built, so App reads the kept preferences as it
        // starts; on the first run target/app-data does not exist and nothing is copied.
        copy(kept, prefs);

        ActivityController<App> controller = Robolectric.buildActivity(App.class).setup();
        App app = controller.get();
        int width = app.getResources().getDisplayMetrics().widthPixels;
        int height = app.getResources().getDisplayMetrics().heightPixels;
        // One bitmap is drawn over every second, so the PNG holds only the last frame that was
        // drawn.
        Bitmap screen = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Records which views have already had their surface callbacks, so each view gets
        // surfaceCreated once, while a view App switches to later still gets its own.
        Set<AppView> started = new HashSet<>();
        for (int s = 0; s < seconds; s++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            AppView view = find(app.getWindow().getDecorView());
            // No AppView in the window yet; the loop tries again after the next second.
            if (view == null) {
                continue;
            }
            if (started.add(view)) {
                ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
                // The callbacks are copied into a new set so that a callback can add or remove
                // callbacks during the loop without breaking it.
                for (SurfaceHolder.Callback callback : new HashSet<>(holder.getCallbacks())) {
                    callback.surfaceCreated(holder);
                    callback.surfaceChanged(holder, PixelFormat.RGBA_8888, width, height);
                }
                // Gives the work posted by the surface callbacks 100 ms to run before the first
                // draw.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            view.draw(new Canvas(screen), 0f);
        }
        controller.pause().stop();
        // App saves on a thread of its own; the process lives on until the saved game is written.
        File saved = new File(prefs, app.getPackageName() + "_preferences.xml");
        // Waits up to 50 × 100 ms for the preferences file to hold a "check" key, idling the
        // looper each round so that work posted by the save can run.
        for (int i = 0; i < 50 && !(saved.exists() && new String(Files.readAllBytes(saved.toPath())).contains("\"check\"")); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        copy(prefs, kept);

        File out = new File("target/app-screen.png").getAbsoluteFile();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Screen written to " + out);
    }

    /**
     * Depth-first search that tries the last child of each group first, which is the one drawn on
     * top, and returns the first AppView found.
     */
    private static AppView find(View view) {
        if (view instanceof AppView) {
            return (AppView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                AppView found = find(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Copies only the files directly inside a folder, replacing ones that already exist; a missing
     * source folder leaves the target untouched.
     */
    private static void copy(File from, File to) throws Exception {
        File[] files = from.listFiles();
        if (files == null) {
            return;
        }
        to.mkdirs();
        for (File file : files) {
            Files.copy(file.toPath(), new File(to, file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
