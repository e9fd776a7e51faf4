/*
 * Covers the phone outside the house against a StandInServer loaded from a JSON file: sign-in
 * through the Guestbook entry, then the Friends and Account screens. The test reaches the outside
 * view through a room door, and each phone helper call closes the current screen and reopens the
 * phone.
 */
package app.phone2;

import static android.app.AlertDialog.BUTTON_POSITIVE;
import static me.pou.apq.TestSupport.*;
import static org.junit.Assert.*;

import app.account.AccountScreen;
import app.guestbook.GuestbookMessageItem;
import app.guestbook.GuestbookView;
import java.util.List;
import me.pou.apartment.room.RoomView;
import me.pou.apq.App;
import me.pou.apq.AppView;
import me.pou.apq.R;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import server.StandInServer;

/** The phone outside the house: its Guestbook, Friends and Account, against the stand-in game server. */
@RunWith(RobolectricTestRunner.class)
public class ServerPhoneTest {

    private StandInServer server;

    @After
    public void stopServer() {
        // server is set in the test itself.
        server.stop();
    }

    /** Taps the phone's entry of the given code (2 Friends, 3 Guestbook, 4 Account). */
    private static void phone(AppView outside, int code) {
        // Closes the shown screen first, so the phone sprite opens a fresh icon list.
        outside.closeScreen();
        tapSprite(outside, "phone");
        List<?> icons = field(outside.currentScreen, "items");
        int n = 0;
        // Scans the icons for the one whose type equals the code; a code with no icon runs off the
        // list's end.
        while ((int) field(icons.get(n), "type") != code) {
            n++;
        }
        choose(outside, PhoneIcon.class, n);
    }

    /** Guestbook asks the player to sign in, then shows the player's guestbook; Friends and
     * Account open the player's own screens. */
    @Test
    public void guestbookFriendsAndAccount() throws Exception {
        server = standIn("/server/players.json");
        App app = start();
        // Dismisses the first run's welcome.
        press(BUTTON_POSITIVE); // the first run's welcome
        RoomView room = (RoomView) app.currentView;
        // Goes to room 6, whose door leads outside.
        room.changeRoom(6);
        tapSprite(room, "doorSprite");
        AppView outside = next(app, room);
        phone(outside, 3);
        answer(R.id.emailDialog_email, "ann@example.org", R.id.emailDialog_confirm);
        answer(R.id.passwordDialog_password, "secret1", R.id.passwordDialog_confirm);
        assertTrue(awaitServer(() -> outside.currentScreen instanceof GuestbookView));
        // The signed-in player's guestbook must list exactly 20 message items.
        assertEquals(20, ((List<?>) field(outside.currentScreen, "items")).stream()
                .filter(item -> item instanceof GuestbookMessageItem).count());
        phone(outside, 2);
        assertTrue(outside.currentScreen instanceof friends.FriendsScreen);
        phone(outside, 4);
        assertTrue(outside.currentScreen instanceof AccountScreen);
    }
}
