/*
 * Runs a tap-to-clear tile game on a 7-row by 6-column grid. Tapping a tile joined to at least two
 * same-coloured neighbours clears the group, drops the tiles above into the gaps and refills each
 * column from the top. A pressure value rises on every logic tick and on each miss, and cleared
 * tiles push it back down. The drawn bar eases toward it, and the game ends once the bar is wider
 * than the view. resetGame sets the difficulty and shuffles until a match exists; onTouchDown does
 * the clearing, combos and difficulty ramp; updateLogic animates falls, fades, hints and shake,
 * all over the shared tiles array.
 */
package me.pou.apq.game.matchtap;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.hardware.SensorEvent;

import java.util.ArrayList;
import java.util.Iterator;

import me.pou.apq.App;
import me.pou.apq.R;
import me.pou.apq.game.Coin;
import me.pou.apq.game.CoinSprites;
import me.pou.apq.game.GameView;

import app.audio.SoundPlayer;
import app.callback.Callback;
import app.game2.PetState;
import app.games.GameSave;
import app.graphics.Counter;
import app.ui3.OutlinedText;

public class MatchTapView extends GameView {

    /**
     * Gap in unscaled units between the view bottom and the board bottom; layoutElements
     * multiplies it by scale.
     */
    private static final float BOARD_Y_OFFSET = 75.0F;
    private static final float BAR_GAP = 5.0F;
    private static final float BAR_HEIGHT = 40.0F;

    /**
     * Pressure added per logic tick at the start of a game, before scaling; each match adds
     * PRESSURE_RAMP up to PRESSURE_RAMP_LIMIT, so at scale 1 the rate climbs from 0.25 to 0.8 over
     * 110 matches.
     */
    private static final float PRESSURE_BASE_RATE = 0.25F;
    private static final float PRESSURE_RAMP = 0.005F;
    private static final float PRESSURE_RAMP_LIMIT = 0.8F;
    /**
     * Pressure removed per cleared tile, multiplied by that tile's slotY, before scaling.
     */
    private static final float PRESSURE_PENALTY = 10.0F;

    /**
     * Chance that a refilled or shuffled tile carries a coin: it starts at 0 and grows by 0.003
     * per match up to 0.15, reached after 50 matches.
     */
    private static final float COIN_SPAWN_START = 0.0F;
    private static final float COIN_SPAWN_END = 0.15F;
    private static final float COIN_SPAWN_STEP = 0.003F;

    /**
     * Seconds the combo bonus stays active once comboCount reaches 10.
     */
    private static final float COMBO_BONUS_DURATION = 4.0F;
    private static final float SHAKE_DURATION = 1.0F;
    private static final float SHAKE_RANGE = 5.0F;

    private static final float FALL_SPEED = 15.0F;
    private static final float EFFECT_DRIFT = 0.03F;
    /**
     * Alpha change per tick for fading copies of cleared tiles; updateLogic drops a copy once its
     * alpha is 0.
     */
    private static final int EFFECT_FADE_STEP = -10;

    /**
     * Grid size; tiles are stored row by row at index row * tileCols + column.
     */
    private int tileRows = 7;
    private int tileCols = 6;

    private float cellWidth;
    private float cellHeight;
    /**
     * Total width of all columns, tileCols * cellWidth (480 * scale); boardTravel is the total
     * height of all rows, 7 * 72 * scale = 504 * scale.
     */
    private float boardHeight;
    private float boardTravel;

    private CoinSprites board;

    private Counter palette;
    private Coin[] tiles;

    private int tileCount;

    private float fallSpeed;

    /**
     * Fading copies of cleared tiles, drawn beneath the live tiles; every access locks the list
     * itself.
     */
    private ArrayList effects;

    private Paint backgroundPaint;
    private Paint highlightPaint;
    private Paint gridPaint;

