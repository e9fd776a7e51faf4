/*
 * Last link of the registration chain. After the nickname change succeeds, it writes the nickname
 * into the account title. It then calls the callback given to the original register request,
 * reached back through the chain to the RegisterThread.
 */
package app.server.api;

import app.callback.Callback;

class RegisterCaptchaDoneCallback implements Callback
{
    final RegisterCaptchaCallback registerCaptcha;
    final String nickname;

    RegisterCaptchaDoneCallback(RegisterCaptchaCallback registerCaptcha, String nickname)
    {
        this.registerCaptcha = registerCaptcha;
        this.nickname = nickname;
    }


    @Override
    public void onDone() {

        RegisterThread thread = registerCaptcha.registerLogin.registerNickname.thread;

        // saving new nickname in account object

        thread.outer.account.title = nickname;

        // finally calling callback

        if (thread.callback != null) {

            // The caller's callback may be null, so registration can finish with no follow-up.
            thread.callback.onDone();
        }
    }

}
