/*
 * One account-list row that shows the email, taken from the account's label, under a heading, with
 * a Change button on the right. Tapping Change opens an email dialog prefilled with the current
 * value. The entered text goes to the server through changeEmail, and EmailCallback updates the
 * displayed value and confirms once the server replies.
 */
package app.account;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import me.pou.apq.App;
import me.pou.apq.R;

import app.audio.SoundPlayer;
import app.shop3.ShopItem;
import app.ui2.ListDialog;
import app.ui2.Widget;
import app.ui3.OutlinedText;
import app.ui3.TextButton;

public class EmailRow extends Widget {
    private ShopItem account;
    private TextButton changeButton;
    private OutlinedText emailLabel;
    private OutlinedText emailValue;
    private Paint divider;

    public EmailRow(ListDialog dialog, ShopItem accountRow) {
        super(dialog, 440.0f, 100.0f);
        account = accountRow;
        emailLabel = new OutlinedText(
                dialog.app.getLocalizedName("email") + ":",
                30.0f, Color.WHITE, 6.0f, Color.BLACK,
                dialog.app.font, scale * 230.0f
        );
        emailLabel.setPosition(scale * 10.0f, scale * 45.0f);
        emailValue = new OutlinedText(
                accountRow.label,
                25.0f, Color.BLACK, 2.0f, Color.WHITE,
                dialog.app.font, scale * 230.0f
        );
        // Placed at the heading's resolved text x and 30 scaled units below it, so both lines
        // share a left edge.
        emailValue.setPosition(emailLabel.textX, emailLabel.textY + scale * 30.0f);
        changeButton = new TextButton(
                dialog.app.getString(R.string.change),
                25, Color.YELLOW, dialog.app.font, scale * 100.0f
        );
        // Right-aligned with a margin of 10 scaled units; for example, with width 440 and a
        // 100-wide button at scale 1, x = 440 - 100 - 10 = 330.
        changeButton.setPosition(
                width - changeButton.width - 10.0f * scale,
                scale * 20.0f
        );
        // Default Paint, used only for the divider drawn along the row's bottom edge.
        divider = new Paint();
    }

    /**
     * Package accessors that let EmailCallback read this row's private account and value label.
     */
    static ShopItem getAccount(EmailRow row) {
        return row.account;
    }

    static OutlinedText getValueLabel(EmailRow row) {
        return row.emailValue;
    }

    @Override
    public void update(double deltaTime) {
    }

    private void changeEmail(String newEmail) {
        // The label is not changed here; it is updated only in EmailCallback after the server
        // answers.
        app.serverClient.setEmail(newEmail, new EmailCallback(this));
    }

    @Override
    public void draw(Canvas canvas) {
        emailLabel.draw(canvas);
        emailValue.draw(canvas);
        changeButton.draw(canvas);
        // The line at y = height separates this row from the next one in the list.
        canvas.drawLine(0.0f, height, width, height, divider);
    }

    @Override
    public void onTap(float x, float y) {
        if (changeButton.contains(x, y)) {
            app.musicPlayer.play(SoundPlayer.click);
            EmailRow row = this;
            app.requestEmailDialog(
                    new App.StringCallback() {
                        @Override
                        public void accept3(String text) {
                            row.changeEmail(text);
                        }
                    },
                    account.label,
                    false
            );
        }
    }
}