    /**
     * Compared with viewWidth through barWidth; rises by pressureRate each tick and by 60 ticks'
     * worth on a missed tap, falls with each cleared tile and is clamped at 0.
     */
    private float pressure;
    private float pressureRate;
    private float pressureStep;
    private float pressureMax;
    private float pressurePenalty;
    /**
     * Drawn width of the pressure bar, easing toward pressure each tick; the game ends when it
     * exceeds viewWidth.
     */
    private float barWidth;

    private float coinVisibleChance;
    private float coinVisibleChanceMax;
    private float coinVisibleChanceStep;

    /**
     * Game time at which the current hint group lights up; once shown it is pushed 9999 seconds
     * ahead, so it fires once per match or reset.
     */
    private double highlightTime;
    private double highlightDelay;
    private TileGroup highlightGroup;

    private boolean shaking;
    /**
     * Game time at which the combo screen shake stops.
     */
    private double shakeEnd;

    /**
     * A hit within comboWindow seconds of lastHitTime extends the chain; comboResetTime closes the
     * bonus phase that starts when comboCount reaches 10.
     */
    private double lastHitTime;
    private double comboWindow;
    private double comboResetTime;
    private int comboCount;

    /**
     * Current shake offset, moved halfway toward a random target each tick.
     */
    private float shakeX;
    private float shakeY;
    private float shakeTargetX;
    private float shakeTargetY;

    private float boardBottom;
    private float boardTop;

    private OutlinedText timeLabel;
    private boolean showTime;
    private float barTop;
    private float barBottom;

    /**
     * Horizontal board bounds for clipping and hit tests; clipRight mirrors boardLeft from the
     * right edge of the view.
     */
    private float boardLeft;
    private float clipRight;
    /**
     * Below 1 when the board would reach above safeTop. draw scales the canvas by it, so tiles
     * keep unscaled positions, and the scaled sizes serve screen-space layout and hit tests.
     */
    private float boardScale;

    private float scaledCellWidth;
    private float scaledCellHeight;
    private float scaledBoardHeight;
    private float scaledBoardTravel;

    public MatchTapView(App parent, PetState petState, GameSave save) {
        super(parent, petState, save);
        cellWidth = 480 / 6 * scale;
        cellHeight = 0.9F * cellWidth;
        boardHeight = (float) tileCols * cellWidth;
        boardTravel = (float) tileRows * cellHeight;
        // Sprite set for the board's coins; when it reports done, each tile reapplies its current
        // colour index.
        board = new CoinSprites(parent, petState, 8, cellWidth, false, false, true, false, new Callback() {
            @Override
            public void onDone() {
                for (int i = 0; i < MatchTapView.this.tileCount; i++) {
                    MatchTapView.this.tiles[i].setColorIndex(MatchTapView.this.tiles[i].colorIndex);
                }
            }
        });
        this.palette = new Counter();
        tileCount = tileRows * tileCols;
        tiles = new Coin[tileCount];
        // Fills the grid row by row; col wraps to 0 after tileCols tiles, so tile i sits at row i
        // / tileCols, column i % tileCols.
        int row = 0;
        int col = 0;

        for (int i = 0; i < tileCount; i++) {
            Coin coin = new Coin(board, row, col);
            coin.prepare();
            tiles[i] = coin;
            col++;
            if (col == tileCols) {
                row++;
                col = 0;
            }
        }

        // Initial downward velocity given to tiles that must fall after a clear.
        fallSpeed = FALL_SPEED * scale;
        effects = new ArrayList();
        backgroundPaint = new Paint();
        backgroundPaint.setColor(-14540254);
        highlightPaint = new Paint();
        highlightPaint.setColor(-65536);
        gridPaint = new Paint();
        gridPaint.setColor(-12303292);
        timeLabel = new OutlinedText(App.getStringOrEmpty(R.string.time), 30.0F, -1, 6.0F, -16777216, parent.font);
    }

