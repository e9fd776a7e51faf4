/*
 * Runs a tap-the-flashing-tile game on a 6x6 grid of Coin tiles, of which only a centred window of
 * rows and columns is active. The window is 2x2 at first, 4x4 from level 15 and 6x6 from level 30.
 * onTouchDown finds the tapped cell, and clearing every flashing tile in the window ends the level
 * and sets resetPending. On its next tick, updateLogic rerolls the active tiles and starts
 * startCount new flashes. A red bar above the board grows by fillRate each logic tick and jumps
 * forward on wrong taps, and the game ends when it passes the screen width.
 */
package me.pou.apq.game.sadtap;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.hardware.SensorEvent;

import app.audio.SoundPlayer;
import app.game2.PetState;
import app.games.GameSave;
import app.graphics.Counter;
import app.ui3.OutlinedText;
import app.callback.Callback;
import me.pou.apq.App;
import me.pou.apq.R;
import me.pou.apq.game.Coin;
import me.pou.apq.game.CoinSprites;
import me.pou.apq.game.GameView;

public class SadTapView extends GameView {
    private CoinSprites grid;
    private Coin[] tiles;

    private Paint bgPaint;
    private Paint redPaint;
    private Paint greyPaint;
    private OutlinedText timerLabel;
    private boolean showTimer;

    private int rows = 6;
    private int cols = 6;
    private int tileCount;

    private float tileWidth;
    private float tileHeight;
    private float fullWidth;
    private float fullHeight;
    private float boardLeft;
    private float boardRight;
    private float boardTop;
    private float boardBottom;
    private float scale;
    private float cellWidth;
    private float cellHeight;
    private float boardWidth;
    private float boardHeight;

    private int minCol;
    private int maxCol;
    private int minRow;
    private int maxRow;
    private int difficulty;

    private Counter levelCounter;
    private boolean resetPending;
    private int remaining;
    private int startCount;

    private float fillTop;
    private float fillBottom;
    private float fillEdge;
    private float fillTarget;
    private float fillRate;
    private float fastRate;
    private float maxRate;
    private float rateStep;

    public SadTapView(App app, PetState ctx, GameSave gameSave) {
        super(app, ctx, gameSave);

        // 480 / rows is integer division giving 80, then scaled by density. At density 2 each tile
        // is 160 px and the unscaled board is 960x960.
        tileWidth = 480 / rows * density;
        tileHeight = tileWidth;
        fullWidth = cols * tileWidth;
        fullHeight = rows * tileHeight;

        // When the sprite set fires onDone, each tile is given its current colorIndex again.
        grid = new CoinSprites(app, ctx, 8, tileHeight, false, true,
                false, false, new Callback() {
            @Override
            public void onDone() {
                for (int i = 0; i < getTileCount(SadTapView.this); i++) {
                    Coin tile = getTiles(SadTapView.this)[i];
                    tile.setColorIndex(tile.colorIndex);
                }
            }
        });

        tileCount = rows * cols;
        tiles = new Coin[tileCount];
        int x = 0;
        int y = 0;

        // Tiles are stored row-major, index = row * cols + col, and the Coin constructor gets the
        // row before the column. Example: index 8 is row 1, column 2.
        for (int i = 0; i < tileCount; i++) {
            tiles[i] = new Coin(grid, y, x);

            x++;
            if (x == cols) {
                x = 0;
                y++;
            }
        }

        bgPaint = new Paint();
        bgPaint.setColor(0xFF222222);

        redPaint = new Paint();
        redPaint.setColor(0xFFff0000);

        greyPaint = new Paint();
        greyPaint.setColor(0xFF444444);

        timerLabel = new OutlinedText(App.getStringOrEmpty(R.string.time),
                30.0f, 0xFFFFFFFF, 6.0f, 0xFF000000, app.font);
        levelCounter = new Counter();
    }

    static Coin[] getTiles(SadTapView view) { return view.tiles; }
    static int getTileCount(SadTapView view) { return view.tileCount; }

