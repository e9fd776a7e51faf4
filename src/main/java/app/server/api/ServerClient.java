/*
 * Central client for the game's HTTP JSON API. Every request is built here, sent through
 * sendRequest with the session cookie, and answered on a background thread, either a dedicated
 * thread class or an anonymous Thread. It owns the state those threads share: the session string,
 * refreshed from Set-Cookie on every reply, the signed-in account, the local score store, and a
 * counter of notification claims in flight. Failure replies go through handleError and exceptions
 * through handleException. The end of the class maps other method names onto the same calls.
 */
package app.server.api;

import android.util.Base64;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;

import me.pou.apq.App;
import me.pou.apq.AppView;
import me.pou.apq.R;

import app.leaderboard.LocalScoreStore;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

import app.game.MatchCallback;
import app.game.MatchState;
import app.game.PickCallback;

import app.game2.PetState;

import app.games.GameSave;

import app.ui2.Screen;

import app.shop3.ShopCallback;
import app.shop3.ShopItem;

import app.graphics.MiscUtils;

import app.callback.Callback;
import app.callback.ConfirmCallback;
import app.callback.ErrorCallback;

import app.guestbook.MessagesListener;

public class ServerClient
{
    /**
     * Sent as the session cookie on every request and replaced whenever a reply sets a new one.
     * null or "" counts as signed out in handleError and openGameState.
     */
    public String session;
    App context;
    /**
     * null until login, registration or loadAccount fills it. While it is set, loadAccount returns
     * it without a request, and LoginThread clears it again when a loaded state fails to parse.
     */
    public ShopItem account;
    public LocalScoreStore scoreStore;
    public LocalScoreStore scoreboard;
    public LocalScoreStore scores;
    public LocalScoreStore leaderboards;
    /**
     * Counts notification claims in flight. logout, deleteAccount and saveState return without
     * doing anything while it is above zero. It is changed under a lock on this client and read
     * without one, so it is volatile to make those reads see current values.
     */
    private volatile int activeRequests;

    private String apiBase;
    private String listThumbBase;
    private String storeThumbBase;

    /**
     * session may be null or empty for a signed-out start; the first reply that sets the cookie
     * fills it.
     */
    public ServerClient(App context, String session)
    {
        this.context = context;
        this.session = session;

        // Every API path is appended to apiBase after "ajax/".
        apiBase = "http://api.example/";
        listThumbBase = "http://s3-ap-southeast-1.amazonaws.com/example-list-thumbs/";
        storeThumbBase = "http://s3-ap-southeast-1.amazonaws.com/example-store-thumbs/";


        scoreStore = new LocalScoreStore();
        // All four score-store fields point to the same LocalScoreStore, so clearing it through
        // any name clears it for all of them.
        scoreboard = scores = leaderboards = scoreStore;
    }

    /**
     * Appends the fixed client parameters to path, joining with "&" when path already has a query
     * and "?" otherwise. Example: "account/info" becomes apiBase +
     * "ajax/account/info?_a=1&_c=1&_v=4&_r=267", while "user/likers?id=5&s=0" is followed by
     * "&_a=1...". Path values must already be URL-encoded by the caller.
     */
    HttpGet buildGetRequest(String path)
    {
        // parameters

        String finalMark;

        if (path.indexOf("?") != -1)
            finalMark = "&";

        else finalMark = "?";

        // building url

        String url = apiBase + "ajax/" + path + finalMark + "_a=1&_c=" + 1 + "&_v=" + 4 + "&_r=" + 267;

        return new HttpGet(url);
    }

    /**
     * Same URL rules as buildGetRequest, for POST; callers that need a body set it on the returned
     * request themselves.
     */
    HttpPost buildPostRequest(String path)
    {
        // parameters

        String finalMark;

        if (path.indexOf("?") != -1) finalMark = "&";
        else finalMark = "?";

        // building url

        String url = apiBase + "ajax/" + path + finalMark + "_a=1&_c=" + 1 + "&_v=" + 4 + "&_r=" + 267;

        return new HttpPost(url);
    }

    /**
     * Prompts for an email with an empty field, then runs the email check and sign-in, and after
     * that loads the account and passes it to callback.
     */
    private void withLogin(final ShopCallback callback)
    {
        context.requestEmail(email -> {

            loginThenNotify(callback, email);

        }, "");
    }

