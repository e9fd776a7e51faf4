/*
 * Runs a shell game: the pet is shown under one of two to five cups, the cups drop over it, are
 * shuffled by scripted moves, and the player taps the cup they think hides it. An integer state
 * drives updateLogic: 2 shows the pet and then lowers the cups, 3 plays one pattern per shuffle
 * and chains shuffles, 0 waits for a tap, and 1 raises the tapped cup before the next round or the
 * game end. Each shuffle picks a pattern string, and applyCupSymbol turns its characters into
 * per-cup waypoint arrays that updateLogic walks. targetIndex then carries the hidden slot through
 * the shuffle. startRound must run first, since it sets cupCount, cupScale and liftOffset, which
 * getCupX and the waypoints read.
 */
package me.pou.apq.game.findpou;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.hardware.SensorEvent;

import me.pou.apq.App;
import me.pou.apq.R;
import me.pou.apq.game.GameView;

import app.audio.SoundPlayer;
import app.expression.CharacterSprite;
import app.game2.PetState;
import app.games.GameSave;
import app.graphics.Counter;
import app.graphics.Geometry;
import app.graphics.MiscUtils;
import app.ui3.Sprite;
import poop.PoopEnemy;

public class FindPouView extends GameView {

    /**
     * Drawn at the hidden cup's slot, only while cups are raised in states 1 and 2.
     */
    private CharacterSprite pouActor;
    private Paint backgroundPaint;
    private Sprite[] cups;
    /**
     * One cover per cup slot, drawn under every cup except the correct one while cups are raised,
     * so the empty cups show it instead of the pet.
     */
    private PoopEnemy[] covers;
    private int maxCups;
    /**
     * Ordered by length: the first 2 have two characters, the first 13 at most three, the first 40
     * at most four, and all 86 at most five. Character i says where cup i goes, so "az" sends cup
     * 0 to slot 1 and cup 1 to slot 0.
     */
    private String[] patterns;
    /**
     * Slot each cup ends in under the current pattern; read once the shuffle finishes to move
     * correctCup.
     */
    private int[] targetIndex;
    /**
     * Per-cup waypoints for the current pattern. Four entries suffice because the longest paths,
     * 'd' and 'w', have four steps. stepScale holds the moveEase used for each waypoint.
     */
    private float[][] stepX;
    private float[][] stepY;
    private float[][] stepScale;

    /**
     * Waypoint the cup is heading to; it reaches stepCount once the path is done.
     */
    private int[] stepIndex;

    /**
     * Number of waypoints; 0 for '-', so that cup counts as finished at once.
     */
    private int[] stepCount;

    /**
     * Cups in play this round, 2 to 5 as set by startRound; slots from cupCount up are parked
     * above the view.
     */
    private int cupCount;
    private float cupBaseY;
    /**
     * Raised height, 200 dp above cupBaseY. It is both the height cups drop from and the height a
     * tapped cup lifts back to.
     */
    private float cupStartY;
    private float cupScale;
    /**
     * Negative, so resting cups sit a little above cupBaseY; scaled with cupScale.
     */
    private float liftOffset;
    /**
     * 0 waits for a tap, 1 lifts the tapped cup, 2 shows the pet and then lowers the cups, 3
     * shuffles.
     */
    private int state;

    /**
     * How many leading entries of patterns fit the current cupCount.
     */
    private int shuffleSteps;
    /**
     * Patterns still to play this round; starts at the round number.
     */
    private int shufflesLeft;
    /**
     * Slot that currently hides the pet.
     */
    private int correctCup;
    /**
     * gameTime at which the peek ends and the cups start to drop.
     */
    private double roundDeadline;
    /**
     * Set by a tap on an empty cup; the game only ends after the lift finishes.
     */
    private boolean wrongPick;
    private String roundLabel;
    private Counter roundCounter;

