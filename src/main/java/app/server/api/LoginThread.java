/*
 * Logs in with an email and the MD5 hex digest of the password, then rebuilds local state from the
 * reply. A non-empty "state" replaces the game state: "reset" starts a fresh one, and anything
 * else is parsed and advanced to the current time. A parse failure clears the session, account,
 * listener and nickname and stops with a login error. Whether or not state came back, a new
 * ShopItem account is built, linked to the game state, saved, and followed by notification
 * processing before the callback runs.
 */
package app.server.api;

import java.net.URLEncoder;

import me.pou.apq.R;

import org.apache.http.client.methods.HttpPost;
import org.json.JSONObject;

import app.graphics.MiscUtils;

import app.game2.PetState;
import app.shop3.ShopItem;

import app.callback.Callback;

class LoginThread extends Thread
{
    final ServerClient outer;
    final String email;
    final String password;
    final Callback callback;

    LoginThread(ServerClient outer, String email, String password, Callback callback)
    {
        this.outer = outer;
        this.email = email;
        this.password = password;
        this.callback = callback;
    }

    @Override
    public void run() {

        try {

            // The password never goes into the URL in clear; only its URL-encoded digest does.
            HttpPost request = outer.buildPostRequest("site/login?e=" + URLEncoder.encode(email) + "&p=" + URLEncoder.encode(MiscUtils.md5Hex(password)));
            String response = outer.sendRequest(request, false);

            JSONObject root = new JSONObject(response);

            if (root.optBoolean("success")) {

                // Loading is raised for the state swap and lowered again after it, or on the
                // failed-parse path before returning.
                outer.context.setLoading(true);

                // state load

                String saveData = root.optString("state");

                // An empty state, also what optString gives when the key is absent, leaves the
                // local game state as it was.
                if (!saveData.equals("")) {

                    // version and revision are passed to fromJson so it can read the saved text in
                    // the right format.
                    int version = root.optInt("version");
                    int revision = root.optInt("revision");

                    // A separate PetState is filled first, so a failed parse never touches the
                    // current game state.
                    PetState loadedState = new PetState(false);

                    if (saveData.equals("reset")) {

                        loadedState.reset();

                    } else {

                        // fromJson reports whether parsing worked. advanceTo receives wall-clock
                        // seconds: currentTimeMillis divided by 1000.0, so 2500 ms becomes 2.5 s.
                        if (loadedState.fromJson(saveData, version, revision)) {

                            // advancing game to synchronize time

                            loadedState.advanceTo((double)System.currentTimeMillis() / 1000.0, null);

                        } else {

                            // something went wrong during save loading

                            outer.session = "";

                            // sendRequest already stored the session cookie from this reply, so it
                            // must be wiped here too, or the app would stay half signed in with no
                            // account.
                            outer.account = null;
                            outer.context.gameState.listener = null;

                            outer.context.nickname = "";

                            outer.context.setLoading(false);

                            outer.context.showMessage(null, outer.context.getString(R.string.login_error));

                            // Returning here skips the account setup and the callback; the user
                            // sees only the login error.
                            return;
                        }
                    }

                    // updating game state field

                    outer.context.gameState = loadedState;

                    // updatePurchaseFlag runs after the new state is in place, so it reads the
                    // loaded state and not the old one.
                    outer.context.updatePurchaseFlag();

                    // jumping straight to current state

                    outer.context.showGameViewAsync(loadedState.getStateCode(), loadedState, null);

                    // clearing possible local minigame Highscores

                    outer.scoreStore.clear();
                }

                // Reached on both paths, with or without server state, so the indicator never
                // stays on after a successful login.
                outer.context.setLoading(false);

                // completely initializing account object

                outer.account = new ShopItem(
                        root.optInt("i"),
                        email,
                        root.optBoolean("hP"),
                        root.optString("n"),
                        root.optString("t"),
                        root.optInt("nF"),
                        root.optInt("nL")
                );

                // connect listener to game

                outer.context.gameState.listener = outer.account;

                // sync globally saved nickname

                outer.context.nickname = outer.account.title;

                // Saving happens after the listener and nickname are set, so the saved state
                // already belongs to the new account.
                outer.context.saveStateThrottled();

                // checking notifications after successful login / unlock check

                outer.processNotifications(root.optJSONArray("unclaimedNotifications"));

                // signed in: go on to what asked for the sign-in

                if (callback != null) {

                    // callback may be null, for example when the email check was started without
                    // one.
                    callback.onDone();
                }

            } else {

                JSONObject error = root.optJSONObject("error");

                if (error != null) {

                    // The login callback itself goes to handleError, so a UserNotLoggedIn reply
                    // with no session starts an email check that can still reach it.
                    if (!outer.handleError(error, false, true, callback)) {

                        String errorType = error.optString("type");

                        // Other unhandled error types end here silently, with no callback.
                        if (errorType.equals("EmailNotRegistered")) {

                            // asking for email again

                            outer.context.requestEmail(new LoginNotRegisteredCallback(this), email);

                        } else if (errorType.equals("IncorrectUserCredentials")) {

                            // retrying login

                            outer.context.requestPassword(true, new LoginCredentialsCallback(this),

                                    email, false, true);

                        }
                    }
                }
            }

        } catch (Exception e) {

            // On network or parse failures handleException clears loading, and the callback is
            // never called.
            outer.handleException(e, false);
        }
    }
}
