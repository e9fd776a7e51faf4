/*
 * Builds the account dialog as a list of rows over one account item: nickname, email, an optional
 * password row, then save, logout and delete buttons. The account's selected3 flag decides whether
 * the password row exists. When it is false, getCost asks for a new password, and PasswordCallback
 * and PasswordCreatedCallback later insert the row.
 */
package app.account;

import java.util.ArrayList;

import me.pou.apq.App;
import me.pou.apq.AppView;
import me.pou.apq.R;

import app.game2.PetState;
import app.shop3.ShopItem;
import app.ui2.ListDialog;
import app.ui2.Screen;

public class AccountScreen extends ListDialog {
    private ShopItem account;

    public AccountScreen(App app, PetState pet, AppView view, Screen previousScreen, ShopItem accountItem) {
        super(app, pet, view, previousScreen, true, app.getString(R.string.account));
        account = accountItem;
    }

    /**
     * Package accessor that lets PasswordCreatedCallback reach the private account item.
     */
    static ShopItem getAccount(AccountScreen screen) {
        return screen.account;
    }

    @Override
    public void getCost() {
        super.getCost();
        if (!account.selected3) {
            app.requestNewPassword(new PasswordCallback(this, this));
        }
    }

    @Override
    protected ArrayList reset() {
        ArrayList list = new ArrayList();
        list.add(new NicknameRow(this, account));
        list.add(new EmailRow(this, account));
        // The order here fixes the password row at index 2, which PasswordCreatedCallback relies
        // on.
        if (account.selected3) {
            list.add(new PasswordRow(this, account));
        }
        list.add(new SaveGameButton(this, account));
        list.add(new LogoutButton(this, account));
        list.add(new DeleteAccountButton(this, account));
        return list;
    }
}
