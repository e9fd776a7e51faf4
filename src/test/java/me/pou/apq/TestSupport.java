/*
 * Drives App under Robolectric the way a device and a player would. launch builds the activity
 * through its lifecycle. show fires a view's surface callbacks once and leaves it with no render
 * thread, so frames alone advances it by stepping the main looper and calling the view's update
 * every 16 ms. The touch helpers build MotionEvents at points computed from the view's own fields,
 * which field reads by reflection. The static controller is shared state: launch sets it, and
 * restart tears it down before launching again. The wait helpers poll a condition while idling the
 * looper, because App and its server client answer on threads of their own.
 */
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

    /**
     * Holds only the controller of the latest launch; restart takes that activity through pause,
     * stop and destroy.
     */
    public static ActivityController<App> controller;

    private TestSupport() {
    }

    /** Starts App for a player who has answered the first run's birth-year question. */
    public static App start() {
        // commit rather than apply, so the answer is already stored when the activity reads its
        // preferences during setup in launch.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("yOB", 2000).commit();
        return launch();
    }

    /** Starts App with the preferences as they are, and shows its first view. */
    public static App launch() {
        // setup runs create, start, resume and visible; the idle that follows lets messages posted
        // during those steps run before currentView is read.
        controller = Robolectric.buildActivity(App.class).setup();
        idle(100);
        App app = controller.get();
        show(app.currentView);
        return app;
    }

    /** Fires the surface callbacks of a view (its layout), then stops its render thread, so that
     * a test drives the frames itself with {@link #frames}. */
    public static AppView show(AppView view) {
        // The display's full size is used as the surface size, the same size that draw gives its
        // bitmap.
        int width = view.getResources().getDisplayMetrics().widthPixels;
        int height = view.getResources().getDisplayMetrics().heightPixels;
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
        // Walks a copy, so a callback that registers or unregisters itself on the holder during
        // these calls cannot change the collection being walked.
        for (SurfaceHolder.Callback callback : new HashSet<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, PixelFormat.RGBA_8888, width, height);
            // surfaceDestroyed comes last for each callback, so the view ends the loop laid out
            // but with nothing running it.
            callback.surfaceDestroyed(holder);
        }
        // Lets work that the callbacks posted to the main looper run before the test goes on.
        idle(50);
        return view;
    }

    /** The current view of App, shown. */
    public static AppView current(App app) {
        // Runs any view switch still pending on the main looper, so currentView is the newest view
        // before it is shown.
        idle(50);
        return show(app.currentView);
    }

    /** Runs the main looper for the given time. */
    public static void idle(long millis) {
        // The paused looper runs only what falls due within this span of its fake clock and moves
        // SystemClock forward by it; frames depends on that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the view's 16 ms logic steps for the given time, as RenderThread does. */
    public static void frames(AppView view, double seconds) {
        // The loop test compares against a double, so the step count rounds up: 0.1 s gives 6.25,
        // so steps i = 0 to 6 run, which is 7 steps or 112 ms, and 1 s gives 63 steps.
        for (int i = 0; i < seconds * 1000 / 16; i++) {
            idle(16);
            // The time passed is the fake clock in seconds, read after idle has moved it on, so
            // successive updates see the time grow by 0.016 each step.
            view.update(SystemClock.elapsedRealtime() / 1000.0);
        }
    }

    /** A finger put down and lifted at one point. */
    public static void tap(AppView view, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        // Frames between down and up let update see the press before the release, as if a finger
        // were held for about 64 ms.
        frames(view, 0.05);
        touch(view, MotionEvent.ACTION_UP, x, y);
        frames(view, 0.05);
    }

    /** A finger put down at one point, moved in steps to another and lifted there. */
    public static void drag(AppView view, float fromX, float fromY, float toX, float toY) {
        touch(view, MotionEvent.ACTION_DOWN, fromX, fromY);
        frames(view, 0.05);
        for (int i = 1; i <= 10; i++) {
            // Ten evenly spaced moves. At i = 5 the finger is halfway, and at i = 10 it is exactly
            // on the target, so the up that follows adds no last jump.
            touch(view, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 10, fromY + (toY - fromY) * i / 10);
            frames(view, 0.032);
        }
        touch(view, MotionEvent.ACTION_UP, toX, toY);
        // Gives the view 0.1 s of frames after the release before the caller reads its state.
        frames(view, 0.1);
    }

    /**
     * Down time and event time are both now, with meta state 0. The event is recycled right after
     * dispatch, so the view must not keep a reference to it.
     */
    public static void touch(AppView view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** What the view shows, drawn with its own draw method. */
    public static Bitmap draw(AppView view) {
        // A fresh ARGB_8888 bitmap starts fully transparent, so any pixel the view does not draw
        // reads as 0.
        Bitmap bitmap = Bitmap.createBitmap(view.getResources().getDisplayMetrics().widthPixels,
                view.getResources().getDisplayMetrics().heightPixels, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap), 0f);
        return bitmap;
    }

    /** A field of an object (its own or a superclass's, private or not), as a test reads a layout. */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object object, String name) {
        // Walks from the runtime class up to Object. The first class that declares the name wins,
        // so a subclass field hides a superclass field of the same name.
        for (Class<?> type = object.getClass(); type != null; type = type.getSuperclass()) {
            try {
                java.lang.reflect.Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                // The cast to T is unchecked: primitive fields come back boxed, and a wrong T
                // fails only where the caller uses the value.
                return (T) field.get(object);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        // Reached only when no class in the chain declares the name.
        throw new IllegalArgumentException(name);
    }

    /** A tap on the middle of the sprite that the view holds in the named field. */
    public static void tapSprite(AppView view, String name) {
        app.ui3.Sprite sprite = field(view, name);
        // x and y are taken as the top-left corner: a sprite at x = 100 with width 40 is tapped at
        // x = 120.
        tap(view, sprite.x + sprite.width / 2, sprite.y + sprite.height / 2);
    }

    /** The view that App shows after a switch away from the given one (App builds it on a thread
     * of its own), shown. */
    public static AppView next(App app, AppView before) {
        // Each round sleeps 10 ms of real time, so App's own thread can build the view, and idles
        // 10 ms, so what it posts can run; this gives it at most about 30 s. After a time-out,
        // whatever currentView holds is shown.
        for (int i = 0; i < 3000 && (app.currentView == before || app.currentView == null); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            idle(10);
        }
        return show(app.currentView);
    }

    /** A tap on an item of a list screen, after scrolling the list (a slow drag in steps of half
     * an item, that leaves it still) so that the item is in view. */
    public static void tapItem(AppView view, app.ui2.ListDialog list, app.ui2.Widget item) {
        // The list's view bounds and scroll are private fields, so they are read by reflection;
        // the float casts unbox them.
        float top = field(list, "viewTop");
        float bottom = field(list, "viewBottom");
        float x = (float) field(list, "viewLeft") + item.posX + item.width / 2;
        // The item's middle in screen coordinates is the list's top, plus the scroll offset, plus
        // the item's own position.
        float y = top + (float) field(list, "scrollOffset") + item.posY + item.height / 2;
        // The scroll runs only when part of the item lies outside viewTop to viewBottom; an item
        // fully in view is tapped where it is.
        if (y - item.height / 2 < top || y + item.height / 2 > bottom) {
            float middle = (top + bottom) / 2;
            // For an item below the middle, the finger moves upward (negative), and for one above,
            // downward.
            float step = y > middle ? -10 : 10;
            // Down at the list's middle, then a first 10 px move in the drag's direction, before
            // the tracked moves.
            touch(view, MotionEvent.ACTION_DOWN, x, middle);
            frames(view, 0.016);
            touch(view, MotionEvent.ACTION_MOVE, x, middle + step);
            frames(view, 0.016);
            // The target is middle + step + (middle - y), which moves the finger by the distance
            // from the item's middle to the list's middle. With middle 500, y 1300 and step -10,
            // the target is -310. Moves are clamped to half an item, so with height 100 they go in
            // 50 px steps: 16 moves from 490 to -310. The loop stops within 0.5 px.
            for (float to = middle + step; Math.abs(to - (middle + step + middle - y)) > 0.5f; ) {
                to += Math.max(-item.height / 2, Math.min(item.height / 2, middle + step + middle - y - to));
                touch(view, MotionEvent.ACTION_MOVE, x, to);
                frames(view, 0.016);
            }
            // The last move adds step / 1000 (0.01 px in the drag's direction), so it differs from
            // the previous position; the up happens at that same point.
            touch(view, MotionEvent.ACTION_MOVE, x, middle + step + middle - y + step / 1000);
            frames(view, 0.016);
            touch(view, MotionEvent.ACTION_UP, x, middle + step + middle - y + step / 1000);
            frames(view, 0.1);
            // The scroll has changed scrollOffset, so the item's middle is computed again from the
            // new value.
            y = top + (float) field(list, "scrollOffset") + item.posY + item.height / 2;
        }
        tap(view, x, y);
    }

    /** Goes the player's way to a game: the game room's joystick, the game list, the game's
     * item; gives the view that App then shows. */
    public static AppView startGame(App app, int gameId) {
        // The cast throws ClassCastException unless App is showing its room view.
        me.pou.apartment.room.RoomView room = (me.pou.apartment.room.RoomView) app.currentView;
        room.changeRoom(4);
        tapSprite(room, "joystickSprite");
        app.ui2.ListDialog list = (app.ui2.ListDialog) room.currentScreen;
        // The loop does not stop at a match: every item whose save has the id is tapped, in list
        // order.
        for (Object item : (java.util.List<?>) field(list, "items")) {
            if (((app.games.GameSave) field(item, "state")).getGameId() == gameId) {
                tapItem(room, list, (app.ui2.Widget) item);
            }
        }
        // Waits for the game's view, which App builds on a thread of its own.
        return next(app, room);
    }

    /** A tap on the middle of a text button. */
    public static void tapButton(AppView view, app.ui3.TextButton button) {
        // bounds are in the view's coordinates, so their centre is tapped directly.
        android.graphics.RectF bounds = field(button, "bounds");
        tap(view, bounds.centerX(), bounds.centerY());
    }

    /** Pauses, stops and destroys App, waits until it has written the saved game, and starts it
     * again with the preferences as they are: a restart as the player does it. */
    public static App restart() {
        android.content.SharedPreferences prefs =
                PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // The key is removed so that its return shows App has written its save while being
        // destroyed.
        prefs.edit().remove("check").commit();
        // pause, stop and destroy are called in lifecycle order on the current controller.
        controller.pause().stop().destroy();
        // Waits at most 500 rounds of 10 ms sleep and 10 ms idle, and launches anyway on a
        // time-out.
        for (int i = 0; i < 500 && !prefs.contains("check"); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            idle(10);
        }
        return launch();
    }

    /** A tap on the n-th item (from 0) of the given kind in the list screen that the view shows. */
    public static void pick(AppView view, Class<?> kind, int n) {
        app.ui2.ListDialog list = (app.ui2.ListDialog) view.currentScreen;
        for (Object item : (java.util.List<?>) field(list, "items")) {
            // n-- compares before it decrements, so n = 0 takes the first item of the kind and n =
            // 1 the second.
            if (kind.isInstance(item) && n-- == 0) {
                tapItem(view, list, (app.ui2.Widget) item);
                return;
            }
        }
        // Reached only when fewer than n + 1 items are of the kind.
        throw new AssertionError("no " + kind.getSimpleName() + " in " + list.getClass().getSimpleName());
    }

    /** A tap on the middle of the named sprite of the screen that the view shows. */
    public static void tapOn(AppView view, String sprite) {
        // The sprite is read from the current screen, not from the view as in tapSprite.
        app.ui3.Sprite s = field(view.currentScreen, sprite);
        tap(view, s.x + s.width / 2, s.y + s.height / 2);
    }

    /** A tap on the text button that an item of a list screen (one in view) holds in the named field. */
    public static void tapItemButton(AppView view, app.ui2.ListDialog list, app.ui2.Widget item, String button) {
        // The button's bounds are relative to its item, so the list's left edge, top and scroll
        // and the item's position are added to its centre.
        android.graphics.RectF bounds = field(field(item, button), "bounds");
        tap(view, (float) field(list, "viewLeft") + item.posX + bounds.centerX(),
                (float) field(list, "viewTop") + (float) field(list, "scrollOffset") + item.posY + bounds.centerY());
    }

    /** Runs the main looper until the condition holds (a reply of a thread of App's own, e.g. the
     * server's), for at most 5 s; gives the condition. */
    public static boolean await(java.util.function.BooleanSupplier condition) {
        // At most 500 rounds of 10 ms sleep and 10 ms idle. After a time-out the condition is
        // checked once more and returned, not thrown.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            idle(10);
        }
        return condition.getAsBoolean();
    }

    /** Drives the view's frames until the condition holds (e.g. a reply from the other side of a
     * local multiplayer link, read on threads of their own), for at most 20 s; gives the condition. */
    public static boolean until(AppView view, java.util.function.BooleanSupplier condition) {
        // Uses wall-clock time, not the fake clock that frames moves. Each round runs 0.05 s of
        // frames (four steps) and sleeps 5 ms of real time.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            frames(view, 0.05);
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        return condition.getAsBoolean();
    }

    /** Runs the main looper until the condition holds and no thread of the game server's client
     * (app.server.api, which posts its replies to the main looper) is still at work; at most 5 s;
     * gives the condition. */
    public static boolean awaitServer(java.util.function.BooleanSupplier condition) {
        return await(() -> {
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                // Only threads whose class is declared in that package count as busy; a plain
                // Thread running a task from it does not.
                if (thread.isAlive() && thread.getClass().getName().startsWith("app.server.api.")) {
                    return false;
                }
            }
            return condition.getAsBoolean();
        });
    }

    /** The newest dialog that App shows (its loading spinner aside) and that holds a view of the
     * given id, or (id 0) the newest message or yes/no dialog; waits for it. */
    public static android.app.AlertDialog dialog(int id) {
        // A one-element array, because the lambda cannot assign a local variable.
        android.app.AlertDialog[] found = new android.app.AlertDialog[1];
        awaitServer(() -> {
            java.util.List<android.app.Dialog> shown = org.robolectric.shadows.ShadowDialog.getShownDialogs();
            // Walks from the newest shown dialog backward and stops at the first match.
            for (int i = shown.size() - 1; i >= 0 && found[0] == null; i--) {
                android.app.Dialog dialog = shown.get(i);
                // Progress dialogs are skipped. Id 0 matches an AlertDialog with no custom view;
                // any other id matches a showing dialog that contains a view with that id.
                if (dialog.isShowing() && !(dialog instanceof android.app.ProgressDialog) && (id == 0
                        ? shadowOf((android.app.AlertDialog) dialog).getView() == null : dialog.findViewById(id) != null)) {
                    found[0] = (android.app.AlertDialog) dialog;
                }
            }
            return found[0] != null;
        });
        // awaitServer returns false after its 5 s, and that becomes an AssertionError here.
        if (found[0] == null) {
            throw new AssertionError("no dialog with view " + id);
        }
        return found[0];
    }

    /** Types the text into the field of the dialog that holds it and presses the dialog's button. */
    public static void answer(int field, String text, int button) {
        // The field id both picks the dialog and finds the EditText; the button is then looked up
        // in that same dialog.
        android.app.AlertDialog dialog = dialog(field);
        ((android.widget.EditText) dialog.findViewById(field)).setText(text);
        dialog.findViewById(button).performClick();
        // Lets work posted by the click run before the next dialog is looked for.
        idle(10);
    }

    /** Presses the button (e.g. AlertDialog.BUTTON_POSITIVE) of the newest message or yes/no dialog. */
    public static void press(int button) {
        // getButton gives the dialog's standard button for the constant, so this needs a message
        // or yes/no dialog.
        dialog(0).getButton(button).performClick();
        idle(10);
    }

    /** A tap on the first item of the given kind in the list screen the view shows. */
    public static void choose(AppView view, Class<?> kind) {
        choose(view, kind, 0);
    }

    /** A tap on the n-th item (from 0) of the given kind in the list screen the view shows; unlike
     * pick, it does not scroll to an item whose middle is in view. */
    public static void choose(AppView view, Class<?> kind, int n) {
        app.ui2.ListDialog list = (app.ui2.ListDialog) view.currentScreen;
        for (Object item : (java.util.List<?>) field(list, "items")) {
            if (kind.isInstance(item) && n-- == 0) {
                app.ui2.Widget widget = (app.ui2.Widget) item;
                // The item's middle in screen coordinates, computed the same way as in tapItem.
                float y = (float) field(list, "viewTop") + (float) field(list, "scrollOffset") + widget.posY + widget.height / 2;
                // The test is strict and uses only the middle: an item with half of it in view is
                // tapped directly, where tapItem would scroll it first.
                if (y > (float) field(list, "viewTop") && y < (float) field(list, "viewBottom")) {
                    tap(view, (float) field(list, "viewLeft") + widget.posX + widget.width / 2, y);
                } else {
                    tapItem(view, list, widget);
                }
                return;
            }
        }
        throw new AssertionError("no " + kind.getSimpleName() + " in " + list.getClass().getSimpleName());
    }

    /** Opens the info menu by the pet icon of the view App shows and taps its item of the given
     * kind (Account, Friends, Go home...); gives the view. */
    public static AppView menu(App app, Class<?> item) {
        // current idles and shows the newest view before its pouIcon sprite is read.
        AppView view = current(app);
        tapSprite(view, "pouIcon");
        choose(view, item);
        return view;
    }

    /** Starts the stand-in game server on its port, keeping its data in a fresh folder, that
     * starts with the given test resource as the server's data when not null. Stop it after. */
    public static server.StandInServer standIn(String data) throws java.io.IOException {
        // A new temporary folder for every call, so earlier runs leave no data behind; the given
        // resource is copied in as server.json.
        java.io.File dir = java.nio.file.Files.createTempDirectory("stand-in").toFile();
        if (data != null) {
            try (java.io.InputStream in = TestSupport.class.getResourceAsStream(data)) {
                java.nio.file.Files.copy(in, new java.io.File(dir, "server.json").toPath());
            }
        }
        // i counts failed binds; the 601st failure rethrows, after 600 waits of 100 ms.
        for (int i = 0; ; i++) {
            try {
                return server.StandInServer.start(server.StandInServer.DEFAULT_PORT, dir);
            } catch (java.net.BindException e) {
                // another run on this machine holds the port: wait for it, at most a minute
                if (i == 600) {
                    throw e;
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException interrupted) {
                    throw new IllegalStateException(interrupted);
                }
            }
        }
    }

    /** Signs up the player's way: Account in the info menu, e-mail, yes, the captcha (read from the
     * stand-in), a password and a nickname; leaves the account screen open. */
    public static void signUp(App app, server.StandInServer server, String email, String password, String nickname) {
        // Each answer waits through dialog for the next dialog, which holds the given field, so
        // the steps run in the order App shows them.
        AppView view = menu(app, app.phonemenu.AccountItem.class);
        answer(R.id.emailDialog_email, email, R.id.emailDialog_confirm);
        // The yes on the confirmation dialog that follows the e-mail.
        press(android.app.AlertDialog.BUTTON_POSITIVE);
        // Waits for the captcha dialog first, so lastCaptchaId refers to the captcha served for
        // this sign-up.
        dialog(R.id.captchaDialog_input);
        answer(R.id.captchaDialog_input, server.captchaCode(server.lastCaptchaId()), R.id.captchaDialog_confirm);
        answer(R.id.passwordDialog_password, password, R.id.passwordDialog_confirm);
        answer(R.id.inputDialog_input, nickname, R.id.inputDialog_confirm);
        // The result is not checked; a sign-up that never reaches the account screen shows up in
        // the caller's own asserts.
        awaitServer(() -> view.currentScreen instanceof app.account.AccountScreen);
    }

    /** Signs in the player's way (Account in the info menu, e-mail, password); gives the view App
     * then shows, that of the account's saved game when it has one. */
    public static AppView signIn(App app, String email, String password) {
        // Kept by reference: when sign-in loads the account's saved game, gameState becomes
        // another object and App switches views.
        app.game2.PetState before = app.gameState;
        AppView view = menu(app, app.phonemenu.AccountItem.class);
        answer(R.id.emailDialog_email, email, R.id.emailDialog_confirm);
        answer(R.id.passwordDialog_password, password, R.id.passwordDialog_confirm);
        // Waits until the client holds an account and no server thread is still at work.
        awaitServer(() -> app.serverClient.account != null);
        // Same state object: the menu's view is still current; otherwise next waits for the
        // switch.
        return app.gameState == before ? view : next(app, view);
    }

    /** Logs out by the button of the account screen that the view App shows holds; gives the view
     * App then shows. */
    public static AppView logOut(App app) {
        AppView view = app.currentView;
        // The button is tapped where it is when its middle is in view, and scrolled to otherwise.
        choose(view, app.account.LogoutButton.class);
        // The yes on the confirmation, after which App switches away from this view.
        press(android.app.AlertDialog.BUTTON_POSITIVE);
        return next(app, view);
    }
}
