/*
 * A full-width red button row that deletes the account only after two confirmations: a yes/no
 * dialog, then a text prompt where the user must type the word delete. Only an exact match sends
 * the delete request to the server, and the session is reset only from that request's completion
 * callback.
 */
package app.account;

import android.graphics.Canvas;
import android.graphics.Color;

import me.pou.apq.App;

import app.audio.SoundPlayer;
import app.shop3.ShopItem;
import app.ui2.ListDialog;
import app.ui2.Widget;
import app.ui3.TextButton;

import app.callback.Callback;
import app.callback.ConfirmCallback;
import app.callback.NameValidator;

public class DeleteAccountButton extends Widget {
    private ShopItem account;
    private TextButton button;

    public DeleteAccountButton(ListDialog dialog, ShopItem accountRow) {
        // At 150 high this row is taller than the other account rows, which are 100, so the button
        // is centred vertically as well as horizontally.
        super(dialog, 440.0f, 150.0f);
        account = accountRow;
        button = new TextButton(app.getLocalizedName("delete_pou_account"), 15, Color.RED, dialog.app.font, scale * 420.0f);
        button.setPosition(width / 2.0f - button.width / 2.0f, height / 2.0f - button.height / 2.0f);
    }

    @Override
    public void update(double deltaTime) {
    }

    @Override
    public void draw(Canvas canvas) {
        button.draw(canvas);
    }

    @Override
    public void onTap(float x, float y) {
        if (button.contains(x, y)) {
            app.musicPlayer.play(SoundPlayer.click);
            // Captured in a local so the nested anonymous callbacks below all use this one App
            // reference.
            App app = this.app;
            app.showYesNo(
                    app.getLocalizedName("delete_pou_account_title"),
                    app.getLocalizedName("delete_account_confirm"),
                    new ConfirmCallback() {
                        @Override
                        public void onResult(boolean answer) {
                            if (answer) {
                                app.requestInputDialog(
                                        app.getLocalizedName("warning") + "!!",
                                        app.getLocalizedName("delete_account_confirm_type") + " delete",
                                        false,
                                        "",
                                        false,
                                        new NameValidator() {
                                            @Override
                                            public boolean onInput(String text) {
                                                // The comparison is exact and case-sensitive, so
                                                // input such as "Delete" or " delete" returns false
                                                // and sends nothing.
                                                if (text.equals("delete")) {
                                                    app.serverClient.deleteAccount(new Callback() {
                                                        @Override
                                                        public void onDone() {
                                                            // Runs only once the server's delete callback fires,
                                                            // not when the request is sent.
                                                            app.resetSession(false);
                                                        }
                                                    });
                                                    // True is returned as soon as the request is issued,
                                                    // before the server has answered.
                                                    return true;
                                                }
                                                return false;
                                            }
                                        }
                                );
                            }
                        }
                    }
            );
        }
    }
}
