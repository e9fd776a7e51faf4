/*
 * Runs a bubble-popping game on a hexagonal board that spins about a fixed centre bubble, which
 * the player shoots at from a launcher below it. Dragging moves from idle to aiming and previews
 * the shot with at most one wall bounce; releasing fires the shooter, and updateLogic moves it,
 * rotates its position into the board's frame, and snaps it into the nearest empty cell. A shooter
 * that sticks adds spin and switches to resolving. Resolving pops a same-colour group of three or
 * more, drops every bubble no longer linked to the centre, and periodically sends five new bubbles
 * flying in. The round advances once only the centre remains, and the game ends when a bubble
 * reaches the launch point. The pressed and locked flags on the cells are shared visit marks for
 * the two flood fills and are cleared before each resolve.
 */
package me.pou.apq.game.starpopper;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.hardware.SensorEvent;

import java.util.ArrayList;
import java.util.Iterator;

import app.audio.SoundPlayer;
import app.game2.PetState;
import app.games.GameSave;
import app.graphics.Counter;
import app.graphics.Geometry;
import app.ui3.OutlinedText;

import me.pou.apq.App;
import me.pou.apq.R;
import me.pou.apq.game.Coin;
import me.pou.apq.game.CoinSprites;
import me.pou.apq.game.GameView;

import app.callback.Callback;

public class StarPopperView extends GameView {
    /**
     * Grid size in slots; only alternate slots of each row hold a cell, giving 19 cells on even
     * rows and 18 on odd rows.
     */
    private int rows = 25;
    private int columns = 38;

    /**
     * The displayed size of a bubble, in pixels.
     */
    private float bubbleSize;

    /**
     * Extra vertical offset, 15% of rowHeight, added after even rows and subtracted after odd rows
     * so the rows alternate between wide and narrow gaps.
     */
    private float rowStagger;

    /**
     * The vertical distance between successive rows.
     */
    private float rowHeight;

    /**
     * The maximum distance between the centers of two bubbles that will result
     * in them colliding.
     */
    private float collisionDistance;

    /**
     * The height of the bubble board, in pixels.
     */
    private float boardHeight;
    /**
     * Set equal to boardHeight, so the board is square and the rotation centre is its middle.
     */
    private float boardWidth;
    private CoinSprites board;
    /**
     * Row-major slots indexed row * columns + column; slots whose column does not match rowOffset
     * parity stay null, so any scan of raw index ranges must skip nulls.
     */
    private Coin[] cells;
    private Coin shooter, nextBubble;
    private int cellCount;
    /**
     * Bubbles outside the grid: the flying shooter or incoming wave bubbles, fading popped
     * bubbles, and detached bubbles falling outward.
     */
    private ArrayList<Coin> flyingBubbles, poppingBubbles, fallingBubbles;

    /**
     * Holds one of the four values below, which are assigned in the constructor rather than
     * declared as constants.
     */
    private int state;
    // Values of the state field
    private int stateIdle, stateAiming, stateShooting, stateResolving;
    /**
     * Current round, number of colours in play, shots per wave, and shots left before the next
     * wave of incoming bubbles.
     */
    private Counter roundCounter, colorCounter, dropCounter, shotCounter;
    private String roundLabel;
    /**
     * Number of active grid cells of each colour (the centre cell is not counted); pickRandomColor
     * uses it to prefer colours still on the board.
     */
    private int[] bubbleCounts;
    /**
     * Probability that a new bubble carries a coin, which pays out when it is popped or dropped.
     */
    private float specialChance;
    /**
     * Cell the shooter just stuck into; resolving starts its colour flood fill here.
     */
    private Coin stuckBubble;

    private Path aimPath;
    private Paint backgroundPaint, aimPaint;


    private OutlinedText scoreText3;


    /**
     * Screen-space origin of the scaled board; boardTop is clamped to topLimit in layoutElements.
     */
    private float boardTop, boardLeft, boardRightMargin;
    private float launchY;
    private float centerX, centerY;
    /**
     * angle is the board rotation in degrees and spin its change per tick; the scaled fields hold
     * board sizes multiplied by scale.
     */
    private float angle, spin, scale, scaledBubbleSize, scaledRowHeight, scaledBoardWidth, scaledBoardHeight;

    /**
     * Set by awardPop when a coin bubble is cleared so the coin sound plays once per resolve
     * instead of once per bubble.
     */
    private boolean hasDropped;

