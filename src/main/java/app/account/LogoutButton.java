/*
 * A full-width logout button in the account list. After a yes/no dialog that shows the account's
 * label, it saves and uploads the game state, then logs out on the server, then resets the
 * session. Each step starts only from the previous step's callback, so the logout request is never
 * sent before the upload reports done.
 */
package app.account;

import android.graphics.Canvas;
import android.graphics.Color;

import me.pou.apq.App;
import me.pou.apq.R;

import app.callback.Callback;
import app.callback.ConfirmCallback;

import app.audio.SoundPlayer;
import app.shop3.ShopItem;
import app.ui2.ListDialog;
import app.ui2.Widget;
import app.ui3.TextButton;

public class LogoutButton extends Widget {
    private ShopItem account;
    private TextButton button;

    public LogoutButton(ListDialog dialog, ShopItem accountRow) {
        super(dialog, 440.0f, 100.0f);
        account = accountRow;
        button = new TextButton(
                App.getStringOrEmpty(R.string.logout),
                25, Color.YELLOW, dialog.app.font, scale * 420.0f
        );
        // Centred horizontally and placed 20 scaled units from the top of the 100-high row.
        button.setPosition(width / 2.0f - button.width / 2.0f, scale * 20.0f);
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
            App app = this.app;
            app.showYesNo(
                    app.getString(R.string.logout_title),
                    app.getString(R.string.logout_info) + ":\n" + account.label,
                    new ConfirmCallback() {
                        @Override
                        public void onResult(boolean answer) {
                            if (answer) {
                                // The fourth flag is true here, while SaveGameButton passes false
                                // for the same position; the rest of the arguments match.
                                app.saveAndUploadState(
                                        true,
                                        app.gameState.active,
                                        false, true,
                                        new Callback() {
                                            @Override
                                            public void onDone() {
                                                // Started only inside the save callback, so the
                                                // state upload always comes first.
                                                app.serverClient.logout(new  Callback() {
                                                    @Override
                                                    public void onDone() {
                                                        // The session is reset only after the server logout
                                                        // completes.
                                                        app.resetSession(false);
                                                    }
                                                });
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
