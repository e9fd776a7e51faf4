/*
 * Posts a nickname change on its own thread. On success it writes the name into both the app's
 * global nickname and the account title, then signals the callback. Two server error types reopen
 * the nickname dialog with different flags. Each dialog answer starts the whole flow again through
 * a new thread, so a user can loop until a name is accepted.
 */
package app.server.api;

import java.net.URLEncoder;

import org.apache.http.client.methods.HttpPost;
import org.json.JSONObject;

import app.callback.Callback;

class ChangeNicknameThread extends Thread
{
    final ServerClient outer;
    final Callback callback;
    final String nickname;

    ChangeNicknameThread(ServerClient outer, String nickname, Callback callback)
    {
        this.outer = outer;
        this.nickname = nickname;
        this.callback = callback;
    }

    @Override
    public void run() {

        try {

            HttpPost request = outer.buildPostRequest("account/change_nickname?n=" + URLEncoder.encode(nickname));
            String response = outer.sendRequest(request, false);

            JSONObject root = new JSONObject(response);

            // A reply without "success" counts as a failure, because optBoolean then gives false.
            if (root.optBoolean("success")) {

                // changing name in account object

                outer.context.nickname = outer.account.title = nickname;

                if (callback != null) {

                    callback.onDone();
                }
            }

            else {

                JSONObject error = root.optJSONObject("error");

                if (error != null) {

                    // handleError returns true when it already dealt with the error, for example
                    // by prompting for sign-in or showing maintenance. Only errors it leaves alone
                    // reach the nickname-specific handling.
                    if (!outer.handleError(error, false, true, null)) {

                        String errorType = error.optString("type");

                        // The two dialog calls differ only in their flags and retry callback: a
                        // format error passes true, false and a taken name passes false, true. Any
                        // other unhandled type ends silently.
                        if (errorType.equals("InvalidArgumentFormat")) {

                            // invalid nickname

                            outer.context.requestNicknameDialog(new ChangeNicknameInvalidCallback(this), nickname, true, false);
                        }
                        else if (errorType.equals("NicknameNotAvailable")) {

                            // taken nickname

                            outer.context.requestNicknameDialog(new ChangeNicknameTakenCallback(this), nickname, false, true);
                        }
                    }
                }
            }

        } catch (Exception e) {

            // The callback is not called when the request or parsing throws; only the toast from
            // handleException remains.
            outer.handleException(e, false);
        }

    }
};
