/*
 * Extends the game-over dialog with a skateboard button placed at the left margin, beside the
 * play-again button, and drawn on top of the dialog. The dialog gets each touch first. Only a
 * touch it leaves unhandled that lands on the button plays a click and switches to an outside
 * view, whose completion callback opens the skateboard menu.
 */
package me.pou.apq.game.cliffjump;

import android.graphics.Canvas;

import app.games.GameSave;
import app.graphics.ColorUtils;
import app.game2.PetState;
import skateboard.SkateboardMenu;
import app.audio.SoundPlayer;
import app.ui3.TextButton;
import app.callback.Callback;

import me.pou.apq.App;
import me.pou.apq.AppView;
import me.pou.apq.R;
import me.pou.apq.game.GameInfo;
import me.pou.apq.game.GameOverDialog;

public class SkateboardOverlay extends GameOverDialog {
    private TextButton skateboardButton;

    public SkateboardOverlay(App a, PetState p, AppView b, GameSave g, GameInfo parent) {
        super(a, p, b, g, parent);
        skateboardButton = new TextButton(
                App.getStringOrEmpty(R.string.skateboard),
                27,
                ColorUtils.getColor(3),
                a.font,
                buttonWidth()
        );
    }

    // --------------------------------------------------------
    // Draw - skateboard button over everything else
    // --------------------------------------------------------
    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        skateboardButton.draw(canvas);
    }

    // --------------------------------------------------------
    //          Touch Functions
    // --------------------------------------------------------
    @Override
    public boolean onTouch(float x, float y) {
        if(!super.onTouch(x, y) && skateboardButton.contains(x, y)) {
            app.soundPlayer.play(SoundPlayer.click);
            app.showOutsideView(5, 4, gameData, new Callback() {
                @Override
                public void onDone() {
                    // currentView is read when the callback fires, so the menu opens on whichever
                    // view is shown at that moment.
                    AppView view = app.currentView;
                    view.showScreen(new SkateboardMenu(app, gameData, view, parent));
                }
            });
            return true;
        }
        return false;
    }

    @Override
    public void hasGathered() {
        super.hasGathered();
        float x6 = marginX;
        // Runs after super.hasGathered and centers the button vertically on playAgainButton.
        skateboardButton.setPosition(x6, playAgainButton.getCenterY() - skateboardButton.height/2);
    }

    @Override
    protected float buttonWidth() {
        // The view width minus 50*scale, split in thirds; example: width 1080 at scale 2 gives
        // 326.67.
        return (view.viewWidth - scale * 50) / 3f;
    }
}
