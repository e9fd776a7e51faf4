/*
 * Runs a timed memory game on a fixed 6x6 array of cards, of which a centered sub-grid of 2x6,
 * 6x2, 4x4, 4x6, 6x4 or 6x6 is in play each level. updateLogic is a state machine: startPending
 * deals pairs and sets timing, previewing flashes each card briefly, pausing waits, then touches
 * reveal cards. onTouchDown scores matches or schedules a mismatch hide. A won round drains
 * leftover time into points before the next level starts. The timer is a bar whose width in pixels
 * is the remaining time, and when it empties the game ends.
 */
package me.pou.apq.game.memory;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.SensorEvent;

import java.util.ArrayList;

import app.shop2.ItemSlot;

import me.pou.apq.App;
import me.pou.apq.R;
import me.pou.apq.game.GameView;

import app.audio.SoundPlayer;

import app.game2.PetState;

import app.food.FoodSceneConfig;

import app.games.GameSave;

import app.graphics.Counter;
import app.graphics.MiscUtils;

import app.ui3.OutlinedText;

public class MemoryView extends GameView {

    /**
     * Seconds between two preview flips; READY_DELAY is the half-second wait used for preview
     * length, pauses and mismatch display.
     */
    private static final double PREVIEW_DELAY = 0.1;
    private static final double READY_DELAY = 0.5;

    private int rowCount = 6;
    private int columnCount = 6;

    private int cardCount;
    private float cardWidth = 80 * density;
    private float cardHeight = 80 * density;
    /**
     * The layout always spans all six rows and columns, so an unplayed border is left empty rather
     * than being recentred.
     */
    private float gridWidth = 6 * cardHeight;
    private float gridHeight = 6 * cardHeight;
    private float scaledCardWidth;
    private float scaledCardHeight;
    private float scaledGridWidth;
    private float scaledGridHeight;
    private float cardScale;

    private MemoryCard firstFlipped;
    private MemoryCard secondFlipped;
    private MemoryCard cards[];
    private ArrayList symbols;
    private int symbolCount;
    private ArrayList usedSymbols;

    private Paint backgroundPaint;

    private float gridLeft;
    private float gridRight;
    private float gridTop;
    private float gridBottom;

    private boolean previewing;
    private boolean pausing;
    private boolean mismatchPending;
    private boolean inputEnabled;
    private boolean startPending;
    private boolean roundWon;
    private boolean cardsHidden;

    private double nextPreviewTime;
    private double pauseEndTime;
    private double mismatchTime;
    private double roundEndTime;

    /**
     * Inclusive bounds of the playable sub-grid; resetGame sets the max values to -1 so every grid
     * loop runs zero times until a level is dealt.
     */
    private int minCol;
    private int maxCol;
    private int minRow;
    private int maxRow;

    private Counter levelCounter;

    private Paint timerFillPaint;
    private Paint timerEmptyPaint;
    private OutlinedText timerBar;
    private float timerBarTop;
    private float timerBarBottom;

    /**
     * Both are measured in pixels of bar width: remainingTime starts at the view width and
     * displayedTime eases toward it.
     */
    private float displayedTime;
    private float remainingTime;

    private float timeDrainRate;
    /**
     * Amount of bar width converted into one score point per tick after a win.
     */
    private double drainStep;
    private float timeBonus;

    private boolean showTimerBar;

    public MemoryView(App app, PetState p, GameSave ss) {
        super(app, p, ss);

        Bitmap backBitmap = MiscUtils.loadAssetBitmap("games/memory/card_back.png");
        Bitmap frontBitmap = MiscUtils.loadAssetBitmap("games/memory/card_front.png");

        // Scales each card bitmap so it is cardWidth pixels wide.
        float cardScale = cardWidth / backBitmap.getWidth();

        cardCount = rowCount * columnCount;
        cards = new MemoryCard[cardCount];
        for (int i = 0; i < cardCount; i++) {
            MemoryCard card = new MemoryCard(backBitmap, frontBitmap, cardScale);

            cards[i] = card;
        }

        FoodSceneConfig sceneConfig = new FoodSceneConfig();
        symbols = sceneConfig.getItems();
        symbolCount = symbols.size();

        usedSymbols = new ArrayList();

        backgroundPaint = new Paint();
        backgroundPaint.setColor(Color.WHITE);

        timerFillPaint = new Paint();
        timerFillPaint.setColor(Color.GREEN);

        timerEmptyPaint = new Paint();
        timerEmptyPaint.setColor(Color.DKGRAY);

        timerBar = new OutlinedText(App.getLocalizedString(R.string.time), 30, Color.WHITE, 6, Color.BLACK, app.font);

        levelCounter = new Counter();

        // With density 3, drainStep is 12 px, so a full 1080 px bar yields about 90 points.
        drainStep = density * 4;
    }

