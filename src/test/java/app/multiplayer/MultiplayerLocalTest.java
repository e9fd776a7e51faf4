/*
 * Robolectric tests that run the app's local multiplayer against a StandInPeer playing the other
 * phone, both with the app as host and with the app as guest. Each test starts with openPvp, which
 * restarts the app and taps the game's PvP button. When the app hosts, createLobby opens a lobby,
 * and the peer then reaches it through discover, connect and join. When the peer hosts,
 * joinFoundLobby makes the app search for it and tap the lobby it finds. Waits go through
 * TestSupport.until, which advances the game between checks, and private state is read with
 * TestSupport.field. The fields app, game, peer and opening are shared between helpers within one
 * test, and closeLinks releases the peer and the app's links after every test.
 */
package app.multiplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.view.MotionEvent;
import android.widget.EditText;
import app.item.ItemPreview;
import app.items.StatefulItem;
import app.multiplayer2.BluetoothButton;
import app.multiplayer2.JoinGameButton;
import app.multiplayer2.WifiDeviceButton;
import app.ui2.Widget;
import app.ui3.OutlinedText;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import me.pou.apq.App;
import me.pou.apq.AppView;
import me.pou.apq.R;
import me.pou.apq.TestSupport;
import me.pou.apq.game.GameOverDialog;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothDevice;
import peer.StandInPeer;
import peer.StandInPeer.Link;

/**
 * Local multiplayer over Wi-Fi (loopback only) and Bluetooth (Robolectric's socket pipes), with the
 * stand-in peer as the other phone.
 */
@RunWith(RobolectricTestRunner.class)
public class MultiplayerLocalTest {

    /**
     * Stays null until openPvp runs, which is why closeLinks checks it before stopping the app's
     * links.
     */
    private App app;
    private AppView game;
    /**
     * Its pet data has sz 1, which is non-zero, so the lobby accepts its joins.
     */
    private final StandInPeer peer = peer("Peer", 1);
    /** The round's opening data (341), as the peer got it. */
    private JSONObject opening;

