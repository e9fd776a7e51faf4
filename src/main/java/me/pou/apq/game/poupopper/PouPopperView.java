/*
 * Runs a bubble-shooter on an 8-column, 9-row grid of Coin sprites held in one flat array indexed
 * row * cols + col. A drag in the board band moves phase from idle to aiming and draws a
 * wall-reflected aim line. onTouchDown fires the shooter. updateLogic then moves it each tick and
 * snaps it into a free cell. In the resolving phase it pops groups of three or more, drops
 * detached bubbles, pushes a new row after enough pops and starts the next round once the top row
 * is empty. draw renders this state in board coordinates, and the popping and falling effect lists
 * are shared with updateLogic under their own locks.
 */
package me.pou.apq.game.poupopper;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.hardware.SensorEvent;

import java.util.ArrayList;
import java.util.Iterator;

import app.audio.SoundPlayer;
import app.callback.Callback;
import app.games.GameSave;
import app.graphics.Counter;
import me.pou.apq.App;
import me.pou.apq.game.Coin;
import me.pou.apq.game.CoinSprites;
import me.pou.apq.game.GameView;
import app.game2.PetState;
import app.ui3.OutlinedText;

public class PouPopperView extends GameView {

    /**
     * Holds one of phaseIdle, phaseAiming, phaseShooting or phaseResolving, numbered 0 to 3 at the
     * end of the constructor, so the default 0 means idle.
     */
    private int phase;
    /**
     * Chance that a new bubble carries a coin. startRound sets it to 0.05 + 0.05 * round, capped
     * at 0.5: round 1 gives 0.1.
     */
    private float colorChance;
    /**
     * Set by onBubblePopped when a coin bubble goes, so the resolve step plays a single coin sound
     * for the whole shot.
     */
    private boolean popped;
    private float boardX, boardTop, boardRight;
    /**
     * Screen y of the board's bottom edge; a drag must be between boardTop and this value to start
     * aiming.
     */
    private float aimLimitY;
    /**
     * Shrink factor applied when the board would rise above topLimit, otherwise 1. Touch input is
     * divided by it to get board coordinates.
     */
    private float scale;
    private float scaledBubbleSize, scaledRowHeight, scaledBoardWidth, scaledDropDistance;

    private boolean bounceActive;
    /**
     * Grid cell the last shot snapped into; the same-colour search of the resolve step starts
     * here.
     */
    private Coin shotBubble;
    /**
     * Count of active grid bubbles per colour. It is raised on each snap and new row and lowered
     * on each pop and fall, so shots can avoid colours that have left the board.
     */
    private int[] colorCounts;

    private int rows = 9;
    private int cols = 8;
    /**
     * 480 / cols is integer division, 60 for 8 columns, so a bubble is 60 * density wide and the
     * board 480 * density.
     */
    private float bubbleSize = 480 / cols * density;
    /**
     * Rows overlap: each is 0.9 of a bubble high, 54 * density with these values.
     */
    private float rowSpacing = 0.9f * bubbleSize;
    /**
     * A shot counts as touching a grid bubble once their distance drops below one row spacing.
     */
    private float collideDistance = rowSpacing;

    private float boardWidth = cols * bubbleSize;
    /**
     * 9 rows of 54 give 486 * density. The shot fires from half a row below this.
     */
    private float boardHeight = rows * rowSpacing;

    private CoinSprites grid;
    private int cellCount;
    /**
     * Cells are created once and never replaced; an empty cell is one whose active flag is false.
     */
    private Coin[] bubbles;
    private Coin shooter;
    private Coin nextBubble;
    private ArrayList poppingBubbles, fallingBubbles;

    /**
     * colorBag holds how many colours are in play and roundCounter the current round.
     */
    private Counter colorBag, roundCounter;
    /**
     * rowPicks is the number of successful pops between new rows, and rowsUntilDrop counts down to
     * the next one.
     */
    private Counter rowPicks, rowsUntilDrop;
    private String roundText;

