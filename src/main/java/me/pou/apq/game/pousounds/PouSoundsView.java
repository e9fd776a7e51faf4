/*
 * Runs a repeat-the-sequence memory game on four tinted sprites laid out in a 2x2 grid.
 * updateLogic plays the stored sequence back one step per flashDelay, appends one random index and
 * then clears waiting so the player can answer. onTouch maps each tap to a quadrant and checks it
 * against the same sequence in order. A wrong tap ends the game, and a complete answer pays coins,
 * sets waiting again and schedules the next playback two seconds later with a shorter delay. The
 * fields sequence, sequenceIndex, waiting and nextFlashTime are shared by both paths and hand
 * control back and forth.
 */
package me.pou.apq.game.pousounds;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.hardware.SensorEvent;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import app.audio.SoundPlayer;
import app.bodycolor.BodyColor;
import app.bodycolor.BodyColorItem;
import app.expression.CharacterSprite;
import app.game2.PetState;
import app.games.GameSave;
import app.graphics.Counter;
import me.pou.apq.App;
import me.pou.apq.R;
import me.pou.apq.game.GameView;

public class PouSoundsView extends GameView {
    private CharacterSprite[] pous;

    private Paint bgPaint;
    private Counter round;
    private String roundLabel;
    private float baseOffset;
    private float topY;
    private float midY;
    private float bottomY;

    private boolean waiting;
    private double nextFlashTime;
    private double flashDelay;
    private double minFlashDelay;
    private double flashDelayStep;
    private ArrayList sequence;
    private int sequenceIndex;

    public PouSoundsView(App app, PetState ctx, GameSave gameSave) {
        super(app, ctx, gameSave);

        // The sprites are built from this adjusted state instead of ctx, so their mood flags are
        // fixed no matter what ctx holds.
        PetState dummyContext = ctx.copy();
        dummyContext.overall = 80.0;
        dummyContext.dirty = false;
        dummyContext.hungry = false;
        dummyContext.lowHealth = false;
        dummyContext.wantsSleep = false;
        dummyContext.sleeping = false;
        dummyContext.light = true;

        pous = new CharacterSprite[4];

        // Index i fixes the colour, the grid position (0 top-left, 1 top-right, 2 bottom-left, 3
        // bottom-right, as used by layoutElements and onTouch) and the pitch chosen in flash.
        for (int i = 0; i < 4; i++) {
            CharacterSprite p = new CharacterSprite(app, dummyContext);
            p.setScale(0.7f);

            int color;
            switch (i) {
                case 0: color = 0xFFFF3E3E; break;
                case 1: color = 0xFF3EFF47; break;
                case 2: color = 0xFF3EABFF; break;
                case 3: color = 0xFFFFF43E; break;
                default: color = 0xFF000000;
            }
            p.setBodyColor(new BodyColorItem(new BodyColor(0, color), null));
            pous[i] = p;
        }

        // flash raises the flashed sprite's position by this height before passing it to moveTo.
        baseOffset = pous[0].boundsHeight(0.7f);

        bgPaint = new Paint();
        bgPaint.setColor(0xFFCCFFFF);

        roundLabel = App.getStringOrEmpty(R.string.game_round);
        round = new Counter();
    }

    static CharacterSprite[] getPous(PouSoundsView view) { return view.pous; }

    @Override
    protected void layoutElements() {
        super.layoutElements();

        // Example at density 1 with screenHeight 800: usableH is 650, midY is 475, topY is 245 and
        // bottomY is 705, so the two rows of 230 fit.
        float panelH = 230 * density;
        float usableH = screenHeight - 150 * density;
        float startY = 150 * density;

        topY = startY + usableH / 2.0f - panelH;
        midY = startY + usableH / 2.0f;
        bottomY = midY + panelH;

        // Keep the 2x2 layout inside the screen
        if (bottomY > screenHeight) {
            // Example with screenHeight 500: bottomY would be 555, so the grid is pinned to the
            // bottom edge with topY 40, midY 270 and bottomY 500.
            topY = screenHeight - panelH - panelH;
            midY = screenHeight - panelH;
            bottomY = screenHeight;
        }

        // Sprites sit at a quarter and three quarters of the width, with row centres half a panel
        // below topY and midY.
        pous[0].setPosition(centerX / 2.0f, topY + panelH / 2.0f);
        pous[1].setPosition(pous[0].x + centerX, pous[0].y);
        pous[2].setPosition(pous[0].x, pous[0].y + panelH);
        pous[3].setPosition(pous[1].x, pous[2].y);
    }

    @Override
    public void update(double dt) {
        super.update(dt);

        for (int i = 0; i < 4; i++) {
            pous[i].animate(dt);
        }
    }

    @Override
    protected void endGame(boolean lastRoundWon, String messageParam) {
        super.endGame(lastRoundWon, messageParam);

        for (int i = 0; i < 4; i++) {
            // Uses the same moveTo(0, 0) call that resetGame and the post-flash timers use on all
            // four sprites.
            pous[i].moveTo(0.0f, 0.0f);
        }
    }

    @Override
    public void draw(Canvas canvas, float screenDt) {
        canvas.drawRect(0, 0, screenWidth, screenHeight, bgPaint);

        for (int i = 0; i < 4; i++) {
            pous[i].draw(canvas);
        }

        super.draw(canvas, screenDt);
    }

