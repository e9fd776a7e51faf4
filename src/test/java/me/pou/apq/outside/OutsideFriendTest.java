/*
 * Writes a server data folder holding two users and a session, starts the server on it, and signs
 * the app in by setting the session and loading the account. visitFriend then searches the
 * friend's nickname and returns the view that replaces the room, which each test casts to
 * FriendOutsideView. The static data folder lets kept read back what the server has written to
 * server.json after each action. stopStandIn clears the static server after every test. Anything
 * that depends on a server reply arrives off the test's thread, so those checks go through await.
 */
package me.pou.apq.outside;

import static me.pou.apq.TestSupport.*;
import static org.junit.Assert.*;

import android.view.KeyEvent;
import android.view.MotionEvent;
import app.ui2.Widget;
import app.ui3.Sprite;
import app.guestbook.GuestbookMessageItem;
import app.guestbook.GuestbookView;
import app.guestbook.MessageTypeButton;
import app.guestbook.NewMessageButton;
import app.photo.NewPhotoView;
import app.server.api.IconRequest;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import me.pou.apartment.room.RoomView;
import me.pou.apq.App;
import me.pou.apq.AppView;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OutsideFriendTest {

    /**
     * Static so the static helpers can reach it; null whenever no server is running.
     */
    private static StandInServer server;
    /**
     * The temporary folder that visitFriend creates; kept reads server.json from it, so kept works
     * only after visitFriend has run.
     */
    private static File data;

    /** The stand-in server knowing the player (id 1, signed in as session s1) and a friend (id 2,
     * "Friend"); App started for the player, who looks the friend up by nickname and visits. */
    public static AppView visitFriend() throws Exception {
        data = Files.createTempDirectory("standin").toFile();
        // nextUserId is one past the highest seeded id (2), and session s1 maps to user 1, the
        // player.
        Files.writeString(new File(data, "server.json").toPath(), "{\"nextUserId\":3,"
                + "\"users\":[{\"id\":1,\"email\":\"me@example.org\",\"nickname\":\"Me\"},"
                + "{\"id\":2,\"email\":\"friend@example.org\",\"nickname\":\"Friend\"}],"
                + "\"sessions\":{\"s1\":1}}");
        server = StandInServer.start(StandInServer.DEFAULT_PORT, data);
        App app = start();
        // Setting the session directly avoids the sign-in dialogs; loadAccount fetches the account
        // for it, and nothing goes on until account is set.
        app.serverClient.session = "s1";
        app.serverClient.loadAccount(null);
        assertTrue(await(() -> app.serverClient.account != null));
        // The room is captured before the search, so next can be given it as the view to move on
        // from.
        AppView room = app.currentView;
        app.serverClient.searchByNickname("Friend");
        return next(app, room);
    }

    /** A list the stand-in server keeps ("likes", "visits", "messages"). */
    public static JSONArray kept(String list) throws Exception {
        // Reads the file afresh on every call, so it reflects whatever the server has written so
        // far; getJSONArray throws if that list is missing.
        return new JSONObject(Files.readString(new File(data, "server.json").toPath())).getJSONArray(list);
    }

    public static void stopStandIn() {
        // The null check makes a second call, or a call made before any server started, do
        // nothing.
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    @After
    public void stopServer() {
        stopStandIn();
    }

    /** The visit opens the friend's outside and is recorded; the star likes the friend, and
     * tapped again takes the like back. */
    @Test
    public void visitAndLike() throws Exception {
        FriendOutsideView place = (FriendOutsideView) visitFriend();
        // The visit entry is already written by the time visitFriend returns, so the first entry
        // names user 2.
        assertEquals(2, kept("visits").getJSONObject(0).getInt("user"));
        IconRequest friend = field(place, "friend");
        assertEquals("Friend", friend.title);
        tapSprite(place, "starButton");
        // friend.locked turns true once the server answers the like, and false again after the
        // second tap; both depend on a reply, so both go through await.
        assertTrue(await(() -> friend.locked));
        assertEquals(2, kept("likes").getJSONObject(0).getInt("to"));
        tapSprite(place, "starButton");
        assertTrue(await(() -> !friend.locked));
        // Taking the like back removes its entry, so the list is empty rather than flagged.
        assertEquals(0, kept("likes").length());
    }

    /** A message written in the friend's guestbook reaches the friend and shows in the guestbook. */
    @Test
    public void guestbookMessage() throws Exception {
        FriendOutsideView place = (FriendOutsideView) visitFriend();
        tapSprite(place, "guestbookButton");
        // opened by the server's reply, on the client's thread: wait until it is laid out
        assertTrue(await(() -> place.currentScreen instanceof GuestbookView && (boolean) field(place.currentScreen, "closed")));
        GuestbookView guestbook = (GuestbookView) place.currentScreen;
        // no messages yet: the new-message button alone fills the list (a tap on its middle,
        // which tapItem's bounds check takes for out of view)
        Widget write = (Widget) ((List<?>) field(guestbook, "items")).get(0);
        assertTrue(write instanceof NewMessageButton);
        // The button's middle in view coordinates is the list's left and top plus half the
        // button's size: with viewLeft 20 and a width of 200, x is 120.
        tap(place, (float) field(guestbook, "viewLeft") + write.width / 2, (float) field(guestbook, "viewTop") + write.height / 2);
        // Choosing the first message type sends the message; the guestbook becomes the current
        // screen again once the server answers.
        pick(place, MessageTypeButton.class, 0);
        assertTrue(await(() -> place.currentScreen == guestbook));
        JSONObject message = kept("messages").getJSONObject(0);
        assertEquals(1, message.getInt("from"));
        assertEquals(2, message.getInt("to"));
        assertTrue(((List<?>) field(guestbook, "items")).get(1) instanceof GuestbookMessageItem);
        // the row's picture shows the pet in its middle, not only a corner of it
        android.graphics.Bitmap picture = field(field(((List<?>) field(guestbook, "items")).get(1), "picture"), "bitmap");
        // The >>> 24 shift keeps the alpha byte of the ARGB pixel, so the check passes when the
        // centre is not fully transparent; for example, 0x80FFFFFF gives 0x80.
        assertNotEquals(0, picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2) >>> 24);
        // after a restart the session is kept and the account not loaded yet: the message still shows
        App again = restart();
        AppView room = again.currentView;
        again.serverClient.searchByNickname("Friend");
        FriendOutsideView revisit = (FriendOutsideView) next(again, room);
        tapSprite(revisit, "guestbookButton");
        // Two items means the new-message button plus the one message, now fetched from the server
        // again.
        assertTrue(await(() -> revisit.currentScreen instanceof GuestbookView
                && ((List<?>) field(revisit.currentScreen, "items")).size() == 2));
    }

    /** Rain from the dragged cloud held over the friend's withered garden revives it. */
    @Test
    public void rainRevivesFriendsGarden() throws Exception {
        FriendOutsideView place = (FriendOutsideView) visitFriend();
        App app = (App) place.getContext();
        // The friend's garden starts withered, so the revival counted at the end comes from this
        // rain.
        assertTrue(app.gameState.witheredFriend);
        // The two next taps and half a second of frames let the section change finish before the
        // cloud is read.
        tapSprite(place, "nextButton");
        tapSprite(place, "nextButton");
        frames(place, 0.5);
        Sprite cloud = field(place, "cloud");
        float x = ((float) field(place, "gardenLeft") + (float) field(place, "gardenRight")) / 2;
        // The cloud is pressed at its centre, moved to the garden's midpoint at 0.4 of the height,
        // and held there for seven seconds of frames before release; gardenLeft 100 and
        // gardenRight 300 would give x 200.
        touch(place, MotionEvent.ACTION_DOWN, cloud.getCenterX(), cloud.getCenterY());
        frames(place, 0.05);
        touch(place, MotionEvent.ACTION_MOVE, x, place.height * 0.4f);
        frames(place, 7);
        touch(place, MotionEvent.ACTION_UP, x, place.height * 0.4f);
        assertFalse(app.gameState.witheredFriend);
        // A fresh start counts no friend revivals, so a single rain gives exactly 1.
        assertEquals(1, app.gameState.stats.friendRevivals.get());
    }

    /** The camera takes a photo of the friend's place. */
    @Test
    public void cameraTakesPhoto() throws Exception {
        FriendOutsideView place = (FriendOutsideView) visitFriend();
        tapSprite(place, "cameraButton");
        // This is checked right after the tap with no await, because the photo screen opens
        // without waiting for a server reply.
        assertTrue(place.currentScreen instanceof NewPhotoView);
    }

    /** Back leads home, to the player's own rooms. */
    @Test
    public void backLeadsHome() throws Exception {
        FriendOutsideView place = (FriendOutsideView) visitFriend();
        App app = (App) place.getContext();
        // The back key goes to the App itself, as the system would deliver it.
        app.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        RoomView home = (RoomView) next(app, place);
        // The home room's pet is the player's own gameState, not the friend's data.
        assertSame(app.gameState, field(home, "pet"));
    }
}