    private Path aimPath;
    private Paint aimPaint;
    private Paint bgPaint;

    /**
     * x limits for the aim line, half a bubble in from each board edge.
     */
    private float leftWall, rightWall;
    /**
     * Launch point in unscaled board coordinates, centred half a row below the last row.
     */
    private float launchX, launchY;
    private float aimEndX, aimEndY;
    private float bounceX, bounceY;

    private OutlinedText scoreText2;
    private int phaseIdle, phaseAiming, phaseShooting, phaseResolving;

    public PouPopperView(App gameActivity, PetState state, GameSave gameSave) {
        super(gameActivity, state, gameSave);

        // When the sprite set reports done, every grid bubble, the shooter and the preview
        // re-apply their current colour index and the aim paint is recoloured. The callback reads
        // fields assigned later in this constructor, so it depends on running after construction.
        grid = new CoinSprites(gameActivity, state, cols, bubbleSize, true, false, true, true, new Callback() {
            @Override
            public void onDone() {
                for (int i = 0; i < cellCount; i++) {
                    Coin b = bubbles[i];
                    b.setColorIndex(b.colorIndex);
                }
                shooter.setColorIndex(shooter.colorIndex);
                nextBubble.setColorIndex(nextBubble.colorIndex);
                aimPaint.setColor(grid.colors[shooter.colorIndex] + (104 << 24));
            }
        });

        cellCount = rows * cols;
        bubbles = new Coin[cellCount];
        int row = 0;
        int col = 0;
        // Fills cells row by row: with 8 columns, index 10 is row 1, column 2. Later code reads
        // homeX as the row and homeY as the column.
        for (int index = 0; index < cellCount; index++) {
            bubbles[index] = new Coin(grid, row, col);
            col++;
            if (col == cols) {
                row++;
                col = 0;
            }
        }

        // Shooter and preview are not grid cells, and their home is 0, 0.
        shooter = new Coin(grid, 0, 0);
        nextBubble = new Coin(grid, 0, 0);
        nextBubble.setScale(0.7f, 0.7f);

        poppingBubbles = new ArrayList();
        fallingBubbles = new ArrayList();

        bgPaint = new Paint();
        bgPaint.setColor(-14540254);

        roundText = App.getStringOrEmpty(me.pou.apq.R.string.game_round);
        roundCounter = new Counter();
        colorBag = new Counter();
        rowPicks = new Counter();
        rowsUntilDrop = new Counter();

        scoreText2 = new OutlinedText("", 25.0f, -1, 6.0f, -16777216, gameActivity.font);

        aimPaint = new Paint(1);
        aimPaint.setStyle(Paint.Style.STROKE);
        aimPaint.setStrokeWidth(bubbleSize);
        aimPaint.setStrokeCap(Paint.Cap.ROUND);

        aimPath = new Path();

        // Phases are numbered 0 to 3 in this order.
        int i = 0;
        phaseIdle = i;
        i++;
        phaseAiming = i;
        i++;
        phaseShooting = i;
        i++;
        phaseResolving = i;
    }

    // flags every active bubble that is connected to the top row
    private void markAttached(Coin bubble) {
        // pressed doubles as the visited mark, so it has to be cleared before a search. Empty
        // cells are marked but stop the spread, and only the up, left, right and down neighbours
        // are followed, no diagonals.
        if (bubble.pressed) return;
        bubble.pressed = true;
        if (!bubble.active) {
            return;
        }
        if (bubble.homeX > 0) {
            markAttached(bubbles[(bubble.homeX - 1) * cols + bubble.homeY]);
        }
        if (bubble.homeY > 0) {
            markAttached(bubbles[bubble.homeX * cols + (bubble.homeY - 1)]);
        }
        if (bubble.homeY < cols - 1) {
            markAttached(bubbles[bubble.homeX * cols + (bubble.homeY + 1)]);
        }
        if (bubble.homeX < rows - 1) {
            markAttached(bubbles[(bubble.homeX + 1) * cols + bubble.homeY]);
        }
    }