    @Override
    protected void layoutElements() {
        super.layoutElements();

        // The grid sits 75 dp above the bottom edge and is gridHeight tall at scale 1.
        gridBottom = height - 75 * density;
        gridTop = gridBottom - gridHeight;

        // shrink the grid when it does not fit below the top offset
        if (gridTop < topOffset) {
            // Fits the grid between topOffset and gridBottom; with density 1, gridBottom 525,
            // gridHeight 480 and topOffset 100, cardScale is 425 / 480, about 0.885.
            cardScale = (gridBottom - topOffset) / (gridBottom - gridTop);
            gridTop = topOffset;
        } else {
            cardScale = 1f;
        }

        scaledCardWidth = cardWidth * cardScale;
        scaledCardHeight = cardHeight * cardScale;
        scaledGridWidth = gridWidth * cardScale;
        scaledGridHeight = gridHeight * cardScale;

        gridLeft = centerX - scaledGridWidth / 2f;
        gridRight = width - gridLeft;

        timerBarBottom = gridTop;
        // The bar fills the gap above the grid and keeps at least 5 dp even when gridTop is close
        // to topOffset.
        timerBarTop = Math.min(topOffset, timerBarBottom - 5 * density);

        float barHeight = timerBarBottom - timerBarTop;
        // The time label is drawn only when the bar is taller than 40 dp.
        showTimerBar = barHeight > 40 * density;

        if (showTimerBar) {
            timerBar.setPosition(15 * density, timerBarTop + Math.min(barHeight / 2f + 10 * density, 40 * density));
        }

        // Positions are card centers in unscaled grid coordinates, because draw translates and
        // scales the canvas itself.
        float y = cardHeight / 2f;
        for (int row = 0; row < rowCount; row++) {
            float x = cardWidth / 2f;
            int index = columnCount * row;
            for (int col = 0; col < columnCount; col++) {
                MemoryCard card = cards[index + col];
                card.setPosition(x, y);
                x += cardWidth;
            }
            y += cardHeight;
        }
    }

    @Override
    public void draw(Canvas canvas, float lag) {
        canvas.drawRect(0, 0, width, height, backgroundPaint);

        if (overlay == null) {
            // The green part runs from x 0 to displayedTime and the grey part fills the rest of
            // the width.
            canvas.drawRect(0, timerBarTop, displayedTime, timerBarBottom, timerFillPaint);
            canvas.drawRect(displayedTime, timerBarTop, width, timerBarBottom, timerEmptyPaint);
            if (showTimerBar) {
                timerBar.draw(canvas);
            }

            canvas.save();
            canvas.translate(gridLeft, gridTop);
            if (cardScale != 1) {
                canvas.scale(cardScale, cardScale);
            }

            // Only the cards of the current level's sub-grid are drawn.
            for (int row = minRow; row <= maxRow; row++) {
                int index = columnCount * row;
                for (int col = minCol; col <= maxCol; col++) {
                    MemoryCard card = cards[index + col];
                    card.draw(canvas);
                }
            }
            canvas.restore();
        }

        super.draw(canvas, lag);
    }

    @Override
    public boolean onTouchDown(int id, float touchX, float touchY) {
        if (super.onTouchDown(id, touchX, touchY)) {
            return true;
        }

        if (overlay == null) {
            // Touches are swallowed while previews, pauses or mismatch delays run.
            if (!inputEnabled) {
                return true;
            }

            if (touchX > gridLeft && touchX < gridRight && touchY > gridTop && touchY < gridBottom) {
                // Divides by the scaled size because the grid is drawn scaled; with 60 px cards, a
                // touch 130 px into the grid gives column 2.
                int col = (int) ((touchX - gridLeft) / scaledCardWidth);
                int row = (int) ((touchY - gridTop) / scaledCardHeight);

                // Touches on the unplayed border of the 6x6 layout are ignored.
                if (col >= minCol && col <= maxCol && row >= minRow && row <= maxRow) {
                    int index = row * columnCount + col;
                    MemoryCard card = cards[index];
                    if (!card.matched) {
                        app.musicPlayer.play(SoundPlayer.click);
                        // Tapping the single open card again turns it back face down.
                        if (card == firstFlipped) {
                            card.hide();
                            firstFlipped = null;
                        } else {
                            card.reveal(0);

                            if (firstFlipped != null) {
                                secondFlipped = card;
                                // Symbols are compared by reference, since each pair shares one
                                // object taken from the symbols list.
                                if (firstFlipped.symbol == secondFlipped.symbol) {
                                    secondFlipped.matched = true;
                                    firstFlipped.matched = true;

                                    scoreCounter.add(20);
                                    scoreText.setText(scoreTitle + ": " + scoreCounter.getValue());

                                    addCoins(1);
                                    app.musicPlayer.play(SoundPlayer.coin);

                                    coinBurst(secondFlipped.getCenterX(), gridTop + secondFlipped.getCenterY());

                                    // A match adds two time bonuses, capped at a full bar: at
                                    // density 1 on levels 1 to 10 that is 20 px.
                                    remainingTime += timeBonus * 2;
                                    if (remainingTime > width) {
                                        remainingTime = width;
                                    }

                                    secondFlipped = null;
                                    firstFlipped = null;

                                    // Once every card is matched, the round moves to the win
                                    // state, where updateLogic drains the leftover time into
                                    // score.
                                    if (isAllMatched()) {
                                        inputEnabled = false;
                                        roundWon = true;
                                        cardsHidden = false;
                                        roundEndTime = gameTime + READY_DELAY;
                                        app.musicPlayer.play(SoundPlayer.success);
                                    }
                                } else {
                                    // Input stays off until updateLogic hides both cards after
                                    // READY_DELAY.
                                    inputEnabled = false;

                                    mismatchPending = true;
                                    mismatchTime = gameTime + READY_DELAY;
                                }
                            } else {
                                firstFlipped = card;
                            }
                        }
                    }
                }
            }
        }

        return true;
    }