    @Override
    protected void layoutElements() {
        super.layoutElements();

        // Example with screenHeight 1000, density 2 and topBarHeight 100: boardBottom is 850 and
        // boardTop would be -110. So scale becomes 750 / 960, about 0.78, and boardTop becomes
        // 100.
        boardBottom = screenHeight - 75 * density;
        boardTop = boardBottom - fullHeight;
        // Shrink the board when it would reach into the top bar
        if (boardTop < topBarHeight) {
            scale = (boardBottom - topBarHeight) / (boardBottom - boardTop);
            boardTop = topBarHeight;
        } else {
            scale = 1.0f;
        }

        cellWidth = tileWidth * scale;
        cellHeight = tileHeight * scale;
        boardWidth = fullWidth * scale;
        boardHeight = fullHeight * scale;
        boardLeft = centerX - boardWidth / 2.0f;
        // boardRight leaves the same margin on the right that boardLeft leaves on the left.
        boardRight = screenWidth - boardLeft;

        // The time bar fills the band between fillTop and boardTop. The label appears only when
        // that band is taller than 40dp, at most 40dp below fillTop.
        fillBottom = boardTop;
        fillTop = Math.min(topBarHeight, boardTop - 5 * density);

        float bandH = fillBottom - fillTop;
        showTimer = bandH > 40 * density;
        if (showTimer) {
            timerLabel.setPosition(15 * density,
                    fillTop + Math.min(10 * density + bandH / 2.0f,
                            40 * density));
        }

        // Positions are board-local and unscaled (centres at 0.5, 1.5, … tiles), because draw
        // applies the boardLeft/boardTop translation and the scale itself.
        float y = tileHeight * 0.5f;
        for (int row = 0; row < rows; row++) {
            float x = tileWidth * 0.5f;
            int base = cols * row;
            for (int col = 0; col < cols; col++) {
                Coin tile = tiles[base + col];
                tile.setPosition(x, y);
                x += tileWidth;
            }
            y += tileHeight;
        }
    }

    @Override
    public void draw(Canvas canvas, float screenDt) {
        canvas.drawRect(0, 0, screenWidth, screenHeight, bgPaint);

        if (syncPaddles == null) {
            canvas.drawRect(0.0f, fillTop, fillEdge, fillBottom, redPaint);
            canvas.drawRect(fillEdge, fillTop, screenWidth, fillBottom, greyPaint);
            if (showTimer) {
                timerLabel.draw(canvas);
            }

            canvas.save();
            canvas.translate(boardLeft, boardTop);

            if (scale != 1.0f) {
                canvas.scale(scale, scale);
            }

            for (int i = 0; i < tileCount; i++) {
                Coin tile = tiles[i];
                // Only tiles whose homeX lies within the row bounds and whose homeY lies within
                // the column bounds are drawn. updateLogic uses the same test.
                if (tile.homeX >= minRow && tile.homeX <= maxRow
                        && tile.homeY >= minCol && tile.homeY <= maxCol) {
                    tile.draw(canvas);
                }
            }

            canvas.restore();
        }

        super.draw(canvas, screenDt);
    }