    // gathers the connected group of active bubbles sharing the given colour
    private void collectSameColor(Coin bubble, int colorIndex, ArrayList list) {
        // locked is the visited mark. An active bubble of another colour is marked but not added,
        // so the group grows only through matching bubbles.
        if (bubble.locked) return;
        bubble.locked = true;
        if (!bubble.active) {
            return;
        }
        if (bubble.colorIndex == colorIndex) {
            list.add(bubble);
            if (bubble.homeX > 0) {
                collectSameColor(bubbles[(bubble.homeX - 1) * cols + bubble.homeY], colorIndex, list);
            }
            if (bubble.homeY > 0) {
                collectSameColor(bubbles[bubble.homeX * cols + (bubble.homeY - 1)], colorIndex, list);
            }
            if (bubble.homeY < cols - 1) {
                collectSameColor(bubbles[bubble.homeX * cols + (bubble.homeY + 1)], colorIndex, list);
            }
            if (bubble.homeX < rows - 1) {
                collectSameColor(bubbles[(bubble.homeX + 1) * cols + bubble.homeY], colorIndex, list);
            }
        }
    }

    /**
     * Draws a colour in 0 to colorBag - 1 and redraws while no grid bubble has it. After 100 draws
     * it returns the last one anyway, so when every count is zero the pick is plain uniform.
     */
    private int randomColorIndex() {
        int availableColors = colorBag.get();
        int rnd;
        int count = 0;
        do {
            rnd = (int) (Math.random() * availableColors);
        } while (colorCounts[rnd] == 0 && ++count < 100);
        return rnd;
    }

    /**
     * The preview's colour becomes the shot unless that colour has left the board, in which case
     * randomColorIndex supplies one. The preview then gets a fresh colour, and the shooter returns
     * to the launch point.
     */
    private void prepareShot() {
        int colorIndex = nextBubble.colorIndex;
        if (colorCounts[colorIndex] == 0) {
            colorIndex = randomColorIndex();
        }
        shooter.setColorIndex(colorIndex);
        nextBubble.setColorIndex(randomColorIndex());
        shooter.setCoinVisible(Math.random() < colorChance);
        shooter.setPosition(launchX, launchY);
        shooter.setIdle();
        aimPaint.setColor(grid.colors[colorIndex] + (104 << 24));
    }

    /**
     * Rebuilds the whole grid for the given round and resets the colour counts. It leaves the
     * shooter alone, so callers run prepareShot afterwards.
     */
    private void startRound(int roundNumber) {
        float rowWidth;
        phase = phaseIdle;
        roundCounter.set(roundNumber);
        scoreText2.setText(this.roundText + " " + roundNumber);

        int maxColors;
        // Colours in play: round 1 gives 2 and round 4 gives 5, never above grid.animation's
        // value.
        int min = Math.min(roundNumber + 1, grid.animation.get());
        colorBag.set(min);
        colorCounts = new int[min];

        nextBubble.setColorIndex((int) (Math.random() * min));
        // ceil(8 * 1.25) = 10 successful pops between new rows.
        rowWidth = (float) Math.ceil(cols * 1.25);
        rowPicks.set((int) rowWidth);
        rowsUntilDrop.set(rowPicks.get());

        colorChance = Math.min(0.05f + roundNumber * 0.05f, 0.5f);

        // This value is compared with the row index, so it counts filled rows: rows 0 to 4 in
        // round 1, and 6 from round 3 on, capped at rows - 3.
        maxColors = Math.min(roundNumber / 3 + 5, rows - 3);

        for (int i = 0; i < cellCount; i++) {
            Coin bubble = bubbles[i];
            bubble.active = bubble.homeX < maxColors;

            // Empty cells are also coloured but not counted, so colorCounts tracks active bubbles
            // only.
            int colorIndex = (int) (Math.random() * min);
            if (bubble.active) {
                int[] iArr = colorCounts;
                iArr[colorIndex] = iArr[colorIndex] + 1;
            }
            bubble.setColorIndex(colorIndex);
            bubble.setCoinVisible(Math.random() < colorChance);
            bubble.reset2();
        }
    }

