/*
 * Takes the email typed into the retry dialog after a rejected change and starts a new
 * change-email request that keeps the failed thread's callback.
 */
package app.server.api;

import me.pou.apq.App;

class ChangeEmailRetryCallback implements App.StringCallback
{
    final ChangeEmailThread thread;

    ChangeEmailRetryCallback(ChangeEmailThread thread)
    {
        this.thread = thread;
    }

    @Override
    public void accept3(String email)
    {
        thread.outer.changeEmail(email, thread.callback);
    }
};