    /**
     * Wraps the checked JSONException so the helper can be used in a field initializer. A size of
     * 0 builds pet data that the lobby refuses with bPD.
     */
    private static StandInPeer peer(String name, int size) {
        try {
            return new StandInPeer(name, new JSONObject().put("sz", size).put("ob", 0));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @After
    public void closeLinks() {
        // Closes the peer's lobby and listening sockets first, so that its ports and guest threads
        // are gone before the next test binds them again.
        peer.stop();
        if (app != null) {
            app.wifiSharer.stop();
            app.bluetooth.stop();
        }
    }

    /** A player back for another session opens the game and taps its PvP button. */
    private void openPvp(int gameId) {
        TestSupport.start();
        // The restarted App is the one every later helper and assertion uses.
        app = TestSupport.restart();
        // The flag is the process's (the first session's game room sets it): a new process has it clear.
        App.hasSeenIntro = false;
        game = TestSupport.startGame(app, gameId);
        // Clears older dialogs so that answer, confirm and message only see dialogs shown after
        // the PvP tap.
        ShadowAlertDialog.reset();
        TestSupport.tapOn(game, "pvpButton");
    }

    private JSONObject await(Link link, int id) {
        // A one-slot array, because the lambda cannot assign a local variable.
        JSONObject[] message = new JSONObject[1];
        // Checks the slot before polling, because poll removes the message from the link's queue
        // and a second poll would lose it. Returns null if until gives up first.
        TestSupport.until(game, () -> message[0] != null || (message[0] = link.poll(id)) != null);
        return message[0];
    }

    /** Types the text into the input dialog that App shows and confirms it. */
    private void answer(String text) {
        // Waits for a dialog that has the input field, because another dialog, such as a progress
        // dialog, can be the latest one before it.
        assertTrue(TestSupport.until(game, () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.inputDialog_input) != null));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.inputDialog_input)).setText(text);
        dialog.findViewById(R.id.inputDialog_confirm).performClick();
        // Clears the shown dialog so that the next helper waits for a new one instead of finding
        // this one again.
        ShadowAlertDialog.reset();
    }

    /** Answers yes to the question App asks. */
    private void confirm(int question) {
        assertTrue(TestSupport.until(game, () -> ShadowAlertDialog.getLatestAlertDialog() != null));
        // Checks that the shown text is the expected question before it answers yes, so a
        // different question fails the test.
        assertEquals(app.getString(question), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** The message App shows next. */
    private String message() {
        // Passes over progress dialogs, which are shown while a connection is made, and waits for
        // the real message.
        TestSupport.until(game, () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        ShadowAlertDialog.reset();
        return message;
    }

    /**
     * Reads the lobby's private slot list. Slot 0 holds the host, so the first guest is in slot 1,
     * and an empty slot has a null player.
     */
    private StatefulItem slotPlayer(MultiplayerLobby lobby, int slot) {
        return (StatefulItem) ((PlayerSlot) ((ArrayList<?>) TestSupport.field(lobby, "items")).get(slot)).player;
    }

    /** The app's Wi-Fi info: loopback, so that searches reach the stand-in on this machine. */
    private void onLoopbackWifi() {
        DhcpInfo dhcp = new DhcpInfo();
        // Read lowest byte first, as DhcpInfo stores addresses, this value is 127.0.0.1.
        dhcp.ipAddress = 0x0100007F;
        dhcp.netmask = 0xFFFFFFFF;
        shadowOf((WifiManager) app.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(dhcp);
    }

    /** The first item of the kind in the list screen shown. */
    private Widget item(Class<?> kind) {
        for (Object item : (List<?>) TestSupport.field(game.currentScreen, "items")) {
            if (kind.isInstance(item)) {
                return (Widget) item;
            }
        }
        // Fails the test with the kind's name when the shown screen has no such item.
        throw new AssertionError("no " + kind.getSimpleName());
    }

    /** A tap on the middle of an item of the list screen shown (the lists here fit in view). */
    private void tap(Widget item) {
        // Adds the screen's view offset to the item's position plus half its size, so the tap
        // lands in the middle of the item. This only holds while the list is not scrolled.
        TestSupport.tap(game, (float) TestSupport.field(game.currentScreen, "viewLeft") + item.posX + item.width / 2,
                (float) TestSupport.field(game.currentScreen, "viewTop") + item.posY + item.height / 2);
    }

    /** Opens the game's PvP menu and creates a lobby there. */
    private MultiplayerLobby createLobby(int gameId) {
        openPvp(gameId);
        tap(item(CreateGameButton.class));
        // The cast relies on the tap having already replaced currentScreen with the new lobby.
        return (MultiplayerLobby) game.currentScreen;
    }

    /** The title of the lobby that answers the peer's search for the game, once the app listens. */
    private String discover(int gameId) {
        String[] title = new String[1];
        TestSupport.until(game, () -> {
            try {
                // Each try binds REPLY_PORT again. An exception, for example while nothing answers
                // or the port is still taken, counts as not found yet.
                List<StandInPeer.Found> found = peer.discover(gameId, 300);
                return title[0] != null || (title[0] = found.isEmpty() ? null : found.get(0).title) != null;
            } catch (Exception notYet) {
                return false;
            }
        });
        // Null when no lobby answered before until gave up.
        return title[0];
    }

    /** Opens the link to the app's lobby once the app listens (it starts listening on a thread of its own). */
    private Link connect(StandInPeer who) {
        Link[] link = new Link[1];
        assertTrue(TestSupport.until(game, () -> {
            try {
                // connect throws while nothing listens on the game port or the handshake fails, so
                // the loop retries. The outer assertTrue fails the test if no link ever opens.
                return link[0] != null || (link[0] = who.connect()) != null;
            } catch (Exception notYet) {
                return false;
            }
        }));
        return link[0];
    }

    /** The peer joins the lobby, the host starts the round; gives the peer's link once the round runs. */
    private Link joinAndStart(MultiplayerLobby lobby, int gameId) throws Exception {
        Link link = connect(peer);
        assertTrue(peer.join(link, gameId, 1, null).optBoolean("ok"));
        assertTrue(TestSupport.until(game, () -> slotPlayer(lobby, 1) != null));
        // Lets 1.6 of game time run before the start tap, as every test here does before tapping
        // startIcon.
        TestSupport.frames(game, 1.6);
        TestSupport.tapOn(game, "startIcon");
        // The opening data is kept in the field because the pet walk test needs its row types.
        opening = await(link, 341);
        assertNotNull(await(link, 342));
        return link;
    }

    /** Searches as the app does (MultiplayerScreen) and taps the first lobby found. */
    private void joinFoundLobby() {
        tap(item(JoinGameButton.class));
        // The same list object fills up as answers to the search arrive, so the wait below watches
        // it grow.
        ArrayList<?> found = TestSupport.field(game.currentScreen, "items");
        assertTrue(TestSupport.until(game, () -> !found.isEmpty()));
        // "Lobby" is the title every peer.host call here uses.
        assertEquals("Lobby", ((OutlinedText) TestSupport.field(found.get(0), "label")).text);
        tap(item(WifiDeviceButton.class));
    }

    @Test
    public void hostsLobbyPlaysRoundAndBothSidesGetScores() throws Exception {
        MultiplayerLobby lobby = createLobby(19);
        TestSupport.tapOn(game, "passwordIcon");
        // From here on, the lobby asks for this password.
        answer("secret");

        assertEquals(((OutlinedText) TestSupport.field(lobby, "title")).text, discover(19));
        Link link = connect(peer);
        // A wrong password is answered with wP, and the same link can then try again with the
        // right one.
        assertTrue(peer.join(link, 19, 1, "wrong").optBoolean("wP"));
        assertTrue(peer.join(link, 19, 1, "secret").optBoolean("ok"));
        assertTrue(TestSupport.until(game, () -> slotPlayer(lobby, 1) != null));
        assertEquals("Peer", slotPlayer(lobby, 1).title);

        TestSupport.frames(game, 1.6);
        TestSupport.tapOn(game, "startIcon");
        assertNotNull(await(link, 341));
        assertNotNull(await(link, 342));
        // Sends a short hop to the left (sH true) for water hop.
        StandInPeer.sendMove(link, 19, 1);
        // A latency report of 0, which the host answers with 222.
        StandInPeer.ping(link, 0);
        assertNotNull(await(link, 222));

        // Nobody hops on: both run out of time; the peer's one hop wins.
        JSONObject scores = await(link, 391);
        // Only the peer's id is listed as a winner, and its score is its single hop.
        assertEquals("[" + link.playerId + "]", scores.getJSONArray("wI").toString());
        assertEquals(1, scores.getJSONArray("pS").getJSONObject(1).getInt("sc"));
        MultiplayerLobby after = (MultiplayerLobby) game.currentScreen;
        // The peer's slot in the lobby shown after the round has a moveTimer value of 1 and a
        // crown.
        assertEquals(1, slotPlayer(after, 1).moveTimer.get());
        assertTrue(TestSupport.field(((ArrayList<?>) TestSupport.field(after, "items")).get(1), "showCrown"));
        TestSupport.frames(game, 1);
        // After another second of frames no second 391 has come, so the round ended only once.
        assertNull(link.poll(391));
    }

    @Test
    public void joinsLobbyOfPeerPlaysRoundGetsCoinsAndLeaves() throws Exception {
        openPvp(19);
        onLoopbackWifi();
        // The peer hosts version 1 for at most 4 players (host included) behind the password
        // "secret".
        peer.host("Lobby", 19, 1, 4, "secret");
        joinFoundLobby();
        answer("secret");
        assertTrue(TestSupport.until(game, () -> game.currentScreen instanceof MultiplayerLobby));
        assertEquals(1, peer.guests().size());
        ItemPreview host = TestSupport.field(game.currentScreen, "localPlayer");
        assertEquals("Peer", host.title);
        // Waits until the app handles 341, because startRound sends it right away.
        assertTrue(TestSupport.until(game, () -> host.owner.handlers.get(341) != null));

        // startRound sleeps 2 s on the test thread between sending 341 and 342.
        peer.startRound(new JSONObject("{\"ga\":[],\"co\":[],\"cl\":[],\"nDH\":40}"));
        assertTrue(TestSupport.until(game, () -> game.currentScreen == null));
        int coins = game.petState.coins.getTotal();
        int me = peer.guests().get(0).playerId;
        peer.sendScores(5, 3, 0, new JSONArray().put(new JSONObject("{\"sc\":7,\"cC\":4,\"nW\":1}").put("pI", me)),
                new JSONArray().put(me));
        // The app adds the cC of its own score entry, 4, to its coins.
        assertTrue(TestSupport.until(game, () -> game.petState.coins.getTotal() == coins + 4));
        assertTrue(game.currentScreen instanceof MultiplayerLobby);

        // the start signal right behind the opening data, as a slow link delivers them, starts play too
        Link hostLink = peer.guests().get(0);
        hostLink.send(341, new JSONObject("{\"ga\":[],\"co\":[],\"cl\":[],\"nDH\":40}"));
        hostLink.send(342, new JSONObject());
        // Play starts here without the 2 s pause between 341 and 342, and the round reaches its
        // end.
        assertTrue(TestSupport.until(game, () -> game.currentScreen == null && TestSupport.<Boolean>field(game, "finished")));
        peer.sendScores(5, 3, 0, new JSONArray().put(new JSONObject("{\"sc\":7,\"cC\":4,\"nW\":1}").put("pI", me)),
                new JSONArray().put(me));
        // A second round adds another 4, so the total is the starting coins plus 8.
        assertTrue(TestSupport.until(game, () -> game.petState.coins.getTotal() == coins + 8));
        assertTrue(game.currentScreen instanceof MultiplayerLobby);
        TestSupport.frames(game, 1.1);
        TestSupport.tapOn(game, "backButton");
        // Tapping back in the lobby sends the host a 321 leave message.
        assertNotNull(await(peer.guests().get(0), 321));
    }

    @Test
    public void lobbyRefusesStrangersAndWrongJoins() throws Exception {
        MultiplayerLobby lobby = createLobby(24);
        assertNotNull(discover(24));
        // A host only answers searches for its own gI, so a search for game 19 finds nothing here.
        assertTrue(peer.discover(19, 300).isEmpty());
        Link link = connect(peer);
        Link stranger = Link.over(new Socket(StandInPeer.loopback(), StandInPeer.GAME_PORT));
        assertNotNull(stranger.await(211, 5000));
        // The mC does not match the handshake check, so the app closes the stranger's link.
        stranger.send(212, new JSONObject().put("n", "Stranger").put("mC", "0"));
        assertTrue(TestSupport.until(game, stranger::isClosed));

        // Each join below breaks one rule in turn: wrong game (wG), game version 2 (dGV), and
        // size-0 pet data (bPD). The last one is accepted.
        assertTrue(peer.join(link, 19, 1, null).optBoolean("wG"));
        assertTrue(peer.join(link, 24, 2, null).optBoolean("dGV"));
        assertTrue(peer("Bad", 0).join(link, 24, 1, null).optBoolean("bPD"));
        assertTrue(peer.join(link, 24, 1, null).optBoolean("ok"));
        assertTrue(TestSupport.until(game, () -> slotPlayer(lobby, 1) != null));
        StandInPeer late = peer("Late", 1);
        Link lateLink = connect(late);
        // With the host and Peer in it, this lobby answers the next join with gF, meaning full.
        assertTrue(late.join(lateLink, 24, 1, null).optBoolean("gF"));
        TestSupport.frames(game, 1.6);
        TestSupport.tapOn(game, "startIcon");
        assertNotNull(await(link, 341));
        // Once the round has started, a join gets gS before the full check is reached.
        assertTrue(late.join(lateLink, 24, 1, null).optBoolean("gS"));
    }

    @Test
    public void lobbyDropsPlayersWhoLeaveOrAreKicked() throws Exception {
        MultiplayerLobby lobby = createLobby(20);
        Link link = connect(peer);
        assertTrue(peer.join(link, 20, 1, null).optBoolean("ok"));
        assertTrue(TestSupport.until(game, () -> slotPlayer(lobby, 1) != null));
        StandInPeer other = peer("Other", 1);
        Link otherLink = connect(other);
        assertTrue(other.join(otherLink, 20, 1, null).optBoolean("ok"));
        // A 313 message tells the players already in the lobby the newcomer's id.
        assertEquals(otherLink.playerId, await(link, 313).getInt("i"));
        assertTrue(TestSupport.until(game, () -> slotPlayer(lobby, 2) != null));

        StandInPeer.leave(otherLink);
        // A leave message (321) from one guest is passed to the others as 322, with the leaver's
        // id.
        assertEquals(otherLink.playerId, await(link, 322).getInt("pI"));
        assertTrue(TestSupport.until(game, () -> slotPlayer(lobby, 2) == null));
        // a phone whose link just closes, with no word, is dropped too
        Link gone = connect(other);
        assertTrue(other.join(gone, 20, 1, null).optBoolean("ok"));
        assertTrue(TestSupport.until(game, () -> slotPlayer(lobby, 2) != null));
        // The link is closed without a leave message, and the lobby still frees the slot.
        gone.close();
        assertTrue(TestSupport.until(game, () -> slotPlayer(lobby, 2) == null));

        TestSupport.frames(game, 1.6);
        // Tapping a guest's slot asks whether to remove it. Confirming sends that guest 323.
        tap((Widget) ((ArrayList<?>) TestSupport.field(lobby, "items")).get(1));
        confirm(R.string.remove_player_confirm);
        assertNotNull(await(link, 323));
        assertTrue(TestSupport.until(game, () -> slotPlayer(lobby, 1) == null));
    }

    @Test
    public void hostLeavesRoundWhenPeerDrops() throws Exception {
        Link link = joinAndStart(createLobby(19), 19);
        link.close();
        // The message names the player who dropped, put in place of "#".
        assertEquals(app.getString(R.string.player_left_game).replace("#", "Peer"), message());
        assertTrue(game.currentScreen instanceof GameOverDialog);
    }

    @Test
    public void joiningAppIsToldWhyItCannotJoinOrIsRemoved() throws Exception {
        openPvp(19);
        onLoopbackWifi();
        peer.host("Lobby", 19, 2, 4, null);
        joinFoundLobby();
        // The peer hosts version 2 while the app offers 1, so the join is refused with
        // diff_game_versions.
        assertEquals(app.getString(R.string.diff_game_versions), message());
        // With the peer stopped, the same tap finds nothing listening and gets
        // cannot_connect_game.
        peer.stop();
        tap(item(WifiDeviceButton.class));
        assertEquals(app.getString(R.string.cannot_connect_game), message());

        peer.host("Lobby", 19, 1, 4, null);
        tap(item(WifiDeviceButton.class));
        assertTrue(TestSupport.until(game, () -> peer.guests().size() == 1 && game.currentScreen instanceof MultiplayerLobby));
        ItemPreview host = TestSupport.field(game.currentScreen, "localPlayer");
        // Waits for the app to handle 323 before sending it, so the kick is not sent before the
        // app can act on it.
        assertTrue(TestSupport.until(game, () -> host.owner.handlers.get(323) != null));
        peer.guests().get(0).send(323, new JSONObject());

        assertEquals(app.getString(R.string.removed_from_game), message());
        assertTrue(game.currentScreen instanceof GameOverDialog);
    }

    @Test
    public void skyHopRoundPlaysPeersHopAndEndsOnce() throws Exception {
        Link link = joinAndStart(createLobby(20), 20);
        // A left hop (tL true) for sky hop. The host repeats it to the players as 422.
        StandInPeer.sendMove(link, 20, 1);
        assertTrue(await(link, 422).getBoolean("tL"));
        JSONObject scores = await(link, 391);
        // Two score entries, one for the host and one for the peer.
        assertEquals(2, scores.getJSONArray("pS").length());
        TestSupport.frames(game, 1);
        assertNull(link.poll(391));
    }

    @Test
    public void petWalkRoundTakesOnlyStepsThatFitTheRowsAndEndsOnce() throws Exception {
        Link link = joinAndStart(createLobby(24), 24);
        // oT lists the row types and sOI is the current row, so the next row's type is the entry
        // just after it.
        int next = opening.getJSONArray("oT").getInt(opening.getInt("sOI") + 1);
        // next % 3 + 1 is always another type between 1 and 3 (3 gives 1, 1 gives 2, 2 gives 3),
        // so this step does not fit the row.
        StandInPeer.sendMove(link, 24, next % 3 + 1);
        StandInPeer.sendMove(link, 24, next);
        JSONObject step = await(link, 422);
        // Had the wrong step been taken, its 422 would be queued first and this check would fail.
        assertEquals(next, step.getInt("tOT"));
        JSONObject scores = await(link, 391);
        assertEquals("[" + link.playerId + "]", scores.getJSONArray("wI").toString());
        TestSupport.frames(game, 1);
        assertNull(link.poll(391));
        // No extra 422 or 391 is left, so each step and the end were sent once.
        assertNull(link.poll(422));
    }

    @Test
    public void beachVolleyRoundEndsAtTenPoints() throws Exception {
        Link link = joinAndStart(createLobby(31), 31);
        // The host jumps again and again (under the held ball it serves; the peer stands still).
        assertTrue(TestSupport.until(game, () -> {
            // Touches near the bottom-right corner of the view, down then up, on every wait check
            // until the lobby is back.
            TestSupport.touch(game, MotionEvent.ACTION_DOWN, game.width - 10, game.height - 10);
            TestSupport.touch(game, MotionEvent.ACTION_UP, game.width - 10, game.height - 10);
            return game.currentScreen instanceof MultiplayerLobby;
        }));
        JSONObject scores = await(link, 391);
        // The host is player 0. It wins with 10 points.
        assertEquals("[0]", scores.getJSONArray("wI").toString());
        assertEquals(10, scores.getJSONArray("pS").getJSONObject(0).getInt("sc"));
    }

    private void grantBluetooth() {
        // Grants the scan, connect and advertise permissions to the app's shadow application
        // before any Bluetooth step.
        shadowOf(app.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_ADVERTISE);
    }

    /** The stand-in's end of a Bluetooth socket: it reads what the app writes and writes what the app reads. */
    private static Link over(BluetoothSocket socket) {
        // The peer reads the socket's output sink, which carries what the app writes, and writes
        // into its input feeder, which the app reads.
        return new Link(shadowOf(socket).getOutputStreamSink(), shadowOf(socket).getInputStreamFeeder(), socket);
    }

    @Test
    public void hostsLobbyOverBluetooth() throws Exception {
        MultiplayerLobby lobby = createLobby(19);
        grantBluetooth();
        // With the adapter off, the app asks the user to wait for Bluetooth before listening.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        TestSupport.tapOn(game, "bluetoothIcon");
        confirm(R.string.bluetooth_disconnected_waiting);
        assertTrue(TestSupport.until(game, () -> TestSupport.field(app.bluetooth, "serverSocket") != null));
        // The app also asks for the device to be made discoverable.
        assertEquals(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE, shadowOf(app).getNextStartedActivity().getAction());
        BluetoothServerSocket server = TestSupport.field(app.bluetooth, "serverSocket");
        // Simulates a remote device connecting to the app's server socket, and wraps the accepted
        // socket for the peer.
        Link link = over(shadowOf(server).deviceConnected(ShadowBluetoothDevice.newInstance("00:11:22:33:44:55")));
        assertTrue(peer.handshakeAsGuest(link));
        assertTrue(peer.join(link, 19, 1, null).optBoolean("ok"));
        assertTrue(TestSupport.until(game, () -> slotPlayer(lobby, 1) != null));
        TestSupport.frames(game, 1.6);
        TestSupport.tapOn(game, "startIcon");
        assertNotNull(await(link, 341));
    }

    @Test
    public void joinsLobbyFoundOverBluetooth() throws Exception {
        openPvp(19);
        grantBluetooth();
        tap(item(JoinGameButton.class));
        TestSupport.frames(game, 0.1);
        BluetoothDevice device = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(device).setName("Peer phone");
        // Announces a found device the way the system's Bluetooth discovery would.
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        assertTrue(TestSupport.until(game, () -> !((List<?>) TestSupport.field(game.currentScreen, "items")).isEmpty()));
        assertEquals("Peer phone", ((OutlinedText) TestSupport.field(item(BluetoothButton.class), "label")).text);
        tap(item(BluetoothButton.class));
        // Tapping the found device makes the app open a client socket. The peer then hosts over
        // that socket's pipes.
        assertTrue(TestSupport.until(game, () -> TestSupport.field(app.bluetooth, "socket") != null));
        peer.hostOver(over(TestSupport.field(app.bluetooth, "socket")), "Lobby", 19, 1, 4, null);
        assertTrue(TestSupport.until(game, () -> game.currentScreen instanceof MultiplayerLobby));
        assertEquals(1, peer.guests().size());
        // The localPlayer preview shows the peer's name, as in the Wi-Fi guest test.
        assertEquals("Peer", ((ItemPreview) TestSupport.field(game.currentScreen, "localPlayer")).title);
    }
}
