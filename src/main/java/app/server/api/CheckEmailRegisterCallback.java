/*
 * Answers the new-user confirmation shown by CheckEmailThread. It keeps that reply so the captcha
 * fields in it can be read once the user decides. Yes starts registration, with or without a
 * captcha; no asks for the email again and restarts the check.
 */
package app.server.api;

import org.json.JSONObject;

import app.callback.ConfirmCallback;

class CheckEmailRegisterCallback implements ConfirmCallback
{
    final CheckEmailThread thread;
    final JSONObject root;

    CheckEmailRegisterCallback(CheckEmailThread thread, JSONObject root)
    {
        this.thread = thread;
        this.root = root;
    }

    @Override
    public void onResult(boolean yes)
    {
        if (yes) {

            String capId = root.optString("capId");
            String capImg = root.optString("capImg");
            int capLen = root.optInt("capLen");

            // An empty capId, which is also what optString returns when the key is absent, means
            // no captcha: registration starts at once with empty id and answer. Otherwise the
            // image and digit count go to loginWithCaptcha, which registers after the user
            // answers.
            if (capId.equals("")) {

                // without captcha

                thread.outer.register(thread.email, "", "", thread.callback);
            }

            else {

                // with captcha

                thread.outer.loginWithCaptcha(
                        capId, capLen, capImg, thread.email,
                        thread.callback);
            }

        }

        else {

            // retype the email

            thread.outer.context.requestEmail(new CheckEmailRegisterCancelCallback(this), thread.email);
        }
    }
};
