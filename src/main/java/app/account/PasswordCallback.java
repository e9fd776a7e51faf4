/*
 * Receives the first password chosen for an account without one and sends it to the server with an
 * empty old password. PasswordCreatedCallback then adds the password row.
 */
package app.account;

import me.pou.apq.App;

import app.ui2.ListDialog;

class PasswordCallback implements App.StringCallback {
    final AccountScreen screen;
    final ListDialog dialog;
    PasswordCallback(AccountScreen accountScreen, ListDialog dialog) {
        this.screen = accountScreen;
        this.dialog = dialog;
    }

    @Override
    public void accept3(String str) {
        this.screen.app.serverClient.changePassword("", str, new PasswordCreatedCallback(this));
    }
}
