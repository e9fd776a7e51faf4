/*
 * Runs once the password set during registration has been accepted and opens the nickname dialog
 * prefilled with the account title. The chosen name continues through RegisterCaptchaCallback.
 */
package app.server.api;

import app.callback.Callback;

class RegisterLoginCallback implements Callback
{
    final RegisterNicknameCallback registerNickname;

    RegisterLoginCallback(RegisterNicknameCallback registerNickname)
    {
        this.registerNickname = registerNickname;
    }


    @Override
    public void onDone() {

        // asking for a nickname

        RegisterThread thread = registerNickname.thread;

        // The account exists by this point, because RegisterThread created it before asking for
        // the password.
        thread.outer.context.requestNicknameDialog(new RegisterCaptchaCallback(this),

                thread.outer.account.title, false, false);
    }
}
