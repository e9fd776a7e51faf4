/*
 * Runs one change-email request on its own thread. It posts the URL-encoded address, and on
 * success stores it in the account's label and passes it to the callback. On failure, handleError
 * looks at the error first. Only an EmailAlreadyRegistered error that handleError leaves alone
 * reopens the email dialog, and the answer starts a fresh request through
 * ChangeEmailRetryCallback.
 */
package app.server.api;

import java.net.URLEncoder;

import org.apache.http.client.methods.HttpPost;
import org.json.JSONObject;

import app.callback.ErrorCallback;

class ChangeEmailThread extends Thread
{
    final ServerClient outer;
    final String email;
    final ErrorCallback callback;

    ChangeEmailThread(ServerClient outer, String email, ErrorCallback callback)
    {
        this.outer = outer;
        this.email = email;
        this.callback = callback;
    }

    @Override
    public void run() {

        try {

            HttpPost request = outer.buildPostRequest("account/change_email?e=" + URLEncoder.encode(email));
            String response = outer.sendRequest(request, false);

            JSONObject root = new JSONObject(response);

            // optBoolean gives false when "success" is missing, so a reply without it takes the
            // error branch.
            if (root.optBoolean("success")) {

                // updating email in account object

                outer.account.label = email;

                if (callback != null) {

                    callback.onResult(email);
                }

            } else {

                JSONObject error = root.optJSONObject("error");

                if (error != null) {

                    // handleError returns true for the types it shows or handles itself, so the
                    // specific check below runs only for other types.
                    if (!outer.handleError(error, false, true, null)) {

                        String errorType = error.optString("type");

                        if (errorType.equals("EmailAlreadyRegistered")) {

                            outer.context.requestEmailDialog(new ChangeEmailRetryCallback(this), email, true);
                        }
                    }
                }
            }

        } catch (Exception e) {

            // On network or parse failures the callback is never called.
            outer.handleException(e, false);
        }
    }
}