    /**
     * Sizes derive from density, so with density 1 a bubble is 30 px, rows are 21.9 px apart and
     * the board is 480 px square.
     */
    public StarPopperView(App activity, PetState pet, GameSave auto) {
        super(activity, pet, auto);

        bubbleSize = density * 30f;
        rowHeight = 0.73f * bubbleSize;
        rowStagger = rowHeight * 0.15f;
        collisionDistance = bubbleSize * 0.9f;
        boardHeight = density * 480f;
        boardWidth = boardHeight;

        board = new CoinSprites(activity, pet, 9, bubbleSize, true, false, true, true, new Callback() {
            @Override
            public void onDone() {
                for (int i = 0; i < rows; ++i) {
                    int k = i * columns;
                    for (int j = rowOffset(i); j < columns; j += 2) {
                        Coin c = cells[k + j];
                        c.setColorIndex(c.colorIndex);
                    }
                }
                shooter.setColorIndex(shooter.colorIndex);
                nextBubble.setColorIndex(nextBubble.colorIndex);
                aimPaint.setColor(board.colors[shooter.colorIndex] + 0x68000000);
                board.coinSprite.setScale(0.5f, 0.5f);
                board.coinSprite.y -= density * 7f;
            }
        });
        board.coinSprite.setScale(0.5f, 0.5f);
        board.coinSprite.y -= density * 7f;

        // Allocates all rows * columns slots, but only the parity-matching slots get a cell below.
        cells = new Coin[cellCount = rows * columns];

        for (int i = 0; i < rows; ++i) {
            int k = i * columns;
            boolean flip = i % 2 == 1;
            // Odd rows start at column 2 and even rows at column 1, stepping by 2, so neighbours
            // in adjacent rows sit one column apart.
            for (int j = rowOffset(i); j < columns; j += 2) {
                Coin c = new Coin(board, i, j);
                if (flip) c.setTargetRotation(180);
                cells[k + j] = c;
            }
        }
        // The shooter and next bubble live outside the grid, so their home row and column are
        // unused placeholders.
        shooter = new Coin(board, 0, 0);
        nextBubble = new Coin(board, 0, 0);
        nextBubble.setScale(0.7f, 0.7f);

        flyingBubbles = new ArrayList<>();
        poppingBubbles = new ArrayList<>();
        fallingBubbles = new ArrayList<>();

        backgroundPaint = new Paint();
        backgroundPaint.setColor(0xff222222);
        roundLabel = App.getStringOrEmpty(R.string.game_round);
        roundCounter = new Counter();
        colorCounter = new Counter();
        dropCounter = new Counter();
        shotCounter = new Counter();
        scoreText3 = new OutlinedText("", 25f, 0xffffffff, 6f, 0xff000000, activity.font);
        aimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        aimPaint.setStyle(Paint.Style.STROKE);
        aimPaint.setStrokeWidth(bubbleSize);
        aimPaint.setStrokeCap(Paint.Cap.ROUND);

        aimPath = new Path();

        stateIdle = 0;
        stateAiming = 1;
        stateShooting = 2;
        stateResolving = 3;
    }

    /**
     * Flood fill through active cells from a seed, marking every reached cell pressed; inactive
     * cells are marked but not expanded, so only chains of active bubbles propagate. The six
     * neighbours are (r-1, c±1), (r, c±2) and (r+1, c±1), each guarded so its index stays within
     * the row's valid range; pressed must be cleared first.
     */
    private void markConnected(Coin sprite) {
        if (!sprite.pressed) {
            sprite.pressed = true;
            if (sprite.active) {
                // Row above: i + 1 is the cell's own row, so the guard compares against its own
                // offset.
                int i = sprite.homeX - 1;
                if (i >= 0) {
                    int j = i * columns + sprite.homeY;
                    if (sprite.homeY > rowOffset(i + 1)) {
                        markConnected(cells[j - 1]);
                    }
                    if (sprite.homeY < columns - 1) {
                        markConnected(cells[j + 1]);
                    }
                }
                // Same-row neighbours are two slots apart because alternate slots are empty.
                if (sprite.homeY > rowOffset(sprite.homeX) + 1) {
                    markConnected(cells[sprite.homeX * columns + sprite.homeY - 2]);
                }
                if (sprite.homeY < columns - 2) {
                    markConnected(cells[sprite.homeX * columns + sprite.homeY + 2]);
                }
                i = sprite.homeX + 1;
                if (i < rows) {
                    int j = i * columns + sprite.homeY;
                    if (sprite.homeY > rowOffset(i - 1)) {
                        markConnected(cells[j - 1]);
                    }
                    if (sprite.homeY < columns - 1) {
                        markConnected(cells[j + 1]);
                    }
                }
            }
        }
    }

