/*
 * Tests the door of a friend's house, which leads into the friend's rooms and out again, and the
 * back key, which leads home. visitFriend, kept and stopStandIn come from OutsideFriendTest;
 * stopStandIn runs after every test, so each visit starts with a fresh server.
 */
package me.pou.apartment.room;

import static me.pou.apq.TestSupport.*;
import static me.pou.apq.outside.OutsideFriendTest.*;
import static org.junit.Assert.*;

import android.view.KeyEvent;
import app.server.api.IconRequest;
import me.pou.apq.App;
import me.pou.apq.AppView;
import me.pou.apq.outside.FriendOutsideView;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FriendRoomVisitTest {

    @After
    public void stopServer() {
        stopStandIn();
    }

    /** The door of the friend's house leads into the friend's rooms, which the arrows walk
     * through; the star there likes the friend; the door leads out again. */
    @Test
    public void doorLeadsInAndOut() throws Exception {
        AppView place = visitFriend();
        App app = (App) place.getContext();
        tapSprite(place, "doorButton");
        FriendRoomView rooms = (FriendRoomView) next(app, place);
        // The rooms open at roomType 1, and nextButton moves on to 2.
        assertEquals(1, (int) field(rooms, "roomType"));
        tapSprite(rooms, "nextButton");
        assertEquals(2, (int) field(rooms, "roomType"));
        // Half a second of frames runs in the second room before the star is tapped.
        frames(rooms, 0.5);
        IconRequest friend = field(rooms, "friendInfo");
        tapSprite(rooms, "starButton");
        assertTrue(await(() -> friend.locked));
        // The first like the server kept must point at player 2.
        assertEquals(2, kept("likes").getJSONObject(0).getInt("to"));
        tapSprite(rooms, "doorButton");
        assertTrue(next(app, rooms) instanceof FriendOutsideView);
    }

    /** Back in the friend's rooms leads home. */
    @Test
    public void backLeadsHome() throws Exception {
        AppView place = visitFriend();
        App app = (App) place.getContext();
        tapSprite(place, "doorButton");
        FriendRoomView rooms = (FriendRoomView) next(app, place);
        // The back key is sent to App.onKeyDown as a full ACTION_DOWN KeyEvent.
        app.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        RoomView home = (RoomView) next(app, rooms);
        // The home room's pet must be the app's own gameState and not the friend's.
        assertSame(app.gameState, field(home, "pet"));
    }
}
