/*
 * Runs a color-flipping puzzle on a fixed 6×6 pool of tiles, where only a centered sub-grid is
 * live in each round. When needsNewRound is set, updateLogic builds a round: it picks the region
 * size and two distinct colors, then fills the region at random. onTouchDown maps a tap to a cell
 * and flips its color. Once the whole region shows one color, it scores, may spawn a coin, pushes
 * the timer back and flags the next round. After the first tap, a divider in the top bar creeps
 * right on each update, and the game ends when it passes the screen width. layoutElements supplies
 * the scale and board bounds that draw and the touch handlers read.
 */
package me.pou.apq.game.colortap;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.hardware.SensorEvent;

import app.audio.SoundPlayer;
import app.game2.PetState;
import app.games.GameSave;
import app.graphics.Counter;
import app.graphics.MiscUtils;
import app.ui3.OutlinedText;

import me.pou.apq.App;
import me.pou.apq.R;
import me.pou.apq.game.Coin;
import me.pou.apq.game.CoinSprites;
import me.pou.apq.game.GameView;

import app.callback.Callback;

public class ColorTapView extends GameView {

    private CoinSprites grid;

    private Paint backgroundPaint;
    private Paint targetPaint;
    private Paint otherPaint;

    /**
     * All 36 tiles exist for the whole game; each round only uses the rectangle minRow..maxRow by
     * minCol..maxCol, and the rest are skipped.
     */
    private Coin[] tiles;
    private int tileCount;
    private int rowCount = 6;
    private int colCount = 6;

    private boolean roundStarted;
    private boolean needsNewRound;
    private float cellWidth;
    private float cellHeight;
    private float boardWidth;
    private float boardHeight;

    private int targetColor;
    private int otherColor;

    private float scale;

    private float scaledCellWidth;
    private float scaledCellHeight;
    private float scaledBoardWidth;
    private float scaledBoardHeight;
    private float boardLeft;
    private float boardRight;
    private float boardTop;
    private float boardBottom;
    private float barTop;
    private float barBottom;

    private OutlinedText timerLabel;
    private boolean timerVisible;

    private Counter roundCounter;
    private Counter matchCounter;

    /**
     * Inclusive bounds of the live region, always centered within the 6×6 pool.
     */
    private int minRow;
    private int minCol;
    private int maxRow;
    private int maxCol;
    /**
     * timeBudget is the divider's goal position in pixels; dividerX eases toward it, and the game
     * ends when dividerX passes the screen width.
     */
    private float timeBudget;
    private float timeGainPerSecond;
    private float timePenaltyPerTap;
    private float dividerX;

    public ColorTapView(App activity, PetState petState, GameSave gameSave) {
        super(activity, petState, gameSave);

        // Integer division happens before density is applied: 480 / 6 = 80, so each cell is 80 dp
        // and the full board is 480 dp square.
        cellWidth = 480 / rowCount * density;
        cellHeight = cellWidth;
        boardWidth = colCount * cellHeight;
        boardHeight = rowCount * cellHeight;

        grid = new CoinSprites(activity, petState, 8, cellHeight,
                false, false, false, false,
                new Callback() {
                    // Sets every tile to its own current color index again, so each tile's color
                    // is applied anew once this callback runs.
                    @Override
                    public void onDone() {
                        // Reapply each tile's current color
                        for (int i = 0; i < tileCount; i++) {
                            Coin tile = tiles[i];
                            tile.setColorIndex(tile.colorIndex);
                        }
                    }
                });

        tileCount = rowCount * colCount;
        tiles = new Coin[tileCount];
        int x = 0, y = 0;
        for (int i = 0; i < tileCount; i++) {
            // The row is passed as the second argument; the code below compares homeX with the row
            // bounds and homeY with the column bounds.
            tiles[i] = new Coin(grid, y, x);
            x++;
            if (x == colCount) {
                y++;
                x = 0;
            }
        }

        backgroundPaint = new Paint();
        backgroundPaint.setColor(0xFF222222);

        targetPaint = new Paint();
        targetPaint.setColor(0xFFFF0000);

        otherPaint = new Paint();
        otherPaint.setColor(0xFF444444);

        timerLabel = new OutlinedText(App.getStringOrEmpty(R.string.time), 30, 0xFFFFFFFF, 6, 0xFF000000, activity.font);

        roundCounter = new Counter();
        matchCounter = new Counter();
    }

