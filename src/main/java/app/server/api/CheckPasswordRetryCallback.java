/*
 * Takes the password re-entered after an IncorrectPassword reply and checks it again with a new
 * request, keeping the original result callback.
 */
package app.server.api;

import me.pou.apq.App;

class CheckPasswordRetryCallback implements App.StringCallback {

    final CheckPasswordThread thread;

    CheckPasswordRetryCallback(CheckPasswordThread thread)
    {
        this.thread = thread;
    }

    @Override
    public void accept3(String password)
    {
        // recursive call to check this new password

        thread.outer.checkPassword(password, thread.callback);
    }
}