    /**
     * Removes one tile. It leaves a fading copy, lowers pressure and adds score by the tile's
     * slotY, and pays a coin if matchResult is true and the tile carries one. It then shifts the
     * column down and refills the top cell. Everything that reads coin runs before the shift,
     * because the shift overwrites coin with the tile above it. Combo neighbours of another colour
     * get matchResult false, so they score but pay no coin.
     */
    private void clearTile(Coin coin, boolean matchResult) {
        // Spawn a fading copy of the cleared tile
        Coin effect = new Coin(board, 0, 0);
        effect.copyFrom(coin);
        effect.setCoinVisible(false);
        effect.teleportTo(coin.x, coin.y);
        effect.alphaStep = EFFECT_FADE_STEP;
        effect.scaleVelY = EFFECT_DRIFT;
        effect.scaleVelX = EFFECT_DRIFT;
        effect.prepare();
        synchronized (effects) {
            effects.add(effect);
        }

        // With slotY 1, each matched tile removes pressurePenalty (10 * scale) from pressure.
        pressure -= (float) coin.slotY * pressurePenalty;
        if (pressure < 0.0F) {
            pressure = 0.0F;
        }

        score.add(coin.slotY);
        hud.setText(scoreTitle + ": " + score.getText());

        if (matchResult && coin.coinVisible) {
            addCoins(1);
            spawnEffect(coin.x, boardTop + coin.y);
        }

        // Drop tiles above into this cell
        for (int i = coin.homeX; i > 0; i--) {
            // Shifting starts at the cleared row and moves upward; each moved tile's slotZ grows
            // by one, recording how many cells it must visually fall. Clearing row 3 in a column
            // reset to 0 gives rows 1 to 3 slotZ 1.
            Coin dest = tiles[i * tileCols + coin.homeY];
            Coin src = tiles[(i - 1) * tileCols + coin.homeY];
            dest.copyFrom(src);
            dest.slotZ = src.slotZ + 1;
        }

        // The new top tile gets a random colour and coin, and a slotZ one more than the tile
        // below; in the row-3 example that is 2.
        Coin top = tiles[coin.homeY];
        top.setColorIndex((int) (Math.random() * (double) palette.getValue()));
        top.setCoinVisible(Math.random() < coinVisibleChance);
        top.slotZ = tiles[tileCols + coin.homeY].slotZ + 1;
    }

    /**
     * Re-rolls colour and coin for every tile without moving any; callers repeat it until
     * getAnyMatch finds a group.
     */
    private void shuffleTiles() {
        for (int i = 0; i < tileCount; i++) {
            tiles[i].setColorIndex((int) (Math.random() * (double) palette.getValue()));
            tiles[i].setCoinVisible(Math.random() < coinVisibleChance);
        }
    }

    /**
     * Returns the first group of three or more connected same-coloured tiles found scanning from
     * row 0, or null. Locked flags are cleared first and stay set across fills, so each tile joins
     * at most one group and is visited once.
     */
    private TileGroup getAnyMatch() {
        // Reset lock flag used by collectGroup
        for (int i = 0; i < tileCount; i++) {
            tiles[i].locked = false;
        }

        synchronized (tiles) {
            for (int i = 0; i < tileRows; i++) {
                int base = i * tileCols;
                for (int j = 0; j < tileCols; j++) {
                    Coin coin = tiles[base + j];
                    if (!coin.locked) {
                        TileGroup group = new TileGroup();
                        group.groupId = coin.colorIndex;
                        collectGroup(coin, group);
                        // Groups of one or two are not matches; their tiles stay locked and the
                        // rest of the scan skips them.
                        if (group.tiles.size() > 2) {
                            return group;
                        }
                    }
                }
            }
            return null;
        }
    }