    /**
     * Returns true when the error type was dealt with here, so callers skip their own checks on
     * it. false means an unknown type, or UserNotLoggedIn with no session and requestLogin false.
     * Loading is cleared first on every call, even for a null error. silent suppresses every
     * message and dialog, but neither the session reset nor the return values.
     */
    boolean handleError(JSONObject error, boolean silent, boolean requestLogin, final Callback callback)
    {
        context.setLoading(false);

        if (error != null) {

            final String type = error.optString("type");

            if (type.equals("UserNotLoggedIn")) {

                // A stale session is dropped through resetSession, and the callback is never used
                // on this path.
                if (session != null && !session.equals("")) {

                    // if we have a session obsolete, wipe it out

                    context.resetSession(true);
                    return true;

                }

                // no session, ask for an email

                else if (requestLogin) {

                    // With no session and requestLogin set, the email prompt leads into checkEmail
                    // with the caller's callback. This is how the retry callbacks of the loaders
                    // run again after a successful sign-in.
                    if (!silent) {

                        final ServerClient outerClient = this;

                        context.requestEmail(new App.StringCallback() {

                            @Override
                            public void accept3(String email) {

                                outerClient.checkEmail(email, callback);

                            }
                        }, "");
                    }

                    // true is returned even when silent skips the prompt, so callers treat the
                    // error as handled either way.
                    return true;
                }
            }

            else if (type.equals("ClientOutdated")) {

                // obsolete client

                if (!silent) {

                    String version = context.getString(R.string.update_text);

                    // diffClient adds a second string to the update text, separated by a space.
                    if (error.optBoolean("diffClient")) {

                        version += " " + context.getString(R.string.update_wait);
                    }

                    context.showMessage(context.getString(R.string.update_title), version);
                }

                return true;
            }

            else if (type.equals("SiteOffline") || type.equals("FeatureMaintenance")) {

                // server maintenance

                if (!silent) {
                    context.showToastAsync(context.getString(R.string.server_maintenance));
                }

                // SiteOffline and FeatureMaintenance only show a toast, and the callback is
                // dropped.
                return true;
            }

            else if (type.equals("TMSA")) {

                // social actions limit reached

                if (!silent) {
                    context.showMessage(null, context.getString(R.string.too_many_social_actions_today));
                }

                // TMSA shows a message and is consumed, so callers such as LikeThread do not
                // retry.
                return true;
            }
        }

        // Reached for null errors and unknown types, and for UserNotLoggedIn when requestLogin is
        // false.
        return false;
    }

    /**
     * Sorts failures into three toasts: IOException for connectivity, JSONException for an
     * unreadable reply, and anything else, such as a NullPointerException from a missing array,
     * for a generic error. It only clears loading and informs the user; the failed call's callback
     * is never invoked here.
     */
    void handleException(Exception error, boolean silent)
    {
        context.setLoading(false);

        if (error instanceof IOException) {

            // internet

            if (!silent) {
                context.showToastAsync(App.getStringOrEmpty(R.string.no_connection));
            }
        }

        else if (error instanceof JSONException) {

            // json

            if (!silent) {
                context.showToastAsync(App.getStringOrEmpty(R.string.server_busy));
            }
        }

        else {

            // other errors

            if (!silent) {
                context.showToastAsync(App.getStringOrEmpty(R.string.error_occured));
            }
        }
    }


    /**
     * Uses getBoolean, so a reply without "found" throws and falls into the error branch, as in
     * CheckEmailThread. A found user goes to iconCallback without the self flag, and a missing one
     * shows the not-found message. The catch also takes exceptions thrown by iconCallback itself,
     * which are then treated as an error reply.
     */
    private void parseFriendSearch(String response, IconCallback iconCallback) throws JSONException
    {
        JSONObject root = new JSONObject(response);

        try {

            if (root.getBoolean("found")) {

                IconRequest iconRequest = new IconRequest(false, root.optInt("i"), root.optString("n"), root.optString("minI"));

                iconCallback.onRendered(iconRequest);
            }

            else {

                context.showMessage(context.getString(R.string.friend_not_found), null);
            }

        } catch (Exception e) {

            JSONObject error = root.optJSONObject("error");

            if (error != null) {

                handleError(error, false, true, null);
            }
        }
    }

    /**
     * Builds a visit view of another user. Counts and flags go into an IconRequest, and the saved
     * state goes into a fresh PetState, which is reset when it cannot be parsed. The visited pet's
     * condition is then overridden so it shows awake, clean, fed, lit and healthy, with overall at
     * 80. The local player's own state is also switched to light and woken before the friend view
     * opens.
     */
    private void parseUserInfo(String response) throws JSONException
    {
        JSONObject root = new JSONObject(response);

        if (root.optBoolean("ok")) {

            IconRequest iconRequest = new IconRequest(false, root.optInt("i"), root.optString("n"), "");

            iconRequest.count = root.optInt("nF");
            iconRequest.gameType = root.optInt("nL");
            iconRequest.locked = root.optInt("iL") == 1;
            iconRequest.selected = root.optInt("lM") == 1;

            int version = root.optInt("version");
            int revision = root.optInt("revision");

            String state = root.optString("state");

            PetState gameState = new PetState(false);

            // A failed parse falls back to reset, so visiting a user with unreadable or empty
            // state still shows a pet.
            if (!gameState.fromJson(state, version, revision)) {

                gameState.reset();
            }

            // preset state of the visited pet
            gameState.overall = 80.0;
            gameState.sleeping = false;
            gameState.wantsSleep = false;
            gameState.lowHealth = false;
            gameState.dirty = false;
            gameState.hungry = false;
            gameState.light = true;

            // The IconRequest becomes the visited state's listener, so changes to that pet go to
            // the visit object and not to the signed-in account.
            gameState.listener = iconRequest;

            // force light

            context.gameState.light = true;
            // This changes the player's own game state, not the visited copy.
            context.gameState.wakeUp();

            context.showFriendOutside(1, 0, gameState);
        }

        else {

            JSONObject error = root.optJSONObject("error");

            if (error != null) {

                if (!handleError(error, false, true, null)) {

                    // ObjectNotFound and UserIsMe show the same not-found message, so searching
                    // for oneself looks like a miss.
                    if (error.optString("type").equals("ObjectNotFound")) {

                        context.showMessage(context.getString(R.string.friend_not_found), null);
                    }

                    else if (error.optString("type").equals("UserIsMe")) {

                        context.showMessage(context.getString(R.string.friend_not_found), null);
                    }
                }
            }
        }
    }

