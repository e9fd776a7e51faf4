/*
 * Extends the game-over dialog with two buttons: one opens the outside view and then a car screen,
 * the other opens a terrain list dialog. The buttons are built in the constructor and laid out
 * beside the play-again button in hasGathered. They are drawn after the base dialog, and onTouch
 * tests them only when the base dialog did not take the touch.
 */
package me.pou.apq.game.hilldrive;

import android.graphics.Canvas;

import app.audio.SoundPlayer;
import app.games.GameSave;
import app.game2.PetState;
import app.graphics.ColorUtils;
import app.terrain.TerrainListDialog;
import app.ui3.TextButton;
import cars.CarScreen;
import me.pou.apq.App;
import me.pou.apq.AppView;
import me.pou.apq.R;
import me.pou.apq.game.GameInfo;
import me.pou.apq.game.GameOverDialog;
import me.pou.apq.outside.OutsideView;
import app.callback.Callback;

public class VehicleMenu extends GameOverDialog {

    private TextButton carButton;
    private TextButton terrainButton;

    public VehicleMenu(App app, PetState gameData, AppView view,
                       GameSave parent, GameInfo game) {
        super(app, gameData, view, parent, game);
        carButton = new TextButton(
                App.getStringOrEmpty(R.string.car), 27,
                ColorUtils.getColor(3), app.font, buttonWidth());
        terrainButton = new TextButton(App.getStringOrEmpty(R.string.terrain), 27,
                ColorUtils.getColor(5), app.font, buttonWidth());
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        carButton.draw(canvas);
        terrainButton.draw(canvas);
    }

    @Override
    public boolean onTouch(float x, float y) {
        // The base dialog gets the touch first, and the two buttons are checked only if it returns
        // false.
        if (!super.onTouch(x, y)) {
            if (carButton.contains(x, y)) {
                app.musicPlayer.play(SoundPlayer.click);
                // The car screen is built in the callback, once the outside view is shown. It
                // reads the car from app.currentView, which must be an OutsideView by then or the
                // cast throws.
                app.showOutsideView(5, 3, gameData, new Callback() {
                    @Override
                    public void onDone() {
                        app.currentView.showScreen(new CarScreen(app, gameData, app.currentView,
                                                                     parent, ((OutsideView) app.currentView).getCar()));
                    }
                });
                return true;
            } else if (terrainButton.contains(x, y)) {
                app.musicPlayer.play(SoundPlayer.click);
                // Passes this menu as the terrain dialog's parent.
                view.showScreen(new TerrainListDialog(app, gameData, view, this, game));
                return true;
            }
        }
        return false;
    }

    @Override
    public void hasGathered() {
        super.hasGathered();
        // The car button sits at the left padding and the terrain button flush with the right
        // edge, both centred vertically on the play-again button. This needs super.hasGathered to
        // have laid out the base dialog first.
        carButton.setPosition(padding, playAgainButton.getCenterY() - carButton.height / 2.0f);
        terrainButton.setPosition(right - padding - terrainButton.width,
                                  playAgainButton.getCenterY() - terrainButton.height / 2.0f);
    }

    @Override
    protected float buttonWidth() {
        // Splits the view width minus 50 scaled pixels into three. For example, width 1000 at
        // scale 1 gives 316.67 per button.
        return (view.width - 50.0f * scale) / 3.0f;
    }
}