    @Override
    public boolean onTouchDown(int screenX, float x, float y) {
        if (!super.onTouchDown(screenX, x, y) && syncPaddles == null) {
            // Every tile, active or not, gets updatePupils, with y made relative to boardTop.
            float localY = y - boardTop;

            for (int i = 0; i < tileCount; i++) {
                tiles[i].updatePupils(x, localY);
            }

            if (x >= boardLeft && x < boardRight
                    && y > boardTop && y < boardBottom) {
                // Example at scale 1 and density 2: cellWidth is 160, so a tap 350 px right of
                // boardLeft lands in column 2.
                int col = (int) ((x - boardLeft) / cellWidth);
                int row = (int) ((y - boardTop) / cellHeight);

                // Taps on cells outside the active window are ignored entirely.
                if (col >= minCol && col <= maxCol && row >= minRow && row <= maxRow) {
                    int index = row * cols + col;
                    Coin tile = tiles[index];

                    if (tile.flashing) {
                        tile.setIdle();
                        app.musicPlayer.play(SoundPlayer.match);
                        remaining--;
                        scoreCounter.add(1);
                        scoreText.setText(scoreTitle + ": " + scoreCounter.getValue());

                        // Level cleared. Coins equal difficulty: 1, then 2 from level 15, then 3
                        // from level 30. fillTarget drops to 0 so the bar eases back, and fillRate
                        // grows by rateStep while below maxRate. At level 30 it is set to
                        // fastRate, which resetGame makes equal to the starting rate.
                        if (remaining == 0) {
                            addCoins(difficulty);
                            app.musicPlayer.play(SoundPlayer.coin);
                            spawnCoinsAt(tile.x, boardTop + tile.y);
                            resetPending = true;
                            levelCounter.increment();
                            int level = levelCounter.getValue();
                            fillTarget = 0.0f;
                            if (fillRate < maxRate) {
                                fillRate += rateStep;
                            }

                            if (level == 15) {
                                minRow = 1;
                                maxRow = 4;
                                minCol = 1;
                                maxCol = 4;
                                difficulty = 2;
                            } else if (level == 30) {
                                minRow = 0;
                                maxRow = 5;
                                minCol = 0;
                                maxCol = 5;
                                fillRate = fastRate;
                                difficulty = 3;
                            }

                            // Flash counts cycle 1, 2, 3 every five levels within each window
                            // size, then 4 for levels 45 to 49 and 5 from 50 on. Example: level 17
                            // gives 1 and level 47 gives 4.
                            if (level < 5) {
                                remaining = 1;
                                startCount = 1;
                            } else if (level < 10) {
                                remaining = 2;
                                startCount = 2;
                            } else if (level < 15) {
                                remaining = 3;
                                startCount = 3;
                            } else if (level < 20) {
                                remaining = 1;
                                startCount = 1;
                            } else if (level < 25) {
                                remaining = 2;
                                startCount = 2;
                            } else if (level < 30) {
                                remaining = 3;
                                startCount = 3;
                            } else if (level < 35) {
                                remaining = 1;
                                startCount = 1;
                            } else if (level < 40) {
                                remaining = 2;
                                startCount = 2;
                            } else if (level < 45) {
                                remaining = 3;
                                startCount = 3;
                            } else if (level < 50) {
                                remaining = 4;
                                startCount = 4;
                            } else {
                                remaining = 5;
                                startCount = 5;
                            }
                        }
                    } else {
                        // A wrong tap pushes the time bar forward
                        int level = levelCounter.getValue();
                        // The penalty shrinks as the window grows. Example with a 1080 px wide
                        // screen: at level 20 a miss adds 360.
                        if (level < 15) {
                            fillTarget += screenWidth / 2.0f;
                        } else if (level < 30) {
                            fillTarget += screenWidth / 3.0f;
                        } else {
                            fillTarget += screenWidth / 4.0f;
                        }

                        app.musicPlayer.play(SoundPlayer.sfxMiei);
                    }
                }
            }

            return true;
        } else {
            return true;
        }
    }

