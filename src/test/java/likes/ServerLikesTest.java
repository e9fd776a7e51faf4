/*
 * Tests likes between players and the lists of the Friends screen against a server started by
 * standIn. friends walks the info menu to the Friends screen and waits for it, then taps an entry
 * when one is given. shown waits for a LikesScreen and collects the titles from the IconRequest of
 * each LikeEntry row, skipping other rows. All sign-ins and log-outs happen on one App, so the
 * order of sign-ups, likes and log-outs decides which account each check sees.
 */
package likes;

import static android.app.AlertDialog.BUTTON_POSITIVE;
import static me.pou.apq.TestSupport.*;
import static org.junit.Assert.*;

import app.guestbook.GuestbookMessage;
import app.guestbook.GuestbookMessageItem;
import app.guestbook.GuestbookView;
import app.server.api.IconRequest;
import app.ui3.OutlinedText;
import java.util.ArrayList;
import java.util.List;
import me.pou.apq.App;
import me.pou.apq.AppView;
import me.pou.apq.R;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import server.StandInServer;

/** Likes between players and the lists of the Friends screen, against the stand-in game server. */
@RunWith(RobolectricTestRunner.class)
public class ServerLikesTest {

    private StandInServer server;

    private App open(String data) throws Exception {
        server = standIn(data);
        App app = start();
        press(BUTTON_POSITIVE); // the first run's welcome
        return app;
    }

    @After
    public void stopServer() {
        // Every test calls open, so the server is always set by the time this runs.
        server.stop();
    }

    /** Opens the Friends screen from the info menu and taps its entry of the given kind (none: null). */
    private static AppView friends(App app, Class<?> entry) {
        AppView view = menu(app, app.phonemenu.FriendsItem.class);
        awaitServer(() -> view.currentScreen instanceof friends.FriendsScreen);
        if (entry != null) {
            choose(view, entry);
        }
        return view;
    }

    /** The titles of the players a list screen shows. */
    private static List<String> shown(AppView view) {
        awaitServer(() -> view.currentScreen instanceof LikesScreen);
        List<String> titles = new ArrayList<>();
        for (Object item : (List<?>) field(view.currentScreen, "items")) {
            // Rows that are not LikeEntry, such as the load-more button, hold no player and are
            // skipped.
            if (item instanceof LikeEntry) {
                titles.add(((IconRequest) field(item, "data")).title);
            }
        }
        return titles;
    }

    /** A second account likes the first, which sees it in "who like me", visits it and writes in
     * its guestbook. */
    @Test
    public void likedPlayerSeesTheLikerVisitsAndWritesInItsGuestbook() throws Exception {
        App app = open(null);
        signUp(app, server, "ann@example.org", "secret1", "Annie");
        logOut(app);
        signUp(app, server, "bob@example.org", "secret2", "Bobby");
        // The second account signed up is the one still signed in, so it is the one that searches
        // and likes.
        AppView view = friends(app, app.search.SearchButton.class);
        choose(view, app.search.NicknameSearchButton.class);
        answer(R.id.inputDialog_input, "Annie", R.id.inputDialog_confirm);
        AppView annies = next(app, view);
        IconRequest annie = field(annies, "friend");
        tapSprite(annies, "starButton");
        // The star sends the like; the test waits until the shown friend's IconRequest reports
        // locked and gameType 1. The account's count is then 1.
        assertTrue(awaitServer(() -> annie.locked && annie.gameType == 1));
        assertEquals(1, app.serverClient.account.count);
        next(app, menu(app, app.phonemenu.GoHomeItem.class));
        menu(app, app.phonemenu.AccountItem.class);
        logOut(app);

        // Once signed in again, the first account's "who like me" list holds the second account.
        signIn(app, "ann@example.org", "secret1");
        view = friends(app, FriendsWhoLikeMeButton.class);
        assertEquals(List.of("Bobby"), shown(view));
        choose(view, LikeEntry.class);
        AppView bobs = next(app, view);
        assertEquals("Bobby", ((IconRequest) field(bobs, "friend")).title);
        tapSprite(bobs, "guestbookButton");
        awaitServer(() -> bobs.currentScreen instanceof GuestbookView);
        choose(bobs, app.guestbook.NewMessageButton.class);
        choose(bobs, app.guestbook.MessageTypeButton.class);
        // Writing a message returns to the guestbook; tapping the guestbook button again reloads
        // it so that the new message is listed.
        awaitServer(() -> bobs.currentScreen instanceof GuestbookView);
        tapSprite(bobs, "guestbookButton");
        awaitServer(() -> bobs.currentScreen instanceof GuestbookView);
        List<?> items = field(bobs.currentScreen, "items");
        // The row at index 1 is expected to hold the new message, sent by the first account and of
        // type 1.
        GuestbookMessage message = field(items.get(1), "message");
        assertEquals("Annie", message.sender.title);
        assertEquals(1, message.type);
    }

    /** The Friends screen counts the friends I like and who like me; it lists them (20 a page,
     * then "load more"), the visitors and the top likes. */
    @Test
    public void friendListsPageOnLoadMore() throws Exception {
        App app = open("/server/players.json");
        signIn(app, "ann@example.org", "secret1");
        AppView view = friends(app, null);
        List<?> rows = field(view.currentScreen, "items");
        // Rows 1 and 2 show the two counts from the players resource: 2 and 22.
        assertEquals("2", ((OutlinedText) field(rows.get(1), "countLabel")).text);
        assertEquals("22", ((OutlinedText) field(rows.get(2), "countLabel")).text);
        choose(view, FriendsWhoLikeMeButton.class);
        // Of the 22 players, only the first 20 are listed at first.
        assertEquals(20, shown(view).size());
        choose(view, LoadMoreButton.class);
        // After load more, all 22 are listed with Player23 first, and the load-more row is gone
        // because nothing is left to load.
        assertTrue(awaitServer(() -> shown(view).size() == 22));
        assertEquals("Player23", shown(view).get(0));
        assertFalse(((List<?>) field(view.currentScreen, "items")).stream().anyMatch(i -> i instanceof LoadMoreButton));
        // Each list is closed before friends opens the Friends screen again for the next entry.
        view.closeScreen();
        assertEquals(List.of("Player3", "Player2"), shown(friends(app, FriendsILikeButton.class)));
        view.closeScreen();
        assertEquals(List.of("Player3", "Player2"), shown(friends(app, VisitorsButton.class)));
        view.closeScreen();
        choose(friends(app, app.search.SearchButton.class), TopLikesButton.class);
        // The top-likes list is read through the view object kept from the start of the test.
        assertEquals(List.of("Annie", "Player2", "Player3"), shown(view));
    }
}
