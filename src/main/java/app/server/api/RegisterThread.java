/*
 * Registers an email, with an optional captcha id and answer. It then drives account setup through
 * a chain of callbacks: new-password prompt, password change, nickname dialog, nickname change,
 * and finally the caller's callback. On success a bare account is created with false, "", 0 and 0
 * in place of server values, and local state is saved and uploaded before the password prompt.
 * Error replies can switch to login for an existing email, show a captcha, or report too many
 * attempts.
 */
package app.server.api;

import java.net.URLEncoder;

import me.pou.apq.R;

import org.apache.http.client.methods.HttpPost;
import org.json.JSONObject;

import app.shop3.ShopItem;

import app.callback.Callback;

class RegisterThread extends Thread
{
    final ServerClient outer;
    final String email;
    final String captchaId;
    final String captchaAnswer;
    final Callback callback;

    RegisterThread(ServerClient outer, String email, String captchaId, String captchaAnswer,
                   Callback callback)
    {
        this.outer = outer;
        this.email = email;
        this.captchaId = captchaId;
        this.captchaAnswer = captchaAnswer;
        this.callback = callback;
    }


    @Override
    public void run() {

        try {

            // Without a captcha both id and answer are empty, giving "...&cI=&cA=". The answer is
            // URL-encoded but the id is inserted as given.
            HttpPost request = outer.buildPostRequest("site/register?e=" + URLEncoder.encode(email) + "&cI=" + captchaId + "&cA=" + URLEncoder.encode(captchaAnswer));
            String response = outer.sendRequest(request, false);

            JSONObject root = new JSONObject(response);

            // Success has no other check: the account below is built from whatever id and name the
            // reply holds, with 0 and "" for missing keys.
            if (root.optBoolean("success")) {

                // creating unpopulated account object

                outer.account = new ShopItem(
                        root.optInt("i"),
                        email,
                        false,
                        root.optString("n"),
                        "",
                        0,
                        0
                );

                // connect listener to game

                outer.context.gameState.listener = outer.account;

                // syncing global nickname

                outer.context.nickname = outer.account.title;

                // saving and uploading state

                outer.context.saveAndUploadState(true, true, true, false, null);

                // asking for a new password

                outer.context.requestNewPassword(new RegisterNicknameCallback(this));


            } else {

                JSONObject error = root.optJSONObject("error");

                if (error != null) {

                    // The caller's callback goes to handleError, so a UserNotLoggedIn reply with
                    // no session can still reach it through a new email check.
                    if (!outer.handleError(error, false, true, callback)) {

                        String errorType = error.optString("type");

                        // sentNewPassword from the reply goes to the prompt unchanged, and the
                        // answer logs in through RegisterEmailExistsCallback.
                        if (errorType.equals("EmailAlreadyRegistered")) {

                            // asking for the password of the existing account

                            outer.context.requestPassword(true, new RegisterEmailExistsCallback(this),

                                    email, root.optBoolean("sentNewPassword"), false);

                        } else if (errorType.equals("ICap")) {

                            // captcha is demanded for registration

                            String id = root.optString("capId");
                            String image = root.optString("capImg");
                            int digitCount = root.optInt("capLen");

                            // Without a capId nothing more is shown and the registration stops.
                            if (!id.equals("")) {

                                // loginWithCaptcha answers by calling register again with the same
                                // email and callback, so a new thread repeats the registration
                                // with the captcha filled in.
                                outer.loginWithCaptcha(id, digitCount, image, email, callback);
                            }

                        } else if (errorType.equals("TMR")) {

                            // too many registration attempts

                            outer.context.showMessage(null, outer.context.getString(R.string.too_many_reg_attempts));
                        }
                    }
                }
            }

        } catch (Exception e) {

            outer.handleException(e, false);
        }
    }
}