    public FindPouView(App act, PetState pet, GameSave save) {
        super(act, pet, save);

        // The actor is built from pet.copy() with its size set to 80, the need flags cleared and
        // light set.
        PetState actorModel = pet.copy();
        actorModel.size = 80;
        actorModel.wantsSleep = false;
        actorModel.hungry = false;
        actorModel.sleeping = false;
        actorModel.dirty = false;
        actorModel.lowHealth = false;
        actorModel.light = true;
        pouActor = new CharacterSprite(act, actorModel);

        // All cups share one bitmap and are created once for the maximum count; rounds only show
        // or park them.
        Bitmap cupBitmap = MiscUtils.loadAssetBitmap("games/cups/cup.png");
        maxCups = 5;
        cups = new Sprite[maxCups];
        covers = new PoopEnemy[maxCups];
        for (int i = 0; i < maxCups; i++) {
            cups[i] = new Sprite(cupBitmap).enableFiltering();
            covers[i] = new PoopEnemy();
        }

        patterns = new String[]{
                "az", "AZ",
                "-az", "-AZ",
                "B-Y", "aaY", "Bzz", "AAy", "bZZ", "AAY", "BZZ", "aAY", "BZz",
                "--az", "--AZ",
                "-B-Y", "-aaY", "-Bzz", "-aAY", "-BZz",
                "C--X", "aB-X", "AB-X", "B-aX", "B-AX", "C-Yz", "C-YZ", "Cz-Y", "CZ-Y",
                "aaaX", "Czzz", "AAAx", "cZZZ", "AAAX", "CZZZ", "CazX", "azaz", "azAZ", "AZaz", "AZAZ",
                "---az", "---AZ",
                "--B-Y", "--aaY", "--Bzz", "--aAY", "--BZz",
                "-C--X", "-aB-X", "-AB-X", "-B-aX", "-B-AX", "-C-Yz", "-C-YZ", "-Cz-Y", "-CZ-Y",
                "-aaaX", "-Czzz", "-AAAx", "-cZZZ", "-CazX", "-azaz", "-azAZ", "-AZaz", "-AZAZ",
                "D---W", "aC--W", "AC--W", "C--aW", "C--AW", "D--Xz", "D--XZ", "Dz--X",
                "DZ--X", "aaaaW", "Dzzzz", "AAAAw", "dZZZZ", "AAAAW", "DZZZZ", "az-az", "az-AZ",
                "AZ-az", "AZ-AZ", "Daz-W", "D-azW"
        };
        // All per-cup arrays are sized for maxCups, so adding cups in later rounds needs no new
        // arrays.
        targetIndex = new int[maxCups];
        stepX = new float[maxCups][4];
        stepY = new float[maxCups][4];
        stepScale = new float[maxCups][4];
        stepIndex = new int[maxCups];
        stepCount = new int[maxCups];

        backgroundPaint = new Paint();
        backgroundPaint.setColor(0xFFDDDDDD);

        roundLabel = App.getStringOrEmpty(R.string.game_round);
        roundCounter = new Counter();
    }

    /**
     * Chooses uniformly among the first shuffleSteps patterns, which fit cupCount, and pads the
     * missing positions with '-'. For example, with 4 cups and "B-Y", cup 3 gets '-' and stays
     * put. One reverse flag applies to every arcing cup in this shuffle.
     */
    private void pickNewWord() {
        String pattern = patterns[(int) (Math.random() * shuffleSteps)];
        boolean reverse = Math.random() < 0.5;
        int patternLen = pattern.length();
        for (int i = 0; i < cupCount; i++) {
            applyCupSymbol(i, i < patternLen ? pattern.charAt(i) : '-', reverse);
        }
    }

    @Override
    protected void layoutElements() {
        super.layoutElements();
        // Both heights hang off centerY and are recomputed on layout; startRound reads them for
        // every round.
        cupBaseY = centerY + density * 55;
        cupStartY = cupBaseY - density * 200;
    }

    @Override
    public void update(double T) {
        super.update(T);

        // The actor animates every frame, even while the cups hide it.
        pouActor.animate(T);
    }

    @Override
    public void draw(Canvas canvas, float interpolation) {
        canvas.drawRect(0, 0, width, height, backgroundPaint);

        // With an overlay up, the actor, covers and cups are skipped and only the background and
        // the base class draw.
        if (overlay == null) {
            if (state == 1 || state == 2) {
                pouActor.draw(canvas);
            }
            // Holds the cups array's monitor while drawing.
            synchronized (cups) {
                for (int i = 0; i < cupCount; i++) {
                    // Each cover is drawn before its cup so the cup appears on top.
                    if (i != correctCup && (state == 1 || state == 2)) {
                        covers[i].draw(canvas);
                    }
                    cups[i].draw(canvas);
                }
            }
        }

        super.draw(canvas, interpolation);
    }