    /**
     * Shows the captcha and, once it is answered, calls register with the same email and captcha
     * id. The whole registration runs again with the answer; no login request is made here. image
     * must have at least 11 characters, or substring throws.
     */
    void loginWithCaptcha(final String id, final int digitCount, String image, final String email, final Callback afterCallback)
    {
        // dropping the character at index 10 of the image data

        image = image.substring(0, 10) + image.substring(11);

        final ServerClient outerClient = this;

        context.showCaptchaAsync(image, digitCount, answer ->

                outerClient.register(
                                email,
                                id,
                                answer,
                                afterCallback)

        );
    }

    /**
     * Runs the email check with a follow-up that loads the account after sign-in and hands it to
     * the ShopCallback.
     */
    private void loginThenNotify(final ShopCallback callback, final String email)
    {
        ServerClient outer = this;

        checkEmail(email, () -> outer.loadAndNotify(callback));
    }

    /**
     * callback must be non-null; it receives whatever account loadAccount produced.
     */
    private static void notifyAccount(ShopCallback callback, ShopItem account)
    {
        callback.accept(account);
    }

    /**
     * Used by the under-12 path of openGameState after the parent notice; it starts the same
     * sign-in as withLogin.
     */
    private void withLoginRetry(final ShopCallback callback)
    {
        this.withLogin(callback);
    }

    /**
     * Starts a RegisterThread and returns at once. captchaId and captchaAnswer are "" for a
     * registration without captcha.
     */
    void register(final String email,
                  final String captchaId,
                  final String captchaAnswer,
                  final Callback callback)
    {
        new RegisterThread(this, email, captchaId, captchaAnswer, callback).start();
    }

    /**
     * loadAccount returns the cached account at once when one is set; otherwise the callback runs
     * after the fetch.
     */
    private void loadAndNotify(final ShopCallback callback)
    {
        this.loadAccount(account -> notifyLoaded(callback, account));
    }

    private static void notifyLoaded(ShopCallback callback, ShopItem account)
    {
        callback.accept(account);
    }

    /**
     * With an account already loaded, the callback runs synchronously on the caller's thread.
     * Otherwise it runs later on the request thread, or not at all when the request fails.
     * callback may be null.
     */
    public void loadAccount(final ShopCallback callback)
    {
        if (account != null) {

            // already loaded

            if (callback != null) {

                callback.accept(account);
            }

            return;
        }

        new LoadAccountThread(this, callback).start();
    }

    /**
     * Base64-encodes the PNG, using Android's DEFAULT flags that wrap lines, and sends the encoded
     * text as the body. A check hash over that text goes in the query. On success errorCallback
     * receives the reply's "url". There is no retry callback, and the session is not mixed into
     * this hash, unlike saveState and saveScores.
     */
    public void uploadThumb(final byte[] png, final ErrorCallback errorCallback)
    {
        new Thread() {

            @Override
            public void run() {

                try {

                    String imageData = Base64.encodeToString(png, Base64.DEFAULT);

                    HttpPost request = buildPostRequest("store/thumb?c=" + URLEncoder.encode(context.makeCheckHash("" + imageData)));

                    // setting post body

                    ByteArrayEntity entity = new ByteArrayEntity(imageData.getBytes("UTF-8"));

                    request.setEntity(entity);

                    // making request to server

                    String response = sendRequest(request, false);

                    JSONObject root = new JSONObject(response);

                    // errorCallback is called without a null check and receives "" when the reply
                    // has no url.
                    if (root.optBoolean("success")) {

                        errorCallback.onResult(root.optString("url"));
                    }

                    else {

                        JSONObject error = root.optJSONObject("error");

                        if (error != null) {

                            handleError(error, false, true, null);
                        }
                    }

                } catch (Exception e) {

                    handleException(e, false);
                }
            }

        }.start();
    }

    /**
     * Each starter below returns at once and runs its request on a new thread, so callbacks run on
     * that thread and not on the caller's.
     */
    public void changeNickname(final String nickname, final Callback callback)
    {
        new ChangeNicknameThread(this, nickname, callback).start();
    }

    public void changeEmail(final String email, final ErrorCallback callback)
    {
        new ChangeEmailThread(this, email, callback).start();
    }

    public void changePassword(final String oldPassword, final String newPassword,
                               final Callback callback)
    {
        new ChangePasswordThread(this, oldPassword, newPassword, callback).start();
    }

    /**
     * On success the callback receives 1; it is never called on failure. EmailNotRegistered
     * reopens the email prompt prefilled with the address tried and then runs checkEmail with no
     * callback, so the reset itself is not retried.
     */
    public void resetPassword(final String email, final App.IntCallback callback)
    {
        new Thread() {

            @Override
            public void run() {

                try {

                    HttpPost request = buildPostRequest("site/reset_password?e=" + URLEncoder.encode(email));

                    String response = sendRequest(request, false);

                    JSONObject root = new JSONObject(response);

                    if (root.optBoolean("success")) {

                        callback.onResult(1);
                    }

                    else {

                        JSONObject error = root.optJSONObject("error");

                        if (error != null) {

                            if (!handleError(error, false, true, null)) {

                                if (error.optString("type").equals("EmailNotRegistered")) {

                                    context.requestEmail(new App.StringCallback() {

                                        @Override
                                        public void accept3(String email) {

                                            checkEmail(email, null);
                                        }
                                    }, email);
                                }
                            }
                        }
                    }

                } catch (Exception e) {

                    handleException(e, false);
                }
            }

        }.start();
    }

