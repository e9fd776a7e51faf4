// Stand-in for the other phone in a local multiplayer game (water hop, sky hop, pet walk, beach volley),
// which can't be had here: another device running this game. It speaks the link protocol of app.net,
// sharing.WifiSharer and app.multiplayer.MultiplayerLobby, and talks only on the loopback address.
//
// The link: ASCII messages "<id>|<json>#" over TCP port 37110 (or any stream pair, such as the pipes of
// Robolectric's ShadowBluetoothSocket). Handshake: the host sends 211 {pI, mC=md5("p0v"+pI+"m")}, the guest
// answers 212 {n, mC=md5("p0v"+pI+"s")}, the host ends it with 213 {n}. Lobby: the guest asks 311 {gI, gV, pD,
// p=md5(password)}, the host answers 312 with ok (gT, mD, mNW, oS) or the first of wG, dGV, bPD, gS, wP, gF;
// then 313 joined, 321 leave, 322 left, 323 you are kicked, 324 kicked, 341 start (with the game's data).
// Round: 342 go, 221 {l}/222 latency, 351/352 game data, 4xx the game's own, 391 {pS:[{pI,sc,cC,nW}], wI}
// scores. Discovery: a searcher sends {gI, rN, mC=md5("p0v"+rN+"s")} from port 17110 to port 27110, a host
// answers {n: lobby title, mC=md5("p0v"+rN+"m")} to the sender's port 17110.
//
// As a guest (the app hosts): discover(gameId, ms), then connect() for the handshake, then join(...) for the
// lobby; then await(341), await(342), sendMove(...) with the input the game's host waits for, await(391).
// As a host (the app joins): host(...) listens on 127.0.0.1 for searches (and on 127.255.255.255, where a
// searcher whose DHCP netmask is 255.0.0.0 sends them) and for links; guests() lists the accepted guests;
// startRound(data) sends 341 and, 2 s later, 342; sendScores(...) sends 391. A host answers 221 with 222 and
// 351 with 352 (gameData) by itself.
// Over Bluetooth (the pipes of Robolectric's ShadowBluetoothSocket): a Link made of the socket's streams,
// then handshakeAsGuest and join as a guest, or hostOver(link, ...) as a host.
package peer;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StandInPeer {

    /** Hosts hear searches here. */
    public static final int DISCOVERY_PORT = 27110;
    /** Searchers hear the hosts' replies here. */
    public static final int REPLY_PORT = 17110;
    /** The game link. */
    public static final int GAME_PORT = 37110;

    /** Water hop, sky hop, pet walk and beach volley, as the lobby's gI has them. */
    public static final int WATER_HOP = 19, SKY_HOP = 20, PET_WALK = 24, BEACH_VOLLEY = 31;

    private static final long TIMEOUT = 10000;

    private final String name;
    private final JSONObject playerData;

    // Host side
    private final List<Link> guests = Collections.synchronizedList(new ArrayList<Link>());
    private final List<Closeable> listeners = new ArrayList<Closeable>();
    private volatile boolean hosting;
    private volatile boolean started;
    private volatile JSONObject gameData = new JSONObject();
    private int nextId;

    /**
     * @param name the player name the other side shows
     * @param playerData the pet data sent as pD or mD; it needs a non-zero "sz" to pass the lobby's
     *     check, e.g. {"sz":1,"ob":0}, or CharacterSprite.toJson of a pet
     */
    public StandInPeer(String name, JSONObject playerData) {
        this.name = name;
        this.playerData = playerData;
    }

    public static InetAddress loopback() {
        try {
            return InetAddress.getByAddress(new byte[] {127, 0, 0, 1});
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** md5 as lower-case hex of 32 digits, as MiscUtils.md5Hex gives it. */
    public static String md5Hex(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------------------------------------
    // One link

    /** One connection to the other side, read on its own thread; messages wait in a queue per id. */
    public static class Link implements Closeable {
        private final InputStream in;
        private final OutputStream out;
        private final Closeable closer;
        private final Map<Integer, LinkedBlockingQueue<JSONObject>> inbox = new HashMap<Integer, LinkedBlockingQueue<JSONObject>>();
        private final Map<Integer, Responder> responders = Collections.synchronizedMap(new HashMap<Integer, Responder>());
        /** Every message received, as "<id>|<json>", in order. */
        public final List<String> received = Collections.synchronizedList(new ArrayList<String>());
        /** The player id: the one the host gave this guest (guest side) or gave the other side (host side). */
        public volatile int playerId;
        /** The other side's name, from 212 or 213. */
        public volatile String otherName;
        /** The other side's pet data, from its join (host side). */
        public volatile JSONObject otherData;
        private volatile boolean closed;

        /** Answers a message on the reading thread; returns the reply's params, or null for none. */
        public interface Responder {
            JSONObject reply(JSONObject params) throws JSONException;
        }

        public Link(InputStream in, OutputStream out, Closeable closer) {
            this.in = in;
            this.out = out;
            this.closer = closer;
            Thread reader = new Thread(new Runnable() {
                @Override
                public void run() {
                    read();
                }
            }, "stand-in peer link");
            reader.setDaemon(true);
            reader.start();
        }

        public static Link over(Socket socket) throws IOException {
            return new Link(socket.getInputStream(), socket.getOutputStream(), socket);
        }

        private void read() {
            ByteArrayOutputStream message = new ByteArrayOutputStream();
            try {
                int b;
                while ((b = in.read()) != -1) {
                    if (b != '#') {
                        message.write(b);
                        continue;
                    }
                    String text = new String(message.toByteArray(), StandardCharsets.UTF_8);
                    message.reset();
                    int bar = text.indexOf('|');
                    if (bar < 0) {
                        continue;
                    }
                    try {
                        int id = Integer.parseInt(text.substring(0, bar));
                        JSONObject params = new JSONObject(text.substring(bar + 1));
                        received.add(text);
                        Responder responder = responders.get(id);
                        if (responder != null) {
                            JSONObject reply = responder.reply(params);
                            if (reply != null) {
                                send(id + 1, reply);
                            }
                        } else {
                            queue(id).add(params);
                        }
                    } catch (NumberFormatException | JSONException e) {
                        // A malformed message is dropped, as the game drops it.
                    }
                }
            } catch (IOException e) {
                // The link ended.
            }
            closed = true;
        }

        private LinkedBlockingQueue<JSONObject> queue(int id) {
            synchronized (inbox) {
                LinkedBlockingQueue<JSONObject> queue = inbox.get(id);
                if (queue == null) {
                    queue = new LinkedBlockingQueue<JSONObject>();
                    inbox.put(id, queue);
                }
                return queue;
            }
        }

        /** Answers every later message id with reply(params) sent as id + 1 (221 gets 222, 351 gets 352). */
        public void respond(int id, Responder responder) {
            responders.put(id, responder);
        }

        public synchronized void send(int id, JSONObject params) throws IOException {
            out.write((id + "|" + params + "#").getBytes(StandardCharsets.UTF_8));
            out.flush();
        }

        /** The next message with this id, waiting up to timeoutMs; null if none came. */
        public JSONObject await(int id, long timeoutMs) throws InterruptedException {
            return queue(id).poll(timeoutMs, TimeUnit.MILLISECONDS);
        }

        /** The next message with this id if one is already here, else null. */
        public JSONObject poll(int id) {
            return queue(id).poll();
        }

        public boolean isClosed() {
            return closed;
        }

        @Override
        public void close() {
            closed = true;
            try {
                closer.close();
            } catch (IOException e) {
            }
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Guest side: the app hosts

    /** A host that answered a search: its address and its lobby title. */
    public static class Found {
        public final InetAddress address;
        public final String title;

        Found(InetAddress address, String title) {
            this.address = address;
            this.title = title;
        }
    }

    /**
     * Searches for hosts of this game on 127.0.0.1 as MultiplayerScreen does, and collects the
     * answers that come within waitMs.
     */
    public List<Found> discover(int gameId, long waitMs) throws IOException, JSONException {
        List<Found> found = new ArrayList<Found>();
        int requestNumber = (int) (Math.random() * Integer.MAX_VALUE);
        JSONObject request = new JSONObject();
        request.put("gI", gameId);
        request.put("rN", requestNumber);
        request.put("mC", md5Hex("p0v" + requestNumber + "s"));
        byte[] data = request.toString().getBytes(StandardCharsets.UTF_8);
        DatagramSocket socket = new DatagramSocket(new InetSocketAddress(loopback(), REPLY_PORT));
        try {
            socket.send(new DatagramPacket(data, data.length, loopback(), DISCOVERY_PORT));
            long end = System.currentTimeMillis() + waitMs;
            byte[] buffer = new byte[1024];
            while (true) {
                long left = end - System.currentTimeMillis();
                if (left <= 0) {
                    break;
                }
                socket.setSoTimeout((int) left);
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                try {
                    socket.receive(packet);
                } catch (SocketTimeoutException e) {
                    break;
                }
                try {
                    JSONObject reply = new JSONObject(new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8));
                    if (reply.optString("mC").equals(md5Hex("p0v" + requestNumber + "m"))) {
                        found.add(new Found(packet.getAddress(), reply.optString("n")));
                    }
                } catch (JSONException e) {
                }
            }
        } finally {
            socket.close();
        }
        return found;
    }

    /** Opens the game link to a host on 127.0.0.1 and goes through the handshake. */
    public Link connect() throws IOException, InterruptedException, JSONException {
        Socket socket = new Socket(loopback(), GAME_PORT);
        Link link = Link.over(socket);
        if (!handshakeAsGuest(link)) {
            link.close();
            throw new IOException("the host's handshake failed");
        }
        return link;
    }

    /** The guest's half of the handshake on an open link (a socket or a Bluetooth pipe pair). */
    public boolean handshakeAsGuest(Link link) throws IOException, InterruptedException, JSONException {
        JSONObject hello = link.await(211, TIMEOUT);
        if (hello == null) {
            return false;
        }
        int id = hello.optInt("pI");
        if (!hello.optString("mC").equals(md5Hex("p0v" + id + "m"))) {
            return false;
        }
        link.playerId = id;
        JSONObject answer = new JSONObject();
        answer.put("n", name);
        answer.put("mC", md5Hex("p0v" + id + "s"));
        link.send(212, answer);
        JSONObject done = link.await(213, TIMEOUT);
        if (done == null) {
            return false;
        }
        link.otherName = done.optString("n");
        return true;
    }

    /**
     * Asks to join the host's lobby (311) and returns its answer (312): "ok" with gT, mD, mNW and
     * oS, or one of wG, dGV, bPD, gS, wP (wrong or missing password), gF; null if none came.
     * gameVersion is the factory's getSize() (1 for every game here); password may be null.
     */
    public JSONObject join(Link link, int gameId, int gameVersion, String password) throws IOException, InterruptedException, JSONException {
        JSONObject request = new JSONObject();
        request.put("gI", gameId);
        request.put("gV", gameVersion);
        request.put("pD", playerData);
        if (password != null) {
            request.put("p", md5Hex(password));
        }
        link.send(311, request);
        return link.await(312, TIMEOUT);
    }

    /**
     * Sends a guest's move (421) in the form the game's host reads: water hop {"sH"} and sky hop
     * {"tL"} with 1 for left (the short hop) and 2 for right; pet walk {"tOT"} with the row type
     * 1 to 3 the next row has; beach volley {"iT"} with 1 left, 2 right (3, a stop, also needs "x").
     */
    public static void sendMove(Link link, int gameId, int value) throws IOException, JSONException {
        JSONObject move = new JSONObject();
        switch (gameId) {
            case WATER_HOP:
                move.put("sH", value == 1);
                break;
            case SKY_HOP:
                move.put("tL", value == 1);
                break;
            case PET_WALK:
                move.put("tOT", value);
                break;
            default:
                move.put("iT", value);
                break;
        }
        link.send(421, move);
    }

    /** A guest's latency report (221); the host answers 222. */
    public static void ping(Link link, double latency) throws IOException, JSONException {
        link.send(221, new JSONObject().put("l", latency));
    }

    /** Leaves the lobby or the round (321). */
    public static void leave(Link link) throws IOException {
        link.send(321, new JSONObject());
        link.close();
    }

    // ---------------------------------------------------------------------------------------------
    // Host side: the app joins

    /**
     * Opens a lobby on 127.0.0.1: answers searches for gameId with title, and takes guests on the
     * game link, checking their joins in the lobby's order. maxPlayers counts the host, as the
     * factory's getType() does; password may be null or "" for none.
     */
    public void host(final String title, final int gameId, final int gameVersion, final int maxPlayers, final String password) throws IOException {
        hosting = true;
        final DatagramSocket replies = new DatagramSocket(new InetSocketAddress(loopback(), DISCOVERY_PORT));
        listeners.add(replies);
        listen(replies, replies, gameId, title);
        try {
            // Searchers whose DHCP info gives 127.255.255.255 as the broadcast address send there.
            DatagramSocket broadcasts = new DatagramSocket(new InetSocketAddress(InetAddress.getByAddress(new byte[] {127, (byte) 255, (byte) 255, (byte) 255}), DISCOVERY_PORT));
            listeners.add(broadcasts);
            listen(broadcasts, replies, gameId, title);
        } catch (IOException e) {
            // Not every system lets a socket take the loopback broadcast address; 127.0.0.1 still works.
        }
        final ServerSocket server = new ServerSocket();
        server.bind(new InetSocketAddress(loopback(), GAME_PORT));
        listeners.add(server);
        Thread acceptor = new Thread(new Runnable() {
            @Override
            public void run() {
                while (hosting) {
                    try {
                        hostOver(Link.over(server.accept()), title, gameId, gameVersion, maxPlayers, password);
                    } catch (IOException e) {
                        return;
                    }
                }
            }
        }, "stand-in peer host");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /**
     * Takes a guest on an open link (a socket, or the pipes of Robolectric's ShadowBluetoothSocket):
     * the host's half of the handshake, then the guest's joins, on a thread of its own.
     */
    public void hostOver(final Link link, final String title, final int gameId, final int gameVersion, final int maxPlayers, final String password) {
        hosting = true;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (handshakeAsHost(link)) {
                        admit(link, title, gameId, gameVersion, maxPlayers, password);
                        // A pipe of Robolectric's Bluetooth socket breaks once the thread that last wrote to it
                        // has ended; this one, the host's last writer, lives on while the link does.
                        while (!link.isClosed()) {
                            Thread.sleep(100);
                        }
                    } else {
                        link.close();
                    }
                } catch (Exception e) {
                    link.close();
                }
            }
        }, "stand-in peer guest");
        thread.setDaemon(true);
        thread.start();
    }

    private void listen(final DatagramSocket socket, final DatagramSocket replies, final int gameId, final String title) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buffer = new byte[1024];
                while (hosting) {
                    DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                    try {
                        socket.receive(packet);
                    } catch (IOException e) {
                        return;
                    }
                    try {
                        JSONObject request = new JSONObject(new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8));
                        int requestNumber = request.optInt("rN");
                        if (!request.optString("mC").equals(md5Hex("p0v" + requestNumber + "s")) || request.optInt("gI") != gameId) {
                            continue;
                        }
                        JSONObject reply = new JSONObject();
                        reply.put("n", title);
                        reply.put("mC", md5Hex("p0v" + requestNumber + "m"));
                        byte[] data = reply.toString().getBytes(StandardCharsets.UTF_8);
                        replies.send(new DatagramPacket(data, data.length, packet.getAddress(), REPLY_PORT));
                    } catch (JSONException | IOException e) {
                    }
                }
            }
        }, "stand-in peer discovery");
        thread.setDaemon(true);
        thread.start();
    }

    /** The host's half of the handshake on an open link (a socket or a Bluetooth pipe pair). */
    public boolean handshakeAsHost(Link link) throws IOException, InterruptedException, JSONException {
        int id;
        synchronized (this) {
            // Ids go up by 1 to 5, as LoginHelper.nextId gives them.
            nextId += 1 + (int) (Math.random() * 5);
            id = nextId;
        }
        link.playerId = id;
        JSONObject hello = new JSONObject();
        hello.put("pI", id);
        hello.put("mC", md5Hex("p0v" + id + "m"));
        link.send(211, hello);
        JSONObject answer = link.await(212, TIMEOUT);
        if (answer == null || !answer.optString("mC").equals(md5Hex("p0v" + id + "s"))) {
            return false;
        }
        link.otherName = answer.optString("n");
        link.send(213, new JSONObject().put("n", name));
        return true;
    }

    private void admit(Link link, String title, int gameId, int gameVersion, int maxPlayers, String password) throws IOException, InterruptedException, JSONException {
        while (!link.isClosed()) {
            JSONObject request = link.await(311, 1000);
            if (request == null) {
                continue;
            }
            JSONObject reply = new JSONObject();
            JSONObject data = request.optJSONObject("pD");
            boolean ok = false;
            if (request.optInt("gI") != gameId) {
                reply.put("wG", true);
            } else if (request.optInt("gV") != gameVersion) {
                reply.put("dGV", true);
            } else if (data == null || data.optDouble("sz") == 0.0) {
                reply.put("bPD", true);
            } else if (started) {
                reply.put("gS", true);
            } else if (password != null && !password.equals("") && !request.optString("p").equals(md5Hex(password))) {
                reply.put("wP", true);
            } else if (guests.size() + 1 < maxPlayers) {
                reply.put("ok", true);
                reply.put("gT", title);
                reply.put("mD", playerData);
                reply.put("mNW", 0);
                JSONArray others = new JSONArray();
                JSONObject joined = new JSONObject();
                joined.put("i", link.playerId);
                joined.put("n", link.otherName);
                joined.put("d", data);
                synchronized (guests) {
                    for (Link guest : guests) {
                        JSONObject other = new JSONObject();
                        other.put("i", guest.playerId);
                        other.put("n", guest.otherName);
                        other.put("d", guest.otherData);
                        other.put("nW", 0);
                        others.put(other);
                        guest.send(313, joined);
                    }
                }
                reply.put("oS", others);
                ok = true;
            } else {
                reply.put("gF", true);
            }
            link.send(312, reply);
            if (ok) {
                link.otherData = data;
                link.respond(221, new Link.Responder() {
                    @Override
                    public JSONObject reply(JSONObject params) {
                        return new JSONObject();
                    }
                });
                link.respond(351, new Link.Responder() {
                    @Override
                    public JSONObject reply(JSONObject params) {
                        return gameData;
                    }
                });
                guests.add(link);
                return;
            }
        }
    }

    /** The guests in the lobby, in the order they joined. */
    public List<Link> guests() {
        synchronized (guests) {
            return new ArrayList<Link>(guests);
        }
    }

    /** The data answered to a guest's 351 request. */
    public void setGameData(JSONObject gameData) {
        this.gameData = gameData;
    }

    public void broadcast(int id, JSONObject params) throws IOException {
        for (Link guest : guests()) {
            guest.send(id, params);
        }
    }

    /**
     * Starts the round as GameView.startHostGame does: 341 with the game's opening data (for water
     * hop and sky hop the course, e.g. {"ga":[],"co":[],"cl":[],"nDH":40}), then 342 two seconds
     * later. Joins after this get "gS".
     */
    public void startRound(JSONObject initialData) throws IOException, InterruptedException {
        started = true;
        broadcast(341, initialData);
        Thread.sleep(2000);
        broadcast(342, new JSONObject());
    }

    /**
     * Ends the round with the scores (391), as GameView.sendResults does: the host is player 0;
     * scores holds one {pI, sc, cC, nW} per guest; winners are player ids.
     */
    public void sendScores(int score, int coins, int wins, JSONArray scores, JSONArray winners) throws IOException, JSONException {
        JSONArray all = new JSONArray();
        all.put(new JSONObject().put("pI", 0).put("sc", score).put("cC", coins).put("nW", wins));
        for (int i = 0; i < scores.length(); i++) {
            all.put(scores.getJSONObject(i));
        }
        broadcast(391, new JSONObject().put("pS", all).put("wI", winners));
        started = false;
    }

    /** Closes the lobby: the guests get 321, the listening sockets close. */
    public void stop() {
        hosting = false;
        for (Link guest : guests()) {
            try {
                guest.send(321, new JSONObject());
            } catch (IOException e) {
            }
            guest.close();
        }
        guests.clear();
        for (Closeable listener : listeners) {
            try {
                listener.close();
            } catch (IOException e) {
            }
        }
        listeners.clear();
    }
}
