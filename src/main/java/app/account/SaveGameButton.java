/*
 * A full-width green button that saves and uploads the game state. On a tap it selects itself and
 * switches its label to saving. When the upload callback fires, it shows a toast and changes the
 * label to saved.
 */
package app.account;

import android.graphics.Canvas;
import android.graphics.Color;

import me.pou.apq.App;
import me.pou.apq.R;

import app.callback.Callback;

import app.audio.SoundPlayer;
import app.shop3.ShopItem;
import app.ui2.ListDialog;
import app.ui2.Widget;
import app.ui3.TextButton;

public class SaveGameButton extends Widget {
    private ShopItem account;
    private TextButton button;

    public SaveGameButton(ListDialog dialog, ShopItem account_) {
        super(dialog, 440.0f, 100.0f);
        account = account_;
        TextButton textButton = new TextButton(
                App.getStringOrEmpty(R.string.save_game),
                25, Color.GREEN,
                dialog.app.font, scale * 420.0f
        );
        button = textButton;
        // Centring is done after the text is set because the position is computed from the
        // button's current width.
        layoutButton();
    }

    /**
     * Re-centres the button horizontally; it is called after every setText so a new label width
     * stays centred in the row.
     */
    private void layoutButton() {
        button.setPosition(
            width / 2.0f - button.width / 2.0f,
            scale * 20.0f
        );
    }

    @Override
    public void update(double dt) {
    }

    @Override
    public void draw(Canvas canvas) {
        button.draw(canvas);
    }

    @Override
    public void onTap(float x, float y) {
        if (button.contains(x, y)) {
            app.musicPlayer.play(SoundPlayer.click);
            // The button is selected and relabelled before the upload starts, so the saving state
            // is visible at once.
            button.select();
            button.setText(App.getStringOrEmpty(R.string.saving));
            layoutButton();
            App app = this.app;
            // The fourth flag is false here, while LogoutButton passes true for the same position.
            app.saveAndUploadState(
                true, app.gameState.active,
                false, false,
                new Callback() {

                    @Override
                    public void onDone() {
                        // The toast and the saved label are set only once the upload callback
                        // runs.
                        app.showToastAsync(
                                App.getStringOrEmpty(R.string.saved)
                        );
                        button.setText(App.getStringOrEmpty(R.string.saved));
                        layoutButton();
                    }
                }
            );
        }
    }
}