    /**
     * callback receives the plain password after the server accepts its digest.
     */
    public void checkPassword(final String password,
                              final ErrorCallback callback)
    {
        new CheckPasswordThread(this, password, callback).start();
    }


    /**
     * The four visit methods differ only in endpoint; each opens the found user's pet through
     * parseUserInfo and has no callback. This one posts with no parameters.
     */
    public void visitRandomUser()
    {
        new Thread() {

            @Override
            public void run() {

                try {

                    HttpPost request = buildPostRequest("search/visit_random_user");
                    String response = sendRequest(request, false);

                    parseUserInfo(response);

                } catch (Exception e) {

                    handleException(e, false);
                }
            }

        }.start();
    }

    /**
     * The search methods return a found user through iconCallback via parseFriendSearch instead of
     * opening a visit view.
     */
    public void searchRandomFriend(final IconCallback iconCallback)
    {
        new Thread() {

            @Override
            public void run() {

                try {

                    HttpGet request = buildGetRequest("search/random_friend");
                    String response = sendRequest(request, false);

                    parseFriendSearch(response, iconCallback);

                } catch (Exception e) {

                    handleException(e, false);
                }
            }

        }.start();
    }

    /**
     * Nickname is URL-encoded; a missing user or the player's own name shows the not-found
     * message.
     */
    public void visitUserByNickname(final String nickname)
    {
        new Thread() {

            @Override
            public void run() {

                try {

                    HttpPost request = buildPostRequest("search/visit_user_by_nickname?n=" + URLEncoder.encode(nickname));
                    String response = sendRequest(request, false);

                    parseUserInfo(response);

                } catch (Exception e) {

                    handleException(e, false);
                }
            }

        }.start();
    }

    /**
     * Email is URL-encoded and otherwise handled like the nickname visit.
     */
    public void visitUserByEmail(final String email)
    {
        new Thread() {

            @Override
            public void run() {

                try {

                    HttpPost request = buildPostRequest("search/visit_user_by_email?e=" + URLEncoder.encode(email));
                    String response = sendRequest(request, false);

                    parseUserInfo(response);

                } catch (Exception e) {

                    handleException(e, false);
                }
            }

        }.start();
    }

    /**
     * Visits by numeric id; user/visit is also what openMessage, openUser and openProfile call.
     */
    public void visitUser(final int userId)
    {
        new Thread() {

            @Override
            public void run() {

                try {

                    HttpPost request = buildPostRequest("user/visit?id=" + userId);
                    String response = sendRequest(request, false);

                    parseUserInfo(response);

                } catch (Exception e) {

                    handleException(e, false);
                }
            }

        }.start();
    }

    /**
     * Nickname is URL-encoded; a GET here, unlike the visit by nickname.
     */
    public void searchFriendByNickname(final String nickname, final IconCallback iconCallback)
    {
        new Thread() {

            @Override
            public void run() {

                try {

                    HttpGet request = buildGetRequest("search/friend_by_nickname?n=" + URLEncoder.encode(nickname));
                    String response = sendRequest(request, false);

                    parseFriendSearch(response, iconCallback);

                } catch (Exception e) {

                    handleException(e, false);
                }
            }

        }.start();
    }

    /**
     * Email is URL-encoded; a missing user shows the not-found message.
     */
    public void searchFriendByEmail(final String email, final IconCallback iconCallback)
    {
        new Thread() {

            @Override
            public void run() {

                try {

                    HttpGet request = buildGetRequest("search/friend_by_email?e=" + URLEncoder.encode(email));
                    String response = sendRequest(request, false);

                    parseFriendSearch(response, iconCallback);

                } catch (Exception e) {

                    handleException(e, false);
                }
            }

        }.start();
    }

    public void loadTopScores(final int gameType, final String difficulty,
                              final ListCallback callback)
    {
        new LoadTopScoresThread(this, gameType, difficulty, callback).start();
    }

    public void loadTopLikes(final ListCallback callback)
    {
        new LoadTopLikesThread(this, callback).start();
    }

    /**
     * Entry point of sign-in and registration: the callback runs only after a later login or
     * registration succeeds.
     */
    public void checkEmail(final String email, final Callback callback)
    {
        new CheckEmailThread(this, email, callback).start();
    }

    public void loadMessages(final IconRequest item, final int offset,
                             final MessagesListener callback)
    {
        new LoadMessagesThread(this, item, offset, callback).start();
    }

    public void loadFavorites(final IconRequest item, final int offset,
                              final ListCallback callback)
    {
        new LoadFavoritesThread(this, item, offset, callback).start();
    }

    public void loadLikers(final IconRequest item, final int offset,
                           final ListCallback callback)
    {
        new LoadLikersThread(this, item, offset, callback).start();
    }

    public void loadVisitors(IconRequest item, int offset, ListCallback callback)
    {
        new LoadVisitorsThread(this, item, offset, callback).start();
    }

    public void setLike(final IconRequest item, final boolean like, final Callback callback)
    {
        new LikeThread(this, like, item, callback).start();
    }

    /**
     * afterCallback is also handed to handleError, so it can survive a sign-in prompt.
     */
    void login(final String email, final String password, final Callback afterCallback)
    {
        new LoginThread(this, email, password, afterCallback).start();
    }


