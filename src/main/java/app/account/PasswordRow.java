/*
 * An account-list row for changing the password, with a masked placeholder and a Change button. A
 * tap starts a chain of four steps, each run from the previous step's callback: prompt for the
 * current password, have the server verify it, prompt for a new one, then send old and new to the
 * server and show a confirmation.
 */
package app.account;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import me.pou.apq.R;

import app.audio.SoundPlayer;
import app.shop3.ShopItem;
import app.ui2.ListDialog;
import app.ui2.Widget;
import app.ui3.OutlinedText;
import app.ui3.TextButton;

public class PasswordRow extends Widget {
    private ShopItem account;
    private TextButton changeButton;
    private OutlinedText passwordLabel;
    private OutlinedText passwordValue;
    private Paint divider;

    public PasswordRow(ListDialog dialog, ShopItem accountRow) {
        super(dialog, 440.0f, 100.0f);
        account = accountRow;
        passwordLabel = new OutlinedText(dialog.app.getLocalizedName("password") + ":", 30.0f, Color.WHITE, 6.0f, Color.BLACK, dialog.app.font, scale * 230.0f);
        passwordLabel.setPosition(scale * 10.0f, scale * 45.0f);
        // A fixed mask string; the row stores no password of its own.
        passwordValue = new OutlinedText("********", 25.0f, Color.BLACK, 2.0f, Color.WHITE, dialog.app.font, scale * 230.0f);
        passwordValue.setPosition(passwordLabel.textX, passwordLabel.textY + scale * 30.0f);
        changeButton = new TextButton(dialog.app.getString(R.string.change), 25, Color.YELLOW, dialog.app.font, scale * 100.0f);
        changeButton.setPosition(width - changeButton.width - 10.0f * scale, scale * 20.0f);
        divider = new Paint();
    }

    @Override
    public void update(double deltaTime) {
    }

    private void changePassword(String oldPassword, String newPassword) {
        // The confirmation is shown only from the server's completion callback.
        app.serverClient.changePassword(oldPassword, newPassword, () -> showPasswordChanged());
    }

    private void askNewPassword(String oldPassword) {
        // The old password is captured by the lambda and carried into changePassword together with
        // the new one.
        app.requestNewPassword(newPassword -> changePassword(oldPassword, newPassword));
    }

    private void verifyOldPassword(String enteredOldPassword) {
        // The value passed on as the old password is the one the server callback supplies, not
        // enteredOldPassword itself.
        app.serverClient.verifyOldPassword(enteredOldPassword, oldPassword -> askNewPassword(oldPassword));
    }

    private void showPasswordChanged() {
        app.showMessage(null, app.getString(R.string.password_changed));
    }

    @Override
    public void draw(Canvas canvas) {
        passwordLabel.draw(canvas);
        passwordValue.draw(canvas);
        changeButton.draw(canvas);
        canvas.drawLine(0.0f, height, width, height, divider);
    }

    @Override
    public void onTap(float x, float y) {
        if (changeButton.contains(x, y)) {
            app.musicPlayer.play(SoundPlayer.click);
            PasswordRow row = this;
            // The account label is passed to the prompt along with three boolean flags, and the
            // entered text starts the verify step.
            app.requestPassword(false, oldPassword -> row.verifyOldPassword(oldPassword), account.label, false, false);
        }
    }
}
