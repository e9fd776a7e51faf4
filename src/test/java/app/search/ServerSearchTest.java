/*
 * Tests player search from the Friends screen against a server started by standIn from a players
 * resource, with a player signed in before each test and the server stopped after it. The search
 * helper walks the info menu to Friends and waits for that screen. It then taps the search button
 * and the chosen search kind, and answers its dialog when there is one. visited reads the shown
 * player's title from the friend field of the next view, then goes home, so every search in a test
 * starts from the same place.
 */
package app.search;

import static android.app.AlertDialog.BUTTON_POSITIVE;
import static me.pou.apq.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import app.server.api.IconRequest;
import me.pou.apq.App;
import me.pou.apq.AppView;
import me.pou.apq.R;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import server.StandInServer;

/** Searching a player (Friends, Search) and visiting them, against the stand-in game server. */
@RunWith(RobolectricTestRunner.class)
public class ServerSearchTest {

    private StandInServer server;
    private App app;

    @Before
    public void signInAnn() throws Exception {
        // The server is kept in a field so that stopServer can stop it after each test.
        server = standIn("/server/players.json");
        app = start();
        // The welcome dialog is confirmed first, so the dialogs answered by signIn are the sign-in
        // ones.
        press(BUTTON_POSITIVE); // the first run's welcome
        signIn(app, "ann@example.org", "secret1");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Taps the search of the given kind (typing the text when it asks); gives the view searched from. */
    private AppView search(Class<?> kind, int field, String text, int button) {
        AppView view = menu(app, app.phonemenu.FriendsItem.class);
        awaitServer(() -> view.currentScreen instanceof friends.FriendsScreen);
        choose(view, SearchButton.class);
        choose(view, kind);
        // A field of 0 means the search kind asks for nothing, as the random search does; text and
        // button are then not used.
        if (field != 0) {
            answer(field, text, button);
        }
        return view;
    }

    /** The title of the player whose place App shows after the search from the view; goes home. */
    private String visited(AppView from) {
        String title = ((IconRequest) field(next(app, from), "friend")).title;
        // Going home after reading the title leaves App at the home view, which the next call to
        // search expects.
        next(app, menu(app, app.phonemenu.GoHomeItem.class));
        return title;
    }

    /** A player is found by nickname, by e-mail and at random, and visited; an unknown one is not found. */
    @Test
    public void searchAndVisit() {
        assertEquals("Player5", visited(search(NicknameSearchButton.class,
                R.id.inputDialog_input, "player5", R.id.inputDialog_confirm)));
        assertEquals("Player7", visited(search(EmailSearchButton.class,
                R.id.emailDialog_email, "p7@example.org", R.id.emailDialog_confirm)));
        // A random search may return any player, so only the title prefix is checked.
        assertTrue(visited(search(RandomPouButton.class, 0, null, 0)).startsWith("Player"));
        AppView home = search(NicknameSearchButton.class, R.id.inputDialog_input, "Nobody", R.id.inputDialog_confirm);
        // An unknown nickname ends in a not-found dialog, and the view searched from stays
        // current, so no visit took place.
        assertEquals(app.getString(R.string.friend_not_found), shadowOf(dialog(0)).getTitle());
        assertSame(home, app.currentView);
    }
}
