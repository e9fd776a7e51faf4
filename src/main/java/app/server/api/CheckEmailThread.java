/*
 * Asks the server whether an email is registered and branches the sign-in flow. Registered
 * addresses get a password prompt that leads to login; unknown ones get a yes/no confirmation that
 * leads to registration. The caller's callback is carried through every step and is finally run by
 * the login or register thread, not here. Error replies are detected by the absence of the
 * "registered" key.
 */
package app.server.api;

import java.net.URLEncoder;

import me.pou.apq.R;

import org.apache.http.client.methods.HttpPost;
import org.json.JSONException;
import org.json.JSONObject;

import app.callback.Callback;

class CheckEmailThread extends Thread
{
    final String email;
    final Callback callback;
    final ServerClient outer;

    CheckEmailThread(ServerClient outer, String email, Callback callback)
    {
        this.outer = outer;
        this.email = email;
        this.callback = callback;
    }

    @Override
    public void run() {

        try {

            // The email is URL-encoded, so characters such as "+" or "@" reach the server intact.
            HttpPost request = outer.buildPostRequest("site/check_email?e=" + URLEncoder.encode(email));

            String response = outer.sendRequest(request, false);

            JSONObject root;
            JSONObject error;

            root = new JSONObject(response);

            try {

                // getBoolean, unlike optBoolean, throws JSONException when "registered" is missing
                // or not a boolean. That exception is what sends error replies into the inner
                // catch instead of the outer one.
                if (root.getBoolean("registered")) {

                    // requesting password box and then continueing to login

                    outer.context.requestPassword(true, new CheckEmailLoginCallback(this),

                            email, root.optBoolean("sentNewPassword"), false);
                }

                else {

                    // confirm email

                    outer.context.showYesNo(outer.context.getString(R.string.new_user),

                            outer.context.getString(R.string.confirm_email) + "\n" + email,

                            new CheckEmailRegisterCallback(this, root));
                }

            } catch (JSONException e) {

                // Reached only for replies without a usable "registered". A TMR error that
                // handleError leaves alone shows the too-many-registrations message; other
                // unhandled types end silently.
                error = root.optJSONObject("error");

                if (error != null) {

                    if (!outer.handleError(error, false, true, null)) {

                        if (error.optString("type").equals("TMR")) {

                            // too many register attempts

                            outer.context.showMessage(null, outer.context.getString(R.string.too_many_reg_attempts));
                        }
                    }
                }
            }

        } catch (Exception e) {

            // JSON parsing

            outer.handleException(e, false);
        }
    }
};
