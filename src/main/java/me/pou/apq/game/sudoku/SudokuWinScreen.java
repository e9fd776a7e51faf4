/*
 * Shows the end-of-game dialog for Sudoku: the solve time, the best time for the shown difficulty,
 * and a button that cycles the difficulty for the next round. After a solved game, construction
 * stores the time as the new best when there is no record or the time is faster, and in that case
 * sets the pet's levelUpPending flag. Tapping the difficulty button changes the saved difficulty
 * through SudokuStats and refreshes the best-time line. The time and new-best labels only show
 * while the selected difficulty equals the one just played.
 */
package me.pou.apq.game.sudoku;

import android.graphics.Canvas;
import android.graphics.Paint;

import app.audio.SoundPlayer;
import app.game2.PetState;
import app.games.GameSave;
import app.graphics.MiscUtils;
import app.ui3.OutlinedText;
import app.ui3.TextButton;

import me.pou.apq.App;
import me.pou.apq.AppView;
import me.pou.apq.R;
import me.pou.apq.game.GameInfo;
import me.pou.apq.game.GameOverDialog;

public class SudokuWinScreen extends GameOverDialog {

    private SudokuStats stats;
    /**
     * difficultyAtStart and timeSeconds are only assigned after a win. timeSeconds takes the game
     * score as seconds.
     */
    private int difficulty, difficultyAtStart, timeSeconds;
    private TextButton difficultyButton;
    private OutlinedText timeLabel, bestLabel, newBestLabel;
    private boolean newBestRecord;
    // Set only when a result came in and the puzzle was solved.
    private boolean won;

    public SudokuWinScreen(App app, PetState petState, AppView appView, GameSave gameSave, GameInfo gameInfo) {
        super(app, petState, appView, gameSave, gameInfo);
        stats = (SudokuStats) gameSave;
        won = gameInfo != null && gameInfo.success;
        difficulty = stats.difficulty.get();
        difficultyButton = new TextButton(stats.getDifficultyName(), 27, 0xFF4EF5FF, app.font, buttonWidth());
        float labelMaxWidth = 230 * scale;
        if (won) {
            difficultyAtStart = difficulty;
            timeSeconds = gameInfo.score;
            timeLabel = new OutlinedText(MiscUtils.formatDuration(timeSeconds), 45, 0xFFFFFFFF, 6, 0xFF000000, app.font, labelMaxWidth);
            timeLabel.setAlign(Paint.Align.CENTER);
            // The old record is read before recordBestTime runs, so both checks below compare
            // against it. For example, best 300 and time 250 saves 250 and shows the new-best
            // label. Best 0 saves the time but shows no new-best label, because there was nothing
            // to beat.
            int bestTime = stats.getBestTime();
            if (bestTime == 0 || timeSeconds < bestTime) {
                stats.recordBestTime(timeSeconds);
                petState.levelUpPending = true;
            }
            if (bestTime > 0 && timeSeconds < bestTime) {
                newBestRecord = true;
                newBestLabel = new OutlinedText(App.getStringOrEmpty(R.string.new_best_time), 30, 0xFF42FB2F, 5, 0xFF000000, app.font, labelMaxWidth);
                newBestLabel.setAlign(Paint.Align.CENTER);
            }
        }
        bestLabel = new OutlinedText("", 30, 0xFFFFFFFF, 6, 0xFF000000, app.font, labelMaxWidth);
        bestLabel.setAlign(Paint.Align.CENTER);
        updateBestLabel();
    }

    private void updateBestLabel() {
        int bestTime = stats.getBestTime();
        // On the played difficulty, the best line is hidden when the record equals this run's
        // time, since the time label already shows it. On other difficulties it shows only when a
        // record exists.
        if (won && difficulty == difficultyAtStart) {
            bestLabel.setText(bestTime != timeSeconds ? App.getStringOrEmpty(R.string.best) + ": " + MiscUtils.formatDuration(bestTime) : "");
        } else {
            bestLabel.setText(bestTime > 0 ? App.getStringOrEmpty(R.string.best) + ": " + MiscUtils.formatDuration(bestTime) : "");
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        difficultyButton.draw(canvas);
        if (won && difficulty == difficultyAtStart) {
            timeLabel.draw(canvas);
            if (newBestRecord) {
                newBestLabel.draw(canvas);
            } else {
                bestLabel.draw(canvas);
            }
        } else {
            bestLabel.draw(canvas);
        }
    }

    @Override
    public boolean onTouch(float x, float y) {
        // The difficulty button only reacts when the base dialog did not handle the touch. The
        // method always returns false.
        if (!super.onTouch(x, y)) {
            if (difficultyButton.contains(x, y)) {
                app.soundPlayer.play(SoundPlayer.click);
                difficulty = stats.nextDifficulty();
                difficultyButton.setText(stats.getDifficultyName());
                updateBestLabel();
            }
        }
        return false;
    }

    @Override
    public void hasGathered() {
        super.hasGathered();
        float dialogHeight = bottom - top;
        float timeY = top + dialogHeight * (app.canShowAds() ? 0.55f : 0.58f);
        if (won) {
            timeLabel.setPosition(centerX, timeY);
            if (newBestRecord) {
                newBestLabel.setPosition(centerX, timeLabel.textY + 35 * scale);
            }
        }
        bestLabel.setPosition(centerX, timeY + 50 * scale);
        if (coins > 0) {
            layoutCoins(top + dialogHeight * 0.34f);
        }
        // The play-again button is pushed against the right margin, and the difficulty button
        // takes the left margin, centred vertically on it.
        playAgainButton.setLeft(right - marginX - playAgainButton.width);
        difficultyButton.setPosition(marginX, playAgainButton.getCenterY() - difficultyButton.height / 2f);
    }

    /**
     * The constructor also sizes the difficulty button from this width.
     */
    @Override
    protected float buttonWidth() {
        return scale * 210;
    }
}