    /**
     * Each popped or fallen bubble scores 3. A coin bubble also pays one coin at its spot, with y
     * shifted by boardTop.
     */
    private void onBubblePopped(Coin bubble) {
        score.add(3);
        label.setText(slidingScene + ": " + score.get());
        if (bubble.coinVisible) {
            addCoins(1);
            spawnCoin(bubble.x, boardTop + bubble.y);
            popped = true;
        }
    }

    /**
     * Turns a grid cell into the landed shot and counts its colour. The resolving block later in
     * the same updateLogic call then acts on it.
     */
    private void snapShotTo(Coin bubble) {
        bubble.copyFrom(shooter);
        bubble.active = true;
        shotBubble = bubble;
        colorCounts[shooter.colorIndex]++;
        phase = phaseResolving;
    }

    /**
     * Returns the x where the line from the start point through the source point reaches height y,
     * scaled by vertical distance. At density 1 with launch (240, 513), source (300, 313) and y 0
     * the result is 240 + 513 / 200 * 60 ≈ 393.9. From onDrag the source y is capped at
     * boardHeight, half a row above launchY, so the divisor is never zero.
     */
    private float xAtY(float startX, float startY, float sourceX, float sourceY, float y) {
        return startX + Math.abs(y - startY) / Math.abs(sourceY - startY) * (sourceX - startX);
    }

    /**
     * Returns the y where the same line meets the vertical at x. It is only called once aimEndX
     * lies past a wall. That requires sourceX to differ from startX, since otherwise xAtY returns
     * launchX, which lies between the walls.
     */
    private float yAtX(float startX, float startY, float sourceX, float sourceY, float x) {
        return startY + (x - startX) / (sourceX - startX) * (sourceY - startY);
    }

    // mirrors the aim line off the side walls when it crosses them
    private void updateAim(float val1, float val2) {
        aimEndX = xAtY(launchX, launchY, val1, val2, aimEndY);
        // Only one reflection is made: with leftWall 30, an end x of -50 becomes 30 + 80 = 110.
        // bounceX and bounceY give the wall point for the bent path in draw.
        if (aimEndX < leftWall) {
            bounceActive = true;
            bounceX = leftWall;
            bounceY = yAtX(launchX, launchY, val1, val2, leftWall);
            aimEndX = leftWall + (leftWall - aimEndX);
            return;
        }
        if (aimEndX > rightWall) {
            bounceActive = true;
            bounceX = rightWall;
            bounceY = yAtX(launchX, launchY, val1, val2, rightWall);
            aimEndX = rightWall - (aimEndX - rightWall);
            return;
        }
        bounceActive = false;
    }

    @Override
    protected void layoutElements() {
        super.layoutElements();
        scoreText2.setPosition(label.textX, ((float) height) - 15 * density);
        aimLimitY = (((float) height) - 75 * density) - rowSpacing;
        boardTop = aimLimitY - boardHeight;
        // The board's bottom sits at aimLimitY. At density 1 and height 800, aimLimitY = 800 - 75
        // - 54 = 671 and boardTop = 185. With topLimit 250 the scale is 421 / 486 ≈ 0.87 and
        // boardTop becomes 250.
        if (boardTop < topLimit) {
            scale = (aimLimitY - topLimit) / (aimLimitY - boardTop);
            boardTop = topLimit;
        } else {
            scale = 1.0f;
        }
        scaledBubbleSize = bubbleSize * scale;
        scaledRowHeight = rowSpacing * scale;
        scaledBoardWidth = boardWidth * scale;
        scaledDropDistance = boardHeight * scale;
        // Centres the scaled board horizontally, so boardRight mirrors boardX.
        boardX = centerX - scaledBoardWidth / 2.0f;
        boardRight = width - boardX;
        // Cell positions are in unscaled board coordinates; the translate and scale in draw map
        // them to the screen.
        float py = rowSpacing / 2.0f;
        int row = 0;
        while (true) {
            int i = row;
            if (i < rows) {
                float px = bubbleSize / 2.0f;
                int rowStart = i * cols;
                for (int col = 0; col < cols; col++) {
                    bubbles[rowStart + col].setPosition(px, py);
                    px += bubbleSize;
                }
                py += rowSpacing;
                row = i + 1;
            } else {
                launchX = boardWidth / 2.0f;
                launchY = boardHeight + rowSpacing / 2.0f;
                // The preview sits 1.1 bubbles to the right of the launch point, slightly lower.
                nextBubble.setPosition(launchX + (bubbleSize * 1.1f), launchY + (density * 7.0f));
                // The aim line always ends at the board's top edge, y 0.
                aimEndY = 0.0f;
                leftWall = bubbleSize / 2.0f;
                rightWall = boardWidth - leftWall;
                return;
            }
        }
    }

