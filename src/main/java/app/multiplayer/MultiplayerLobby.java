/*
 * Runs the waiting room before a multiplayer round, both for the side whose local player is locked
 * and for a joined client. The locked side shows password, Wi-Fi, Bluetooth and start icons,
 * starts servers and admits peers. The client side reacts to numbered messages from the other end.
 * Join requests go through handleJoinRequest, which replies, announces the newcomer and then adds
 * it; joinGame is the matching client step that sends the request and reads the reply. The players
 * and slots lists are changed by network handlers and screen code alike, so they are locked while
 * walked or changed.
 */
package app.multiplayer;

import android.graphics.Canvas;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Iterator;

import me.pou.apq.App;
import me.pou.apq.AppView;
import me.pou.apq.game.GameView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.audio.SoundPlayer;
import app.callback.Callback;
import app.callback.ConfirmCallback;
import app.callback.ErrorCallback;
import app.callback.NameValidator;
import app.game2.PetState;
import app.graphics.MiscUtils;
import app.item.ConnectionListener;
import app.item.ItemPreview;
import app.items.ItemsListener;
import app.items.RandomNamedItem;
import app.items.StatefulItem;
import app.net.ResponseHandler;
import app.ui2.ListDialog;
import app.ui2.Screen;
import app.ui3.Sprite;
import sharing.RequestHandler;

public class MultiplayerLobby extends ListDialog {
    /**
     * Room whose id, size, type and tag feed the join checks; the tag is compared as a password,
     * and an empty tag means no password.
     */
    private RandomNamedItem room;
    /**
     * Player for this device; its locked flag selects the icon, server and admission branches
     * throughout, and isLocalHost returns it.
     */
    private StatefulItem localPlayer;
    /**
     * Other players, without localPlayer; most methods synchronize on the list itself before
     * walking or changing it.
     */
    private ArrayList players;
    /**
     * Read only when host is set; the seven-argument constructor passes null, and each read sits
     * behind a host check.
     */
    private ArrayList readyPlayers;
    /**
     * When true, getCost scores the previous round and touches are blocked for a second after
     * construction.
     */
    private boolean host;
    /**
     * Set once the start icon succeeds; after that every join request is answered with gS.
     */
    private boolean started;
    /**
     * Uptime in milliseconds before which onTouch swallows touches and updateChildren does
     * nothing.
     */
    private long ignoreTouchUntil;
    private Sprite startIcon;
    private Sprite passwordIcon;
    private Sprite wifiIcon;
    private Sprite bluetoothIcon;
    /**
     * Slots for the other players only, in display order; it stays null until reset runs, so
     * addPlayer and removePlayer rely on reset having been called first.
     */
    private ArrayList slots;
    /**
     * Value of update's d after which the Wi-Fi and Bluetooth icons are reloaded; setting it to 0
     * forces a reload on the next update with positive d.
     */
    private double nextRefresh;

    /**
     * Short form for a fresh lobby: host flag false and no ready list.
     */
    public MultiplayerLobby(App app, PetState playerGameData, AppView appView, Screen screen, RandomNamedItem randomNamedItem, StatefulItem statefulItem, ArrayList arrayList) {
        this(app, playerGameData, appView, screen, randomNamedItem, statefulItem, arrayList, false, null);
    }

    public MultiplayerLobby(App app, PetState playerGameData, AppView appView, Screen screen, RandomNamedItem randomNamedItem, StatefulItem statefulItem, ArrayList arrayList, boolean z, ArrayList arrayList2) {
        super(app, playerGameData, appView, screen, false, randomNamedItem.name);
        this.room = randomNamedItem;
        this.localPlayer = statefulItem;
        this.players = arrayList;
        this.host = z;
        this.readyPlayers = arrayList2;
        // The icons exist only when the local player is locked; draw, onTouch, hasGathered, update
        // and reset-time paths test the same flag, since the sprites stay null otherwise.
        if (statefulItem.locked) {
            // Widens itemMargin to 70 scaled units while the icon row is present.
            this.itemMargin = this.scale * 70.0f;
            this.startIcon = new Sprite(MiscUtils.loadAssetBitmap("icons/multiplayer/start.png"));
            // Each sprite is created empty and then given its bitmap by the matching setter, which
            // needs the sprite to exist already.
            this.passwordIcon = new Sprite(null);
            setPassword(randomNamedItem.tag);
            this.wifiIcon = new Sprite(null);
            updateWifiIcon();
            this.bluetoothIcon = new Sprite(null);
            updateBluetoothIcon();
        }
        // Blocks touches for 1000 ms after construction with the flag set.
        if (z) {
            this.ignoreTouchUntil = SystemClock.elapsedRealtime() + 1000;
        }
    }