    /**
     * Same six-neighbour fill as markConnected, but it uses locked as the visit mark and expands
     * only through active cells of the given colour, adding each one to hits. A cell of another
     * colour is marked locked but stops the fill.
     */
    private void collectSameColor(Coin sprite, int color, ArrayList hits) {
        if (!sprite.locked) {
            sprite.locked = true;
            if (sprite.active && sprite.colorIndex == color) {
                hits.add(sprite);
                int i = sprite.homeX - 1;
                if (i >= 0) {
                    int j = i * columns + sprite.homeY;
                    if (sprite.homeY > rowOffset(i + 1)) {
                        collectSameColor(cells[j - 1], color, hits);
                    }
                    if (sprite.homeY < columns - 1) {
                        collectSameColor(cells[j + 1], color, hits);
                    }
                }
                if (sprite.homeY > rowOffset(sprite.homeX) + 1) {
                    collectSameColor(cells[sprite.homeX * columns + sprite.homeY - 2], color, hits);
                }
                if (sprite.homeY < columns - 2) {
                    collectSameColor(cells[sprite.homeX * columns + sprite.homeY + 2], color, hits);
                }
                i = sprite.homeX + 1;
                if (i < rows) {
                    int j = i * columns + sprite.homeY;
                    if (sprite.homeY > rowOffset(i - 1)) {
                        collectSameColor(cells[j - 1], color, hits);
                    }
                    if (sprite.homeY < columns - 1) {
                        collectSameColor(cells[j + 1], color, hits);
                    }
                }
            }
        }
    }

    /**
     * Draws a uniform colour below colorCounter and retries while that colour has no active cells,
     * giving up after 100 tries. When no colour remains on the board, the 100th draw is returned
     * anyway.
     */
    private int pickRandomColor() {
        int c = colorCounter.getValue();
        int attempts = 0;
        int result;
        do {
            result = (int) (Math.random() * c);
            ++attempts;
        } while (bubbleCounts[result] == 0 && attempts < 100);
        return result;
    }

    /**
     * Column of a row's first cell: 1 for even rows, 2 for odd rows.
     */
    private int rowOffset(int row) {
        return row % 2 == 1 ? 2 : 1;
    }

    /**
     * Promotes the previewed colour to the shooter and draws a fresh preview; the coin chance is
     * rolled again for the shooter, and the aim line takes the shooter's colour.
     */
    private void loadNextBubble() {
        int colorIndex = nextBubble.colorIndex;
        // The preview may name a colour that has since been cleared from the board, so it is
        // replaced rather than shooting a colour nothing can match.
        if (bubbleCounts[colorIndex] == 0) {
            colorIndex = pickRandomColor();
        }
        shooter.setColorIndex(colorIndex);
        nextBubble.setColorIndex(pickRandomColor());

        shooter.setCoinVisible(Math.random() < specialChance);
        shooter.setPosition(shooterX, shooterY);
        shooter.setIdle();
        aimPaint.setColor(board.colors[colorIndex] + 0x68000000);
    }

    /**
     * Resets every cell for a round: cells within the round's hex radius of the centre become
     * active, and colours and per-colour counts are rebuilt.
     */
    private void loadRound(int round) {
        state = stateIdle;

        roundCounter.setValue(round);
        scoreText3.setText(roundLabel + " " + round);

        // Colours in play grow with the round: round 1 uses 2 colours, and round 7 and later use
        // 8.
        int improvementTier = Math.min(round + 1, 8);
        colorCounter.setValue(improvementTier);
        bubbleCounts = new int[improvementTier];
        nextBubble.setColorIndex((int) (Math.random() * improvementTier));

        dropCounter.setValue(10);
        shotCounter.setValue(dropCounter.getValue());
        // Round 1 gives 0.095, and the chance reaches its 0.5 cap at round 10.
        specialChance = Math.min(0.05f + round * 0.045f, 0.5f);

        // Radius 8 in round 1, growing by one per round up to 12 from round 5 on.
        int roundRadius = Math.min(7 + round, 12);
        int centerRow = rows / 2;
        int centerColumn = columns / 2;

        for (int i = 0; i < rows; ++i) {
            int k = i * columns;
            for (int j = rowOffset(i); j < columns; j += 2) {
                boolean active;
                Coin c = cells[k + j];
                // Inactive cells still get a colour and coin roll below but are not counted in
                // bubbleCounts.
                active = Geometry.hexDistance(c.homeX * 2, c.homeY, centerRow * 2, centerColumn) < roundRadius;
                c.active = active;
                int colorIndex;
                // The centre cell at (12, 19) gets colour index 8, outside the range the random
                // colours use, so it never joins a match.
                if (c.homeX == centerRow && c.homeY == centerColumn) {
                    colorIndex = 8;
                    c.setColorIndex(colorIndex);
                } else {
                    colorIndex = (int) (Math.random() * improvementTier);
                    if (active) ++bubbleCounts[colorIndex];
                    c.setColorIndex(colorIndex);
                    c.setCoinVisible(Math.random() < specialChance);
                }
                c.reset2();
            }
        }
    }

