/*
 * Completion handler for an email change: it refreshes the row's value label from account.label,
 * ignoring its string argument, and shows the email-changed message.
 */
package app.account;

import me.pou.apq.App;
import me.pou.apq.R;

import app.callback.ErrorCallback;
import app.shop3.ShopItem;
import app.ui3.OutlinedText;

class EmailCallback implements ErrorCallback {
    final EmailRow row;
    EmailCallback(EmailRow emailRow) {
        this.row = emailRow;
    }

    @Override
    public void onResult(String str) {
        OutlinedText label = EmailRow.getValueLabel(this.row);
        ShopItem account = EmailRow.getAccount(this.row);
        label.setText(account.label);
        App app = this.row.app;
        app.showMessage(null, app.getString(R.string.email_changed));
    }
}
