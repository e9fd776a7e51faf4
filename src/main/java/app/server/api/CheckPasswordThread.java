/*
 * Checks a password against the signed-in account by sending its MD5 hex digest. When the reply is
 * ok, the callback receives the plain password as typed, not the digest. An IncorrectPassword
 * reply that handleError does not consume reopens the password prompt prefilled with the account
 * label. The answer loops back through CheckPasswordRetryCallback.
 */
package app.server.api;

import java.net.URLEncoder;

import app.graphics.MiscUtils;

import org.apache.http.client.methods.HttpPost;
import org.json.JSONObject;

import app.callback.ErrorCallback;

class CheckPasswordThread extends Thread {

    final ServerClient outer;
    final String password;
    final ErrorCallback callback;

    CheckPasswordThread(ServerClient outer, String password, ErrorCallback callback)
    {
        this.outer = outer;
        this.password = password;
        this.callback = callback;
    }

    @Override
    public void run() {

        try {

            HttpPost request = outer.buildPostRequest("account/check_password?p=" + URLEncoder.encode(MiscUtils.md5Hex(password)));
            String response = outer.sendRequest(request, false);

            JSONObject root = new JSONObject(response);

            // This endpoint reports success with "ok", not "success".
            if (root.optBoolean("ok")) {

                // The callback is called without a null check, so callers must pass one.
                callback.onResult(password);

            } else {

                JSONObject error = root.optJSONObject("error");

                if (error != null) {

                    if (!outer.handleError(error, false, true, null)) {

                        String errorType = error.optString("type");

                        if (errorType.equals("IncorrectPassword")) {

                            // asking password again

                            outer.context.requestPassword(false, new CheckPasswordRetryCallback(this),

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
