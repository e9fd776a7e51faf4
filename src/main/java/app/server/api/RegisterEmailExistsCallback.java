/*
 * Takes the password entered after registration found the email already in use and logs in with
 * that email and the register request's callback.
 */
package app.server.api;

import app.graphics.MiscUtils;

import me.pou.apq.App;

class RegisterEmailExistsCallback implements App.StringCallback
{
    final RegisterThread thread;

    RegisterEmailExistsCallback(RegisterThread thread)
    {
        this.thread = thread;
    }


    @Override
    public void accept3(String password)
    {
        // continuing as if password was typed into login dialog

        thread.outer.login(thread.email, password, thread.callback);
    }
}
