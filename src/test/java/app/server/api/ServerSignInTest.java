/*
 * Tests sign-up, sign-in, log-out, password recovery, captcha and session handling through the
 * info menu's dialogs, checking what App keeps in serverClient. Each test that needs a server goes
 * through open, which starts one with an optional players resource (null gives one with no data),
 * starts the app and confirms the first-run welcome. The @After hook stops the server only when a
 * test left one running. An empty serverClient.session means signed out. Replies from the server
 * are waited on with awaitServer before any state that depends on them is checked.
 */
package app.server.api;

import static android.app.AlertDialog.BUTTON_POSITIVE;
import static me.pou.apq.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import app.games.GameSave;
import java.util.List;
import me.pou.apq.App;
import me.pou.apq.R;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import server.StandInServer;

/** Signing up and in against the stand-in game server, as the player does it from the info menu. */
@RunWith(RobolectricTestRunner.class)
public class ServerSignInTest {

    /**
     * Set by open; noConnectionIsTold stops the server itself and sets this to null, and the child
     * test never opens one, which is why stopServer checks for null.
     */
    private StandInServer server;

    private App open(String data) throws Exception {
        server = standIn(data);
        App app = start();
        press(BUTTON_POSITIVE); // the first run's welcome
        return app;
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    /** A new player signs up, saves, logs out (a fresh game) and signs in again: the saved game is back. */
    @Test
    public void signUpSaveLogOutAndSignInRestoresTheGame() throws Exception {
        App app = open(null);
        signUp(app, server, "ann@example.org", "secret1", "Annie");
        // A non-empty session marks a signed-in player; the checks after log-out compare the
        // session against an empty string.
        assertNotEquals("", app.serverClient.session);
        // 4321 is set so that the restored save can be told apart from the fresh game that follows
        // log-out.
        app.gameState.coins.coins.set(4321);
        choose(app.currentView, app.account.SaveGameButton.class);
        // Saving goes through the server, so the test waits for the saved toast before it logs
        // out.
        assertTrue(awaitServer(() -> app.getString(R.string.saved).equals(ShadowToast.getTextOfLatestToast())));
        logOut(app);
        assertEquals("", app.serverClient.session);
        // Log-out starts a fresh game, so the coins no longer match the 4321 that was saved.
        assertNotEquals(4321, app.gameState.coins.coins.get());
        signIn(app, "ann@example.org", "secret1");
        assertEquals(4321, app.gameState.coins.coins.get());
        assertEquals("Annie", app.nickname);
        assertEquals("ann@example.org", app.serverClient.account.label);
    }

    /** A wrong password is refused: the password is asked again, told incorrect, and no session is kept. */
    @Test
    public void wrongPasswordIsRefused() throws Exception {
        App app = open("/server/players.json");
        menu(app, app.phonemenu.AccountItem.class);
        answer(R.id.emailDialog_email, "ann@example.org", R.id.emailDialog_confirm);
        answer(R.id.passwordDialog_password, "secret2", R.id.passwordDialog_confirm);
        // The message template holds a # that App replaces with the e-mail, so the same replace
        // builds the expected text.
        assertEquals(app.getString(R.string.password_incorrect).replace("#", "ann@example.org"),
                shadowOf(dialog(R.id.passwordDialog_password)).getMessage());
        assertEquals("", app.serverClient.session);
        // The session stays empty and the account stays null, so nothing is left from a partial
        // sign-in.
        assertNull(app.serverClient.account);
    }

    /** Grants the server holds for a player (coins, a level, a won match, a best score, a
     * progress step) are claimed and applied at sign-in, once: not again at the next sign-in
     * (which restores the saved game; a game never played, like 5 here, is not saved). */
    @Test
    public void serverGrantsAreAppliedOnce() throws Exception {
        App app = open("/server/players.json");
        int coins = app.gameState.coins.coins.get();
        // Five grants wait on the server before sign-in; the assertions below expect them as 100
        // coins, level 5, one win, 7 coins and a best score of 250 for game 5, and progress step
        // 3.
        server.grant("ann@example.org", 33, 0, 0, 100);
        server.grant("ann@example.org", 41, 0, 0, 5);
        server.grant("ann@example.org", 22, 0, 5, 7);
        server.grant("ann@example.org", 42, 0, 5, 250);
        server.grant("ann@example.org", 44, 0, 1, 3);
        signIn(app, "ann@example.org", "secret1");
        // Coins are read before sign-in and awaited after it, so the check holds whatever the
        // starting balance is.
        assertTrue(awaitServer(() -> app.gameState.coins.coins.get() == coins + 100));
        assertEquals(5, app.gameState.getLevel());
        GameSave game = (GameSave) app.gameState.coinMigrator.findById(5);
        assertEquals(1, game.numWins.get());
        assertEquals(7, game.coinsCollected.get());
        assertEquals(250, game.bestScore.get());
        assertEquals(3, app.gameState.progress.first.get());
        menu(app, app.phonemenu.AccountItem.class);
        logOut(app);
        signIn(app, "ann@example.org", "secret1");
        awaitServer(() -> true);
        // After the second sign-in the values must equal those from the first: grants already
        // claimed are not added again.
        assertEquals(coins + 100, app.gameState.coins.coins.get());
        assertEquals(5, app.gameState.getLevel());
        assertEquals(3, app.gameState.progress.first.get());
    }

    /** "Forgot password" has the server mail a new one, with which the player signs in. */
    @Test
    public void forgotPasswordMailsANewOne() throws Exception {
        App app = open("/server/players.json");
        menu(app, app.phonemenu.AccountItem.class);
        answer(R.id.emailDialog_email, "ann@example.org", R.id.emailDialog_confirm);
        // The resend control sits inside the password dialog; clicking it asks the server to mail
        // a new password instead of answering the dialog.
        dialog(R.id.passwordDialog_resend).findViewById(R.id.passwordDialog_resend).performClick();
        assertEquals(app.getString(R.string.password_sent).replace("#", "ann@example.org"),
                shadowOf(dialog(R.id.passwordDialog_password)).getMessage());
        List<String> mails = server.outbox();
        assertEquals(1, mails.size());
        // The greedy ".* " removes everything up to the last space in the mail, leaving the
        // password; for example "new password: abc123" becomes "abc123".
        answer(R.id.passwordDialog_password, mails.get(0).replaceAll(".* ", ""), R.id.passwordDialog_confirm);
        awaitServer(() -> app.serverClient.account != null);
        assertEquals("Annie", app.nickname);
    }

    /** A wrongly read captcha is refused and a new one asked; the right one signs up. */
    @Test
    public void aWrongCaptchaIsAskedAgain() throws Exception {
        App app = open(null);
        menu(app, app.phonemenu.AccountItem.class);
        answer(R.id.emailDialog_email, "ann@example.org", R.id.emailDialog_confirm);
        // The server was opened without data, so the e-mail is unknown; the positive button goes
        // on to sign-up, which shows the captcha dialog.
        press(BUTTON_POSITIVE);
        dialog(R.id.captchaDialog_input);
        String first = server.lastCaptchaId();
        // A refused guess must bring a new captcha id and must leave the session empty.
        answer(R.id.captchaDialog_input, "#####", R.id.captchaDialog_confirm);
        dialog(R.id.captchaDialog_input);
        assertNotEquals(first, server.lastCaptchaId());
        assertEquals("", app.serverClient.session);
        // captchaCode gives the server's answer for the current id, so this attempt passes and the
        // password dialog follows.
        answer(R.id.captchaDialog_input, server.captchaCode(server.lastCaptchaId()), R.id.captchaDialog_confirm);
        dialog(R.id.passwordDialog_password);
        assertNotEquals("", app.serverClient.session);
    }

    /** Without the server the player is told there is no connection, and stays signed out. */
    @Test
    public void noConnectionIsTold() throws Exception {
        App app = open(null);
        // With the server stopped, the e-mail request fails. Setting the field to null keeps
        // stopServer from stopping the server a second time.
        server.stop();
        server = null;
        menu(app, app.phonemenu.AccountItem.class);
        answer(R.id.emailDialog_email, "ann@example.org", R.id.emailDialog_confirm);
        assertTrue(awaitServer(() -> app.getString(R.string.no_connection).equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("", app.serverClient.session);
    }

    /** The session outlives a restart of the game: Friends opens with the account from the server. */
    @Test
    public void theSessionOutlivesARestart() throws Exception {
        App app = open(null);
        signUp(app, server, "ann@example.org", "secret1", "Annie");
        String session = app.serverClient.session;
        // restart builds a new App that must read back the stored session; the account stays null
        // until something asks the server for it.
        app = restart();
        assertEquals(session, app.serverClient.session);
        assertNull(app.serverClient.account);
        me.pou.apq.AppView view = menu(app, app.phonemenu.FriendsItem.class);
        assertTrue(awaitServer(() -> view.currentScreen instanceof friends.FriendsScreen));
        assertEquals("Annie", app.serverClient.account.title);
        // after another restart the nickname is changed in the settings, before anything loads the account
        App again = restart();
        choose(menu(again, app.phonemenu.SettingsItem.class), app.name.NameButton.class);
        answer(R.id.inputDialog_input, "Anna", R.id.inputDialog_confirm);
        // The rename is done through the restored session, even though this App never loaded the
        // account.
        assertTrue(awaitServer(() -> "Anna".equals(again.nickname)));
    }

    /** A session the server no longer knows drops the local game and asks to sign in again with
     * the account's e-mail. */
    @Test
    public void aSessionTheServerForgotDropsTheGame() throws Exception {
        App app = open(null);
        signUp(app, server, "ann@example.org", "secret1", "Annie");
        server.stop();
        // A fresh server with no data does not know the session that was kept from sign-up.
        server = standIn(null);
        app.gameState.coins.coins.set(4321);
        // The dialogs shown so far are counted, so the e-mail dialog can be shown to be new and
        // not the one left over from sign-up.
        int shown = ShadowDialog.getShownDialogs().size();
        choose(app.currentView, app.account.SaveGameButton.class);
        next(app, app.currentView);
        // The refused save ends the session and drops the local game, so the 4321 coins are gone.
        assertEquals("", app.serverClient.session);
        assertNotEquals(4321, app.gameState.coins.coins.get());
        android.app.AlertDialog email = dialog(R.id.emailDialog_email);
        assertTrue(ShadowDialog.getShownDialogs().indexOf(email) >= shown);
        // The new e-mail dialog is filled in with the account's e-mail.
        assertEquals("ann@example.org", ((android.widget.EditText) email.findViewById(R.id.emailDialog_email))
                .getText().toString());
    }

    /** A birth year under 12 chosen in the settings (no account yet) hides Friends and Account
     * from the info menu. */
    @Test
    public void aChildWithoutAccountSeesNoFriendsOrAccount() {
        App app = start();
        me.pou.apq.AppView view = menu(app, app.phonemenu.SettingsItem.class);
        choose(view, app.birthyear.BirthYearButton.class);
        // Index 10 picks the year ten years before the current one, an age under 12.
        pick(view, app.birthyear.BirthYearItem.class, 10);
        assertEquals(java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) - 10, app.birthYear);
        // The info menu is opened again so that its items are built with the new birth year.
        tapSprite(view, "pouIcon");
        List<?> items = field(view.currentScreen, "items");
        assertTrue(items.stream().anyMatch(item -> item instanceof app.phonemenu.SettingsItem));
        assertFalse(items.stream().anyMatch(item -> item instanceof app.phonemenu.FriendsItem
                || item instanceof app.phonemenu.AccountItem));
    }
}