    @Override
    protected void resetGame() {
        super.resetGame();

        wrongPick = false;
        // Round 1 always has two cups, so the pet starts under slot 0 or 1 with equal chance.
        correctCup = (Math.random() < 0.5) ? 0 : 1;
        // Round 1 gets a 1.2 s peek; later rounds get 1.0 s from updateLogic.
        startRound(1, 1.2);
    }

    private void startRound(int round, double waitSeconds) {
        roundCounter.set(round);
        scoreText.setText(roundLabel + " " + round);
        state = 2; // WAIT_PEEK
        roundDeadline = gameTime + waitSeconds;

        // Rounds 1–5 use 2 cups, 6–10 use 3, 11–20 use 4 and later rounds use 5.
        if (round <= 5) {
            cupCount = 2;
        } else if (round <= 10) {
            cupCount = 3;
        } else if (round <= 20) {
            cupCount = 4;
        } else {
            cupCount = 5;
        }

        // Each cup gets an equal horizontal slot and is scaled to fill it; a 1000-wide view with 4
        // cups gives slots 250 wide.
        float cupSpan = width / cupCount;
        cupScale = cupSpan / cups[0].width;
        float cupHeight = cups[0].height;

        pouActor.setPosition(getCupX(correctCup), cupBaseY);
        pouActor.setScale(0.3f * cupScale);

        // Lift offset and pet scale both follow cupScale, so a round with more, smaller cups
        // shrinks them together.
        liftOffset = -(density * 25 * cupScale);
        // Resting height the cups drop to after the peek, derived from the cup height and
        // liftOffset.
        float coveredY = cupBaseY - cupHeight / 2 + liftOffset;

        for (int i = 0; i < maxCups; i++) {
            if (i < cupCount) {
                cups[i].setScale(cupScale, cupScale);
                // Cups start raised at cupStartY with coveredY as their target; updateLogic only
                // moves them after roundDeadline.
                cups[i].setPosition(getCupX(i), cupStartY);
                cups[i].targetY = coveredY;
                cups[i].moveEase = 7;
                cups[i].velocityY = 0;
                cups[i].velocityX = 0;

                // The correct slot has no cover; its cover is parked above the view.
                if (i != correctCup) {
                    covers[i].setPosition(cups[i].getCenterX(), cupBaseY);
                    covers[i].setScale(cupScale * 0.8f, cupScale * 0.8f);
                } else {
                    covers[i].teleportTo(0, -height);
                }
            } else {
                // Slots beyond cupCount are parked above the view.
                cups[i].teleportTo(0, -height);
                covers[i].teleportTo(0, -height);
            }
        }
    }