    @Override
    public void draw(Canvas canvas, float elapsedTime) {
        // The background is filled even when an overlay hides the board.
        canvas.drawRect(0.0f, 0.0f, (float) width, (float) height, bgPaint);
        if (overlay != null) {
            super.draw(canvas, elapsedTime);
            return;
        }
        canvas.save();
        // Everything drawn until restore uses board coordinates.
        canvas.translate(boardX, boardTop);
        if (scale != 1.0f) {
            canvas.scale(scale, scale);
        }
        if (phase == phaseAiming) {
            if (bounceActive) {
                aimPath.reset();
                aimPath.moveTo(launchX, launchY);
                aimPath.lineTo(bounceX, bounceY);
                aimPath.lineTo(aimEndX, aimEndY);
                canvas.drawPath(aimPath, aimPaint);
            } else {
                canvas.drawLine(launchX, launchY, aimEndX, aimEndY, aimPaint);
            }
        }

        for (int i = 0; i < cellCount; i++) {
            Coin coinBubble = bubbles[i];
            if (coinBubble.active) {
                coinBubble.draw(canvas);
            }
        }
        shooter.draw(canvas);
        nextBubble.draw(canvas);

        // The lock matches the one updateLogic holds while it adds and removes effects, so size
        // and get stay consistent.
        synchronized (poppingBubbles) {
            int poppingCount = poppingBubbles.size();
            int count = 0;
            while (count < poppingCount) {
                ((Coin) poppingBubbles.get(count)).drawInterpolated(canvas, elapsedTime);
                count++;
            }
        }
        synchronized (fallingBubbles) {
            int fallingCount = fallingBubbles.size();
            int i = 0;
            while (i < fallingCount) {
                ((Coin) fallingBubbles.get(i)).drawInterpolated(canvas, elapsedTime);
                i++;
            }
        }
        // Restored before the round text so the text is not scaled.
        canvas.restore();
        scoreText2.draw(canvas);
        super.draw(canvas, elapsedTime);
    }

