/*
 * Robolectric tests that drive a signed-in player's account list through TestSupport helpers while
 * a StandInServer answers the client. openAccount gives each test a fresh server loaded from
 * players.json and a fresh app, and stopServer shuts the server down afterwards. Changes go row by
 * row: change taps a row's change button, answer fills and confirms the dialog that opens, and
 * told checks the result message and dismisses it.
 */
package app.account;

import static android.app.AlertDialog.BUTTON_POSITIVE;
import static me.pou.apq.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import app.ui2.ListDialog;
import me.pou.apq.App;
import me.pou.apq.AppView;
import me.pou.apq.R;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import server.StandInServer;

/** The account screen (info menu, Account) of a signed-in player, against the stand-in game server. */
@RunWith(RobolectricTestRunner.class)
public class ServerAccountTest {

    private StandInServer server;
    private App app;
    private AppView view;

    @Before
    public void openAccount() throws Exception {
        // Started before the app, so that signIn below has a server to answer it.
        server = standIn("/server/players.json");
        app = start();
        press(BUTTON_POSITIVE); // the first run's welcome
        signIn(app, "ann@example.org", "secret1");
        // The tests read view.currentScreen as the account list, so it must still be that list
        // whenever change is called.
        view = menu(app, app.phonemenu.AccountItem.class);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private void change(Class<?> row) {
        ListDialog list = (ListDialog) view.currentScreen;
        // Reads the list's items field by reflection and taps the changeButton of every row of the
        // given class, so duplicate rows would each be tapped.
        for (Object item : (java.util.List<?>) field(list, "items")) {
            if (row.isInstance(item)) {
                tapItemButton(view, list, (app.ui2.Widget) item, "changeButton");
            }
        }
    }

    private void told(int message) {
        // Compares the message of the dialog that dialog(0) returns with the given string
        // resource, then presses that dialog's positive button.
        assertEquals(app.getString(message), shadowOf(dialog(0)).getMessage());
        press(BUTTON_POSITIVE);
    }

    /** Nickname, e-mail and password are changed from their rows; the new ones sign in. */
    @Test
    public void changeNicknameEmailAndPassword() {
        change(NicknameRow.class);
        answer(R.id.inputDialog_input, "Anna", R.id.inputDialog_confirm);
        told(R.string.nickname_changed);
        change(EmailRow.class);
        answer(R.id.emailDialog_email, "anna@example.org", R.id.emailDialog_confirm);
        told(R.string.email_changed);
        // The password dialog is answered twice in the same field, first with the current password
        // and then with the new one.
        change(PasswordRow.class);
        answer(R.id.passwordDialog_password, "secret1", R.id.passwordDialog_confirm);
        answer(R.id.passwordDialog_password, "secret3", R.id.passwordDialog_confirm);
        told(R.string.password_changed);
        // Logging out and signing in with the new e-mail and password shows that the server stored
        // both; the nickname is checked after this fresh sign-in.
        logOut(app);
        signIn(app, "anna@example.org", "secret3");
        assertEquals("Anna", app.nickname);
    }

    /** The server refuses a taken or invalid nickname, a used e-mail and a wrong old password: each
     * is asked again, and nothing changes. */
    @Test
    public void refusedChangesAreAskedAgain() {
        change(NicknameRow.class);
        // A refused answer keeps the same dialog open with the error as its message, so the dialog
        // is looked up by its input view each time.
        answer(R.id.inputDialog_input, "Player2", R.id.inputDialog_confirm);
        assertEquals(app.getString(R.string.nickname_taken), shadowOf(dialog(R.id.inputDialog_input)).getMessage());
        answer(R.id.inputDialog_input, "A!", R.id.inputDialog_confirm);
        assertEquals(app.getString(R.string.nickname_invalid), shadowOf(dialog(R.id.inputDialog_input)).getMessage());
        // Cancel closes the dialog so the next row can be opened.
        dialog(R.id.inputDialog_cancel).findViewById(R.id.inputDialog_cancel).performClick();
        change(EmailRow.class);
        answer(R.id.emailDialog_email, "p2@example.org", R.id.emailDialog_confirm);
        assertEquals(app.getString(R.string.email_used), shadowOf(dialog(R.id.emailDialog_email)).getMessage());
        dialog(R.id.emailDialog_cancel).findViewById(R.id.emailDialog_cancel).performClick();
        change(PasswordRow.class);
        answer(R.id.passwordDialog_password, "secret9", R.id.passwordDialog_confirm);
        // The wrong-password text contains a # that the app fills with the account's e-mail.
        assertEquals(app.getString(R.string.password_incorrect).replace("#", "ann@example.org"),
                shadowOf(dialog(R.id.passwordDialog_password)).getMessage());
        // After all three refusals, the nickname and e-mail are still the ones the player started
        // with.
        assertEquals("Annie", app.nickname);
        assertEquals("ann@example.org", app.serverClient.account.label);
    }

    /** Deleting the account takes the typed word "delete"; then the game is a new one and the
     * e-mail is free again. */
    @Test
    public void deleteAccount() {
        // A coin count set before deletion shows afterwards whether the game was replaced.
        app.gameState.coins.coins.set(4321);
        choose(view, DeleteAccountButton.class);
        press(BUTTON_POSITIVE);
        // The typed word is compared with its case, so Delete leaves the dialog showing.
        answer(R.id.inputDialog_input, "Delete", R.id.inputDialog_confirm);
        assertTrue(dialog(R.id.inputDialog_input).isShowing());
        answer(R.id.inputDialog_input, "delete", R.id.inputDialog_confirm);
        next(app, view);
        // After deletion the client holds no session, and the coins are no longer 4321.
        assertEquals("", app.serverClient.session);
        assertNotEquals(4321, app.gameState.coins.coins.get());
        menu(app, app.phonemenu.AccountItem.class);
        // Opening Account again asks for an e-mail, and the old one now leads to the new-user
        // dialog, so the server no longer knows it.
        answer(R.id.emailDialog_email, "ann@example.org", R.id.emailDialog_confirm);
        assertEquals(app.getString(R.string.new_user), shadowOf(dialog(0)).getTitle());
    }
}
