/*
 * Takes the old password re-entered after an IncorrectPassword reply and retries the change,
 * reusing the new password and callback kept on the failed thread.
 */
package app.server.api;

import me.pou.apq.App;

class ChangePasswordRetryCallback implements App.StringCallback
{
    final ChangePasswordThread thread;

    ChangePasswordRetryCallback(ChangePasswordThread thread)
    {
        this.thread = thread;
    }


    @Override
    public void accept3(String oldPassword)
    {
        // retrying with the different old password

        thread.outer.changePassword(oldPassword, thread.newPassword, thread.callback);
    }
}
