/*
 * Takes the password re-entered after IncorrectUserCredentials and logs in again with the same
 * email and callback.
 */
package app.server.api;

import me.pou.apq.App;

class LoginCredentialsCallback implements App.StringCallback
{
    final LoginThread thread;

    LoginCredentialsCallback(LoginThread thread)
    {
        this.thread = thread;
    }

    @Override
    public void accept3(String password)
    {
        // retrying with the same email but with new password

        thread.outer.login(thread.email, password, thread.callback);
    }
}