    /**
     * With a non-empty session, the account is loaded, or taken from memory, and passed to
     * callback. Otherwise sign-in begins, and when isUnder12 is true a parent-email notice is
     * shown first, with sign-in starting once it is dismissed.
     */
    public void openGameState(final PetState localGameState, final AppView game,
                              final Screen initialScreen, final ShopCallback callback)
    {
        if (session != null && !session.equals("")) {

            // logged in

            loadAccount(account -> notifyAccount(callback, account));
        }

        else {

            if (context.isUnder12()) {

                // require parent email dialog

                context.showMessageDialog(null, context.getString(R.string.next_parent_email), () -> withLoginRetry(callback));
            }

            else {

                withLogin(callback);
            }
        }
    }

    /**
     * Starts a match against iconRequest's user for the game's id and version, builds a MatchState
     * from the reply, and passes it to callback before notifications are processed. A non-empty
     * "s" carries existing session data into match.message, with "v" into match.count. Error
     * replies have no retry callback.
     */
    public void startGame(final IconRequest iconRequest, final GameSave gameEngine, final MatchCallback callback)
    {
        new Thread() {

            @Override
            public void run() {

                try {

                    HttpPost request = buildPostRequest("user/play?id=" + iconRequest.id + "&g=" + gameEngine.getGameId() + "&v=" + gameEngine.getGameType().getVersion());
                    String response = sendRequest(request, false);

                    JSONObject root = new JSONObject(response);

                    if (root.optBoolean("ok")) {

                        MatchState match = new MatchState(
                                gameEngine,
                                root.optInt("i"),
                                root.optInt("mI"),
                                iconRequest,
                                root.optInt("t"),
                                root.optInt("tO"),
                                root.optInt("lT"),
                                root.optInt("e") == 1,
                                root.optInt("c") == 1,
                                root.optInt("wB"),
                                root.optInt("wC")
                        );

                        // loading session data if present

                        final String message = root.optString("s");

                        // An empty "s" leaves message and count at whatever MatchState's
                        // constructor set.
                        if (!message.equals("")) {

                            match.message = message;

                            match.count = root.optInt("v");
                        }

                        callback.onMatch(match);

                        // handling notifications

                        processNotifications(root.optJSONArray("unclaimedNotifications"));

                    } else {

                        JSONObject error = root.optJSONObject("error");

                        if (error != null) {

                            handleError(error, false, true, null);
                        }
                    }

                } catch (Exception e) {

                    handleException(e, false);
                }
            }

        }.start();
    }

    /**
     * Posts the match's message as the body, with turn, finish, give-up and winner fields in the
     * query. The check hash covers the message followed by the game version, so message "abc" and
     * version 2 hash "abc2". callback runs only on success.
     */
    public void saveGameTurn(final MatchState match, final Callback callback, final ConfirmCallback afterConfirm)
    {
        new Thread() {

            @Override
            public void run() {

                try {

                    // hashing

                    final int version = match.game.getGameType().getVersion();

                    String checkHash = context.makeCheckHash(match.message + version);

                    // sending request

                    HttpPost request = buildPostRequest(
                            "game/session/edit?id=" + match.row + "&v=" + version +
                            "&ch=" + URLEncoder.encode(checkHash) +
                            "&tO=" + match.turnIndex +
                            "&e=" + (match.finished ? 1 : 0) +
                            "&c=" + (match.gaveUp ? 1 : 0) +
                            "&wB=" + match.winnerIndex +
                            "&wC=" + match.turnCount);

                    // setting post body

                    ByteArrayEntity entity = new ByteArrayEntity(match.message.getBytes("UTF-8"));
                    request.setEntity(entity);

                    // making request to server

                    String response = sendRequest(request, false);

                    JSONObject root = new JSONObject(response);

                    if (root.optBoolean("success")) {

                        // success editing match

                        callback.onDone();

                    } else {

                        JSONObject error = root.optJSONObject("error");

                        if (error != null) {

                            // Errors consumed by handleError call neither callback nor
                            // afterConfirm.
                            if (!handleError(error, false, true, null)) {

                                // NotYourTurn calls afterConfirm with true; any other unhandled
                                // type calls it with false.
                                if (error.optString("type").equals("NotYourTurn")) {

                                    afterConfirm.onResult(true);

                                } else {

                                    afterConfirm.onResult(false);
                                }
                            }
                        }
                    }

                } catch (Exception e) {

                    handleException(e, false);
                    // Every exception, after its toast, also reports false, so the caller always
                    // hears back when the request fails.
                    afterConfirm.onResult(false);


                }
            }

        }.start();
    }

    /**
     * Refreshes an existing MatchState in place from the server, overwriting every turn and result
     * field plus message and count. The callback runs before notifications are processed, and
     * never on failure.
     */
    public void loadGameSession(final MatchState match, final Callback callback)
    {
        new Thread() {

            @Override
            public void run() {

                try {

                    HttpGet request = buildGetRequest("game/session/info?id=" + match.row + "&v=" + match.game.getGameType().getVersion());
                    String response = sendRequest(request, false);

                    JSONObject root = new JSONObject(response);

                    if (root.optBoolean("ok")) {

                        // parsing match info

                        match.movesLeft = root.optInt("t");
                        match.turnIndex = root.optInt("tO");
                        match.tag = root.optInt("lT");

                        match.finished = root.optInt("e") == 1;

                        match.gaveUp = root.optInt("c") == 1;

                        match.winnerIndex = root.optInt("wB");

                        match.turnCount = root.optInt("wC");

                        // The message is replaced even when "s" is missing, in which case it
                        // becomes "".
                        match.message = root.optString("s");

                        match.count = root.optInt("v");

                        // notifying handler

                        callback.onDone();

                        // handling notifications

                        processNotifications(root.optJSONArray("unclaimedNotifications"));

                    } else {

                        JSONObject error = root.optJSONObject("error");

                        if (error != null) {

                            handleError(error, false, true, null);
                        }
                    }

                } catch (Exception e) {

                    handleException(e, false);
                }
            }

        }.start();
    }