    /**
     * Removes any entry with the same itemId first, so a repeated announcement replaces the old
     * one instead of duplicating it. The player then fills the first slot whose player is null,
     * and only when every slot is taken is a new slot appended to both the dialog items and slots.
     * Example: slots holding A, empty, empty plus player D become A, D, empty.
     */
    private void addPlayer(StatefulItem statefulItem) {
        removePlayer(statefulItem.itemId);
        synchronized (this.players) {
            this.players.add(statefulItem);
        }
        synchronized (this.slots) {
            Iterator it = this.slots.iterator();
            PlayerSlot playerSlot = null;
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                PlayerSlot playerSlot2 = (PlayerSlot) it.next();
                if (playerSlot2.player == null) {
                    playerSlot = playerSlot2;
                    break;
                }
            }
            if (playerSlot != null) {
                playerSlot.setPlayer(statefulItem);
            } else {
                PlayerSlot playerSlot3 = new PlayerSlot(this, statefulItem, false, false, false);
                addItem(playerSlot3);
                this.slots.add(playerSlot3);
            }
        }
    }

    /**
     * Gives a peer's connection a leave path: the listener tells the other players which id left
     * with message 322 carrying pI, drops the peer from players and its slot, then closes the
     * connection. A 321 message from the peer runs the same listener, so both routes end the same
     * way.
     */
    private void attachPeerCallbacks(ItemPreview itemPreview) {
        itemPreview.owner.clearHandlers();
        itemPreview.owner.listener = new ConnectionListener() {
            @Override
            public void onPlayer(ItemPreview itemPreview) {
                try {
                    ArrayList arrayList = MultiplayerLobby.this.players;
                    synchronized (arrayList) {
                        String jSONObject = new JSONObject().put("pI", itemPreview.itemId).toString();
                        for (ItemPreview itemPreview2 : (ArrayList<ItemPreview>) MultiplayerLobby.this.players) {
                            // The leaving peer is skipped; send failures fall into the empty catch
                            // so removal and close still run.
                            if (itemPreview != itemPreview2) {
                                itemPreview2.owner.send(322, jSONObject);
                            }
                        }
                    }
                } catch (Exception unused) {
                }
                MultiplayerLobby.this.removePlayer(itemPreview.itemId);
                itemPreview.owner.close();
            }
        };
        itemPreview.owner.registerHandler(321, new ResponseHandler() {
            @Override
            public void onResponse(ItemPreview itemPreview, JSONObject jSONObject) {
                // Reads the listener when the message arrives, so once it is null the message is
                // ignored.
                ConnectionListener connectionListener = itemPreview.owner.listener;
                if (connectionListener != null) {
                    connectionListener.onPlayer(itemPreview);
                }
            }
        });
    }

    // Answers a join request with either the refusal reason or the current lobby state.
    private void handleJoinRequest(ItemPreview itemPreview) {
        // Handler for message 311, answered with 312. Checks run in a fixed order and only the
        // first failure is reported: room id (wG), size (dGV), player data rejected by hasSize
        // (bPD), already started (gS), password (wP), and capacity (gF).
        itemPreview.owner.registerHandler(311, new ResponseHandler() {
            @Override
            public void onResponse(ItemPreview itemPreview, JSONObject jSONObject) {
                try {
                    JSONObject jSONObject2 = new JSONObject();
                    int f = jSONObject.optInt("gI");
                    int f2 = MultiplayerLobby.this.room.info.getId();
                    boolean z = false;
                    if (f != f2) {
                        jSONObject2.put("wG", true);
                    } else if (jSONObject.optInt("gV") != MultiplayerLobby.this.room.getSize()) {
                        jSONObject2.put("dGV", true);
                    } else if (!itemPreview.hasSize(jSONObject.optJSONObject("pD"))) {
                        jSONObject2.put("bPD", true);
                    } else if (MultiplayerLobby.this.started) {
                        jSONObject2.put("gS", true);
                    } else if (!MultiplayerLobby.this.room.tag.equals("") && !jSONObject.optString("p").equals(MiscUtils.md5Hex(MultiplayerLobby.this.room.tag))) {
                        jSONObject2.put("wP", true);
                    } else if (MultiplayerLobby.this.players.size() + 1 < MultiplayerLobby.this.room.getType()) {
                        jSONObject2.put("ok", true);
                        jSONObject2.put("gT", MultiplayerLobby.this.room.name);
                        // An accepted reply carries the local player's data and move timer, plus
                        // in oS every listed player except one with the requester's itemId.
                        jSONObject2.put("mD", MultiplayerLobby.this.localPlayer.getData());
                        jSONObject2.put("mNW", MultiplayerLobby.this.localPlayer.moveTimer.get());
                        JSONArray jSONArray = new JSONArray();
                        synchronized (MultiplayerLobby.this.players) {
                            Iterator it = MultiplayerLobby.this.players.iterator();
                            while (it.hasNext()) {
                                StatefulItem statefulItem = (StatefulItem) it.next();
                                if (statefulItem.itemId != itemPreview.itemId) {
                                    JSONObject playerJson = new JSONObject();
                                    playerJson.put("i", statefulItem.itemId);
                                    playerJson.put("n", statefulItem.title);
                                    playerJson.put("d", statefulItem.getData());
                                    playerJson.put("nW", statefulItem.moveTimer.get());
                                    jSONArray.put(playerJson);
                                }
                            }
                        }
                        jSONObject2.put("oS", jSONArray);
                        z = true;
                    } else {
                        jSONObject2.put("gF", true);
                    }
                    // The reply goes out first; the handler swap, announcement and addPlayer below
                    // run only for an accepted peer.
                    itemPreview.owner.send(312, jSONObject2.toString());
                    if (z) {
                        MultiplayerLobby.this.attachPeerCallbacks(itemPreview);
                        // Loads the pD player data into the peer's item before its id, title and
                        // data are broadcast.
                        itemPreview.load(jSONObject.optJSONObject("pD"));
                        try {
                            JSONObject jSONObject3 = new JSONObject();
                            jSONObject3.put("i", itemPreview.itemId);
                            jSONObject3.put("n", itemPreview.title);
                            jSONObject3.put("d", itemPreview.getData());
                            String jSONObject4 = jSONObject3.toString();
                            // Announces the newcomer with message 313 to the players already
                            // present; it is not yet in players, and addPlayer adds it afterwards.
                            synchronized (MultiplayerLobby.this.players) {
                                Iterator it2 = MultiplayerLobby.this.players.iterator();
                                while (it2.hasNext()) {
                                    ItemPreview itemPreview2 = (ItemPreview) it2.next();
                                    if (itemPreview2 != itemPreview) {
                                        itemPreview2.owner.send(313, jSONObject4);
                                    }
                                }
                            }
                        } catch (Exception unused) {
                        }
                        // Blocks touches for 1500 ms after each admission.
                        MultiplayerLobby.this.ignoreTouchUntil = SystemClock.elapsedRealtime() + 1500;
                        MultiplayerLobby.this.addPlayer((StatefulItem) itemPreview);
                    }
                } catch (Exception unused2) {
                }
            }
        });
    }

    /**
     * When locked, sends 321 with an empty object to every player. Otherwise it nulls the listener
     * installed in getCost, so its connection-lost screen change no longer runs through it, then
     * sends 321 to the other side and asks the connection to close.
     */
    private void notifyGameStart() {
        if (this.localPlayer.locked) {
            synchronized (this.players) {
                Iterator it = this.players.iterator();
                while (it.hasNext()) {
                    ((ItemPreview) it.next()).owner.send(321, "{}");
                }
            }
        } else {
            this.localPlayer.owner.listener = null;
            this.localPlayer.owner.send(321, "{}");
            this.localPlayer.owner.requestClose();
        }
    }

    /**
     * Matches are collected first and removed in a second pass, so the list is not changed while
     * its iterator is open, and every entry with the id is dropped. Only the first slot holding
     * that id is emptied; it stays in place for a later addPlayer. An unknown id changes nothing.
     */
    private void removePlayer(int i2) {
        synchronized (this.players) {
            ArrayList arrayList = new ArrayList();
            Iterator it = this.players.iterator();
            while (it.hasNext()) {
                ItemPreview itemPreview = (ItemPreview) it.next();
                if (itemPreview.itemId == i2) {
                    arrayList.add(itemPreview);
                }
            }
            Iterator it2 = arrayList.iterator();
            while (it2.hasNext()) {
                this.players.remove((ItemPreview) it2.next());
            }
        }
        synchronized (this.slots) {
            Iterator it3 = this.slots.iterator();
            while (true) {
                if (!it3.hasNext()) {
                    break;
                }
                PlayerSlot playerSlot = (PlayerSlot) it3.next();
                ItemPreview itemPreview2 = playerSlot.player;
                if (itemPreview2 != null && itemPreview2.itemId == i2) {
                    playerSlot.setPlayer(null);
                    break;
                }
            }
        }
    }

    /**
     * Client side of the join: builds the request from the room id, size and player data,
     * registers the 312 handler and only then sends 311, so the handler is already in place when a
     * reply is handled. If building the request throws, nothing is sent and no callback runs.
     */
    public static void joinGame(final ItemPreview itemPreview, final RandomNamedItem randomNamedItem, final ItemsListener itemsListener, final ErrorCallback errorCallback) {
        final JSONObject jSONObject;
        try {
            jSONObject = new JSONObject();
            jSONObject.put("gI", randomNamedItem.info.getId());
            jSONObject.put("gV", randomNamedItem.getSize());
            jSONObject.put("pD", randomNamedItem.getPlayerData());
        } catch (Exception unused) {
            return;
        }
        itemPreview.owner.registerHandler(312, new ResponseHandler() {
            @Override
            public void onResponse(ItemPreview itemPreview, JSONObject response) {
                // Reply flags are tested in a fixed order; a reply with none of them set is
                // reported as a version mismatch.
                if (response.optBoolean("wG")) {
                    errorCallback.onResult(App.getStringOrEmpty(me.pou.apq.R.string.cannot_connect_game));
                } else if (response.optBoolean("dGV") || response.optBoolean("bPD")) {
                    errorCallback.onResult(App.getStringOrEmpty(me.pou.apq.R.string.diff_game_versions));
                } else if (response.optBoolean("gS")) {
                    errorCallback.onResult(App.getStringOrEmpty(me.pou.apq.R.string.game_already_started));
                } else if (response.optBoolean("wP")) {
                    // On wP the loading state is cleared and a password is asked for; the same
                    // request object is resent with p set to md5Hex of the input, replacing any p
                    // from an earlier try.
                    App.getAppInstance().setLoading(false);
                    App.getAppInstance().requestInputDialog(App.getStringOrEmpty(me.pou.apq.R.string.enter_game_password), null, false, "", true, new NameValidator() {
                        @Override
                        public boolean onInput(String str) {
                            try {
                                jSONObject.put("p", MiscUtils.md5Hex(str));
                                itemPreview.owner.send(311, jSONObject.toString());
                                return true;
                            } catch (JSONException unused) {
                                return true;
                            }
                        }
                    });
                } else if (response.optBoolean("gF")) {
                    errorCallback.onResult(App.getStringOrEmpty(me.pou.apq.R.string.game_full));
                } else if (response.optBoolean("ok")) {
                    // mD is the other side's local player data; if hasSize rejects it, this side
                    // sends 321 and reports a version mismatch instead of joining.
                    JSONObject optJSONObject = response.optJSONObject("mD");
                    if (itemPreview.hasSize(optJSONObject)) {
                        itemPreview.load(optJSONObject);
                        ((StatefulItem) itemPreview).moveTimer.set(response.optInt("mNW"));
                        ArrayList arrayList = new ArrayList();
                        // Each oS entry becomes a player built with the flag false and its nW
                        // timer; a missing oS gives an empty list.
                        JSONArray optJSONArray = response.optJSONArray("oS");
                        if (optJSONArray != null) {
                            int length = optJSONArray.length();
                            for (int i = 0; i < length; i++) {
                                JSONObject optJSONObject2 = optJSONArray.optJSONObject(i);
                                StatefulItem statefulItem2 = (StatefulItem) randomNamedItem.createPlayer(optJSONObject2.optInt("i"), optJSONObject2.optString("n"), optJSONObject2.optJSONObject("d"), false);
                                statefulItem2.moveTimer.set(optJSONObject2.optInt("nW"));
                                arrayList.add(statefulItem2);
                            }
                        }
                        // onJoined receives the lobby title from gT and the other players; the
                        // other side's own player was loaded into itemPreview above.
                        itemsListener.onJoined(response.optString("gT"), arrayList);
                    } else {
                        itemPreview.owner.send(321, "{}");
                        errorCallback.onResult(App.getStringOrEmpty(me.pou.apq.R.string.diff_game_versions));
                    }
                } else {
                    errorCallback.onResult(App.getStringOrEmpty(me.pou.apq.R.string.diff_game_versions));
                }
            }
        });
        itemPreview.owner.send(311, jSONObject.toString());
    }

    /**
     * Null is treated as empty. The path is password_o plus ff or n, so an empty value gives
     * icons/multiplayer/password_off.png and anything else password_on.png. The value is also
     * stored in room.tag, which handleJoinRequest checks against.
     */
    private void setPassword(String str) {
        if (str == null) {
            str = "";
        }
        StringBuilder sb = new StringBuilder();
        sb.append("icons/multiplayer/password_o");
        sb.append(str.equals("") ? "ff" : "n");
        sb.append(".png");
        this.passwordIcon.setBitmap(MiscUtils.loadAssetBitmap(sb.toString()));
        this.room.tag = str;
    }

    /**
     * Picks bluetooth_on when Bluetooth is active, enabled and discoverable; bluetooth_hidden when
     * active and enabled but not discoverable; otherwise bluetooth_off.
     */
    private void updateBluetoothIcon() {
        StringBuilder sb = new StringBuilder();
        sb.append("icons/multiplayer/bluetooth_");
        sb.append((this.app.isBluetoothActive() && this.app.bluetooth.isEnabled()) ? this.app.bluetooth.isDiscoverable() ? "on" : "hidden" : "off");
        sb.append(".png");
        this.bluetoothIcon.setBitmap(MiscUtils.loadAssetBitmap(sb.toString()));
    }

    /**
     * Picks wifi_on only when the room is visible and either a Wi-Fi network name is known or the
     * hotspot is active; otherwise wifi_off.
     */
    private void updateWifiIcon() {
        StringBuilder sb = new StringBuilder();
        sb.append("icons/multiplayer/wifi_o");
        sb.append((this.room.isVisible() && (this.app.wifiSharer.getWifiName() != null || this.app.wifiSharer.isHotspotActive())) ? "n" : "ff");
        sb.append(".png");
        this.wifiIcon.setBitmap(MiscUtils.loadAssetBitmap(sb.toString()));
    }

    public boolean isLocalHost() {
        return this.localPlayer.locked;
    }

    /**
     * Each step has its own try, so one failure does not stop the rest: the peer gets 323, every
     * other player gets 324 with its pI, the peer leaves players and its slot, and its connection
     * is asked to close.
     */
    public void kickPeer(ItemPreview itemPreview) {
        try {
            itemPreview.owner.send(323, "{}");
        } catch (Exception unused) {
        }
        try {
            synchronized (this.players) {
                String jSONObject = new JSONObject().put("pI", itemPreview.itemId).toString();
                Iterator it = this.players.iterator();
                while (it.hasNext()) {
                    ItemPreview itemPreview2 = (ItemPreview) it.next();
                    if (itemPreview2 != itemPreview) {
                        itemPreview2.owner.send(324, jSONObject);
                    }
                }
            }
        } catch (Exception unused2) {
        }
        try {
            removePlayer(itemPreview.itemId);
        } catch (Exception unused3) {
        }
        try {
            itemPreview.owner.requestClose();
        } catch (Exception unused4) {
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // The icons are drawn after the dialog, so they sit on top of it.
        super.draw(canvas);
        if (this.localPlayer.locked) {
            this.startIcon.draw(canvas);
            this.passwordIcon.draw(canvas);
            this.wifiIcon.draw(canvas);
            this.bluetoothIcon.draw(canvas);
        }
    }

    @Override
    public void clearReceived() {
        super.clearReceived();
        if (this.localPlayer.locked) {
            this.app.wifiSharer.stopDiscovery();
            this.app.wifiSharer.stopServer();
            if (this.app.isBluetoothActive()) {
                this.app.bluetooth.stopHosting();
            }
        }
    }

    @Override
    public void getPrevious() {
        // After the parent's work, notifyGameStart tells the other side that this lobby is being
        // left.
        super.getPrevious();
        notifyGameStart();
    }

    /**
     * Does nothing once closed. With host set, it first scores the previous round; then it
     * installs either the server side or the client handlers, and calls the parent last.
     */
    @Override
    public void getCost() {
        if (!this.closed) {
            if (this.host) {
                ItemPreview itemPreview = this.localPlayer;
                // With the local player unlocked, the first locked entry in players is the one
                // scored, and the loop stops after it.
                if (!itemPreview.locked) {
                    Iterator it = this.players.iterator();
                    while (it.hasNext()) {
                        StatefulItem statefulItem = (StatefulItem) it.next();
                        if (statefulItem.locked) {
                            // A success sound plays when that player is in readyPlayers and a
                            // failure sound otherwise; a win is counted under the same test.
                            this.app.musicPlayer.play(this.readyPlayers.contains(statefulItem) ? SoundPlayer.success : SoundPlayer.failure);
                            // The fadeTimer value is added to both the room's collected coins and
                            // the coin total. Example: a value of 30 adds 30 to each, then the
                            // coin text is refreshed.
                            int d = statefulItem.fadeTimer.get();
                            this.room.data.coinsCollected.add(d);
                            this.gameData.coins.total.add(d);
                            this.view.refreshCoinText();
                            if (this.readyPlayers.contains(statefulItem)) {
                                this.room.data.numWins.increment();
                            }
                            break;
                        }
                    }
                } else {
                    this.app.musicPlayer.play(this.readyPlayers.contains(itemPreview) ? SoundPlayer.success : SoundPlayer.failure);
                    int d2 = this.localPlayer.fadeTimer.get();
                    this.room.data.coinsCollected.add(d2);
                    this.gameData.coins.total.add(d2);
                    this.view.refreshCoinText();
                    if (this.readyPlayers.contains(this.localPlayer)) {
                        this.room.data.numWins.increment();
                    }
                }
                // Saves once after either branch.
                this.app.saveStateThrottled();
            }
            // Re-attaches leave handling to every player carried into this lobby.
            if (this.localPlayer.locked) {
                ArrayList arrayList = this.players;
                if (arrayList != null) {
                    Iterator it2 = arrayList.iterator();
                    while (it2.hasNext()) {
                        attachPeerCallbacks((ItemPreview) it2.next());
                    }
                }
                if (this.room.isVisible()) {
                    // Discovery requests for another room id get null; a matching one gets the
                    // lobby title under n.
                    this.app.wifiSharer.setDiscoveryHandler(new RequestHandler() {
                        @Override
                        public JSONObject handle(JSONObject jSONObject) {
                            if (jSONObject.optInt("gI") != MultiplayerLobby.this.room.info.getId()) {
                                return null;
                            }
                            try {
                                JSONObject jSONObject2 = new JSONObject();
                                jSONObject2.put("n", MultiplayerLobby.this.title.text);
                                return jSONObject2;
                            } catch (Exception unused) {
                                return null;
                            }
                        }
                    });
                    // New Wi-Fi connections go to handleJoinRequest, which waits for their 311.
                    this.app.wifiSharer.startServer(this.room, new ConnectionListener() {
                        @Override
                        public void onPlayer(ItemPreview itemPreview) {
                            MultiplayerLobby.this.handleJoinRequest(itemPreview);
                        }
                    });
                }
                // Bluetooth hosting starts here only for a room that is not visible, so at most
                // one of the two servers is started by this method.
                if (this.app.isBluetoothActive() && !this.room.isVisible()) {
                    this.app.bluetooth.enable(new Callback() {
                        @Override
                        public void onDone() {
                            MultiplayerLobby.this.app.bluetooth.makeDiscoverable();
                            MultiplayerLobby.this.app.bluetooth.startServer(MultiplayerLobby.this.room, new ConnectionListener() {
                                @Override
                                public void onPlayer(ItemPreview itemPreview) {
                                    MultiplayerLobby.this.handleJoinRequest(itemPreview);
                                }
                            });
                            // Forces the icons to refresh on the next update.
                            MultiplayerLobby.this.nextRefresh = 0.0d;
                        }
                    });
                }
            } else {
                // Client reactions: 313 adds a player, 322 and 324 remove one by pI, and 341 hands
                // the room and players to GameView.joinGame. Message 321, message 323 or the
                // listener each return to the play screen with a message.
                this.localPlayer.owner.clearHandlers();
                this.localPlayer.owner.registerHandler(313, new ResponseHandler() {
                    @Override
                    public void onResponse(ItemPreview itemPreview, JSONObject jSONObject) {
                        // Players announced by 313 are built with the flag false, like those from
                        // oS in joinGame.
                        StatefulItem statefulItem = (StatefulItem) MultiplayerLobby.this.room.createPlayer(jSONObject.optInt("i"), jSONObject.optString("n"), jSONObject.optJSONObject("d"), false);
                        MultiplayerLobby.this.addPlayer(statefulItem);
                    }
                });
                this.localPlayer.owner.registerHandler(322, new ResponseHandler() {
                    @Override
                    public void onResponse(ItemPreview itemPreview, JSONObject jSONObject) {
                        MultiplayerLobby.this.removePlayer(jSONObject.optInt("pI"));
                    }
                });
                this.localPlayer.owner.registerHandler(324, new ResponseHandler() {
                    @Override
                    public void onResponse(ItemPreview itemPreview, JSONObject jSONObject) {
                        MultiplayerLobby.this.removePlayer(jSONObject.optInt("pI"));
                    }
                });
                this.localPlayer.owner.registerHandler(341, new ResponseHandler() {
                    @Override
                    public void onResponse(ItemPreview itemPreview, JSONObject jSONObject) {
                        ((GameView) MultiplayerLobby.this.view).joinGame(MultiplayerLobby.this.room, MultiplayerLobby.this.localPlayer, MultiplayerLobby.this.players, jSONObject);
                    }
                });
                // Called on the connection to the other side; it shows connection_lost and returns
                // to a new play screen for this room.
                this.localPlayer.owner.listener = new ConnectionListener() {
                    @Override
                    public void onPlayer(ItemPreview itemPreview) {
                        MultiplayerLobby.this.app.showMessage("", MultiplayerLobby.this.app.getString(me.pou.apq.R.string.connection_lost));
                        AppView appView = MultiplayerLobby.this.view;
                        appView.setScreen(MultiplayerLobby.this.room.info.createPlayScreen(MultiplayerLobby.this.app, MultiplayerLobby.this.gameData, MultiplayerLobby.this.view, MultiplayerLobby.this.room.data, null));
                    }
                };
                this.localPlayer.owner.registerHandler(321, new ResponseHandler() {
                    @Override
                    public void onResponse(ItemPreview itemPreview, JSONObject jSONObject) {
                        // Fills # in the message with localPlayer.title, then closes the
                        // connection before changing screen.
                        MultiplayerLobby.this.app.showMessage("", MultiplayerLobby.this.app.getString(me.pou.apq.R.string.player_left_game).replace("#", MultiplayerLobby.this.localPlayer.title));
                        MultiplayerLobby.this.localPlayer.owner.close();
                        AppView appView = MultiplayerLobby.this.view;
                        appView.setScreen(MultiplayerLobby.this.room.info.createPlayScreen(MultiplayerLobby.this.app, MultiplayerLobby.this.gameData, MultiplayerLobby.this.view, MultiplayerLobby.this.room.data, null));
                    }
                });
                this.localPlayer.owner.registerHandler(323, new ResponseHandler() {
                    @Override
                    public void onResponse(ItemPreview itemPreview, JSONObject jSONObject) {
                        MultiplayerLobby.this.app.showMessage("", MultiplayerLobby.this.app.getString(me.pou.apq.R.string.removed_from_game));
                        MultiplayerLobby.this.localPlayer.owner.close();
                        AppView appView = MultiplayerLobby.this.view;
                        appView.setScreen(MultiplayerLobby.this.room.info.createPlayScreen(MultiplayerLobby.this.app, MultiplayerLobby.this.gameData, MultiplayerLobby.this.view, MultiplayerLobby.this.room.data, null));
                    }
                });
            }
            // The parent's getCost runs after the handlers are in place.
            super.getCost();
        }
    }

    @Override
    public boolean onTouch(float f, float f2) {
        // Until ignoreTouchUntil has passed, touches are swallowed and return true without
        // reaching the dialog.
        if (SystemClock.elapsedRealtime() < this.ignoreTouchUntil) {
            return true;
        }
        // Only the first icon hit is handled, tested in the order password, Wi-Fi, Bluetooth,
        // start; the touch then still goes to the parent.
        if (this.localPlayer.locked) {
            if (this.passwordIcon.pressAt(f, f2, false)) {
                this.app.musicPlayer.play(SoundPlayer.click);
                App app2 = this.app;
                // The dialog opens with the current tag; an accepted value replaces it through
                // setPassword, and the icons refresh on the next update.
                app2.requestInputDialog(app2.getString(me.pou.apq.R.string.create_game_password), null, false, this.room.tag, true, new NameValidator() {
                    @Override
                    public boolean onInput(String str) {
                        MultiplayerLobby.this.setPassword(str);
                        MultiplayerLobby.this.nextRefresh = 0.0d;
                        return true;
                    }
                });
            } else if (this.wifiIcon.pressAt(f, f2, false)) {
                this.app.musicPlayer.play(SoundPlayer.click);
                // The message names the connected network if there is one, else reports the
                // hotspot, else a disconnected state; a room that is not visible only gets the
                // cannot-play notice.
                if (this.room.isVisible()) {
                    String p = this.app.wifiSharer.getWifiName();
                    if (p != null) {
                        this.app.showMessage(null, this.app.getString(me.pou.apq.R.string.wifi_connected).replace("#", p) + " " + this.app.getString(me.pou.apq.R.string.wifi_connected_waiting));
                    } else if (this.app.wifiSharer.isHotspotActive()) {
                        this.app.showMessage(null, this.app.getString(me.pou.apq.R.string.wifi_hotspot) + " " + this.app.getString(me.pou.apq.R.string.wifi_hotspot_waiting));
                    } else {
                        this.app.showMessage(null, this.app.getString(me.pou.apq.R.string.wifi_disconnected) + " " + this.app.getString(me.pou.apq.R.string.wifi_disconnected_waiting));
                    }
                } else {
                    this.app.showMessage(null, this.app.getString(me.pou.apq.R.string.wifi_cannot_play));
                }
            } else if (this.bluetoothIcon.pressAt(f, f2, false)) {
                this.app.musicPlayer.play(SoundPlayer.click);
                if (this.app.isBluetoothActive()) {
                    if (this.app.bluetooth.isEnabled()) {
                        final String s2 = this.app.bluetooth.getDeviceName();
                        // Enabled but hidden: a yes makes the device discoverable.
                        if (!this.app.bluetooth.isDiscoverable()) {
                            App app3 = this.app;
                            app3.showYesNo(null, app3.getString(me.pou.apq.R.string.bluetooth_connected_hidden).replace("#", s2), new ConfirmCallback() {
                                @Override
                                public void onResult(boolean z) {
                                    if (z) {
                                        MultiplayerLobby.this.app.bluetooth.makeDiscoverable();
                                    }
                                }
                            });
                        } else {
                            App app4 = this.app;
                            // Discoverable: a yes stops Bluetooth hosting and clears
                            // bluetoothPreferred.
                            app4.showYesNo(null, app4.getString(me.pou.apq.R.string.bluetooth_connected_waiting).replace("#", s2), new ConfirmCallback() {
                                @Override
                                public void onResult(boolean z) {
                                    if (z) {
                                        MultiplayerLobby.this.app.bluetooth.stopHosting();
                                        MultiplayerLobby.this.app.bluetoothPreferred = false;
                                        MultiplayerLobby.this.nextRefresh = 0.0d;
                                    }
                                }
                            });
                        }
                    } else {
                        App app5 = this.app;
                        // Disabled: a yes enables Bluetooth, makes it discoverable, starts the
                        // server that feeds handleJoinRequest and sets bluetoothPreferred.
                        app5.showYesNo(null, app5.getString(me.pou.apq.R.string.bluetooth_disconnected_waiting), new ConfirmCallback() {
                            @Override
                            public void onResult(boolean z) {
                                if (z) {
                                    MultiplayerLobby.this.app.bluetooth.enable(new Callback() {
                                        @Override
                                        public void onDone() {
                                            MultiplayerLobby.this.app.bluetooth.makeDiscoverable();
                                            MultiplayerLobby.this.app.bluetooth.startServer(MultiplayerLobby.this.room, new ConnectionListener() {
                                                @Override
                                                public void onPlayer(ItemPreview itemPreview) {
                                                    MultiplayerLobby.this.handleJoinRequest(itemPreview);
                                                }
                                            });
                                            MultiplayerLobby.this.nextRefresh = 0.0d;
                                            MultiplayerLobby.this.app.bluetoothPreferred = true;
                                        }
                                    });
                                }
                            }
                        });
                    }
                } else {
                    App app6 = this.app;
                    app6.showMessage(null, app6.getString(me.pou.apq.R.string.no_bluetooth_support));
                }
            } else if (this.startIcon.pressAt(f, f2, false)) {
                this.app.musicPlayer.play(SoundPlayer.click);
                // The local player plus players must reach room.getCost(). Example: getCost() of 2
                // with no other players gives 1 < 2, so the message shows 2; with one player the
                // game starts, and started makes later join requests fail with gS.
                if (this.players.size() + 1 < this.room.getCost()) {
                    App app7 = this.app;
                    app7.showMessage(null, app7.getString(me.pou.apq.R.string.not_enough_players).replace("#", "" + this.room.getCost()));
                } else {
                    this.started = true;
                    ((GameView) this.view).startHostGame(this.room, this.localPlayer, this.players);
                }
            }
        }
        return super.onTouch(f, f2);
    }

    @Override
    public void hasGathered() {
        // Lays out the icon row after the parent layout: start at the bottom right, inset by
        // padding and 10 scaled units from the bottom, and the other three from the left edge at
        // the same y, each padding apart. The order matters because each icon's x comes from the
        // one placed before it.
        super.hasGathered();
        if (this.localPlayer.locked) {
            Sprite sprite = this.startIcon;
            sprite.teleportTo((this.right - this.padding) - sprite.width, (this.bottom - (this.scale * 10.0f)) - sprite.height);
            this.passwordIcon.teleportTo(this.left + this.padding, sprite.y);
            Sprite sprite2 = this.wifiIcon;
            Sprite sprite3 = this.passwordIcon;
            sprite2.teleportTo(sprite3.x + sprite3.width + this.padding, sprite.y);
            Sprite sprite4 = this.bluetoothIcon;
            sprite4.teleportTo(sprite2.x + sprite2.width + this.padding, sprite.y);
        }
    }

    @Override
    public void update(double d) {
        super.update(d);
        // Reloads the Wi-Fi and Bluetooth icons at most once per 0.5 of d. Example: a refresh at d
        // 3.2 sets the next threshold to 3.7.
        if (this.localPlayer.locked && d > this.nextRefresh) {
            this.nextRefresh = d + 0.5d;
            updateWifiIcon();
            updateBluetoothIcon();
        }
    }

    @Override
    protected ArrayList reset() {
        ArrayList arrayList = new ArrayList();
        this.slots = new ArrayList();
        // The second PlayerSlot flag is set with host or a positive move timer; the third and
        // fourth need host, the fourth also membership in readyPlayers, which is checked only
        // behind host because it can be null.
        boolean z = this.host || this.localPlayer.moveTimer.get() > 0;
        boolean z2 = this.host;
        PlayerSlot playerSlot = new PlayerSlot(this, this.localPlayer, z, z2, z2 && this.readyPlayers.contains(this.localPlayer));
        arrayList.add(playerSlot);
        int size = this.players.size();
        int max = Math.max(size, this.room.getType() - 1);
        for (int i = 0; i < max; i++) {
            StatefulItem statefulItem = null;
            if (i < size) {
                statefulItem = (StatefulItem) this.players.get(i);
            }
            boolean z3 = false;
            boolean z4 = statefulItem != null && (this.host || statefulItem.moveTimer.get() > 0);
            boolean z5 = statefulItem != null && this.host;
            if (statefulItem != null && this.host && this.readyPlayers.contains(statefulItem)) {
                z3 = true;
            }
            PlayerSlot playerSlot2 = new PlayerSlot(this, statefulItem, z4, z5, z3);
            this.slots.add(playerSlot2);
            arrayList.add(playerSlot2);
        }
        return arrayList;
    }

    @Override
    protected void updateChildren() {
        // Calls notifyGameStart only after ignoreTouchUntil has passed; before that it does
        // nothing.
        if (SystemClock.elapsedRealtime() >= this.ignoreTouchUntil) {
            notifyGameStart();
        }
    }
}