    @Override
    protected void resetGame() {
        super.resetGame();
        label.setText(slidingScene + ": 0");

        // startRound must run before prepareShot, which reads colorCounts and the preview colour
        // that startRound sets.
        startRound(1);
        shooter.reset2();
        nextBubble.reset2();

        prepareShot();

        synchronized (poppingBubbles) {
            poppingBubbles.clear();
        }
        synchronized (fallingBubbles) {
            fallingBubbles.clear();
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
    }

    @Override
    public void onDrag(int eventType, float val1, float val2) {
        if (overlay != null) {
            return;
        }
        // Aiming starts only when the drag's screen y lies in the board band. Once it has started,
        // later drags keep updating it anywhere.
        if (phase == phaseIdle && val2 > boardTop && val2 < aimLimitY) {
            phase = phaseAiming;
        }
        if (phase == phaseAiming) {
            // Converts the screen point into unscaled board coordinates. Capping y at boardHeight
            // keeps it at least half a row above launchY, which keeps xAtY's divisor non-zero.
            float adjustedX = (val1 - boardX) / scale;
            float adjustedY = (val2 - boardTop) / scale;
            for (int i = 0; i < cellCount; i++) {
                bubbles[i].updatePupils(adjustedX, adjustedY);
            }
            shooter.updatePupils(adjustedX, adjustedY);
            nextBubble.updatePupils(adjustedX, adjustedY);
            // Bounds the aim's y by boardHeight before computing the aim line.
            updateAim(adjustedX, Math.min(adjustedY, boardHeight));
        }
    }

    @Override
    public void updateLogic(double time) {
        // i is used only after resolving, to scan the top row.
        int i = 0;
        for (int i2 = 0; i2 < cellCount; i2++) {
            Coin bubble = bubbles[i2];
            if (bubble.active) {
                bubble.updateBlink(time);
                bubble.stepPosition();
                // During a shot, the eyes of the grid bubbles follow the shooter.
                if (phase == phaseShooting) {
                    bubble.updatePupils(shooter.x, shooter.y);
                }
            }
        }
        shooter.updateBlink(time);
        nextBubble.updateBlink(time);

        if (phase == phaseShooting) {
            shooter.stepPosition();
            // Side bounces reflect both the velocity and the position. These checks use the board
            // edges.
            if (shooter.x < 0.0f) {
                // On the left, x = -4 becomes 4. On the right, with boardWidth 480 and width 60, x
                // = 425 overshoots by 5 and becomes 420, which puts the right edge on the wall.
                shooter.velocityX = -shooter.velocityX;
                shooter.x = -shooter.x;
            } else if (shooter.x + shooter.width > boardWidth) {
                shooter.velocityX = -shooter.velocityX;
                shooter.x -= (shooter.x + shooter.width) - boardWidth;
            }

            if (shooter.y < 0.0f) {
                // Past the top edge the shot takes the top-row cell under its centre: centerX 150
                // with 60-wide bubbles gives column 2.
                snapShotTo(bubbles[(int) (shooter.getCenterX() / bubbleSize)]);
            } else if (shooter.y < boardHeight) {
                // Tests only the row that holds the shot's top y, for example 120 / 54 gives row
                // 2, and the columns either side of the centre column. low is the last column
                // tested, clipped to cols - 1.
                int startRow = (int) (shooter.y / rowSpacing);
                int startCol = (int) (shooter.getCenterX() / bubbleSize);
                int low = Math.min(startCol + 1, cols - 1);
                for (int i3 = Math.max(0, startCol - 1); i3 <= low; i3++) {
                    Coin bubble2 = bubbles[startRow * cols + i3];
                    if (bubble2.active && bubble2.distanceTo(shooter.getCenterX(), shooter.getCenterY()) < collideDistance) {
                        // A hit from below, where the vertical gap exceeds the horizontal one,
                        // lands in the cell under the hit bubble if it is free.
                        if (shooter.y - bubble2.y > Math.abs(shooter.getCenterX() - bubble2.getCenterX()) && bubble2.homeX + 1 <= rows - 1) {
                            Coin target = bubbles[(bubble2.homeX + 1) * cols + bubble2.homeY];
                            if (!target.active) {
                                snapShotTo(target);
                                break;
                            }
                        }
                        // Otherwise the shot settles beside the hit bubble on its own side, or
                        // diagonally below it. Each landing leaves the scan through break.
                        if (shooter.x < bubble2.x) {
                            int adjX = bubble2.homeY - 1;
                            if (adjX >= 0) {
                                Coin target2 = bubbles[bubble2.homeX * cols + adjX];
                                if (!target2.active) {
                                    snapShotTo(target2);
                                    break;
                                } else if (bubble2.homeX + 1 <= rows - 1) {
                                    Coin target3 = bubbles[(bubble2.homeX + 1) * cols + adjX];
                                    if (!target3.active) {
                                        snapShotTo(target3);
                                        break;
                                    }
                                }
                            }
                        } else {
                            int adjX = bubble2.homeY + 1;
                            if (adjX <= cols - 1) {
                                Coin target = bubbles[bubble2.homeX * cols + adjX];
                                if (!target.active) {
                                    snapShotTo(target);
                                    break;
                                } else if (bubble2.homeX + 1 <= rows - 1) {
                                    Coin target2 = bubbles[(bubble2.homeX + 1) * cols + adjX];
                                    if (!target2.active) {
                                        snapShotTo(target2);
                                        break;
                                    }
                                }
                            }
                        }
                        // Reached for the first bubble touched when every candidate cell next to
                        // it is taken or off the grid, so the shot has nowhere to rest.
                        endGame(false, activity.getResources().getString(me.pou.apq.R.string.game_no_space));
                        break;
                    }
                }
            }
        }

        if (phase == phaseResolving) {
            // Both searches use these flags as visited marks and never reset them, so every cell
            // is cleared first.
            popped = false;
            for (int i4 = 0; i4 < cellCount; i4++) {
                Coin bubble3 = bubbles[i4];
                bubble3.pressed = false;
                bubble3.locked = false;
            }

            ArrayList sameColorList = new ArrayList();
            collectSameColor(shotBubble, shotBubble.colorIndex, sameColorList);

            int sameCount = sameColorList.size();
            // With fewer than 3 matching bubbles the shot stays in place, with no pops and no
            // countdown step.
            if (sameCount >= 3) {
                int i5 = 0;
                while (i5 < sameCount) {
                    Coin bubble4 = (Coin) sameColorList.get(i5);
                    bubble4.active = false;
                    colorCounts[bubble4.colorIndex] = colorCounts[bubble4.colorIndex] - 1;

                    // The grid cell is freed at once. A separate copy carries the pop effect,
                    // growing and fading each tick until the effect loop below removes it.
                    Coin popping = new Coin(grid, 0, 0);
                    popping.teleportTo(bubble4.x, bubble4.y);
                    popping.setColorIndex(bubble4.colorIndex);
                    popping.startSpin();
                    popping.alphaStep = -10;
                    popping.scaleVelY = 0.01f;
                    popping.scaleVelX = 0.01f;

                    synchronized (poppingBubbles) {
                        poppingBubbles.add(popping);
                    }
                    onBubblePopped(bubble4);
                    i5++;
                }
                activity.soundPlayer.play(SoundPlayer.explosion);
                // Floods from every top-row cell. Any active bubble still unpressed is no longer
                // connected and falls.
                for (int i6 = 0; i6 < cols; i6++) {
                    markAttached(bubbles[i6]);
                }
                // bubbles no longer hanging from the top row fall off
                for (int i7 = 0; i7 < cellCount; i7++) {
                    Coin bubble5 = bubbles[i7];
                    if (bubble5.active && !bubble5.pressed) {
                        bubble5.active = false;
                        colorCounts[bubble5.colorIndex] = colorCounts[bubble5.colorIndex] - 1;

                        Coin falling = new Coin(grid, 0, 0);
                        falling.teleportTo(bubble5.x, bubble5.y);
                        falling.setColorIndex(bubble5.colorIndex);
                        falling.startSpin();
                        // The falling copy moves down 20 * density per step and is dropped once
                        // its y passes height.
                        falling.velocityY = density * 20.0f;
                        falling.targetScaleX = 1.1f;

                        synchronized (fallingBubbles) {
                            fallingBubbles.add(falling);
                        }
                        onBubblePopped(bubble5);
                    }
                }
                // Only successful pops count down. After rowPicks of them every row moves down one
                // and row 0 refills.
                rowsUntilDrop.decrement();
                if (rowsUntilDrop.get() <= 0) {
                    rowsUntilDrop.set(rowPicks.get());
                    int lastRowStart = (rows - 1) * cols;
                    for (int col = 0; col < cols; col++) {
                        // A bubble in the bottom row would be pushed off the grid, so the game
                        // ends before the shift.
                        if (bubbles[lastRowStart + col].active) {
                            endGame(false, activity.getResources().getString(me.pou.apq.R.string.game_no_space));
                        }
                    }
                    // Copies bottom-up so each source row is read before it is overwritten. Row 0
                    // keeps its state until it is refilled below.
                    for (int row = rows - 1; row > 0; row--) {
                        int targetRow = row * cols;
                        int sourceRow = (row - 1) * cols;
                        for (int col2 = 0; col2 < cols; col2++) {
                            Coin target = bubbles[targetRow + col2];
                            Coin source = bubbles[sourceRow + col2];
                            boolean active = source.active;
                            target.active = active;
                            if (active) {
                                target.copyFrom(source);
                            }
                        }
                    }
                    // The new row uses plain random colours over all colours in play, not
                    // randomColorIndex, and adds them to colorCounts.
                    int availableColors = colorBag.get();
                    for (int col3 = 0; col3 < cols; col3++) {
                        Coin bubble6 = bubbles[col3];
                        bubble6.active = true;
                        int colorIndex = (int) (Math.random() * availableColors);
                        bubble6.setColorIndex(colorIndex);
                        bubble6.setCoinVisible(Math.random() < colorChance);
                        colorCounts[colorIndex] = colorCounts[colorIndex] + 1;
                    }
                }
            }
            if (popped) {
                activity.soundPlayer.play(SoundPlayer.coin);
            }
            // An empty top row counts as a cleared board, since after a pop every remaining bubble
            // hangs from it. startRound then rebuilds the grid before prepareShot reads the new
            // counts.
            while (i < cols && !bubbles[i].active) {
                i++;
            }
            if (i >= cols) {
                startRound(roundCounter.get() + 1);
            }
            prepareShot();
            phase = phaseIdle;
        }

        synchronized (poppingBubbles) {
            // Popping copies are scaled and faded and removed once their alpha reaches 0.
            if (poppingBubbles.size() > 0) {
                Iterator it = poppingBubbles.iterator();
                while (it.hasNext()) {
                    Coin bubble7 = (Coin) it.next();
                    bubble7.stepScale();
                    bubble7.stepAlpha();
                    if (bubble7.alpha == 0) {
                        it.remove();
                    }
                }
            }
        }
        synchronized (fallingBubbles) {
            // Falling copies are moved and removed once their y passes height.
            if (fallingBubbles.size() > 0) {
                Iterator it = fallingBubbles.iterator();
                while (it.hasNext()) {
                    Coin bubble8 = (Coin) it.next();
                    bubble8.stepScale();
                    bubble8.stepPosition();
                    if (bubble8.y > height) {
                        it.remove();
                    }
                }
            }
        }
    }

    @Override
    protected boolean onTouchDown(int eventType, float val1, float val2) {
        // Fires nothing and returns false unless phase is aiming, no overlay is shown and the base
        // class did not take the touch.
        if (super.onTouchDown(eventType, val1, val2) || overlay != null || phase != phaseAiming) {
            return false;
        }
        activity.soundPlayer.play(SoundPlayer.hu2);
        float val3 = (val2 - boardTop) / scale;
        // Aims from the launch point toward the touch in board coordinates. Capping y at
        // boardHeight makes the y difference at least half a row negative, so the shot always
        // rises. A touch straight above gives angle -π/2 and velocity (0, -10 * density).
        float angle = (float) Math.atan2(Math.min(val3, boardHeight) - launchY, ((val1 - boardX) / scale) - launchX);
        shooter.velocityX = density * 10.0f * ((float) Math.cos(angle));
        shooter.velocityY = density * 10.0f * ((float) Math.sin(angle));
        shooter.startSpin();
        phase = phaseShooting;
        return true;
    }

    @Override
    protected int getNumUiCoins() {
        return 5;
    }

    @Override
    protected String getUiCoinBitmap() {

        return "coin/coin_tiny.png";
    }
}