    /**
     * Requests the signed-in user's matches for one game, page 1 with 100 per page, so account
     * must be set before calling. Each entry's opponent becomes an IconRequest without the self
     * flag.
     */
    public void loadGameSessions(final GameSave gameEngine, final int turnIndex,
                                 final PickCallback callback)
    {
        new Thread() {

            @Override
            public void run() {

                try {

                    HttpGet request = buildGetRequest("user/game_sessions?id=" + account.id + "&g=" + gameEngine.getGameId() + "&p=" + 1 + "&pP=" + 100);
                    String response = sendRequest(request, false);

                    JSONObject root = new JSONObject(response);

                    if (root.optBoolean("ok")) {

                        JSONArray items = root.optJSONArray("items");

                        final int len = items.length();

                        ArrayList<MatchState> matches = new ArrayList<>(len);

                        for (int i = 0; i < len; ++i) {

                            JSONObject obj = items.getJSONObject(i);

                            IconRequest iconRequest = new IconRequest(false, obj.optInt("oI"), obj.optString("oN"), obj.optString("oMinI"));

                            MatchState match = new MatchState(
                                    gameEngine,
                                    obj.optInt("i"),
                                    obj.optInt("mI"),
                                    iconRequest,
                                    obj.optInt("t"),
                                    obj.optInt("tO"),
                                    obj.optInt("lT"),
                                    obj.optInt("e") == 1,
                                    obj.optInt("c") == 1,
                                    obj.optInt("wB"),
                                    obj.optInt("wC")
                            );

                            matches.add(match);
                        }

                        // notify caller

                        callback.onPick(matches, root.optInt("count"), root.optInt("page"), root.optInt("perPage"));

                        // handling notifications

                        processNotifications(root.optJSONArray("unclaimedNotifications"));

                    } else {

                        // Used only if handleError starts a sign-in and that flow completes: the
                        // picker then receives an empty list with count 0, page 1 and 1 per page
                        // instead of a retry.
                        Callback doneCallback = new Callback() {

                            @Override
                            public void onDone() {

                                callback.onPick(new ArrayList<>(), 0, 1, 1);
                            }
                        };

                        JSONObject error = root.optJSONObject("error");

                        if (error != null) {

                            handleError(error, false, true, doneCallback);
                        }
                    }

                } catch (Exception e) {

                    handleException(e, false);
                }
            }

        }.start();
    }

    public void sendMessage(final IconRequest iconRequest, final int targetIconId, final Callback callback)
    {
        new SendMessageThread(this, iconRequest, targetIconId, callback).start();
    }

    /**
     * Does nothing, and never calls callback, while a notification claim is in flight. On success
     * local scores are cleared before the callback runs.
     */
    public void logout(final Callback callback)
    {
        if (activeRequests > 0) {

            return;
        }

        new Thread() {

            @Override
            public void run() {

                try {

                    HttpPost request = buildPostRequest("account/logout");
                    String response = sendRequest(request, false);

                    JSONObject root = new JSONObject(response);

                    if (root.optBoolean("success")) {

                        // clearing local scores before notifying

                        scoreStore.clear();
                        callback.onDone();
                    }

                    else {

                        JSONObject error = root.optJSONObject("error");

                        if (error != null) {
                            // requestLogin is false here, so an expired session during logout
                            // never opens an email prompt.
                            handleError(error, false, false, null);
                        }
                    }

                } catch (Exception e) {

                    // JSON parsing

                    handleException(e, false);
                }
            }

        }.start();

    }

    /**
     * Same in-flight guard as logout. The check hash covers only the session string, and on
     * success local scores are cleared before the callback.
     */
    public void deleteAccount(final Callback callback)
    {
        if (activeRequests > 0) {

            return;
        }

        new Thread() {

            @Override
            public void run() {

                try {

                    HttpPost request = buildPostRequest("account/delete?c=" + URLEncoder.encode(context.makeCheckHash(session)));
                    String response = sendRequest(request, false);

                    JSONObject root = new JSONObject(response);

                    if (root.optBoolean("success")) {

                        scoreStore.clear();
                        callback.onDone();
                    }

                    else {

                        JSONObject error = root.optJSONObject("error");

                        if (error != null) {
                            handleError(error, false, false, null);
                        }
                    }

                } catch (Exception e) {

                    // JSON parsing

                    handleException(e, false);
                }
            }

        }.start();

    }