    // A-D move the cup 1-4 places right and W-Z 4-1 places left along an arc;
    // the lower-case letters slide along the row instead, '-' keeps the cup in place.
    private void applyCupSymbol(int cupIndex, char symbol, boolean reverse) {
        // Waypoints start and end at the resting height baseY; arcs leave the row by swapY.
        float baseY = cupBaseY + liftOffset;
        float[] sx = stepX[cupIndex];
        float[] sy = stepY[cupIndex];
        float[] ss = stepScale[cupIndex];
        int directionMultiplier = reverse ? -1 : 1;
        // swapY is 150 dp above the row when not reversed (negative canvas y) and below it when
        // reversed. Right-moving upper-case cups use swapY and left-moving ones use reverseSwapY,
        // so in "AZ" the two swapping cups pass on opposite sides of the row.
        float swapY = density * -150 * directionMultiplier;
        float reverseSwapY = -swapY;

        switch (symbol) {
            // No waypoints are written, and stepCount 0 keeps updateLogic from moving this cup
            // during the shuffle.
            case '-':
                targetIndex[cupIndex] = cupIndex;
                stepCount[cupIndex] = 0;
                break;
            // Upper-case arc in three legs: straight off the row to swap height, across to the
            // destination slot, then back down onto the row. B, C, D and W–Z share this shape with
            // other destinations.
            case 'A':
                targetIndex[cupIndex] = cupIndex + 1;
                stepCount[cupIndex] = 3;
                sx[0] = getCupX(cupIndex);
                sx[1] = getCupX(cupIndex + 1);
                sx[2] = getCupX(cupIndex + 1);
                sy[0] = baseY + swapY;
                sy[1] = baseY + swapY;
                sy[2] = baseY;
                ss[0] = 3;
                ss[1] = 3;
                ss[2] = 3;
                break;
            // Lower-case slides stop at each slot center on the way, one waypoint per slot; 'c'
            // from slot 0 visits slots 1, 2 and 3.
            case 'a':
                targetIndex[cupIndex] = cupIndex + 1;
                stepCount[cupIndex] = 1;
                sx[0] = getCupX(cupIndex + 1);
                sy[0] = baseY;
                ss[0] = 4;
                break;
            case 'B':
                targetIndex[cupIndex] = cupIndex + 2;
                stepCount[cupIndex] = 3;
                sx[0] = getCupX(cupIndex);
                sx[1] = getCupX(cupIndex + 2);
                sx[2] = getCupX(cupIndex + 2);
                sy[0] = baseY + swapY;
                sy[1] = baseY + swapY;
                sy[2] = baseY;
                ss[0] = 3;
                ss[1] = 3;
                ss[2] = 3;
                break;
            case 'b':
                targetIndex[cupIndex] = cupIndex + 2;
                stepCount[cupIndex] = 2;
                sx[0] = getCupX(cupIndex + 1);
                sx[1] = getCupX(cupIndex + 2);
                sy[0] = baseY;
                sy[1] = baseY;
                ss[0] = 4;
                ss[1] = 4;
                break;
            case 'C':
                targetIndex[cupIndex] = cupIndex + 3;
                stepCount[cupIndex] = 3;
                sx[0] = getCupX(cupIndex);
                sx[1] = getCupX(cupIndex + 3);
                sx[2] = getCupX(cupIndex + 3);
                sy[0] = baseY + swapY;
                sy[1] = baseY + swapY;
                sy[2] = baseY;
                ss[0] = 3;
                ss[1] = 3;
                ss[2] = 3;
                break;
            case 'c':
                targetIndex[cupIndex] = cupIndex + 3;
                stepCount[cupIndex] = 3;
                sx[0] = getCupX(cupIndex + 1);
                sx[1] = getCupX(cupIndex + 2);
                sx[2] = getCupX(cupIndex + 3);
                sy[0] = baseY;
                sy[1] = baseY;
                sy[2] = baseY;
                ss[0] = 3;
                ss[1] = 3;
                ss[2] = 3;
                break;
            case 'D':
                targetIndex[cupIndex] = cupIndex + 4;
                stepCount[cupIndex] = 3;
                sx[0] = getCupX(cupIndex);
                sx[1] = getCupX(cupIndex + 4);
                sx[2] = getCupX(cupIndex + 4);
                sy[0] = baseY + swapY;
                sy[1] = baseY + swapY;
                sy[2] = baseY;
                ss[0] = 3;
                ss[1] = 3;
                ss[2] = 3;
                break;
            case 'd':
                targetIndex[cupIndex] = cupIndex + 4;
                stepCount[cupIndex] = 4;
                sx[0] = getCupX(cupIndex + 1);
                sx[1] = getCupX(cupIndex + 2);
                sx[2] = getCupX(cupIndex + 3);
                sx[3] = getCupX(cupIndex + 4);
                sy[0] = baseY;
                sy[1] = baseY;
                sy[2] = baseY;
                sy[3] = baseY;
                ss[0] = 2;
                ss[1] = 2;
                ss[2] = 2;
                ss[3] = 2;
                break;
            case 'W':
                targetIndex[cupIndex] = cupIndex - 4;
                stepCount[cupIndex] = 3;
                sx[0] = getCupX(cupIndex);
                sx[1] = getCupX(cupIndex - 4);
                sx[2] = getCupX(cupIndex - 4);
                sy[0] = baseY + reverseSwapY;
                sy[1] = baseY + reverseSwapY;
                sy[2] = baseY;
                ss[0] = 3;
                ss[1] = 3;
                ss[2] = 3;
                break;
            case 'w':
                targetIndex[cupIndex] = cupIndex - 4;
                stepCount[cupIndex] = 4;
                sx[0] = getCupX(cupIndex - 1);
                sx[1] = getCupX(cupIndex - 2);
                sx[2] = getCupX(cupIndex - 3);
                sx[3] = getCupX(cupIndex - 4);
                sy[0] = baseY;
                sy[1] = baseY;
                sy[2] = baseY;
                sy[3] = baseY;
                ss[0] = 2;
                ss[1] = 2;
                ss[2] = 2;
                ss[3] = 2;
                break;
            case 'X':
                targetIndex[cupIndex] = cupIndex - 3;
                stepCount[cupIndex] = 3;
                sx[0] = getCupX(cupIndex);
                sx[1] = getCupX(cupIndex - 3);
                sx[2] = getCupX(cupIndex - 3);
                sy[0] = baseY + reverseSwapY;
                sy[1] = baseY + reverseSwapY;
                sy[2] = baseY;
                ss[0] = 3;
                ss[1] = 3;
                ss[2] = 3;
                break;
            case 'x':
                targetIndex[cupIndex] = cupIndex - 3;
                stepCount[cupIndex] = 3;
                sx[0] = getCupX(cupIndex - 1);
                sx[1] = getCupX(cupIndex - 2);
                sx[2] = getCupX(cupIndex - 3);
                sy[0] = baseY;
                sy[1] = baseY;
                sy[2] = baseY;
                ss[0] = 3;
                ss[1] = 3;
                ss[2] = 3;
                break;
            case 'Y':
                targetIndex[cupIndex] = cupIndex - 2;
                stepCount[cupIndex] = 3;
                sx[0] = getCupX(cupIndex);
                sx[1] = getCupX(cupIndex - 2);
                sx[2] = getCupX(cupIndex - 2);
                sy[0] = baseY + reverseSwapY;
                sy[1] = baseY + reverseSwapY;
                sy[2] = baseY;
                ss[0] = 3;
                ss[1] = 3;
                ss[2] = 3;
                break;
            case 'y':
                targetIndex[cupIndex] = cupIndex - 2;
                stepCount[cupIndex] = 2;
                sx[0] = getCupX(cupIndex - 1);
                sx[1] = getCupX(cupIndex - 2);
                sy[0] = baseY;
                sy[1] = baseY;
                ss[0] = 4;
                ss[1] = 4;
                break;
            case 'Z':
                targetIndex[cupIndex] = cupIndex - 1;
                stepCount[cupIndex] = 3;
                sx[0] = getCupX(cupIndex);
                sx[1] = getCupX(cupIndex - 1);
                sx[2] = getCupX(cupIndex - 1);
                sy[0] = baseY + reverseSwapY;
                sy[1] = baseY + reverseSwapY;
                sy[2] = baseY;
                ss[0] = 3;
                ss[1] = 3;
                ss[2] = 3;
                break;
            case 'z':
                targetIndex[cupIndex] = cupIndex - 1;
                stepCount[cupIndex] = 1;
                sx[0] = getCupX(cupIndex - 1);
                sy[0] = baseY;
                ss[0] = 4;
                break;
        }

        // Only the first waypoint is applied here; updateLogic moves the cup to the later ones as
        // each is reached.
        cups[cupIndex].setTarget(sx[0], sy[0]);
        cups[cupIndex].moveEase = ss[0];
        stepIndex[cupIndex] = 0;
    }