    /**
     * Adds 3 points per cleared bubble; if the bubble carries a coin, the coin is added and
     * spawned at the bubble's on-screen position.
     */
    private void awardPop(Coin c) {
        int m = 3;
        Score.add(m);
        Hud.setText(slidingScene + ": " + Score.getValue());
        if (c.coinVisible) {
            addCoins(1);
            // The popped cell's position is in the rotated board frame, so it is rotated by +angle,
            // scaled and offset by boardLeft and boardTop to give a screen position for the coin.
            double radians = Math.toRadians(angle);
            float x0 = c.getCenterX();
            float y0 = c.getCenterY();
            double cos = Math.cos(radians) * x0 - Math.sin(radians) * y0;
            double sin = x0 * Math.sin(radians) + y0 * Math.cos(radians);
            spawnCoinAt(boardLeft + scale * (centerX + (float) cos), boardTop + scale * (centerY + (float) sin));
            // Defers the coin sound to the end of the resolve.
            hasDropped = true;
        }
    }

    /**
     * aimX/aimY end the aim line at the board's top edge, and wallHitX/Y is the bounce point when
     * bounced is set. The walls bound the bubble centre half a bubble in from each side, and
     * shooterX/Y is the launch point in board coordinates.
     */
    private float aimX, aimY, wallHitX, wallHitY;
    private float leftWall, rightWall;
    private boolean bounced;
    private float shooterX, shooterY;

    /**
     * Extends the shooter-to-touch line to aimY; if it crosses a wall, the end point is mirrored
     * across that wall once, and the wall crossing is kept for a two-segment preview. Example at
     * density 1: a touch at (300, 390.95) from the shooter at (240, 490.95) reaches x 534.57 at
     * the top, past the right wall at 465, hits that wall at y 115.95, and mirrors to 395.43.
     */
    private void bounceOffWalls(float touchX, float touchY) {
        aimX = wallIntersectX(shooterX, shooterY, touchX, touchY, aimY);
        if (aimX < leftWall) {
            bounced = true;
            wallHitX = leftWall;
            wallHitY = wallIntersectY(shooterX, shooterY, touchX, touchY, leftWall);
            // The mirror is applied only once, so the end point is not checked against the
            // opposite wall.
            aimX = leftWall + (leftWall - aimX);
        } else if (aimX > rightWall) {
            bounced = true;
            wallHitX = rightWall;
            wallHitY = wallIntersectY(shooterX, shooterY, touchX, touchY, rightWall);
            aimX = rightWall - (aimX - rightWall);
        } else {
            bounced = false;
        }
    }

    /**
     * The x where the line from the shooter through the touch reaches targetY. The denominator is
     * non-zero because onDrag clamps touchY to boardWidth, which is less than shooterY.
     */
    private float wallIntersectX(float shooterX, float shooterY, float touchX, float touchY, float targetY) {
        return shooterX + Math.abs(targetY - shooterY)
                / Math.abs(touchY - shooterY) * (touchX - shooterX);
    }

    /**
     * The y where the line reaches the vertical line at targetX; it is only called when aimX lies
     * beyond a wall, which needs touchX to differ from shooterX.
     */
    private float wallIntersectY(float shooterX, float shooterY, float touchX, float touchY, float targetX) {
        return shooterY + (targetX - shooterX) / (touchX - shooterX) * (touchY - shooterY);
    }

    @Override
    protected int getNumUiCoins() {
        return 5;
    }

    @Override
    protected String getUiCoinBitmap() {
        return "coin/coin_tiny.png";
    }