    /**
     * Replaces any Cookie header with the current session and executes the request on a new
     * DefaultHttpClient. The body is returned as text whatever the HTTP status, so callers learn
     * of failure only from the JSON. Loading is on only during execute and only when silent is
     * false. If execute throws, the indicator stays on until handleException clears it.
     */
    String sendRequest(HttpUriRequest request, boolean silent) throws IOException
    {
        request.removeHeaders("Cookie");
        request.setHeader("Cookie", "unn_session=" + session + ";");

        if (!silent) context.setLoading(true);

        HttpClient httpClient = new DefaultHttpClient();
        HttpResponse response = httpClient.execute(request);

        if (!silent) context.setLoading(false);

        // Cookie parsing errors are swallowed: the first bad header ends the loop, the previous
        // session stays, and the body is still returned.
        try {

            for (Header header : response.getHeaders("Set-Cookie")) {

                BasicClientCookie cookie = MiscUtils.parseCookie(header.getValue());

                // Each unn_session cookie overwrites session, so the last one in the reply wins
                // and later requests send it.
                if (cookie.getName().equals("unn_session")) {

                    // saving session value

                    session = cookie.getValue();
                }
            }

        } catch (Exception e) {

            // setting cookie failed

        }

        return EntityUtils.toString(response.getEntity());
    }

    /**
     * Uploads the state and minInfo as JSON, with a check hash over the body text followed by the
     * session. It returns without saving while claims are in flight. silent is passed to
     * sendRequest and the handlers; noLoop skips processing the reply's notifications. If building
     * the body fails, the outer catch ends the thread with no message.
     */
    public void saveState(final String saveData, final String minInfo, final boolean silent,
                          final boolean noLoop, final Callback cleanCallback)
    {
        if (activeRequests > 0) {

            return;
        }

        new Thread() {

            @Override
            public void run() {

                try {

                    // building json body

                    JSONStringer stringer = new JSONStringer();

                    stringer.object().
                            key("state").value(saveData).
                            key("minInfo").value(minInfo).
                            endObject();

                    // packet is both hashed and sent, so the hash always matches the body bytes.
                    final String packet = stringer.toString();

                    // caclulating hash

                    String checkHash = context.makeCheckHash(packet + session);

                    // making request

                    try {

                        // sending new state to server

                        HttpPost request = buildPostRequest("account/save?c=" + URLEncoder.encode(checkHash));

                        // setting post body

                        ByteArrayEntity entity = new ByteArrayEntity(packet.getBytes("UTF-8"));

                        request.setEntity(entity);

                        // making request to server

                        String response = sendRequest(request, silent);

                        // parsing JSON

                        JSONObject root = new JSONObject(response);

                        if (root.optBoolean("success")) {

                            // noLoop lets a caller save without starting new notification claims
                            // from this reply.
                            if (!noLoop) {

                                processNotifications(root.optJSONArray("unclaimedNotifications"));
                            }

                            if (cleanCallback != null) {

                                cleanCallback.onDone();
                            }

                        } else {

                            JSONObject error = root.optJSONObject("error");

                            if (error != null) {

                                handleError(error, silent, true, null);
                            }
                        }

                    } catch (Exception e) {

                        // JSON parsing

                        handleException(e, silent);

                    }

                } catch (Exception e) {

                }

            }

        }.start();
    }


    /**
     * Turns each object in the array into an UnlockAction and passes it to claimNotification. A
     * null array returns at once, entries that are not objects are skipped, and missing keys
     * become 0.
     */
    public void processNotifications(JSONArray notifications)
    {
        if (notifications == null) {

            return;
        }

        final int len = notifications.length();

        for (int i = 0; i < len; ++i) {

            JSONObject obj = notifications.optJSONObject(i);

            if (obj != null) {

                // make up a unlock action

                UnlockAction map = new UnlockAction(
                        obj.optInt("i"),
                        obj.optInt("t"),
                        obj.optInt("oT"),
                        obj.optInt("oI"),
                        obj.optInt("a"),
                        obj.optInt("u2I"),
                        obj.optInt("o2I")
                );

                // claim request is not actually sent until action is applicable

                claimNotification(map);
            }
        }
    }

    /**
     * Actions that cannot apply to the current game state are skipped without contacting the
     * server. Applicable ones are claimed on a new thread, and only a success reply applies them
     * locally and schedules a throttled save. The counter spans the whole request, so logout,
     * deleteAccount and saveState wait until the claim ends.
     */
    public void claimNotification(final UnlockAction map)
    {
        // claim request is not actually sent until action is applicable

        if (!map.canApply(context.gameState)) {

            return;
        }

        // send claim to server, then apply on success

        new Thread() {

            @Override
            public void run() {

                // The increment sits inside the new thread, so the guard sees the claim only once
                // this thread starts running.
                synchronized (ServerClient.this) {
                    activeRequests++;
                }

                try {

                    HttpPost request = buildPostRequest("notification/claim?id=" + map.slot);
                    // silent, so claims never show the loading indicator; failures and error
                    // replies are ignored without a toast.
                    String response = sendRequest(request, true);

                    JSONObject root = new JSONObject(response);

                    if (root.optBoolean("success")) {

                        // applying the action locally

                        map.apply(context, context.gameState, context.currentView);
                        // The save follows the local apply, so the claimed change is what gets
                        // stored.
                        context.saveStateThrottled();
                    }

                } catch (Exception e) {

                    // possibly network error
                }

                // Reached after the catch as well, so a failed claim never leaves the counter
                // raised.
                synchronized (ServerClient.this) {
                    activeRequests--;
                }
            }

        }.start();
    }

    public void saveScores(final Callback callback)
    {
        new SaveScoresThread(this, callback).start();
    }


