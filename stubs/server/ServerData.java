// Part of the stand-in for the game's server (see StandInServer): what the server keeps, and its file. Users,
// sessions, saved games, likes, visits, guestbook messages, best scores, turn-based matches, grants waiting
// to be claimed and the mails it would have sent. The whole of it is written to one JSON file after every
// change, so it outlives a restart of the server.
package server;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ServerData {

    static final class User {
        int id;
        String email = "";
        String password = ""; // md5 hex as the client sends it; "" = none set yet
        String nickname = "";
        String state = "";
        String minInfo = "";
        int version;
        int revision;
        boolean sentNewPassword;
        final List<Grant> grants = new ArrayList<>();
    }

    /** A server grant waiting for the client's claim (kind 22, 31–33, 41–44). */
    static final class Grant {
        int slot;
        int kind;
        int targetKind;
        int targetId;
        int amount;
        int mode;
        int extra;
    }

    static final class Like {
        int from;
        int to;
        long time;
    }

    static final class Visit {
        int visitor;
        int user;
        long time;
    }

    static final class Message {
        int id;
        int to;
        int from;
        int type;
        long time;
    }

    static final class Score {
        int user;
        int game;
        int score;
        long time;
    }

    static final class Match {
        int id;
        int game;
        int[] players = new int[3]; // seats 1 and 2
        int turnIndex;
        boolean finished;
        boolean gaveUp;
        int winner;
        int winCount;
        int turns;
        long lastTurn;
        String data = "";
        int dataVersion;

        int seatOf(int userId) {
            return players[1] == userId ? 1 : players[2] == userId ? 2 : 0;
        }
    }

    static final class Mail {
        String to;
        String text;
        long time;
    }

    int nextUserId = 1;
    int nextMessageId = 1;
    int nextMatchId = 1;
    int nextSlot = 1;
    int nextThumbId = 1;
    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<String, Integer> sessions = new LinkedHashMap<>();
    final List<Like> likes = new ArrayList<>();
    final List<Visit> visits = new ArrayList<>();
    final List<Message> messages = new ArrayList<>();
    final List<Score> scores = new ArrayList<>();
    final List<Match> matches = new ArrayList<>();
    final List<Mail> outbox = new ArrayList<>();

    private final File file;

    ServerData(File dir) throws IOException, JSONException {
        dir.mkdirs();
        file = new File(dir, "server.json");
        if (file.exists()) {
            read(new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)));
        }
    }

    User userByEmail(String email) {
        for (User user : users.values()) {
            if (user.email.equalsIgnoreCase(email)) {
                return user;
            }
        }
        return null;
    }

    User userByNickname(String nickname) {
        for (User user : users.values()) {
            if (user.nickname.equalsIgnoreCase(nickname)) {
                return user;
            }
        }
        return null;
    }

    boolean likes(int from, int to) {
        for (Like like : likes) {
            if (like.from == from && like.to == to) {
                return true;
            }
        }
        return false;
    }

    int countLikesFrom(int from) {
        int n = 0;
        for (Like like : likes) {
            if (like.from == from) n++;
        }
        return n;
    }

    int countLikesTo(int to) {
        int n = 0;
        for (Like like : likes) {
            if (like.to == to) n++;
        }
        return n;
    }

    /** Removes a user and everything that names them. */
    void deleteUser(int id) {
        users.remove(id);
        sessions.values().removeIf(user -> user == id);
        likes.removeIf(like -> like.from == id || like.to == id);
        visits.removeIf(visit -> visit.visitor == id || visit.user == id);
        messages.removeIf(message -> message.from == id || message.to == id);
        scores.removeIf(score -> score.user == id);
        matches.removeIf(match -> match.seatOf(id) != 0);
    }

    void save() throws IOException, JSONException {
        File tmp = new File(file.getPath() + ".tmp");
        Files.write(tmp.toPath(), write().toString(1).getBytes(StandardCharsets.UTF_8));
        Files.move(tmp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
    }

    private JSONObject write() throws JSONException {
        JSONObject root = new JSONObject();
        root.put("nextUserId", nextUserId);
        root.put("nextMessageId", nextMessageId);
        root.put("nextMatchId", nextMatchId);
        root.put("nextSlot", nextSlot);
        root.put("nextThumbId", nextThumbId);
        JSONArray list = new JSONArray();
        for (User user : users.values()) {
            JSONArray grants = new JSONArray();
            for (Grant grant : user.grants) {
                grants.put(new JSONObject().put("slot", grant.slot).put("kind", grant.kind)
                        .put("targetKind", grant.targetKind).put("targetId", grant.targetId)
                        .put("amount", grant.amount).put("mode", grant.mode).put("extra", grant.extra));
            }
            list.put(new JSONObject().put("id", user.id).put("email", user.email).put("password", user.password)
                    .put("nickname", user.nickname).put("state", user.state).put("minInfo", user.minInfo)
                    .put("version", user.version).put("revision", user.revision)
                    .put("sentNewPassword", user.sentNewPassword).put("grants", grants));
        }
        root.put("users", list);
        JSONObject sessionList = new JSONObject();
        for (Map.Entry<String, Integer> session : sessions.entrySet()) {
            sessionList.put(session.getKey(), session.getValue().intValue());
        }
        root.put("sessions", sessionList);
        list = new JSONArray();
        for (Like like : likes) {
            list.put(new JSONObject().put("from", like.from).put("to", like.to).put("time", like.time));
        }
        root.put("likes", list);
        list = new JSONArray();
        for (Visit visit : visits) {
            list.put(new JSONObject().put("visitor", visit.visitor).put("user", visit.user).put("time", visit.time));
        }
        root.put("visits", list);
        list = new JSONArray();
        for (Message message : messages) {
            list.put(new JSONObject().put("id", message.id).put("to", message.to).put("from", message.from)
                    .put("type", message.type).put("time", message.time));
        }
        root.put("messages", list);
        list = new JSONArray();
        for (Score score : scores) {
            list.put(new JSONObject().put("user", score.user).put("game", score.game).put("score", score.score)
                    .put("time", score.time));
        }
        root.put("scores", list);
        list = new JSONArray();
        for (Match match : matches) {
            list.put(new JSONObject().put("id", match.id).put("game", match.game)
                    .put("player1", match.players[1]).put("player2", match.players[2])
                    .put("turnIndex", match.turnIndex).put("finished", match.finished).put("gaveUp", match.gaveUp)
                    .put("winner", match.winner).put("winCount", match.winCount).put("turns", match.turns)
                    .put("lastTurn", match.lastTurn).put("data", match.data).put("dataVersion", match.dataVersion));
        }
        root.put("matches", list);
        list = new JSONArray();
        for (Mail mail : outbox) {
            list.put(new JSONObject().put("to", mail.to).put("text", mail.text).put("time", mail.time));
        }
        root.put("outbox", list);
        return root;
    }

    private void read(JSONObject root) throws JSONException {
        nextUserId = root.optInt("nextUserId", 1);
        nextMessageId = root.optInt("nextMessageId", 1);
        nextMatchId = root.optInt("nextMatchId", 1);
        nextSlot = root.optInt("nextSlot", 1);
        nextThumbId = root.optInt("nextThumbId", 1);
        JSONArray list = root.optJSONArray("users");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject o = list.getJSONObject(i);
            User user = new User();
            user.id = o.getInt("id");
            user.email = o.optString("email");
            user.password = o.optString("password");
            user.nickname = o.optString("nickname");
            user.state = o.optString("state");
            user.minInfo = o.optString("minInfo");
            user.version = o.optInt("version");
            user.revision = o.optInt("revision");
            user.sentNewPassword = o.optBoolean("sentNewPassword");
            JSONArray grants = o.optJSONArray("grants");
            for (int j = 0; grants != null && j < grants.length(); j++) {
                JSONObject g = grants.getJSONObject(j);
                Grant grant = new Grant();
                grant.slot = g.optInt("slot");
                grant.kind = g.optInt("kind");
                grant.targetKind = g.optInt("targetKind");
                grant.targetId = g.optInt("targetId");
                grant.amount = g.optInt("amount");
                grant.mode = g.optInt("mode");
                grant.extra = g.optInt("extra");
                user.grants.add(grant);
            }
            users.put(user.id, user);
        }
        JSONObject sessionList = root.optJSONObject("sessions");
        if (sessionList != null) {
            JSONArray names = sessionList.names();
            for (int i = 0; names != null && i < names.length(); i++) {
                sessions.put(names.getString(i), sessionList.getInt(names.getString(i)));
            }
        }
        list = root.optJSONArray("likes");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject o = list.getJSONObject(i);
            Like like = new Like();
            like.from = o.optInt("from");
            like.to = o.optInt("to");
            like.time = o.optLong("time");
            likes.add(like);
        }
        list = root.optJSONArray("visits");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject o = list.getJSONObject(i);
            Visit visit = new Visit();
            visit.visitor = o.optInt("visitor");
            visit.user = o.optInt("user");
            visit.time = o.optLong("time");
            visits.add(visit);
        }
        list = root.optJSONArray("messages");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject o = list.getJSONObject(i);
            Message message = new Message();
            message.id = o.optInt("id");
            message.to = o.optInt("to");
            message.from = o.optInt("from");
            message.type = o.optInt("type");
            message.time = o.optLong("time");
            messages.add(message);
        }
        list = root.optJSONArray("scores");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject o = list.getJSONObject(i);
            Score score = new Score();
            score.user = o.optInt("user");
            score.game = o.optInt("game");
            score.score = o.optInt("score");
            score.time = o.optLong("time");
            scores.add(score);
        }
        list = root.optJSONArray("matches");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject o = list.getJSONObject(i);
            Match match = new Match();
            match.id = o.optInt("id");
            match.game = o.optInt("game");
            match.players[1] = o.optInt("player1");
            match.players[2] = o.optInt("player2");
            match.turnIndex = o.optInt("turnIndex");
            match.finished = o.optBoolean("finished");
            match.gaveUp = o.optBoolean("gaveUp");
            match.winner = o.optInt("winner");
            match.winCount = o.optInt("winCount");
            match.turns = o.optInt("turns");
            match.lastTurn = o.optLong("lastTurn");
            match.data = o.optString("data");
            match.dataVersion = o.optInt("dataVersion");
            matches.add(match);
        }
        list = root.optJSONArray("outbox");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject o = list.getJSONObject(i);
            Mail mail = new Mail();
            mail.to = o.optString("to");
            mail.text = o.optString("text");
            mail.time = o.optLong("time");
            outbox.add(mail);
        }
    }
}