    @Override
    protected void layoutElements() {
        super.layoutElements();

        scoreText3.setPosition(Hud.textX, height - density * 15f);

        // The launch line sits 75 dp plus 0.9 bubble above the bottom, and the board extends
        // boardHeight above it.
        launchY = height - density * 75f - bubbleSize * 0.9f;
        boardTop = launchY - boardHeight;
        float padding = topLimit;
        if (boardTop < padding) {
            // When the board would rise above topLimit, it is scaled so its height fits between
            // topLimit and launchY; for example, launchY 400, topLimit 50 and height 480 give a
            // scale of 350/480 ≈ 0.73.
            scale = (launchY - padding) / (launchY - boardTop);
            boardTop = padding;
        } else scale = 1;
        scaledBubbleSize = scale * bubbleSize;
        scaledRowHeight = scale * rowHeight;
        scaledBoardWidth = scale * boardWidth;
        scaledBoardHeight = scale * boardHeight;
        boardLeft = width / 2f - scaledBoardWidth / 2f;
        boardRightMargin = width - boardLeft;

        centerX = boardWidth / 2f;
        centerY = boardHeight / 2f;

        // Cell positions are relative to the board centre. At density 1, even rows span x
        // -270..270 and odd rows -255..255, and the first row is at y -262.8. After 12 rows it
        // reaches 0, so the centre cell (row 12, column 19) lands exactly on the rotation centre.
        float xStart = -(columns * bubbleSize) / 4.0f;
        float yStart = -(rows * rowHeight) / 2.0f + rowHeight / 2.0f;
        float x, y = yStart;

        for (int i = 0; i < rows; ++i) {
            boolean flip = i % 2 == 1;
            int k = i * columns;
            x = xStart + (flip ? bubbleSize : bubbleSize / 2f);
            for (int j = rowOffset(i); j < columns; j += 2) {
                Coin c = cells[k + j];
                c.setPosition(x, y);
                x += bubbleSize;
            }
            // The stagger alternates sign, so each pair of rows advances exactly 2 * rowHeight.
            y += rowHeight + (flip ? -rowStagger : rowStagger);
        }
        // The shooter sits just below the board in unrotated board coordinates, and the next
        // bubble is beside it.
        shooterX = boardWidth / 2f;
        shooterY = boardHeight + rowHeight / 2f;
        nextBubble.setPosition(shooterX + bubbleSize * 1.1f, shooterY + density * 4f);
        aimY = 0;
        // Walls are inset by half a bubble so they bound the bubble's centre.
        leftWall = bubbleSize / 2;
        rightWall = boardWidth - leftWall;
    }

    @Override
    public void draw(Canvas canvas, float interpolation) {
        canvas.drawRect(0, 0, width, height, backgroundPaint);
        if (overlayView == null) {
            canvas.save();
            canvas.translate(boardLeft, boardTop);

            // Shrink the board to fit the screen
            if (scale != 1) {
                canvas.scale(scale, scale);
            }

            // The aim line is drawn before rotating, in the unrotated frame the shooter and the
            // aim points use.
            if (state == stateAiming) {
                if (bounced) {
                    aimPath.reset();
                    aimPath.moveTo(shooterX, shooterY);
                    aimPath.lineTo(wallHitX, wallHitY);
                    aimPath.lineTo(aimX, aimY);
                    canvas.drawPath(aimPath, aimPaint);
                } else {
                    canvas.drawLine(shooterX, shooterY, aimX, aimY, aimPaint);
                }
            }

            canvas.save();
            canvas.translate(centerX, centerY);
            // Adding spin * interpolation renders the rotation between logic ticks.
            canvas.rotate(angle + spin * interpolation);

            for (int i = 0; i < rows; ++i) {
                int k = i * columns;
                for (int j = rowOffset(i); j < columns; j += 2) {
                    Coin c = cells[k + j];
                    if (c.active) c.draw(canvas);
                }
            }
            canvas.restore();

            // While shooting, the shooter is also in flyingBubbles and is drawn by that loop, so
            // it is skipped here to avoid drawing it twice.
            if (state != stateShooting) {
                shooter.draw(canvas);
            }
            nextBubble.draw(canvas);

            // These bubbles have already been placed in the unrotated frame, so they are drawn
            // after the rotation is undone.
            for (Coin c : poppingBubbles) {
                c.drawInterpolated(canvas, interpolation);
            }
            for (Coin c : fallingBubbles) {
                c.drawInterpolated(canvas, interpolation);
            }
            for (Coin c : flyingBubbles) {
                c.drawInterpolated(canvas, interpolation);
            }
            canvas.restore();

            scoreText3.draw(canvas);
        }
        super.draw(canvas, interpolation);
    }

    @Override
    protected void resetGame() {
        super.resetGame();

        Hud.setText(slidingScene + ": " + 0);
        loadRound(1);
        shooter.reset2();
        nextBubble.reset2();
        loadNextBubble();

        spin = 0f;
        angle = 0f;

        flyingBubbles.clear();
        poppingBubbles.clear();
        fallingBubbles.clear();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
    }

    @Override
    public void onDrag(int pointerId, float x, float y) {
        if (overlayView == null) {
            // Aiming only starts when the drag begins inside the board area above the launch line,
            // in screen coordinates.
            if (state == stateIdle && y > boardTop && y < launchY)
                state = stateAiming;

            if (state == stateAiming) {
                x -= boardLeft;
                y -= boardTop;
                // Converts the touch from screen to board coordinates by undoing the translate and
                // the scale.
                x /= scale;
                y /= scale;
                for (int i = 0; i < rows; ++i) {
                    int k = i * columns;
                    for (int j = rowOffset(i); j < columns; j += 2) {
                        Coin c = cells[k + j];
                        if (c.active) c.updatePupils(x, y);
                    }
                }
                shooter.updatePupils(x, y);
                nextBubble.updatePupils(x, y);
                // Clamping y to boardWidth (equal to boardHeight) keeps the target above the
                // shooter, so the aim always points upward.
                bounceOffWalls(x, Math.min(y, boardWidth));
            }
        }
    }