    @Override
    protected void layoutElements() {
        super.layoutElements();

        boardBottom = height - 75 * density;
        boardTop = boardBottom - boardHeight;
        if (boardTop < contentTop) {
            // Shrinks the board to fit the space above boardBottom. For example, with a 480 dp
            // board and only 400 dp available, the scale is 400 / 480 ≈ 0.83.
            scale = (boardBottom - contentTop) / (boardBottom - boardTop);
            boardTop = contentTop;
        }
        else {
            scale = 1.0f;
        }
        scaledCellWidth = scale * cellWidth;
        scaledCellHeight = scale * cellHeight;
        scaledBoardWidth = boardWidth * scale;
        scaledBoardHeight = boardHeight * scale;
        boardLeft = centerX - scaledBoardWidth / 2;
        // Mirrors boardLeft, which holds because the board is centered on centerX.
        boardRight = width - boardLeft;

        barBottom = boardTop;
        // The bar sits directly above the board and is at least 5 dp tall.
        barTop = Math.min(contentTop, barBottom - 5 * density);

        // The label is shown only when the bar is taller than 40 dp, and its baseline sits at most
        // 40 dp below the bar's top.
        timerVisible = barBottom - barTop > 40 * density;
        if (timerVisible) {
            timerLabel.setPosition(15 * density, barTop + Math.min((barBottom - barTop) / 2 + 10 * density, 40 * density));
        }

        // Position tiles
        float y = cellHeight * 0.5f;
        for (int row = 0; row < rowCount; row++) {
            float x = cellWidth * 0.5f;
            int i = row * colCount;
            for (int col = 0; col < colCount; col++) {
                tiles[i + col].setPosition(x, y);
                x += cellWidth;
            }
            y += cellHeight;
        }
    }

    @Override
    public void updateLogic(double time) {
        if (needsNewRound) {
            needsNewRound = false;

            roundCounter.increment();

            // Choose new number of rows & cols
            int rows, cols;
            do {
                // The cast gives a value from 2 to 5, and odd values are then bumped up. Rows and
                // columns are therefore each 2, 4 or 6, and the cap of 16 cells allows only 2×2,
                // 2×4, 4×2, 4×4, 2×6 and 6×2.
                rows = (int) Math.max(2, rowCount * Math.random());
                cols = (int) Math.max(2, colCount * Math.random());
                if (rows % 2 == 1) rows++;
                if (cols % 2 == 1) cols++;
            } while (rows * cols > 16);

            switch (rows) {
                // A span of 2 uses indices 2..3, a span of 4 uses 1..4 and a span of 6 uses 0..5,
                // which centers the region in the pool.
                case 2: minRow = 2; maxRow = 3; break;
                case 4: minRow = 1; maxRow = 4; break;
                case 6: minRow = 0; maxRow = 5; break;
            }

            switch (cols) {
                case 2: minCol = 2; maxCol = 3; break;
                case 4: minCol = 1; maxCol = 4; break;
                case 6: minCol = 0; maxCol = 5; break;
            }

            // Choose target & other colors
            int colorCount = grid.animation.getFrameCount();
            targetColor = (int) (Math.random() * colorCount);
            // This loop needs at least two animation frames in order to finish.
            do {
                otherColor = (int) (Math.random() * colorCount);
            } while (targetColor == otherColor);

            // Assign colors to tiles
            int totTargets;
            int totOthers;
            // The fill is redrawn until both colors appear, so a round never starts already
            // solved.
            do {
                totTargets = 0;
                totOthers = 0;
                for (int row = minRow; row <= maxRow; row++) {
                    int r = row * colCount;
                    for (int col = minCol; col <= maxCol; col++) {
                        int color = Math.random() < 0.5 ? targetColor : otherColor;
                        tiles[r + col].setColorIndex(color);
                        if (color == targetColor) {
                            totTargets++;
                        }
                        else {
                            totOthers++;
                        }
                    }
                }
            }
            while (totTargets == 0 || totOthers == 0);

            // Each tap flips one tile, so the fewest taps needed equals the count of the rarer
            // color. For 5 targets and 3 others, that value is 3, and it becomes the round's
            // points.
            matchCounter.setValue(totTargets < totOthers ? totTargets : totOthers);
        }

        for (int i = 0; i < tileCount; i++) {
            Coin tile = tiles[i];
            if (tile.homeX < minRow || tile.homeX > maxRow) continue;
            if (tile.homeY < minCol || tile.homeY > maxCol) continue;
            tile.updateBlink(time);
        }

        if (roundStarted) {
            // Growth is added once per update, not scaled by elapsed time, so the bar speed follows
            // the update rate.
            timeBudget += timeGainPerSecond;
            // The divider covers a fifth of the remaining gap on each update. With a budget of 10
            // and the divider at 0, it moves to 2, then to 3.6.
            dividerX = dividerX + (timeBudget - dividerX) / 5;

            if (dividerX > width) {
                endGame(false, app.getResources().getString(R.string.game_time_up));
            }
        }
    }

