/*
 * On the server's confirmation of a first password, sets the account's selected3 flag and inserts
 * a PasswordRow at index 2. That index is where reset() places it, after the nickname and email
 * rows.
 */
package app.account;

import app.callback.Callback;

class PasswordCreatedCallback implements Callback {
    final PasswordCallback callback;
    PasswordCreatedCallback(PasswordCallback passwordCallback) {
        this.callback = passwordCallback;
    }

    @Override
    public void onDone() {
        AccountScreen.getAccount(this.callback.screen).selected3 = true;
        AccountScreen screen = this.callback.screen;
        PasswordRow passwordRow = new PasswordRow(this.callback.dialog, AccountScreen.getAccount(this.callback.screen));
        screen.insertItemAt(passwordRow, 2);
    }
}