    @Override
    protected void layoutElements() {
        super.layoutElements();
        // Fits the board above the bottom margin and shrinks it if it would reach above safeTop.
        // With boardBottom 1000, boardTravel 504 and safeTop 600, boardTop would be 496, so
        // boardScale becomes 400 / 504 (about 0.79) and boardTop becomes 600.
        boardBottom = viewHeight - BOARD_Y_OFFSET * scale;
        boardTop = boardBottom - boardTravel;
        if (boardTop < safeTop) {
            boardScale = (boardBottom - safeTop) / (boardBottom - boardTop);
            boardTop = safeTop;
        } else {
            boardScale = 1.0F;
        }
        scaledCellWidth = cellWidth * boardScale;
        scaledCellHeight = cellHeight * boardScale;
        scaledBoardHeight = boardHeight * boardScale;
        scaledBoardTravel = boardTravel * boardScale;
        // Centres the scaled total column width around centerX.
        boardLeft = centerX - scaledBoardHeight / 2.0F;
        clipRight = viewWidth - boardLeft;
        barBottom = boardTop;
        // The pressure bar fills the strip above the board, at least 5 * scale high; the time
        // label shows only when that strip is taller than BAR_HEIGHT * scale.
        barTop = Math.min(safeTop, barBottom - BAR_GAP * scale);
        float barSpace = barBottom - barTop;
        showTime = barSpace > BAR_HEIGHT * scale;
        if (showTime) {
            // Label y is 10 * scale below the middle of the strip, but at most BAR_HEIGHT * scale
            // below its top.
            float contentHeight = Math.min(10.0F * scale + barSpace / 2.0F, BAR_HEIGHT * scale);
            timeLabel.setPosition(15.0F * scale, barTop + contentHeight);
        }

        // Tiles are placed in unscaled board coordinates from the board's top-left corner; draw
        // applies the offset and boardScale.
        float y = 0.0F;
        for (int i = 0; i < tileRows; i++) {
            float x = 0.0F;
            int base = i * tileCols;
            for (int j = 0; j < tileCols; j++) {
                Coin coin = tiles[base + j];
                coin.teleportTo(x, y);
                x += cellWidth;
            }
            y += cellHeight;
        }
    }

    @Override
    public void draw(Canvas canvas, float alpha) {
        canvas.drawRect(0.0F, 0.0F, viewWidth, viewHeight, backgroundPaint);

        // While an overlay is showing, only the background and the base view are drawn.
        if (overlay == null) {
            // The filled part of the pressure bar spans 0 to barWidth, and the rest of the strip
            // uses gridPaint.
            canvas.drawRect(0, barTop, barWidth, barBottom, highlightPaint);
            canvas.drawRect(barWidth, barTop, viewWidth, barBottom, gridPaint);
            if (showTime) timeLabel.draw(canvas);

            // Clipping and translation happen in screen space before the shake and the scale, so
            // the clip stays the on-screen board rectangle and the shake offset is not scaled.
            canvas.save();
            canvas.clipRect(boardLeft, boardTop, clipRight, boardBottom);
            canvas.translate(boardLeft, boardTop);
            if (shaking) canvas.translate(shakeX, shakeY);
            if (boardScale != 1.0F) canvas.scale(boardScale, boardScale);

            // Draw effect coins
            synchronized (effects) {
                // Fading copies are drawn first, so live tiles cover them.
                int size = effects.size();
                for (int i = 0; i < size; i++) {
                    ((Coin) effects.get(i)).drawInterpolated(canvas, alpha);
                }
            }

            // Draw tile coins
            for (int i = 0; i < tileCount; i++) {
                tiles[i].draw(canvas);
            }

            canvas.restore();
        }

        super.draw(canvas, alpha);
    }