    @Override
    public void updateLogic(double tick) {
        // Active cells blink and ease toward their targets, and while a shot is in flight their
        // eyes follow it.
        for (int i = 0; i < rows; ++i) {
            int k = i * columns;
            for (int j = rowOffset(i); j < columns; j += 2) {
                Coin c = cells[k + j];
                if (c.active) {
                    c.updateBlink(tick);
                    c.stepPosition();
                    if (state == stateShooting) {
                        c.updatePupils(shooter.x, shooter.y);
                    }
                }
            }
        }
        // spin decays by 1% per tick, so the board coasts to a stop.
        if (spin != 0f) {
            angle += spin;
            spin *= 0.99f;
        }

        double radians = Math.toRadians(angle);
        double sin, cos;

        shooter.updateBlink(tick);
        nextBubble.updateBlink(tick);

        // Check if game over
        if (state == stateIdle) {
            // Rotates the launch point by -angle into the board's own frame, where the cell
            // positions are defined.
            float x0 = shooterX - centerX;
            float y0 = shooterY - centerY;
            cos = Math.cos(-radians) * x0 - Math.sin(-radians) * y0;
            sin = x0 * Math.sin(-radians) + y0 * Math.cos(-radians);
            // Estimates the grid slot from the frame position: rows/2 plus rows of rowHeight, and
            // columns/2 plus half-bubble steps; the scan then covers ±2 rows and ±4 columns,
            // clamped to the grid, skipping null slots.
            int r = (rows / 2 + (int) Math.ceil((float) sin / rowHeight));
            int c = columns / 2 + (int) ((float) cos / (bubbleSize / 2f));
            int r1 = Math.max(0, r - 2);
            int r2 = Math.min(r + 2, rows - 1);
            int c1 = Math.max(rowOffset(r), c - 4);
            int c2 = Math.min(c + 4, columns - 1);

            // Any active cell within collisionDistance of the launch point ends the game.
            for (; r1 <= r2; ++r1) {
                int k = r1 * columns;
                for (int i = c1; i <= c2; ++i) {
                    Coin b2 = cells[k + i];
                    if (b2 != null && b2.active
                            && b2.distanceTo((float) cos, (float) sin) < collisionDistance) {
                        endGame(false, App.getStringOrEmpty(R.string.game_no_space));
                        return;
                    }
                }
            }
        }
        if (flyingBubbles.size() > 0) {
            Iterator it = flyingBubbles.iterator();
            while (it.hasNext()) {
                Coin b = (Coin) it.next();
                b.stepPosition();

                boolean removeSprite = false;
                // Only the shooter bounces off the side walls, by mirroring its x and reversing
                // its horizontal velocity; wave bubbles come from outside the board and do not
                // bounce.
                if (b == shooter) {
                    if (b.x < 0) {
                        b.velocityX = -b.velocityX;
                        b.x = -b.x;
                    } else if (b.x + b.width > boardWidth) {
                        b.velocityX = -b.velocityX;
                        b.x -= b.x + b.width - boardWidth;
                    }
                }

                // The shooter is removed once it passes a bubble above the top, and other bubbles
                // only far off screen. A missed shot costs points and a shot from the wave count,
                // and returns to idle.
                if (b.y < -(b == shooter ? bubbleSize : height) || b.y > height * 2) {
                    removeSprite = true;
                    it.remove();
                    if (b == shooter) {
                        loadNextBubble();
                        // A miss costs 50 points, and the score is then clamped
                        // so it never shows below zero.
                        Score.subtract(50);
                        int score = Score.getValue();
                        if (score < 0) {
                            Score.setValue(score = 0);
                        }
                        Hud.setText(slidingScene + ": " + score);
                        shotCounter.decrement();
                        app.soundPlayer.play(SoundPlayer.sfxMiei);
                        state = stateIdle;
                    }
                }

                // The same frame rotation and ±2 row, ±4 column window as the game-over check, now
                // around the moving bubble.
                float x0 = (float) b.getCenterX() - centerX;
                float y0 = (float) b.getCenterY() - centerY;
                cos = Math.cos(-radians) * x0 - Math.sin(-radians) * y0;
                sin = x0 * Math.sin(-radians) + y0 * Math.cos(-radians);
                int r = (rows / 2 + (int) Math.ceil((float) sin / rowHeight));
                int c = columns / 2 + (int) ((float) cos / (bubbleSize / 2f));
                int r1 = Math.max(0, r - 2);
                int r2 = Math.min(r + 2, rows - 1);
                int c1 = Math.max(rowOffset(r), c - 4);
                int c2 = Math.min(c + 4, columns - 1);
                // closestActive prefers active cells: while the best so far is inactive, any
                // active cell or a nearer inactive one replaces it, and once it is active only a
                // nearer active cell does. So it ends up active when any active cell is in range.
                // closestNonactive is the nearest empty cell in range, where the bubble sticks.
                Coin closestActive = null, closestNonactive = null;
                float aDist = 0, nDist = 0;
                while (r1 <= r2) {
                    int k = r1 * columns;
                    for (int i = c1; i <= c2; ++i) {
                        Coin b2 = cells[k + i];
                        if (b2 != null) {
                            float distance = (float) b2.distanceTo((float) cos, (float) sin);
                            if (distance < collisionDistance) {
                                boolean any = closestActive == null;
                                if (any || (closestActive.active ? (b2.active && distance < aDist)
                                        : (b2.active || distance < aDist))) {
                                    closestActive = b2;
                                    aDist = distance;
                                }
                                if (!b2.active && (closestNonactive == null || distance < nDist)) {
                                    closestNonactive = b2;
                                    nDist = distance;
                                }
                            }
                        }
                    }
                    ++r1;
                }

                // Check collision
                if (closestActive != null && closestActive.active) {
                    // The bubble sticks only when it touches an active cell and an empty cell is
                    // in reach, copying itself into that cell.
                    if (closestNonactive != null) {
                        closestNonactive.copyFrom(b);
                        closestNonactive.active = true;
                        ++bubbleCounts[b.colorIndex];
                        if (b == shooter) {
                            // a is the angle between the direction to the board centre and the
                            // velocity, so a head-on shot adds no spin. An off-centre hit at
                            // radius r adds 0.02 * r/density * sin(a) degrees per tick, for
                            // example up to 4 at 200 dp.
                            double a = Math.atan2(y0, x0);
                            a += Math.PI;
                            a -= Math.atan2(b.velocityY, b.velocityX);

                            spin += 0.02f * Geometry.magnitude(x0, y0) / density * Math.sin(a);
                            stuckBubble = closestNonactive;
                            state = stateResolving;
                        }
                    } else if (b == shooter && !removeSprite) {
                        loadNextBubble();
                        state = stateIdle;
                    }
                    // A sprite already taken out by it.remove() above must not be removed again;
                    // the collision test still ran for that step.
                    if (!removeSprite) {
                        it.remove();
                    }
                }
            }
        }

        if (state == stateResolving) {
            hasDropped = false;
            // Clears both visit marks so the two flood fills below start fresh.
            for (int i = 0; i < rows; ++i) {
                int k = i * columns;
                for (int j = rowOffset(i); j < columns; j += 2) {
                    Coin c = cells[k + j];
                    c.pressed = false;
                    c.locked = false;
                }
            }
            ArrayList hits = new ArrayList();
            collectSameColor(stuckBubble, stuckBubble.colorIndex, hits);

            int sizeCleared = hits.size();
            boolean shouldDrop;

            // Groups smaller than three leave the board as it is, and the round-clear check still
            // runs.
            if (sizeCleared >= 3) {
                for (int j = 0; j < sizeCleared; ++j) {
                    Coin c = (Coin) hits.get(j);
                    c.active = false;
                    --bubbleCounts[c.colorIndex];
                    Coin p = new Coin(board, 0, 0);

                    float x0 = (float) c.getCenterX();
                    float y0 = (float) c.getCenterY();
                    cos = Math.cos(radians) * x0 - Math.sin(radians) * y0;
                    sin = x0 * Math.sin(radians) + y0 * Math.cos(radians);

                    p.setPosition(centerX + (float) cos, centerY + (float) sin);
                    p.setTargetRotation(c.rotation + angle);
                    p.setColorIndex(c.colorIndex);
                    p.startSpin();
                    // Popped copies fade by 10 alpha per tick while growing, and are dropped from
                    // the list when alpha reaches 0.
                    p.alphaStep = -10;
                    p.scaleVelX = p.scaleVelY = 0.01f;
                    poppingBubbles.add(p);
                    awardPop(c);
                }
                app.soundPlayer.play(SoundPlayer.match);
                // Seeds from the centre cell after the matched group has been deactivated, so any
                // active cell left unpressed has lost its link to the centre.
                markConnected(cells[(rows / 2) * columns + (columns / 2)]);
                for (int r = 0; r < rows; ++r) {
                    int k = r * columns;
                    for (int c = rowOffset(r); c < columns; c += 2) {
                        Coin b = cells[k + c];
                        // A detached bubble flies straight outward from the centre at 15 dp per
                        // tick along its rotated direction.
                        if (b.active && !b.pressed) {
                            b.active = false;
                            --bubbleCounts[b.colorIndex];
                            Coin p = new Coin(board, 0, 0);
                            float x0 = (float) b.getCenterX();
                            float y0 = (float) b.getCenterY();
                            cos = Math.cos(radians) * x0 - Math.sin(radians) * y0;
                            sin = x0 * Math.sin(radians) + y0 * Math.cos(radians);

                            p.setPosition(centerX + (float) cos, centerY + (float) sin);
                            p.setTargetRotation(b.rotation + angle);
                            p.setColorIndex(b.colorIndex);
                            p.startSpin();
                            p.targetScaleX = 1.1f;
                            double a = Math.atan2(y0, x0);
                            a += Math.toRadians(angle);
                            p.velocityX = density * 15 * (float) Math.cos(a);
                            p.velocityY = density * 15 * (float) Math.sin(a);
                            fallingBubbles.add(p);
                            awardPop(b);
                        }
                    }
                }
                // Only shots that pop a group, or misses, count toward the next wave.
                shotCounter.decrement();
                if (shotCounter.getValue() <= 0) {
                    shotCounter.setValue(dropCounter.getValue());
                    int numNewBubbles = 5;
                    float distance = width;
                    int colorIndex = colorCounter.getValue();
                    // Five bubbles start a screen width from the centre at angles 1.256 rad (about
                    // 72°) apart from a random start, and fly inward at 10 dp per tick. A wave
                    // turn skips the round-clear check.
                    double a1 = Math.random() * 2 * Math.PI;
                    shouldDrop = false;

                    for (int i = 0; i < numNewBubbles; ++i) {
                        Coin b = new Coin(board, 0, 0);
                        b.setColorIndex((int) (Math.random() * colorIndex));
                        b.setCoinVisible(Math.random() < specialChance);
                        double a = i * 1.256 + a1;
                        float cos0 = (float) Math.cos(a);
                        float sin0 = (float) Math.sin(a);
                        b.velocityX = -10f * density * cos0;
                        b.velocityY = -10f * density * sin0;
                        b.setPosition(centerX + distance * cos0, centerY + distance * sin0);
                        flyingBubbles.add(b);
                    }
                } else {
                    shouldDrop = true;
                }
            } else {
                shouldDrop = true;
            }
            if (hasDropped) {
                app.soundPlayer.play(SoundPlayer.coin);
            }
            // The round is cleared only when no active cell remains besides the centre, which is
            // never removed.
            if (shouldDrop) {
                findActive:
                for (int i = 0; i < rows; ++i) {
                    int k = i * columns;
                    for (int j = rowOffset(i); j < columns; j += 2) {
                        if (i == rows / 2 && j == columns / 2) {
                            continue;
                        }
                        Coin c = cells[k + j];
                        if (c.active) {
                            shouldDrop = false;
                            break findActive;
                        }
                    }
                }
            }

            if (shouldDrop) {
                loadRound(roundCounter.getValue() + 1);
            }
            // Both paths reload the shooter and return to idle, so one resolve runs per stuck
            // shot.
            loadNextBubble();
            state = stateIdle;
        }

        if (poppingBubbles.size() > 0) {
            Iterator it = poppingBubbles.iterator();
            while (it.hasNext()) {
                Coin b = (Coin) it.next();
                b.stepScale();
                b.stepAlpha();
                if (b.alpha == 0) {
                    it.remove();
                }
            }
        }
        if (fallingBubbles.size() > 0) {
            Iterator it = fallingBubbles.iterator();
            while (it.hasNext()) {
                Coin b = (Coin) it.next();
                b.stepScale();
                b.stepPosition();
                // Falling bubbles are removed once they leave the ±height band in board
                // coordinates.
                if (b.y < -height || b.y > height) {
                    it.remove();
                }
            }
        }
    }

    @Override
    protected boolean onTouchUp(int pointerId, float x, float y) {
        // The base class gets the release first; only an unconsumed release while aiming fires.
        if (!super.onTouchUp(pointerId, x, y)) {
            if (overlayView == null) {
                if (state == stateAiming) {
                    app.soundPlayer.play(SoundPlayer.hu2);
                    // Uses the same screen-to-board conversion and y clamp as onDrag, so the shot
                    // follows the previewed direction.
                    float angle = (float) Math.atan2(Math.min((y - boardTop) / scale, boardHeight) - shooterY,
                            (x - boardLeft) / scale - shooterX);
                    // The shooter moves at 10 dp per tick and is added to flyingBubbles, which
                    // updateLogic moves and tests for collisions.
                    shooter.velocityX = density * 10f * (float) Math.cos(angle);
                    shooter.velocityY = density * 10f * (float) Math.sin(angle);
                    shooter.startSpin();
                    state = stateShooting;
                    flyingBubbles.add(shooter);
                    return true;
                }
            }
        }
        return false;
    }
}
