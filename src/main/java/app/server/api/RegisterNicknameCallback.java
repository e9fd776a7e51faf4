/*
 * Takes the password chosen after a successful registration and sets it through a password change
 * with an empty old password, then continues through RegisterLoginCallback.
 */
package app.server.api;

import me.pou.apq.App;

class RegisterNicknameCallback implements App.StringCallback
{
    final RegisterThread thread;

    RegisterNicknameCallback(RegisterThread thread)
    {
        this.thread = thread;
    }


    @Override
    public void accept3(String password)
    {
        // initiating new password

        thread.outer.changePassword("", password, new RegisterLoginCallback(this));
    }
}