    @Override
    public boolean onTouchDown(int id, float x, float y) {
        if (super.onTouchDown(id, x, y)) {
            return false;
        }
        // Taps count only in state 0, after the last shuffle.
        if (overlay != null || state != 0) {
            return false;
        }
        float liftedY = cupBaseY + liftOffset;
        // Taps must land within 100 dp of the resting cups vertically; the slot is then found from
        // x using the same equal-width slots as getCupX.
        if (Math.abs(y - liftedY) < density * 100) {
            float cupSpan = width / cupCount;
            int cupIndex = (int) (x / cupSpan);
            Sprite cup = cups[cupIndex];
            // The tapped cup rises back to cupStartY, showing either the pet or a cover beneath
            // it.
            cup.setTargetY(cupStartY);
            cup.moveEase = 7;
            state = 1; // CUP_FALL
            if (cupIndex == correctCup) {
                score.add(1);
                // Coins are half the round number rounded up: round 5 gives ceil(2.5) = 3, and
                // round 6 also gives 3.
                int coinsEarned = (int) (float) Math.ceil(roundCounter.get() / 2.0f);
                addCoins(coinsEarned);
                showCoinBurst(cup.getCenterX(), cup.getCenterY());
                app.sound.play(SoundPlayer.coin);
                app.sound.play(SoundPlayer.potion);
                pouActor.celebrate();
            } else {
                wrongPick = true;
            }
            return true;
        }
        return false;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
    }

