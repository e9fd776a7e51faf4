/*
 * Takes the nickname chosen at the end of registration and submits it as a nickname change. It
 * hands the nickname to RegisterCaptchaDoneCallback, which finishes the chain.
 */
package app.server.api;

import me.pou.apq.App;

class RegisterCaptchaCallback implements App.StringCallback
{
    final RegisterLoginCallback registerLogin;

    RegisterCaptchaCallback(RegisterLoginCallback registerLogin)
    {
        this.registerLogin = registerLogin;
    }


    @Override
    public void accept3(String nickname)
    {
        // setting initial nickname

        RegisterThread thread = registerLogin.registerNickname.thread;

        thread.outer.changeNickname(nickname, new RegisterCaptchaDoneCallback(this, nickname));
    }

}
