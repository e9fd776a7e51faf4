/*
 * Takes the email retyped after the user declined the confirmation and runs the whole email check
 * again. It reaches the original callback through the stored register callback's thread.
 */
package app.server.api;

import me.pou.apq.App;

class CheckEmailRegisterCancelCallback implements App.StringCallback
{
    final CheckEmailRegisterCallback registerCallback;

    CheckEmailRegisterCancelCallback(CheckEmailRegisterCallback registerCallback)
    {
        this.registerCallback = registerCallback;
    }

    @Override
    public void accept3(String email)
    {
        registerCallback.thread.outer.checkEmail(email, registerCallback.thread.callback);
    }
}