    @Override
    public void updateLogic(double now) {
        // Moves every cup toward its target until all are within one density unit, then ends the
        // game on a wrong pick or starts the next round with a 1 s peek.
        if (state == 1) { // STATE_CUP_FALL
            int settled = 0;
            for (int i = 0; i < cupCount; i++) {
                Sprite cup = cups[i];
                cup.moveToTarget();
                if (Math.abs(cup.y - cup.targetY) < density) {
                    settled++;
                }
            }
            if (settled == cupCount) {
                if (wrongPick) {
                    endGame(false, app.getResources().getString(R.string.game_wrong_cup));
                } else {
                    startRound(roundCounter.get() + 1, 1.0);
                }
            }
        } else if (state == 2) { // STATE_WAIT_PEEK
            if (now > roundDeadline) {
                for (int i = 0; i < cupCount; i++) {
                    cups[i].moveToTarget();
                }
                // Cup 0 stands for all the cups: startRound gave each of them the same start
                // height, target and ease.
                Sprite cup = cups[0];
                if (Math.abs(cup.y - cup.targetY) < density) {
                    state = 3; // STATE_SHUFFLE
                    // One pattern per round number, so round 7 plays seven shuffles.
                    shufflesLeft = roundCounter.get();
                    // Limits patterns to those no longer than cupCount: 2, 13, 40 or all 86.
                    switch (cupCount) {
                        case 2:
                            shuffleSteps = 2;
                            break;
                        case 3:
                            shuffleSteps = 13;
                            break;
                        case 4:
                            shuffleSteps = 40;
                            break;
                        default:
                            shuffleSteps = 86;
                    }
                    pickNewWord();
                }
            }
        } else if (state == 3) { // STATE_SHUFFLE
            // Counts cups whose paths are done. A cup moves on to its next waypoint once it is
            // within one density unit of the current one.
            int moving = 0;
            for (int i = 0; i < cupCount; i++) {
                if (stepIndex[i] < stepCount[i]) {
                    Sprite cup = cups[i];
                    double dist = Geometry.distance(cup.x, cup.y, cup.targetX, cup.targetY);
                    if (dist > density) {
                        cup.moveToTarget();
                    } else {
                        stepIndex[i]++;
                        if (stepIndex[i] < stepCount[i]) {
                            cup.setTarget(stepX[i][stepIndex[i]], stepY[i][stepIndex[i]]);
                            cup.moveEase = stepScale[i][stepIndex[i]];
                        } else {
                            moving++;
                        }
                    }
                } else {
                    moving++;
                }
            }
            // When every cup is done, the pet's slot follows targetIndex; with "B-Y", a pet under
            // slot 0 ends in slot 2.
            if (moving == cupCount) {
                correctCup = targetIndex[correctCup];
                pouActor.setPosition(getCupX(correctCup), cupBaseY);
                covers[correctCup].teleportTo(0, -height);
                float liftedY = cupBaseY + liftOffset;
                for (int i = 0; i < cupCount; i++) {
                    // Cups are snapped back so that sprite i sits in slot i again. They share one
                    // bitmap, so only correctCup needs to track the move.
                    cups[i].setPosition(getCupX(i), liftedY);
                    if (i != correctCup) {
                        covers[i].setPosition(getCupX(i), cupBaseY);
                    }
                }
                // After the last shuffle, state 0 waits for a tap; otherwise the next pattern
                // starts from the snapped positions.
                shufflesLeft--;
                if (shufflesLeft == 0) {
                    state = 0; // STATE_IDLE
                } else {
                    pickNewWord();
                }
            }
        }
    }

    @Override
    protected int getNumUiCoins() {
        // The HUD shows one coin icon, drawn from the asset named below.
        return 1;
    }

    @Override
    protected String getUiCoinBitmap() {
        return "coin/coin_sm.png";
    }

    /**
     * Center of a slot, width / cupCount * (index + 0.5): 1000 wide with 4 cups puts slot 2 at
     * 625. Uses the cupCount last set by startRound.
     */
    private float getCupX(int index) {
        return width / cupCount * (index + 0.5f);
    }
}
