/*
 * Takes the nickname re-entered after the server rejected its format and submits it as a new
 * change-nickname request with the original callback.
 */
package app.server.api;

import me.pou.apq.App;

class ChangeNicknameInvalidCallback implements App.StringCallback
{
    final ChangeNicknameThread thread;

    ChangeNicknameInvalidCallback(ChangeNicknameThread thread)
    {
        this.thread = thread;
    }

    @Override
    public void accept3(String nickname)
    {
        // submit new nickname

        thread.outer.changeNickname(nickname, thread.callback);
    }
};
