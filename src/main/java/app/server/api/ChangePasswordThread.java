/*
 * Sends a password change with the old and new passwords as MD5 hex digests, each URL-encoded into
 * the query. On success it sets selected3 on the stored account when one exists and signals the
 * callback. An IncorrectPassword error that handleError does not handle reopens the password
 * prompt prefilled with the account label. The answer retries through ChangePasswordRetryCallback,
 * carrying the new password and callback unchanged.
 */
package app.server.api;

import java.net.URLEncoder;

import app.graphics.MiscUtils;

import org.apache.http.client.methods.HttpPost;
import org.json.JSONObject;

import app.callback.Callback;

class ChangePasswordThread extends Thread
{
    final ServerClient outer;
    final String oldPassword;
    final String newPassword;
    final Callback callback;

    ChangePasswordThread(ServerClient outer, String oldPassword, String newPassword,
                         Callback callback)
    {
        this.outer = outer;
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
        this.callback = callback;
    }

    @Override
    public void run() {

        try {

            // During registration RegisterNicknameCallback passes an empty old password, so the o
            // parameter then carries the digest of an empty string rather than of a typed
            // password.
            HttpPost request = outer.buildPostRequest("account/change_password?o=" + URLEncoder.encode(MiscUtils.md5Hex(oldPassword)) + "&n=" + URLEncoder.encode(MiscUtils.md5Hex(newPassword)));
            String response = outer.sendRequest(request, false);

            JSONObject root = new JSONObject(response);

            if (root.optBoolean("success")) {

                // updating password status in locally stored account object

                if (outer.account != null) {

                    // The null check lets this run without a loaded account.
                    outer.account.selected3 = true;
                }

                if (callback != null) {

                    // callback may be null, for callers that need no notice.
                    callback.onDone();
                }

            } else {

                JSONObject error = root.optJSONObject("error");

                if (error != null) {

                    if (!outer.handleError(error, false, true, null)) {

                        String errorType = error.optString("type");

                        if (errorType.equals("IncorrectPassword")) {

                            // Unlike the success path, this reads outer.account.label with no null
                            // check, so an account must be loaded here; otherwise the exception is
                            // caught below.
                            outer.context.requestPassword(false, new ChangePasswordRetryCallback(this),

                                    outer.account.label, false, true);
                        }
                    }
                }
            }

        } catch (Exception e) {

            outer.handleException(e, false);
        }
    }
};