    @Override
    protected void resetGame() {
        super.resetGame();

        // The delay starts at 1.0 and drops 0.1 per won round while it is still above 0.55. The
        // check comes before the subtraction, so the delay runs 1.0, 0.9, …, 0.6, then about 0.5,
        // and then stays there.
        round.setValue(1);
        scoreText.setText(roundLabel + " 1");
        sequence = new ArrayList();
        sequenceIndex = 0;
        waiting = true;
        nextFlashTime = 1.0;
        flashDelay = 1.0;
        minFlashDelay = 0.55;
        flashDelayStep = 0.1;

        for (int i = 0; i < 4; i++) {
            pous[i].moveTo(0.0f, 0.0f);
        }
    }

    @Override
    public boolean onTouch(int action, float x, float y) {
        if (!super.onTouch(action, x, y)) {
            // A tap counts only when syncPaddles is null, playback has finished (waiting false)
            // and y lies inside the grid band. The quadrant is then picked from centerX and midY.
            if (syncPaddles == null && !waiting && y > topY && y < bottomY) {
                int touched;
                if (x < centerX) {
                    if (y > midY) {
                        touched = 2;
                    } else {
                        touched = 0;
                    }
                } else if (y < midY) {
                    touched = 1;
                } else {
                    touched = 3;
                }

                // sequence holds boxed Integers. sequenceIndex is reset to 0 when playback hands
                // over, so here it counts the player's correct taps.
                int expected = (Integer) sequence.get(sequenceIndex);
                if (expected == touched) {
                    flash(touched);
                    sequenceIndex++;
                    // The whole sequence has been answered. The coins paid equal the round number
                    // before the increment, so round 3 pays 3.
                    if (sequenceIndex == sequence.size()) {
                        addCoins(round.getValue());
                        CharacterSprite p = pous[touched];
                        spawnCoinsAt(p.x, p.y);
                        app.musicPlayer.play(SoundPlayer.coin);
                        app.musicPlayer.play(SoundPlayer.potion);
                        scoreCounter.add(1);
                        round.increment();
                        scoreText.setText(roundLabel + " " + round.getValue());
                        waiting = true;
                        sequenceIndex = 0;
                        // With sequenceIndex 0 and waiting true, updateLogic first replays the
                        // existing steps and only adds a new one once sequenceIndex reaches size.
                        nextFlashTime = gameTime + 2.0;
                        if (flashDelay > minFlashDelay) {
                            flashDelay -= flashDelayStep;
                        }
                        for (int i = 0; i < 4; i++) {
                            pous[i].reset();
                        }
                        (new Timer()).schedule(new TimerTask() {
                            @Override
                            public void run() {
                                for (int i = 0; i < 4; i++) {
                                    getPous(PouSoundsView.this)[i].moveTo(0.0f, 0.0f);
                                }
                            }
                        }, 700);
                    }
                } else {
                    // Any single mismatch ends the game at once.
                    endGame(false, app.getResources().getString(R.string.game_wrong_pou));
                }
            }

            return true;
        } else {
            return true;
        }
    }

    /**
     * index must be 0 to 3 for the pous lookup. The overlay opacity and the moveTo calls are what
     * make the step visible, after the pitch is played.
     */
    private void flash(int index) {
        switch (index) {
            case 0:
            default:
                app.musicPlayer.play(SoundPlayer.pitch1);
                break;
            case 1:
                app.musicPlayer.play(SoundPlayer.pitch2);
                break;
            case 2:
                app.musicPlayer.play(SoundPlayer.pitch3);
                break;
            case 3:
                app.musicPlayer.play(SoundPlayer.pitch4);
        }

        CharacterSprite p = pous[index];
        p.setOverlay.setOpacity(0.8f);

        float x = p.x;
        float y = p.y - baseOffset;
        for (int i = 0; i < 4; i++) {
            pous[i].moveTo(x, y);
        }

        p.moveTo(0.0f, 0.0f);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {}

    @Override
    public void updateLogic(double time) {
        // Each step schedules the next one flashDelay later. Example with sequence [1]: the first
        // tick replays 1 and moves sequenceIndex to 1. The next tick finds the index equal to
        // size, appends a random index, flashes it and clears waiting.
        if (waiting && time > nextFlashTime) {
            nextFlashTime = time + flashDelay;
            if (sequenceIndex == sequence.size()) {
                // Math.random() is below 1, so this yields 0 to 3.
                int newIndex = (int) (Math.random() * 4);
                sequence.add(newIndex);
                flash(newIndex);
                waiting = false;
                sequenceIndex = 0;
                (new Timer()).schedule(new TimerTask() {
                    @Override
                    public void run() {
                        for (int i = 0; i < 4; i++) {
                            getPous(PouSoundsView.this)[i].moveTo(0.0f, 0.0f);
                        }
                    }
                }, 700);
            } else {
                flash((int) sequence.get(sequenceIndex));
                sequenceIndex++;
            }
        }
    }

    @Override
    protected int getNumUiCoins() { return 1; }
    @Override
    protected String getUiCoinBitmap() { return "coin/coin_sm.png"; }
}