    @Override
    public boolean onTouchMove(int screenX, float prevX, float prevY, float x, float y, float dx, float dy) {
        if (!super.onTouchMove(screenX, prevX, prevY, x, y, dx, dy) && syncPaddles == null) {
            float localY = y - boardTop;

            for (int i = 0; i < tileCount; i++) {
                tiles[i].updatePupils(x, localY);
            }

            return true;
        } else {
            return true;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {}

    @Override
    public void updateLogic(double time) {
        // The reroll is deferred from the tap handler to this tick. Only tiles inside the window
        // get a new colour and rotation.
        if (resetPending) {
            resetPending = false;

            int frameCount = grid.animation.getFrameCount();
            for (int y = minRow; y <= maxRow; y++) {
                int base = y * rows;
                for (int x = minCol; x <= maxCol; x++) {
                    int index = base + x;
                    Coin tile = tiles[index];
                    tile.setColorIndex((int) (Math.random() * frameCount));

                    // Each of 90, 180, 270 and 0 has a one-in-four chance.
                    double r = Math.random();
                    int rot;
                    if (r < 0.25) {
                        rot = 90;
                    } else if (r < 0.5) {
                        rot = 180;
                    } else if (r < 0.75) {
                        rot = 270;
                    } else {
                        rot = 0;
                    }
                    tile.targetRotation = rot;
                }
            }

            for (int i = 0; i < startCount; i++) {
                Coin tile;
                // The loop retries until it hits a tile that is not already flashing, so
                // startCount must not exceed the number of candidate tiles or it never ends.
                do {
                    int row = (int) (minRow + Math.random() * (maxRow - minRow + 0.5));
                    int col = (int) (minCol + Math.random() * (maxCol - minCol + 0.5));
                    tile = tiles[row + rows * col];
                } while (tile.flashing);

                tile.startFlash();
            }
        }

        // Blink timing and settle run only for active tiles, so inactive ones stay as they were.
        for (int i = 0; i < tileCount; i++) {
            Coin tile = tiles[i];
            if (tile.homeX >= minRow && tile.homeX <= maxRow
                    && tile.homeY >= minCol && tile.homeY <= maxCol) {
                tile.updateBlink(time);
                tile.settle();
            }
        }

        // fillEdge moves a fifth of the remaining gap toward fillTarget each tick. Example: with
        // target 100 and edge 0 it goes 20, then 36, and so on.
        fillTarget += fillRate;
        fillEdge += (fillTarget - fillEdge) / 5.0f;
        if (fillEdge > screenWidth) {
            endGame(false, app.getResources().getString(R.string.game_time_up));
        }
    }

    @Override
    protected void resetGame() {
        super.resetGame();

        // Rates scale with density. At density 2 the bar starts at 0.8 px per tick, caps at 1.6
        // and rises 0.01 per level.
        difficulty = 1;
        scoreText.setText(scoreTitle + ": 0");

        fillTarget = 0.0f;
        fillEdge = 0.0f;
        fillRate = 0.4f * density;
        fastRate = fillRate;
        maxRate = 0.8f * density;
        rateStep = 0.005f * density;

        levelCounter.setValue(1);
        resetPending = false;
        // The first window is the centre 2x2, rows and columns 2 to 3.
        minRow = 2;
        maxRow = 3;
        minCol = 2;
        maxCol = 3;
        remaining = 1;
        startCount = 1;

        int frameCount = grid.animation.getFrameCount();
        // All 36 tiles are rerolled and reset here, not just the active window, so the tiles
        // revealed later at levels 15 and 30 start from these values.
        for (int i = 0; i < tileCount; i++) {
            Coin tile = tiles[i];
            tile.setColorIndex((int) (Math.random() * frameCount));

            double r = Math.random();
            int rot;
            if (r < 0.25) {
                rot = 90;
            } else if (r < 0.5) {
                rot = 180;
            } else if (r < 0.75) {
                rot = 270;
            } else {
                rot = 0;
            }
            tile.setTargetRotation(rot);
            tile.reset2();
        }

        for (int i = 0; i < startCount; i++) {
            Coin tile;
            do {
                // Example for the 2x2 window: 2 + random × 1.5 truncates to 2 or 3.
                int row = (int) (minRow + Math.random() * (maxRow - minRow + 0.5));
                int col = (int) (minCol + Math.random() * (maxCol - minCol + 0.5));
                tile = tiles[col + cols * row];
            } while (tile.flashing);

            tile.startFlash();
        }
    }

    @Override
    protected int getNumUiCoins() { return 4; }
    @Override
    protected String getUiCoinBitmap() { return "coin/coin_sm.png"; }
}
