// Stand-in for the game's server, which can't be had here: a plain HTTP server on the JDK's own
// com.sun.net.httpserver that answers the client's calls (app.server.api.ServerClient, paths under /ajax/) from
// what it keeps (ServerData, one JSON file, so sessions and the rest outlive a restart). It listens on
// 127.0.0.1 only. It refuses a signed request (c=, ch=) whose signature is not the client's check hash of what
// it signs (App.makeCheckHash: the MD5 hex of "p@v_" and that text). Sign-up asks for a captcha (CaptchaImage); the
// code of the last one made can be read through captchaCode, and the mails it would send (a new password) go
// to outbox and to standard output. Grants for a user are queued with grant and handed out with the replies
// that carry unclaimedNotifications.
//
// Start: StandInServer.start(port, dataDir) from a test or launcher, or
//   java -cp <classes and org.json> server.StandInServer [port] [dataDir]
// The client names the host api.example on port 80; a JVM reaches this server when that host resolves to
// 127.0.0.1, e.g. -Djdk.net.hosts.file=<file holding "127.0.0.1 api.example">.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StandInServer {

    /** The port the client's address (http://api.example/) needs. */
    public static final int DEFAULT_PORT = 80;

    private static final int PAGE = 20;
    private static final int TOP = 50;
    private static final int CAPTCHA_LENGTH = 5;

    private final ServerData data;
    private final File thumbDir;
    private final HttpServer http;
    private final ExecutorService executor;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> captchas = new HashMap<>();
    private String lastCaptchaId = "";

    private StandInServer(int port, File dataDir) throws IOException, JSONException {
        data = new ServerData(dataDir);
        thumbDir = new File(dataDir, "thumbs");
        InetAddress loopback = InetAddress.getByAddress("localhost", new byte[]{127, 0, 0, 1});
        http = HttpServer.create(new InetSocketAddress(loopback, port), 0);
        executor = Executors.newFixedThreadPool(4, task -> {
            Thread thread = new Thread(task, "stand-in-server");
            thread.setDaemon(true);
            return thread;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts the server on 127.0.0.1:port, keeping its data in dataDir. */
    public static StandInServer start(int port, File dataDir) throws IOException {
        try {
            return new StandInServer(port, dataDir);
        } catch (JSONException e) {
            throw new IOException("unreadable server data in " + dataDir, e);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("standin.port", DEFAULT_PORT);
        File dir = new File(args.length > 1 ? args[1] : System.getProperty("standin.data", "target/stand-in-server"));
        start(port, dir);
        System.out.println("stand-in server on 127.0.0.1:" + port + ", data in " + dir.getAbsolutePath());
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** The code of a captcha this server has handed out and not yet seen answered ("" for an unknown id). */
    public String captchaCode(String id) {
        synchronized (data) {
            String code = captchas.get(id);
            return code == null ? "" : code;
        }
    }

    /** The id of the last captcha handed out. */
    public String lastCaptchaId() {
        synchronized (data) {
            return lastCaptchaId;
        }
    }

    /** The mails the server would have sent, oldest first, as "to: text". */
    public List<String> outbox() {
        synchronized (data) {
            List<String> list = new ArrayList<>();
            for (ServerData.Mail mail : data.outbox) {
                list.add(mail.to + ": " + mail.text);
            }
            return list;
        }
    }

    /** Queues a grant for the user with that e-mail; it goes out with the next reply carrying grants. */
    public boolean grant(String email, int kind, int targetKind, int targetId, int amount) throws IOException {
        synchronized (data) {
            ServerData.User user = data.userByEmail(email);
            if (user == null) {
                return false;
            }
            ServerData.Grant grant = new ServerData.Grant();
            grant.slot = data.nextSlot++;
            grant.kind = kind;
            grant.targetKind = targetKind;
            grant.targetId = targetId;
            grant.amount = amount;
            user.grants.add(grant);
            save();
            return true;
        }
    }

    // ---- HTTP ----

    private static final class Request {
        String path;
        final Map<String, String> params = new HashMap<>();
        byte[] body;
        String session = "";
        String host;
        ServerData.User user;
        String newSession;
    }

    private static final class Failure extends Exception {
        final JSONObject reply;

        Failure(String type) {
            this(type, new JSONObject());
        }

        Failure(String type, JSONObject reply) {
            super(type);
            this.reply = reply;
            try {
                reply.put("error", new JSONObject().put("type", type));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/thumbs/")) {
                sendThumb(exchange, path.substring("/thumbs/".length()));
                return;
            }
            if (!path.startsWith("/ajax/")) {
                send(exchange, 404, "application/json", "{\"error\":{\"type\":\"NotFound\"}}".getBytes(StandardCharsets.UTF_8), null);
                return;
            }
            Request request = new Request();
            request.path = path.substring("/ajax/".length());
            request.host = exchange.getRequestHeaders().getFirst("Host");
            parseQuery(exchange.getRequestURI().getRawQuery(), request.params);
            request.body = readAll(exchange.getRequestBody());
            String cookies = exchange.getRequestHeaders().getFirst("Cookie");
            if (cookies != null) {
                for (String cookie : cookies.split(";")) {
                    String[] pair = cookie.trim().split("=", 2);
                    if (pair.length == 2 && pair[0].equals("unn_session")) {
                        request.session = pair[1];
                    }
                }
            }
            JSONObject reply;
            synchronized (data) {
                try {
                    reply = answer(request);
                } catch (Failure failure) {
                    reply = failure.reply;
                }
            }
            send(exchange, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8),
                    request.newSession);
        } catch (Exception e) {
            send(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8), null);
        }
    }

    private void sendThumb(HttpExchange exchange, String name) throws IOException {
        File file = new File(thumbDir, name);
        if (!name.matches("[0-9]+\\.png") || !file.isFile()) {
            send(exchange, 404, "text/plain", new byte[0], null);
            return;
        }
        send(exchange, 200, "image/png", Files.readAllBytes(file.toPath()), null);
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body, String session) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        if (session != null) {
            // exactly this form: the client's cookie parser refuses most other attributes
            exchange.getResponseHeaders().add("Set-Cookie", "unn_session=" + session + "; path=/");
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseQuery(String query, Map<String, String> params) {
        if (query == null) {
            return;
        }
        for (String part : query.split("&")) {
            String[] pair = part.split("=", 2);
            params.put(URLDecoder.decode(pair[0], StandardCharsets.UTF_8),
                    pair.length > 1 ? URLDecoder.decode(pair[1], StandardCharsets.UTF_8) : "");
        }
    }

    // ---- the calls ----

    private JSONObject answer(Request r) throws Failure, JSONException, IOException {
        Integer id = data.sessions.get(r.session);
        r.user = id == null ? null : data.users.get(id);
        if (r.user == null && !r.path.startsWith("site/")) {
            throw new Failure("UserNotLoggedIn");
        }
        switch (r.path) {
            case "site/check_email": return checkEmail(r);
            case "site/login": return login(r);
            case "site/register": return register(r);
            case "site/reset_password": return resetPassword(r);
            case "site/top_likes": return topLikes(r);
            case "site/top_scores": return topScores(r);
            case "account/info": return accountInfo(r);
            case "account/save": return saveState(r);
            case "account/scores": return saveScores(r);
            case "account/change_nickname": return changeNickname(r);
            case "account/change_email": return changeEmail(r);
            case "account/change_password": return changePassword(r);
            case "account/check_password": return checkPassword(r);
            case "account/logout": return logout(r);
            case "account/delete": return deleteAccount(r);
            case "notification/claim": return claim(r);
            case "user/favorites": return likes(r, true);
            case "user/likers": return likes(r, false);
            case "user/visitors": return visitors(r);
            case "user/like": return like(r, true);
            case "user/unlike": return like(r, false);
            case "user/messages": return messages(r);
            case "user/send_message": return sendMessage(r);
            case "user/visit": return visit(r, target(r));
            case "search/visit_user_by_nickname": return visit(r, data.userByNickname(param(r, "n")));
            case "search/visit_user_by_email": return visit(r, data.userByEmail(param(r, "e")));
            case "search/visit_random_user": return visit(r, randomOther(r.user, true));
            case "search/friend_by_nickname": return found(data.userByNickname(param(r, "n")), r.user);
            case "search/friend_by_email": return found(data.userByEmail(param(r, "e")), r.user);
            case "search/random_friend": return found(randomOther(r.user, false), r.user);
            case "user/play": return play(r);
            case "user/game_sessions": return gameSessions(r);
            case "game/session/info": return sessionInfo(r);
            case "game/session/edit": return editSession(r);
            case "store/thumb": return storeThumb(r);
            default: throw new Failure("NotFound");
        }
    }

    private JSONObject checkEmail(Request r) throws JSONException {
        ServerData.User user = data.userByEmail(param(r, "e"));
        JSONObject reply = new JSONObject().put("registered", user != null);
        if (user != null) {
            reply.put("sentNewPassword", user.sentNewPassword);
        } else {
            putCaptcha(reply);
        }
        return reply;
    }

    private JSONObject login(Request r) throws Failure, JSONException, IOException {
        ServerData.User user = data.userByEmail(param(r, "e"));
        if (user == null) {
            throw new Failure("EmailNotRegistered");
        }
        if (user.password.equals("") || !user.password.equals(param(r, "p"))) {
            throw new Failure("IncorrectUserCredentials");
        }
        user.sentNewPassword = false;
        newSession(r, user);
        save();
        return account(user).put("success", true).put("state", user.state)
                .put("version", user.version).put("revision", user.revision);
    }

    private JSONObject register(Request r) throws Failure, JSONException, IOException {
        String email = param(r, "e").trim();
        ServerData.User existing = data.userByEmail(email);
        if (existing != null) {
            throw new Failure("EmailAlreadyRegistered", new JSONObject().put("sentNewPassword", existing.sentNewPassword));
        }
        String code = captchas.remove(param(r, "cI"));
        if (code == null || !code.equalsIgnoreCase(param(r, "cA").trim())) {
            JSONObject reply = new JSONObject();
            putCaptcha(reply);
            throw new Failure("ICap", reply);
        }
        ServerData.User user = new ServerData.User();
        user.id = data.nextUserId++;
        user.email = email;
        user.nickname = defaultNickname(email, user.id);
        data.users.put(user.id, user);
        newSession(r, user);
        save();
        return new JSONObject().put("success", true).put("i", user.id).put("n", user.nickname);
    }

    private JSONObject resetPassword(Request r) throws Failure, JSONException, IOException {
        ServerData.User user = data.userByEmail(param(r, "e"));
        if (user == null) {
            throw new Failure("EmailNotRegistered");
        }
        String password = CaptchaImage.newCode(8);
        user.password = md5Hex(password);
        user.sentNewPassword = true;
        ServerData.Mail mail = new ServerData.Mail();
        mail.to = user.email;
        mail.text = "Your new password: " + password;
        mail.time = System.currentTimeMillis();
        data.outbox.add(mail);
        System.out.println("stand-in server: mail to " + mail.to + ": " + mail.text);
        save();
        return new JSONObject().put("success", true);
    }

    private JSONObject accountInfo(Request r) throws JSONException {
        return account(r.user).put("ok", true).put("e", r.user.email);
    }

    private JSONObject saveState(Request r) throws Failure, JSONException, IOException {
        checkSigned(r, "c", body(r) + r.session);
        JSONObject body = jsonBody(r);
        r.user.state = body.optString("state");
        r.user.minInfo = body.optString("minInfo");
        r.user.version = intParam(r, "_v");
        r.user.revision = intParam(r, "_r");
        save();
        return new JSONObject().put("success", true).put("unclaimedNotifications", grants(r.user));
    }

    private JSONObject saveScores(Request r) throws Failure, JSONException, IOException {
        checkSigned(r, "c", body(r) + r.session);
        JSONArray list = jsonBody(r).optJSONArray("scores");
        long now = System.currentTimeMillis();
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject item = list.optJSONObject(i);
            if (item == null) {
                continue;
            }
            ServerData.Score score = new ServerData.Score();
            score.user = r.user.id;
            score.game = item.optInt("gI");
            score.score = item.optInt("s");
            score.time = now;
            data.scores.add(score);
        }
        save();
        return new JSONObject().put("success", true);
    }

    private JSONObject changeNickname(Request r) throws Failure, JSONException, IOException {
        String nickname = param(r, "n").trim();
        if (!nickname.matches("[\\p{L}\\p{N}]{3,20}")) {
            throw new Failure("InvalidArgumentFormat");
        }
        ServerData.User other = data.userByNickname(nickname);
        if (other != null && other != r.user) {
            throw new Failure("NicknameNotAvailable");
        }
        r.user.nickname = nickname;
        save();
        return new JSONObject().put("success", true);
    }

    private JSONObject changeEmail(Request r) throws Failure, JSONException, IOException {
        String email = param(r, "e").trim();
        ServerData.User other = data.userByEmail(email);
        if (other != null && other != r.user) {
            throw new Failure("EmailAlreadyRegistered");
        }
        r.user.email = email;
        save();
        return new JSONObject().put("success", true);
    }

    private JSONObject changePassword(Request r) throws Failure, JSONException, IOException {
        // a first password is set with the digest of "" as the old one
        String old = r.user.password.equals("") ? md5Hex("") : r.user.password;
        if (!old.equals(param(r, "o"))) {
            throw new Failure("IncorrectPassword");
        }
        r.user.password = param(r, "n");
        r.user.sentNewPassword = false;
        save();
        return new JSONObject().put("success", true);
    }

    private JSONObject checkPassword(Request r) throws Failure, JSONException {
        if (r.user.password.equals("") || !r.user.password.equals(param(r, "p"))) {
            throw new Failure("IncorrectPassword");
        }
        return new JSONObject().put("ok", true);
    }

    private JSONObject logout(Request r) throws JSONException, IOException {
        data.sessions.remove(r.session);
        save();
        return new JSONObject().put("success", true);
    }

    private JSONObject deleteAccount(Request r) throws Failure, JSONException, IOException {
        checkSigned(r, "c", r.session);
        data.deleteUser(r.user.id);
        save();
        return new JSONObject().put("success", true);
    }

    private JSONObject claim(Request r) throws Failure, JSONException, IOException {
        int slot = intParam(r, "id");
        for (ServerData.Grant grant : r.user.grants) {
            if (grant.slot == slot) {
                r.user.grants.remove(grant);
                save();
                return new JSONObject().put("success", true);
            }
        }
        throw new Failure("ObjectNotFound");
    }

    /** The players the owner likes (favorites), or those who like the owner (likers), newest first. */
    private JSONObject likes(Request r, boolean byOwner) throws Failure, JSONException {
        ServerData.User owner = target(r);
        if (owner == null) {
            throw new Failure("ObjectNotFound");
        }
        List<ServerData.User> list = new ArrayList<>();
        for (int i = data.likes.size() - 1; i >= 0; i--) {
            ServerData.Like like = data.likes.get(i);
            if ((byOwner ? like.from : like.to) == owner.id) {
                list.add(data.users.get(byOwner ? like.to : like.from));
            }
        }
        return page(r, list).put("count", list.size());
    }

    private JSONObject visitors(Request r) throws Failure, JSONException {
        ServerData.User owner = target(r);
        if (owner == null) {
            throw new Failure("ObjectNotFound");
        }
        List<ServerData.User> list = new ArrayList<>();
        for (int i = data.visits.size() - 1; i >= 0; i--) {
            ServerData.Visit visit = data.visits.get(i);
            if (visit.user == owner.id) {
                list.add(data.users.get(visit.visitor));
            }
        }
        return page(r, list);
    }

    private JSONObject topLikes(Request r) throws JSONException {
        List<ServerData.User> list = new ArrayList<>();
        Map<Integer, Integer> counts = new HashMap<>();
        for (ServerData.User user : data.users.values()) {
            int count = data.countLikesTo(user.id);
            if (count > 0) {
                counts.put(user.id, count);
                list.add(user);
            }
        }
        list.sort((a, b) -> counts.get(a.id).equals(counts.get(b.id)) ? a.id - b.id : counts.get(b.id) - counts.get(a.id));
        JSONArray items = new JSONArray();
        for (ServerData.User user : list.subList(0, Math.min(TOP, list.size()))) {
            items.put(userItem(user, r.user));
        }
        return new JSONObject().put("ok", true).put("items", items);
    }

    private JSONObject like(Request r, boolean like) throws Failure, JSONException, IOException {
        ServerData.User other = target(r);
        if (other == null) {
            throw new Failure("ObjectNotFound");
        }
        if (other == r.user) {
            throw new Failure("UserIsMe");
        }
        data.likes.removeIf(l -> l.from == r.user.id && l.to == other.id);
        if (like) {
            ServerData.Like l = new ServerData.Like();
            l.from = r.user.id;
            l.to = other.id;
            l.time = System.currentTimeMillis();
            data.likes.add(l);
        }
        save();
        return new JSONObject().put("success", true).put("nL", data.countLikesTo(other.id))
                .put("lM", data.likes(other.id, r.user.id) ? 1 : 0);
    }

    private JSONObject messages(Request r) throws Failure, JSONException {
        ServerData.User owner = target(r);
        if (owner == null) {
            throw new Failure("ObjectNotFound");
        }
        List<ServerData.Message> list = new ArrayList<>();
        for (int i = data.messages.size() - 1; i >= 0; i--) {
            ServerData.Message message = data.messages.get(i);
            if (message.to == owner.id) {
                list.add(message);
            }
        }
        int start = Math.max(0, intParam(r, "s"));
        JSONArray items = new JSONArray();
        for (int i = start; i < Math.min(start + PAGE, list.size()); i++) {
            ServerData.Message message = list.get(i);
            ServerData.User sender = data.users.get(message.from);
            items.put(new JSONObject().put("i", message.id).put("tI", message.type).put("sI", sender.id)
                    .put("sN", sender.nickname).put("sMinI", sender.minInfo));
        }
        return new JSONObject().put("ok", true).put("items", items)
                .put("next", start + PAGE < list.size() ? start + PAGE : 0);
    }

    private JSONObject sendMessage(Request r) throws Failure, JSONException, IOException {
        ServerData.User owner = target(r);
        if (owner == null) {
            throw new Failure("ObjectNotFound");
        }
        ServerData.Message message = new ServerData.Message();
        message.id = data.nextMessageId++;
        message.to = owner.id;
        message.from = r.user.id;
        message.type = intParam(r, "tI");
        message.time = System.currentTimeMillis();
        data.messages.add(message);
        save();
        return new JSONObject().put("success", true);
    }

    private JSONObject visit(Request r, ServerData.User other) throws Failure, JSONException, IOException {
        if (other == null) {
            throw new Failure("ObjectNotFound");
        }
        if (other == r.user) {
            throw new Failure("UserIsMe");
        }
        data.visits.removeIf(v -> v.visitor == r.user.id && v.user == other.id);
        ServerData.Visit visit = new ServerData.Visit();
        visit.visitor = r.user.id;
        visit.user = other.id;
        visit.time = System.currentTimeMillis();
        data.visits.add(visit);
        save();
        return new JSONObject().put("ok", true).put("i", other.id).put("n", other.nickname)
                .put("nF", data.countLikesFrom(other.id)).put("nL", data.countLikesTo(other.id))
                .put("iL", data.likes(r.user.id, other.id) ? 1 : 0).put("lM", data.likes(other.id, r.user.id) ? 1 : 0)
                .put("state", other.state).put("version", other.version).put("revision", other.revision);
    }

    private JSONObject found(ServerData.User other, ServerData.User me) throws JSONException {
        if (other == null || other == me) {
            return new JSONObject().put("found", false);
        }
        return new JSONObject().put("found", true).put("i", other.id).put("n", other.nickname).put("minI", other.minInfo);
    }

    private JSONObject topScores(Request r) throws JSONException {
        int game = intParam(r, "g");
        long since = periodStart(param(r, "d"));
        Map<Integer, Integer> best = new LinkedHashMap<>();
        for (ServerData.Score score : data.scores) {
            if (score.game == game && score.time >= since && data.users.containsKey(score.user)) {
                Integer old = best.get(score.user);
                if (old == null || score.score > old) {
                    best.put(score.user, score.score);
                }
            }
        }
        List<Map.Entry<Integer, Integer>> list = new ArrayList<>(best.entrySet());
        list.sort((a, b) -> b.getValue().equals(a.getValue()) ? a.getKey() - b.getKey() : b.getValue() - a.getValue());
        JSONArray items = new JSONArray();
        for (Map.Entry<Integer, Integer> entry : list.subList(0, Math.min(TOP, list.size()))) {
            JSONObject item = userItem(data.users.get(entry.getKey()), r.user);
            item.remove("nL");
            items.put(item.put("s", entry.getValue().intValue()));
        }
        return new JSONObject().put("ok", true).put("items", items);
    }

    private JSONObject play(Request r) throws Failure, JSONException, IOException {
        ServerData.User other = target(r);
        if (other == null) {
            throw new Failure("ObjectNotFound");
        }
        if (other == r.user) {
            throw new Failure("UserIsMe");
        }
        int game = intParam(r, "g");
        ServerData.Match match = null;
        for (ServerData.Match m : data.matches) {
            if (m.game == game && !m.finished && m.seatOf(r.user.id) != 0 && m.seatOf(other.id) != 0) {
                match = m;
            }
        }
        if (match == null) {
            match = new ServerData.Match();
            match.id = data.nextMatchId++;
            match.game = game;
            match.players[1] = r.user.id;
            match.players[2] = other.id;
            match.turnIndex = 1;
            match.lastTurn = System.currentTimeMillis();
            match.dataVersion = intParam(r, "v");
            data.matches.add(match);
            save();
        }
        return matchItem(match, r.user.id).put("ok", true).put("s", match.data).put("v", match.dataVersion)
                .put("unclaimedNotifications", grants(r.user));
    }

    private JSONObject gameSessions(Request r) throws Failure, JSONException {
        ServerData.User owner = target(r);
        if (owner == null) {
            throw new Failure("ObjectNotFound");
        }
        int game = intParam(r, "g");
        int page = Math.max(1, intParam(r, "p"));
        int perPage = Math.max(1, intParam(r, "pP"));
        List<ServerData.Match> list = new ArrayList<>();
        for (ServerData.Match match : data.matches) {
            if (match.game == game && match.seatOf(owner.id) != 0) {
                list.add(match);
            }
        }
        list.sort((a, b) -> Long.compare(b.lastTurn, a.lastTurn));
        JSONArray items = new JSONArray();
        int start = (page - 1) * perPage;
        for (int i = start; i < Math.min(start + perPage, list.size()); i++) {
            ServerData.Match match = list.get(i);
            ServerData.User opponent = data.users.get(match.players[3 - match.seatOf(owner.id)]);
            items.put(matchItem(match, owner.id).put("oI", opponent.id).put("oN", opponent.nickname)
                    .put("oMinI", opponent.minInfo));
        }
        return new JSONObject().put("ok", true).put("items", items).put("count", list.size()).put("page", page)
                .put("perPage", perPage).put("unclaimedNotifications", grants(r.user));
    }

    private JSONObject sessionInfo(Request r) throws Failure, JSONException {
        ServerData.Match match = myMatch(r);
        JSONObject reply = matchItem(match, r.user.id);
        reply.remove("i");
        reply.remove("mI");
        return reply.put("ok", true).put("s", match.data).put("v", match.dataVersion)
                .put("unclaimedNotifications", grants(r.user));
    }

    private JSONObject editSession(Request r) throws Failure, JSONException, IOException {
        checkSigned(r, "ch", body(r) + param(r, "v"));
        ServerData.Match match = myMatch(r);
        boolean gaveUp = intParam(r, "c") == 1;
        if (match.finished || (!gaveUp && match.turnIndex != match.seatOf(r.user.id))) {
            throw new Failure("NotYourTurn");
        }
        match.data = new String(r.body, StandardCharsets.UTF_8);
        match.dataVersion = intParam(r, "v");
        match.turnIndex = intParam(r, "tO");
        match.finished = intParam(r, "e") == 1;
        match.gaveUp = gaveUp;
        match.winner = intParam(r, "wB");
        match.winCount = intParam(r, "wC");
        match.turns++;
        match.lastTurn = System.currentTimeMillis();
        save();
        return new JSONObject().put("success", true);
    }

    private JSONObject storeThumb(Request r) throws Failure, JSONException, IOException {
        checkSigned(r, "c", body(r));
        byte[] png;
        try {
            png = Base64.getMimeDecoder().decode(new String(r.body, StandardCharsets.US_ASCII));
        } catch (IllegalArgumentException e) {
            throw new Failure("InvalidArgumentFormat");
        }
        if (png.length == 0) {
            throw new Failure("InvalidArgumentFormat");
        }
        thumbDir.mkdirs();
        String name = data.nextThumbId++ + ".png";
        Files.write(new File(thumbDir, name).toPath(), png);
        save();
        String host = r.host == null ? "127.0.0.1" : r.host;
        return new JSONObject().put("success", true).put("url", "http://" + host + "/thumbs/" + name);
    }

    // ---- helpers ----

    private void save() throws IOException {
        try {
            data.save();
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private void newSession(Request r, ServerData.User user) {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) {
            token.append(String.format("%02x", b & 0xff));
        }
        data.sessions.put(token.toString(), user.id);
        r.newSession = token.toString();
    }

    private void putCaptcha(JSONObject reply) throws JSONException {
        String id = Integer.toHexString(random.nextInt(0x7fffffff));
        String code = CaptchaImage.newCode(CAPTCHA_LENGTH);
        captchas.put(id, code);
        lastCaptchaId = id;
        String image = Base64.getEncoder().encodeToString(CaptchaImage.png(code));
        // the client drops the character at index 10 before decoding
        image = image.substring(0, 10) + "*" + image.substring(10);
        reply.put("capId", id).put("capImg", image).put("capLen", code.length());
    }

    private String defaultNickname(String email, int id) {
        String name = email.split("@")[0].replaceAll("[^\\p{L}\\p{N}]", "");
        if (name.length() > 15) {
            name = name.substring(0, 15);
        }
        if (name.length() < 3 || data.userByNickname(name) != null) {
            name = name + id;
        }
        while (name.length() < 3 || data.userByNickname(name) != null) {
            name = name + random.nextInt(10);
        }
        return name;
    }

    private JSONObject account(ServerData.User user) throws JSONException {
        return new JSONObject().put("i", user.id).put("hP", !user.password.equals("")).put("n", user.nickname)
                .put("t", user.minInfo).put("nF", data.countLikesFrom(user.id)).put("nL", data.countLikesTo(user.id))
                .put("unclaimedNotifications", grants(user));
    }

    private JSONArray grants(ServerData.User user) throws JSONException {
        JSONArray list = new JSONArray();
        for (ServerData.Grant grant : user.grants) {
            list.put(new JSONObject().put("i", grant.slot).put("t", grant.kind).put("oT", grant.targetKind)
                    .put("oI", grant.targetId).put("a", grant.amount).put("u2I", grant.mode).put("o2I", grant.extra));
        }
        return list;
    }

    private JSONObject userItem(ServerData.User user, ServerData.User me) throws JSONException {
        int level = 0;
        try {
            level = new JSONObject(user.state).optInt("lvl");
        } catch (JSONException e) {
            // no game saved yet
        }
        return new JSONObject().put("i", user.id).put("n", user.nickname).put("minI", user.minInfo).put("l", level)
                .put("nL", data.countLikesTo(user.id))
                .put("iL", me != null && data.likes(me.id, user.id) ? 1 : 0)
                .put("lM", me != null && data.likes(user.id, me.id) ? 1 : 0);
    }

    private JSONObject page(Request r, List<ServerData.User> list) throws JSONException {
        int start = Math.max(0, intParam(r, "s"));
        JSONArray items = new JSONArray();
        for (int i = start; i < Math.min(start + PAGE, list.size()); i++) {
            items.put(userItem(list.get(i), r.user));
        }
        return new JSONObject().put("ok", true).put("items", items)
                .put("next", start + PAGE < list.size() ? start + PAGE : 0);
    }

    private JSONObject matchItem(ServerData.Match match, int userId) throws JSONException {
        return new JSONObject().put("i", match.id).put("mI", match.seatOf(userId)).put("t", match.turns)
                .put("tO", match.turnIndex).put("lT", (int) (match.lastTurn / 1000)).put("e", match.finished ? 1 : 0)
                .put("c", match.gaveUp ? 1 : 0).put("wB", match.winner).put("wC", match.winCount);
    }

    private ServerData.Match myMatch(Request r) throws Failure {
        int id = intParam(r, "id");
        for (ServerData.Match match : data.matches) {
            if (match.id == id && match.seatOf(r.user.id) != 0) {
                return match;
            }
        }
        throw new Failure("ObjectNotFound");
    }

    private ServerData.User target(Request r) {
        return data.users.get(intParam(r, "id"));
    }

    private ServerData.User randomOther(ServerData.User me, boolean withGame) {
        List<ServerData.User> others = new ArrayList<>();
        for (ServerData.User user : data.users.values()) {
            if (user != me && (!withGame || !user.state.equals(""))) {
                others.add(user);
            }
        }
        Collections.shuffle(others, random);
        return others.isEmpty() ? null : others.get(0);
    }

    private static long periodStart(String period) {
        Calendar start = Calendar.getInstance();
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        switch (period) {
            case "today":
                return start.getTimeInMillis();
            case "week":
                start.set(Calendar.DAY_OF_WEEK, start.getFirstDayOfWeek());
                if (start.getTimeInMillis() > System.currentTimeMillis()) {
                    start.add(Calendar.WEEK_OF_YEAR, -1);
                }
                return start.getTimeInMillis();
            case "month":
                start.set(Calendar.DAY_OF_MONTH, 1);
                return start.getTimeInMillis();
            default:
                return 0;
        }
    }

    private static JSONObject jsonBody(Request r) throws Failure {
        try {
            return new JSONObject(new String(r.body, StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new Failure("InvalidArgumentFormat");
        }
    }

    private static String body(Request r) {
        return new String(r.body, StandardCharsets.UTF_8);
    }

    /** Refuses the request unless its parameter holds the client's check hash of the signed text. */
    private static void checkSigned(Request r, String name, String signed) throws Failure {
        if (!param(r, name).equals(md5Hex("p@v_" + signed))) {
            throw new Failure("InvalidArgumentFormat");
        }
    }

    private static String param(Request r, String name) {
        String value = r.params.get(name);
        return value == null ? "" : value;
    }

    private static int intParam(Request r, String name) {
        try {
            return Integer.parseInt(param(r, name).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String md5Hex(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