    private boolean isAllMatched() {
        for (int row = minRow; row <= maxRow; row++) {
            int index = columnCount * row;
            for (int col = minCol; col <= maxCol; col++) {
                MemoryCard card = cards[index + col];
                if (!card.matched) {
                    return false;
                }
            }
        }

        return true;
    }

    @Override
    protected void resetGame() {
        super.resetGame();

        scoreText.setText(scoreTitle + ": " + 0);
        // Makes the sub-grid empty so that drawing and animating touch no cards before the first
        // deal.
        maxRow = maxCol = -1;

        levelCounter.setValue(0);

        startPending = true;
    }

    @Override
    public void onSensorChanged(SensorEvent se) {
    }

    @Override
    public void updateLogic(double time) {
        if (startPending) {
            startPending = false;
            levelCounter.increment();
            int level = levelCounter.getValue();

            int columns;
            int rows;
            // Levels 1 to 5 alternate 6x2 and 2x6, levels 6 to 10 use 4x4, levels 11 to 15
            // alternate 6x4 and 4x6, and level 16 and above use 6x6. For example, level 7 is 4x4,
            // with rows and columns 1 to 4.
            if (level > 5) {
                if (level <= 10) {
                    columns = rows = 4;
                } else if (level > 15) {
                    columns = rows = 6;
                } else if (level % 2 == 1) {
                    columns = 6;
                    rows = 4;
                } else {
                    columns = 4;
                    rows = 6;
                }
            } else if (level % 2 == 1) {
                columns = 6;
                rows = 2;
            } else {
                columns = 2;
                rows = 6;
            }

            // Centers the sub-grid inside the 6x6 layout: 2 rows map to rows 2 and 3, and 4 rows
            // map to rows 1 to 4.
            switch (rows) {
                case 2:
                    minRow = 2;
                    this.maxRow = 3;
                    break;
                case 4:
                    minRow = 1;
                    this.maxRow = 4;
                    break;
                case 6:
                    minRow = 0;
                    this.maxRow = 5;
                    break;
            }

            switch (columns) {
                case 2:
                    minCol = 2;
                    this.maxCol = 3;
                    break;
                case 4:
                    minCol = 1;
                    this.maxCol = 4;
                    break;
                case 6:
                    minCol = 0;
                    this.maxCol = 5;
                    break;
            }

            // All 36 cards are reset so that cards outside the new sub-grid drop any old symbols
            // and matched flags.
            for (int i = 0; i < cardCount; i++) {
                cards[i].resetCard();
            }
            firstFlipped = secondFlipped = null;

            usedSymbols.clear();
            for (int row = minRow; row <= maxRow; row++) {
                int index = columnCount * row;
                for (int col = minCol; col <= maxCol; col++) {
                    MemoryCard card = cards[index + col];
                    if (card.symbol == null) {
                        ItemSlot cardSymbol;
                        // Draws distinct symbols, so the list needs at least as many items as
                        // there are pairs (18 for 6x6), or this loop never ends.
                        do {
                            cardSymbol = (ItemSlot) symbols.get((int) (symbolCount * Math.random()));
                        } while (usedSymbols.contains(cardSymbol));
                        usedSymbols.add(cardSymbol);
                        card.assignSymbol(cardSymbol);

                        // place the pair on a free card in this or a later row
                        MemoryCard next;
                        do {
                            // Truncating maxCol + 0.5 gives an index from minCol to maxCol.
                            // Because cards are filled in row-major order, every free card lies in
                            // this row or a later one. An even number of free cards remain, so
                            // another free card always exists.
                            int nextCol = (int) (minCol + Math.random() * (maxCol + 0.5 - minCol));
                            int nextRow = (int) (row + Math.random() * (maxRow + 0.5 - row));
                            next = cards[nextRow * columnCount + nextCol];
                        } while (next == card || next.symbol != null);
                        next.assignSymbol(cardSymbol);
                    }
                }
            }

            displayedTime = remainingTime = width;

            // Drain per tick falls with level bands: level 1 drains 0.55 dp, level 6 drains 0.4 dp
            // and level 11 drains 0.3 dp. Bonuses rise from 10 to 15 dp after level 10.
            if (level <= 5) {
                timeDrainRate = density * (0.5f + level * 0.05f);
                timeBonus = 10 * density;
            } else if (level <= 10) {
                timeDrainRate = density * (0.4f + (level - 6) * 0.05f);
                timeBonus = 10 * density;
            } else if (level <= 15) {
                timeDrainRate = density * (0.3f + (level - 11) * 0.025f);
                timeBonus = 15 * density;
            } else {
                timeDrainRate = density * (0.2f + (level - 16) * 0.02f);
                timeBonus = 15 * density;
            }

            previewing = true;
            pausing = false;
            // The first preview flip waits half a second after dealing.
            nextPreviewTime = READY_DELAY + time;

            roundWon = false;
            mismatchPending = false;
            inputEnabled = false;
        } else if (previewing) {
            if (time > nextPreviewTime) {
                nextPreviewTime = PREVIEW_DELAY + time;

                // give up after 100 picks that only hit already previewed cards
                MemoryCard next;
                int checks = 0;
                do {
                    // Picks a random card in the sub-grid and retries while it was already
                    // previewed.
                    int nextRow = (int) (minRow + Math.random() * (maxRow + 0.5 - minRow));
                    int nextCol = (int) (minCol + Math.random() * (maxCol + 0.5 - minCol));
                    next = cards[nextRow * columnCount + nextCol];
                } while (next.previewed && ++checks < 100);

                // checks reaches 100 only when 100 picks in a row hit previewed cards, which ends
                // the preview phase.
                if (checks == 100) {
                    previewing = false;
                    pausing = true;
                    pauseEndTime = time + READY_DELAY;
                } else {
                    // Each previewed card shows its face for READY_DELAY and then hides itself
                    // through its own auto-hide.
                    next.reveal(time + READY_DELAY);
                    next.previewed = true;
                }
            }
        } else if (pausing) {
            if (time > pauseEndTime) {
                pausing = false;
                inputEnabled = true;
            }
        } else if (mismatchPending) {
            if (time > mismatchTime) {
                // Both cards were set in onTouchDown before mismatchPending was raised, so neither
                // is null here.
                firstFlipped.hide();
                secondFlipped.hide();
                secondFlipped = firstFlipped = null;
                mismatchPending = false;
                inputEnabled = true;
            }
        } else if (roundWon) {
            // Each tick moves drainStep of bar into one score point and pushes the round end
            // further away, so the next level waits until draining stops.
            if (remainingTime > drainStep) {
                remainingTime -= drainStep;
                scoreCounter.add(1);
                scoreText.setText(scoreTitle + ": " + scoreCounter.getValue());

                cardsHidden = false;
                roundEndTime = time + READY_DELAY;
            } else {
                // Hides all cards only once, after the bar has drained below one step.
                if (!cardsHidden) {
                    cardsHidden = true;
                    for (int i = 0; i < cardCount; i++) {
                        MemoryCard card = cards[i];
                        card.hide();
                    }
                }

                if (time > roundEndTime) {
                    startPending = true;
                }
            }

            // Eases the shown bar by a fifth of the gap each tick: with remaining 100 and shown
            // 200, the shown value becomes 180.
            displayedTime += (remainingTime - displayedTime) / 5f;
        } else {
            // The drain happens once per tick, not per second, so the time limit depends on the
            // tick rate.
            remainingTime -= timeDrainRate;
            displayedTime += (remainingTime - displayedTime) / 5f;

            // Tests the eased value, so the game ends a few ticks after remainingTime itself
            // reaches zero.
            if (displayedTime <= 0) {
                endGame(false, app.getResources().getString(R.string.game_time_up));
            }
        }

        // Cards must be animated on every tick in every state so flips and auto-hides finish.
        for (int row = minRow; row <= maxRow; row++) {
            int index = columnCount * row;
            for (int col = minCol; col <= maxCol; col++) {
                MemoryCard card = cards[index + col];
                card.animate(time);
            }
        }
    }

    @Override
    protected int getNumUiCoins() {
        return 4;
    }

    @Override
    protected String getUiCoinBitmap() {
        return "coin/coin_sm.png";
    }
}