    @Override
    public boolean onTouchDown(int pointerId, float x, float y) {
        // The base view gets the touch first; if it consumed the touch, or an overlay is showing,
        // the board ignores it.
        if (super.onTouchDown(pointerId, x, y) || overlay != null) {
            return false;
        }

        // Each tile's updatePupils gets the touch point with y relative to the board top, even for
        // touches outside the board.
        float boardY = y - boardTop;

        for (int i = 0; i < tileCount; i++) {
            tiles[i].updatePupils(x, boardY);
        }

        // Touches outside the board are consumed without a move.
        if (x <= boardLeft || x >= clipRight || y <= boardTop || y >= boardBottom) {
            return true;
        }

        // Clear previous selection and fall offsets
        for (int i = 0; i < tileCount; i++) {
            Coin coin = tiles[i];
            coin.selected = false;
            coin.locked = false;
            // slotZ must start at 0 because clearTile accumulates it into each tile's fall
            // distance for this tap.
            coin.slotZ = 0;
        }

        // Screen position maps to a cell through the scaled cell size; with boardScale 1 and scale
        // 1, x - boardLeft = 170 gives column 2 (170 / 80).
        int col = (int) ((x - boardLeft) / scaledCellWidth);
        int row = (int) ((y - boardTop) / scaledCellHeight);
        Coin tapped = tiles[row * tileCols + col];

        TileGroup group = new TileGroup();
        group.groupId = tapped.colorIndex;
        // Locked was cleared just above, so the flood fill from the tapped tile starts with no
        // tile marked.
        collectGroup(tapped, group);

        if (group.tiles.size() > 2) {
            // Combo logic - chain hits within the combo window
            boolean comboActive = false;
            // A hit within comboWindow of the last one raises comboCount; otherwise it resets to
            // 0. When comboCount reaches 10, a COMBO_BONUS_DURATION window opens. Chained hits
            // inside it stay active, and the first one after it resets the count. Each active hit
            // starts or extends a one-second shake.
            if (gameTime < lastHitTime + comboWindow) {
                comboCount++;
                if (comboCount >= 10) {
                    if (comboCount == 10) {
                        comboActive = true;
                        comboResetTime = gameTime + COMBO_BONUS_DURATION;
                    } else if (gameTime > comboResetTime) {
                        comboCount = 0;
                    } else {
                        comboActive = true;
                    }

                    if (comboActive) {
                        shaking = true;
                        shakeEnd = gameTime + SHAKE_DURATION;
                    }
                }
            } else {
                comboCount = 0;
            }
            lastHitTime = gameTime;

            // Mark matched tiles
            boolean allVisible = false;
            // Matched tiles get slotY 1; during an active combo their four neighbours are selected
            // too, whatever their colour.
            for (Coin matched : (ArrayList<Coin>) group.tiles) {
                if (comboActive) {
                    matched.slotY = 1;
                    // Also select neighbors for bonus
                    if (matched.homeX > 0) {
                        tiles[(matched.homeX - 1) * tileCols + matched.homeY].selected = true;
                    }
                    if (matched.homeX < tileRows - 1) {
                        tiles[(matched.homeX + 1) * tileCols + matched.homeY].selected = true;
                    }
                    if (matched.homeY > 0) {
                        tiles[matched.homeX * tileCols + matched.homeY - 1].selected = true;
                    }
                    if (matched.homeY < tileCols - 1) {
                        tiles[matched.homeX * tileCols + matched.homeY + 1].selected = true;
                    }
                } else {
                    matched.slotY = 1;
                }

                matched.selected = true;
                if (matched.coinVisible) {
                    allVisible = true;
                }
            }

            // Clear all selected tiles
            for (int i = 0; i < tileCount; i++) {
                // Because a clear shifts only cells at or above its own row in that column, rows
                // this loop has not reached yet are unaffected by earlier clears.
                Coin coin = tiles[i];
                if (coin.selected) {
                    clearTile(coin, coin.colorIndex == group.groupId);
                }
            }

            // Start falling animation for tiles above cleared cells
            for (int i = 0; i < tileCount; i++) {
                // Each tile with slotZ above 0 is moved up by its fall distance and given
                // fallSpeed; updateLogic then steps its motion while velocityY is nonzero.
                Coin coin = tiles[i];
                if (coin.slotZ > 0) {
                    coin.y -= (float) coin.slotZ * cellHeight;
                    coin.velocityY = fallSpeed;
                }
            }

            // Pressure: ramp up speed and coin spawn rate with difficulty
            if (pressureRate < pressureMax) {
                pressureRate += pressureStep;
            }
            // Both ramps check before adding, so a value can pass its cap by less than one step.
            if (coinVisibleChance < coinVisibleChanceMax) {
                coinVisibleChance += coinVisibleChanceStep;
            }

            // Sound: explosion for combo, match with pitch for chain
            if (shaking) {
                host.soundPlayer.play(SoundPlayer.explosion);
            } else {
                // shaking may still be true from an earlier combo hit, which also selects the
                // explosion; otherwise pitch rises with the chain, so comboCount 5 plays at rate
                // 1.5.
                host.soundPlayer.playAtRate(SoundPlayer.match, 1.0F + (float) comboCount * 0.1F);
            }
            if (allVisible) {
                host.soundPlayer.play(SoundPlayer.coin);
            }

            // Reset highlight timer and find new match
            if (highlightGroup != null) {
                // The old hint is unhighlighted and the hint delay restarts before a new hint
                // group is picked.
                synchronized (highlightGroup) {
                    for (Coin c : (ArrayList<Coin>) highlightGroup.tiles) {
                        c.setHighlighted(Boolean.FALSE);
                    }
                    highlightTime = gameTime + highlightDelay;
                }
            } else {
                highlightTime = gameTime + highlightDelay;
            }

            highlightGroup = getAnyMatch();
            // The board must hold a match before the next tap, so every tile is reshuffled until
            // one exists; the group found becomes the next hint.
            while (highlightGroup == null) {
                shuffleTiles();
                highlightGroup = getAnyMatch();
            }
        } else {
            // A tap on a group of one or two tiles adds 60 ticks' worth of pressure.
            pressure += pressureRate * 60.0F;
        }

        return true;
    }