    /**
     * Shared by the favorites, likers, visitors and top-likes loaders. "l" goes into row, "nL"
     * into gameType, and the two flags are true only for 1. The self flag compares ids against the
     * account, using -1 with none loaded. A null items array throws NullPointerException, and an
     * entry that is not an object throws JSONException.
     */
    public ArrayList parseUserList(JSONArray items) throws JSONException
    {
        final int len = items.length();

        int iconId = -1;

        if (account != null) {

            iconId = account.id;
        }

        ArrayList<IconRequest> requests = new ArrayList<>(len);

        for (int i = 0; i < len; ++i) {

            JSONObject obj = items.getJSONObject(i);

            int id = obj.optInt("i");

            IconRequest iconRequest = new IconRequest(iconId == id, id, obj.optString("n"), obj.optString("minI"));

            iconRequest.row = obj.optInt("l");

            iconRequest.gameType = obj.optInt("nL");
            iconRequest.locked = obj.optInt("iL") == 1;
            iconRequest.selected = obj.optInt("lM") == 1;

            requests.add(iconRequest);
        }

        return requests;
    }

    // Other names the callers use for the calls above.

    public void setNickname(String nickname, Callback callback)
    {
        // Same request as changeNickname, including the retry dialogs.
        changeNickname(nickname, callback);
    }

    public void setEmail(String email, ErrorCallback callback)
    {
        changeEmail(email, callback);
    }

    public void verifyOldPassword(String password, ErrorCallback callback)
    {
        // Same request as checkPassword; the callback receives the plain password when it matches.
        checkPassword(password, callback);
    }

    public void fetchMessages(IconRequest item, int offset, MessagesListener callback)
    {
        loadMessages(item, offset, callback);
    }

    public void openMessage(int userId)
    {
        // openMessage, openUser and openProfile all open the user's pet view through the same
        // visit request.
        visitUser(userId);
    }

    public void openUser(int userId)
    {
        visitUser(userId);
    }

    public void openProfile(int userId)
    {
        visitUser(userId);
    }

    public void loadFriendsILike(IconRequest item, int offset, ListCallback callback)
    {
        loadFavorites(item, offset, callback);
    }

    public void loadFriendsWhoLikeMe(IconRequest item, int offset, ListCallback callback)
    {
        loadLikers(item, offset, callback);
    }

    public void fetchLeaderboard(int gameType, String period, ListCallback callback)
    {
        // period goes into the difficulty parameter of the top-scores request unchanged.
        loadTopScores(gameType, period, callback);
    }

    public void searchByNickname(String nickname, IconCallback iconCallback)
    {
        searchFriendByNickname(nickname, iconCallback);
    }

    public void searchByNickname(String nickname)
    {
        // Without an IconCallback the nickname search opens the user's pet view instead of
        // returning a result.
        visitUserByNickname(nickname);
    }

    public void searchByEmail(String email, IconCallback iconCallback)
    {
        searchFriendByEmail(email, iconCallback);
    }

    public void searchByEmail(String email)
    {
        // Without an IconCallback the email search opens the user's pet view.
        visitUserByEmail(email);
    }

    public void searchRandom(IconCallback iconCallback)
    {
        searchRandomFriend(iconCallback);
    }

    public void searchRandom()
    {
        // Without an IconCallback the random search opens a random user's pet view.
        visitRandomUser();
    }

    public void requestAccount(PetState localGameState, AppView game, Screen initialScreen, ShopCallback callback)
    {
        // requestAccount, requestShopItem and ensureSignedIn all start the same load-or-sign-in
        // flow.
        openGameState(localGameState, game, initialScreen, callback);
    }

    public void requestShopItem(PetState localGameState, AppView game, Screen initialScreen, ShopCallback callback)
    {
        openGameState(localGameState, game, initialScreen, callback);
    }

    public void ensureSignedIn(PetState localGameState, AppView game, Screen initialScreen, ShopCallback callback)
    {
        openGameState(localGameState, game, initialScreen, callback);
    }

    public void startMatch(IconRequest iconRequest, GameSave gameEngine, MatchCallback callback)
    {
        startGame(iconRequest, gameEngine, callback);
    }

    public void loadMatch(MatchState match, Callback callback)
    {
        loadGameSession(match, callback);
    }

    public void submitMatch(MatchState match, Callback callback, ConfirmCallback afterConfirm)
    {
        saveGameTurn(match, callback, afterConfirm);
    }

    public void findOpponents(GameSave gameEngine, int turnIndex, PickCallback callback)
    {
        // findOpponents and requestMatch both list the signed-in user's matches for the game.
        loadGameSessions(gameEngine, turnIndex, callback);
    }

    public void requestMatch(GameSave gameEngine, int turnIndex, PickCallback callback)
    {
        loadGameSessions(gameEngine, turnIndex, callback);
    }

    public void loadLeaderboard(Callback callback)
    {
        // This uploads the stored scores rather than loading anything, and runs callback
        // immediately when none are stored.
        saveScores(callback);
    }

    public void uploadImage(byte[] png, ErrorCallback errorCallback)
    {
        uploadThumb(png, errorCallback);
    }

    public void uploadState(String saveData, String minInfo, boolean silent, boolean noLoop, Callback cleanCallback)
    {
        // Same guards as saveState, so nothing is saved while a notification claim is in flight.
        saveState(saveData, minInfo, silent, noLoop, cleanCallback);
    }

    public void syncPaddles(String email, Callback callback)
    {
        // Starts the email check that leads to login or registration, and callback runs after
        // either succeeds.
        checkEmail(email, callback);
    }
}
