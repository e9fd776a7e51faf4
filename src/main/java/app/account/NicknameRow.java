/*
 * One account-list row that shows the nickname, taken from the account's title, with a Change
 * button. Tapping Change opens a nickname dialog prefilled with the current title, and the entered
 * value is sent to the server. When the server reports done, the value label is reloaded from
 * account.title rather than from the typed text, and a confirmation message is shown.
 */
package app.account;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import me.pou.apq.App;
import me.pou.apq.R;

import app.callback.Callback;

import app.audio.SoundPlayer;
import app.shop3.ShopItem;
import app.ui2.ListDialog;
import app.ui2.Widget;
import app.ui3.OutlinedText;
import app.ui3.TextButton;

public class NicknameRow extends Widget {
    private ShopItem account;
    private TextButton changeButton;
    private OutlinedText nicknameLabel;
    private OutlinedText nicknameValue;
    private Paint divider;

    public NicknameRow(ListDialog dialog, ShopItem accountRow) {
        super(dialog, 440.0f, 100.0f);
        account = accountRow;
        nicknameLabel = new OutlinedText(
                dialog.app.getLocalizedName("nickname") + ":",
                30.0f, Color.WHITE, 6.0f, Color.BLACK,
                dialog.app.font, scale * 230.0f
        );
        // The heading sits 10 scaled units from the left and 45 from the top; at scale 2 that is
        // (20, 90).
        nicknameLabel.setPosition(scale * 10.0f, scale * 45.0f);
        nicknameValue = new OutlinedText(
                accountRow.title, 25.0f,
                Color.BLACK, 2.0f, Color.WHITE,
                dialog.app.font, scale * 230.0f
        );
        // Shares the heading's left edge and sits 30 scaled units below its text baseline
        // position.
        nicknameValue.setPosition(
                nicknameLabel.textX,
                nicknameLabel.textY + scale * 30.0f
        );
        changeButton = new TextButton(
                dialog.app.getString(R.string.change),
                25, Color.YELLOW, dialog.app.font, scale * 100.0f
        );
        // Right-aligned with a 10-unit scaled margin from the row's right edge.
        changeButton.setPosition(
                width - changeButton.width - 10.0f * scale,
                scale * 20.0f
        );
        divider = new Paint();
    }

    /**
     * Package accessors; the inner callback in onTap uses them to reach the private account and
     * value label.
     */
    static ShopItem getAccount(NicknameRow row) {
        return row.account;
    }

    static OutlinedText getValueLabel(NicknameRow row) {
        return row.nicknameValue;
    }

    @Override
    public void update(double deltaTime) {

    }

    @Override
    public void draw(Canvas canvas) {
        nicknameLabel.draw(canvas);
        nicknameValue.draw(canvas);
        changeButton.draw(canvas);
        canvas.drawLine(0.0f, height, width, height, divider);
    }

    @Override
    public void onTap(float x, float y) {
        if (changeButton.contains(x, y)) {
            app.musicPlayer.play(SoundPlayer.click);
            app.requestNicknameDialog(
                    new App.StringCallback() {
                        @Override
                        public void accept3(String value) {
                            // Nothing on the row changes until the server's onDone runs, so a
                            // request that never completes leaves the old nickname shown.
                            app.serverClient.setNickname(value, new Callback() {
                                @Override
                                public void onDone() {
                                    // NicknameRow.this is needed because plain this here is the
                                    // anonymous Callback, not the row.
                                    OutlinedText textPlane = getValueLabel(NicknameRow.this);
                                    ShopItem accountRow = getAccount(NicknameRow.this);
                                    // Uses account.title after the request instead of value, so
                                    // the label shows what the account item holds.
                                    textPlane.setText(accountRow.title);
                                    app.showMessage(null, app.getString(R.string.nickname_changed));
                                }
                            });
                        }
                    },
                    account.title,
                    false,
                    false
            );
        }
    }
}