    @Override
    protected void resetGame() {
        super.resetGame();
        hud.setText(scoreTitle + ": 0");
        // Restores starting difficulty; pressure rates and the penalty are multiplied by scale.
        barWidth = pressure = 0.0F;
        pressureRate = PRESSURE_BASE_RATE * scale;
        pressureStep = PRESSURE_RAMP * scale;
        pressureMax = PRESSURE_RAMP_LIMIT * scale;
        pressurePenalty = PRESSURE_PENALTY * scale;
        coinVisibleChance = COIN_SPAWN_START;
        coinVisibleChanceMax = COIN_SPAWN_END;
        coinVisibleChanceStep = COIN_SPAWN_STEP;
        // The first hint appears 3 seconds into the game, and later hints appear 3 seconds after
        // each match.
        highlightTime = highlightDelay = 3.0;

        // The previous game's hint is unhighlighted before the group is replaced below.
        if (highlightGroup != null) {
            synchronized (highlightGroup) {
                for (Coin c : (ArrayList<Coin>) highlightGroup.tiles) {
                    c.setHighlighted(Boolean.FALSE);
                }
            }
        }

        // Limits the colours to 4 per game; palette.getValue() supplies the bound for the random
        // colour index.
        palette.setValue(4);

        // Shuffle until there's at least one match on board
        do {
            shuffleTiles();
        } while ((highlightGroup = getAnyMatch()) == null);

        // Chained hits must land within 1.5 seconds of each other.
        comboWindow = 1.5;
        comboCount = 0;
        lastHitTime = 0.0;

        for (int i = 0; i < tileCount; i++) {
            tiles[i].reset2();
        }

        synchronized (effects) {
            effects.clear();
        }
        shaking = false;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {}

    @Override
    public void updateLogic(double time) {
        // Update all tiles
        for (int i = 0; i < tileCount; i++) {
            Coin coin = tiles[i];
            coin.updateBlink(time);
            // Only tiles given a fall velocity by onTouchDown move here.
            if (coin.velocityY != 0.0F) {
                coin.stepMotion();
                coin.applyMotion();
            }
            if (coin.pulsing) {
                coin.advance(time);
            }
        }

        // Update fade effects
        synchronized (effects) {
            if (effects.size() > 0) {
                // Each effect grows and fades once per tick and is removed at alpha 0; removal
                // goes through the iterator so it is legal mid-loop.
                Iterator iterator = effects.iterator();
                while (iterator.hasNext()) {
                    Coin effect = (Coin) iterator.next();
                    effect.stepScale();
                    effect.stepAlpha();
                    if (effect.alpha == 0) {
                        iterator.remove();
                    }
                }
            }
        }

        // barWidth moves a fifth of the gap to pressure each tick, so pressure 100 with barWidth
        // 50 gives 60.
        pressure += pressureRate;
        barWidth += (pressure - barWidth) / 5.0F;
        if (barWidth > viewWidth) {
            endGame(false, host.getResources().getString(R.string.game_time_up));
        }

        // Show a hint for an available match once the delay has passed
        if (highlightGroup != null) {
            synchronized (highlightGroup) {
                // The hint lights once; pushing highlightTime far ahead stops it firing again
                // until a match or reset sets it.
                if (time > highlightTime) {
                    for (Coin c : (ArrayList<Coin>) highlightGroup.tiles) {
                        c.setHighlighted(Boolean.TRUE);
                    }
                    highlightTime = 9999.0 + time;
                }
            }
        }

        // Screen shake during combo
        if (shaking) {
            // Each axis halves its distance to a random target in [-5, 5) * scale and picks a new
            // target once within 1 unit; at shakeEnd both offsets return to 0.
            if (time > shakeEnd) {
                shaking = false;
                shakeX = shakeY = 0.0F;
            } else {
                shakeX += (shakeTargetX - shakeX) / 2.0F;
                if (Math.abs(shakeX - shakeTargetX) < 1.0F) {
                    shakeTargetX = (float) ((Math.random() * 10.0 + -SHAKE_RANGE) * (double) scale);
                }
                shakeY += (shakeTargetY - shakeY) / 2.0F;
                if (Math.abs(shakeY - shakeTargetY) < 1.0F) {
                    shakeTargetY = (float) ((Math.random() * 10.0 + -SHAKE_RANGE) * (double) scale);
                }
            }
        }
    }

    @Override
    public boolean onTouchMove(int pointerId, float downX, float downY, float x, float y, float dx, float dy) {
        if (super.onTouchMove(pointerId, downX, downY, x, y, dx, dy) || overlay != null) {
            return false;
        }
        // Drags feed updatePupils the same board-relative y as onTouchDown.
        y -= boardTop;
        for (int i = 0; i < tileCount; i++) {
            tiles[i].updatePupils(x, y);
        }
        return true;
    }

    /**
     * Recursive four-way flood fill adding each connected tile whose colorIndex equals
     * group.groupId. Locked marks visited tiles, so callers must clear it first. Each level locks
     * a new tile, so recursion is at most one level per tile.
     */
    public void collectGroup(Coin coin, TileGroup group) {
        if (coin.locked || coin.colorIndex != group.groupId) return;

        group.tiles.add(coin);
        coin.locked = true;

        if (coin.homeX > 0) {
            collectGroup(tiles[(coin.homeX - 1) * tileCols + coin.homeY], group);
        }
        if (coin.homeY > 0) {
            collectGroup(tiles[coin.homeX * tileCols + coin.homeY - 1], group);
        }
        if (coin.homeY < tileCols - 1) {
            collectGroup(tiles[coin.homeX * tileCols + coin.homeY + 1], group);
        }
        if (coin.homeX < tileRows - 1) {
            collectGroup(tiles[(coin.homeX + 1) * tileCols + coin.homeY], group);
        }
    }

    @Override
    protected int getNumUiCoins() { return 4; }

    @Override
    protected String getUiCoinBitmap() { return "coin/coin_tiny.png"; }
}
