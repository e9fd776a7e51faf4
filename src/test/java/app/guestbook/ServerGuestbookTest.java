/*
 * Signs a player in against a StandInServer loaded from players.json, opens Friends and then the
 * guestbook, and checks paging and the link from a message to its sender. awaitServer is used
 * wherever the screen changes only after a server reply.
 */
package app.guestbook;

import static android.app.AlertDialog.BUTTON_POSITIVE;
import static me.pou.apq.TestSupport.*;
import static org.junit.Assert.*;

import app.server.api.IconRequest;
import java.util.List;
import me.pou.apq.App;
import me.pou.apq.AppView;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import server.StandInServer;

/** The player's own guestbook (Friends, Guestbook), against the stand-in game server. */
@RunWith(RobolectricTestRunner.class)
public class ServerGuestbookTest {

    private StandInServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    private static long messages(AppView view) {
        // Counts only GuestbookMessageItem rows, so buttons in the same list are not counted.
        return ((List<?>) field(view.currentScreen, "items")).stream().filter(i -> i instanceof GuestbookMessageItem).count();
    }

    /** The guestbook shows 20 messages, "load more" the rest; a message's sender is visited by a tap. */
    @Test
    public void readLoadMoreAndVisitTheSender() throws Exception {
        server = standIn("/server/players.json");
        App app = start();
        press(BUTTON_POSITIVE); // the first run's welcome
        signIn(app, "ann@example.org", "secret1");
        AppView view = menu(app, app.phonemenu.FriendsItem.class);
        awaitServer(() -> view.currentScreen instanceof friends.FriendsScreen);
        choose(view, GuestbookButton.class);
        awaitServer(() -> view.currentScreen instanceof GuestbookView);
        assertEquals(20, messages(view));
        assertFalse(((List<?>) field(view.currentScreen, "items")).get(0) instanceof NewMessageButton);
        choose(view, LoadMoreButton.class);
        // Load more must bring the two remaining messages, 22 in all, and awaitServer's result is
        // asserted so that a timeout fails the test.
        assertTrue(awaitServer(() -> messages(view) == 22));
        GuestbookMessage first = field(((List<?>) field(view.currentScreen, "items")).get(0), "message");
        assertEquals("Player23", first.sender.title);
        choose(view, GuestbookMessageItem.class);
        // The screen opened by tapping a message must carry the same sender as the first message's
        // title in its friend field.
        assertEquals("Player23", ((IconRequest) field(next(app, view), "friend")).title);
    }
}
