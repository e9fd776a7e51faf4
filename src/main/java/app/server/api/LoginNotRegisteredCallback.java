/*
 * Takes a new email after the server reported the address unregistered and restarts with an email
 * check, which may lead to registration.
 */
package app.server.api;

import me.pou.apq.App;

class LoginNotRegisteredCallback implements App.StringCallback
{
    final LoginThread thread;

    LoginNotRegisteredCallback(LoginThread thread)
    {
        this.thread = thread;
    }

    @Override
    public void accept3(String email)
    {
        // retrying with new email

        thread.outer.checkEmail(email, thread.callback);
    }
}
