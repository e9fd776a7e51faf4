/*
 * Takes the password typed after the email check found a registered address and logs in with that
 * email and the original callback.
 */
package app.server.api;

import me.pou.apq.App;

class CheckEmailLoginCallback implements App.StringCallback
{
    final CheckEmailThread thread;

    CheckEmailLoginCallback(CheckEmailThread thread)
    {
        this.thread = thread;
    }

    @Override
    public void accept3(String password)
    {
        // login menu after ok

        thread.outer.login(thread.email, password, thread.callback);
    }
}