    @Override
    public void draw(Canvas canvas, float dt) {
        canvas.drawRect(0, 0, width, height, backgroundPaint);

        if (overlay == null) {
            // The left part of the bar, up to the divider, shows the time used so far.
            canvas.drawRect(0, barTop, dividerX, barBottom, targetPaint);
            canvas.drawRect(dividerX, barTop, width, barBottom, otherPaint);

            if (timerVisible) {
                timerLabel.draw(canvas);
            }

            canvas.save();
            // Tile positions are local to the board, so the canvas is moved and scaled, then
            // restored, so the later super.draw is not affected.
            canvas.translate(boardLeft, boardTop);

            if (scale != 1.0f) {
                canvas.scale(scale, scale);
            }

            for (int i = 0; i < tileCount; i++) {
                Coin tile = tiles[i];
                if (tile.homeX < minRow || tile.homeX > maxRow) continue;
                if (tile.homeY < minCol || tile.homeY > maxCol) continue;
                tile.draw(canvas);
            }

            canvas.restore();
        }
        super.draw(canvas, dt);
    }

    @Override
    public boolean onTouchDown(int pointerIndex, float x, float y) {
        // A tap consumed by the base view or made while an overlay is showing never reaches the
        // board.
        if (super.onTouchDown(pointerIndex, x, y)) return true;
        if (overlay != null) return true;
        float boardY = y - boardTop;

        for (int i = 0; i < tileCount; i++) {
            tiles[i].handleTouch(x, boardY);
        }

        if (x > boardLeft && x < boardRight && y > boardTop && y < boardBottom) {

            // The touch is turned into a cell using the scaled size. At scale 1 and density 1, an
            // offset of 170 px gives 170 / 80 → column 2.
            int col = (int) ((x - boardLeft) / scaledCellWidth);
            int row = (int) ((y - boardTop) / scaledCellHeight);
            if (col < minCol || col > maxCol) return true;
            if (row < minRow || row > maxRow) return true;

            Coin tile = tiles[col + row * colCount];

            // The timer stays still until the first tap on a live tile.
            if (!roundStarted) {
                roundStarted = true;
            }

            app.sounds.play(SoundPlayer.click);
            // Flips the tile between the round's two colors.
            tile.setColorIndex(tile.colorIndex == targetColor ? otherColor : targetColor);

            if (isRegionUniform()) {
                int points = matchCounter.getValue();
                scoreCounter.add(points);
                scoreText.setText(scoreTitle + ": " + scoreCounter.getValue());

                if (MiscUtils.randomChance(0.65f)) {
                    addCoins(1);
                    app.sounds.play(SoundPlayer.coin);
                    spawnCoinAt(tile.x, boardTop + tile.y);
                }

                // A solved round pushes the timer back by its points times the penalty. With 3
                // points and density 2, the budget drops by 60 px, clamped at zero.
                timeBudget -= points * timePenaltyPerTap;
                if (timeBudget < 0) timeBudget = 0;

                // The next round is built by updateLogic rather than here.
                needsNewRound = true;
            }
        }

        return true;
    }

    @Override
    protected void resetGame() {
        super.resetGame();

        roundStarted = false;

        roundCounter.setValue(0);
        // The first updateLogic call after a reset builds a new round.
        needsNewRound = true;

        scoreText.setText(scoreTitle + ": 0");

        timeBudget = 0;
        dividerX = 0;
        // The budget grows by 0.6 dp on each update, and each point earned rolls it back by 10 dp.
        timeGainPerSecond = 0.6f * density;
        timePenaltyPerTap = 10 * density;

        for (int i = 0; i < tileCount; i++) {
            tiles[i].reset2();
        }
    }

    private boolean isRegionUniform() {
        // Every live tile is compared with the top-left live tile; the first mismatch returns
        // false.
        int color = tiles[minRow * colCount + minCol].colorIndex;
        for (int row = minRow; row <= maxRow; row++) {
            int r = row * colCount;
            for (int col = minCol; col <= maxCol; col++) {
                if (tiles[r + col].colorIndex != color) return false;
            }
        }
        return true;
    }

    @Override
    public boolean onTouchMove(int pointerIndex, float x, float y, float downX, float downY, float dx, float dy) {
        if (super.onTouchMove(pointerIndex, x, y, downX, downY, dx, dy)) return true;
        if (overlay != null) return true;
        // The touch-down point, not the current finger position, is passed to the tiles, with its
        // y converted to board space like in onTouchDown.
        downY -= boardTop;
        for (int i = 0; i < tileCount; i++) {
            tiles[i].handleTouch(downX, downY);
        }
        return true;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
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
