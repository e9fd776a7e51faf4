/*
 * Runs a timed game on a 6 by 6 grid: dragging across adjacent tiles builds a chain, and releasing
 * clears it for score, coins and extra time. onDrag grows or backtracks selectedChain, draws link
 * lines and locks the color when the path revisits a tile. onTouchUp marks tiles as selected and
 * switches to the clearing state. updateLogic then shifts columns down, refills them from the top,
 * animates falls and bounces, shrinks popped pieces and drains the timer bar. resetGame must run
 * before play, because it fills the colors, makes sure a move exists and sets the playing state.
 */
package me.pou.apq.game.connect2;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.SensorEvent;

import java.util.ArrayList;

import app.audio.SoundPlayer;
import app.callback.Callback;
import me.pou.apq.App;
import me.pou.apq.R;
import me.pou.apq.game.Coin;
import me.pou.apq.game.CoinSprites;
import me.pou.apq.game.GameView;
import app.game2.PetState;
import app.games.GameSave;
import app.ui3.OutlinedText;
import app.ui3.Sprite;
import app.graphics.Counter;
import app.graphics.MiscUtils;

public class Connect2View extends GameView {

    private Paint backgroundPaint = new Paint();
    private int rows;
    /**
     * Its count is read back in hasPossibleMove and updateLogic in place of the rows field.
     */
    private Counter rowGroup;
    private int columns;
    private Counter columnGroup;
    private float tileWidth;
    private float tileHeight;
    private float boardWidth;
    private float boardHeight;
    private CoinSprites board;
    private int tileCount;
    /**
     * Stored row-major: the tile at row r and column c sits at index r * columns + c, and its
     * homeX is the row and its homeY is the column.
     */
    private Tile[] tiles;
    /**
     * Holds statePlaying or stateClearing once resetGame has run; before that it is 0, so onDrag
     * and onTouchUp ignore input.
     */
    private int state;
    private int statePlaying;
    private int stateClearing;
    private float settleSpeed;
    private float maxVelocity;
    /**
     * True when no tile is falling or bouncing, so the fall physics in updateLogic is skipped.
     */
    private boolean dropPending;
    /**
     * Shrinking coins left where tiles were cleared; they are drawn under the tiles and removed
     * once their scale goes negative.
     */
    private ArrayList poppingPieces;
    private boolean timerStarted;
    /**
     * Remaining time measured in pixels of bar width, from screenWidth down to 0; splitX eases
     * toward it and is what gets drawn.
     */
    private float timeLeft;
    private float timeDecrement;
    private float timeBonus;
    private Paint greenPaint;
    private Paint grayPaint;
    private float splitX;
    private OutlinedText timerText;
    private boolean showTimerText;
    private float barTop;
    private float barBottom;
    private float boardLeft;
    private float boardRight;
    private float boardTop;
    private float boardBottom;
    private float boardScale;
    private float scaledTileWidth;
    private float scaledTileHeight;
    private float scaledBoardWidth;
    private float scaledGap;
    /**
     * previousTile and lastTile are the last two entries of selectedChain, so onDrag can detect a
     * step back onto previousTile.
     */
    private Tile previousTile;
    private Tile lastTile;
    private ArrayList selectedChain;
    /**
     * Set once the chain revisits a highlighted tile; releasing in this state clears every
     * matching tile instead of only the chain.
     */
    private boolean colorLocked;

    public Connect2View(App app, PetState petState, GameSave gameSave)
    {
        super(app, petState, gameSave);

        // White background
        backgroundPaint.setColor(Color.WHITE);

        // Initialize tile board
        rows = 6;
        rowGroup = new Counter(rows);
        columns = 6;
        columnGroup = new Counter(columns);
        // The integer division comes first: 480 / 6 gives 80, which is then scaled, so the board
        // is 480 * scale wide.
        tileWidth = 480 / columns * scale;
        tileHeight = tileWidth;
        boardWidth = tileWidth * columns;
        boardHeight = tileHeight * rows;
        // When the sprite set calls back, each tile and popping piece re-applies its own color
        // index, refreshing whatever setColorIndex derives from it.
        board = new CoinSprites(app, this.pet, 5, tileHeight * 0.7f, true, false, true, true, new Callback() {
            @Override
            public void onDone() {
                for (Tile tile: tiles) {
                    tile.setColorIndex(tile.colorIndex);
                }
                for (Coin piece: (ArrayList<Coin>)poppingPieces) {
                    piece.setColorIndex(piece.colorIndex);
                }
            }
        });

        // Half a tile in each direction; Tile uses these as link line lengths, so lines from two
        // neighbours meet at their shared edge.
        float xOffset = tileWidth / 2;
        float yOffset = tileHeight / 2;
        int row = 0;
        int column = 0;
        tileCount = rows * columns;
        tiles = new Tile[tileCount];
        // Fills the grid row by row, so tile 7 gets row 1 and column 1.
        for (int i = 0; i < tileCount; ++i) {
            tiles[i] = new Tile(board, row, column, xOffset, yOffset);
            ++column;
            if (column == columns) {
                column = 0;
                ++row;
            }
        }
        settleSpeed = 0.4f * scale;
        maxVelocity = 20.0f * scale;
        poppingPieces = new ArrayList();

        greenPaint = new Paint();
        greenPaint.setColor(Color.GREEN);
        grayPaint = new Paint();
        grayPaint.setColor(Color.DKGRAY);

        timerText = new OutlinedText(App.getStringOrEmpty(R.string.time), 30, Color.WHITE, 6, Color.BLACK, app.font);
        selectedChain = new ArrayList();

        statePlaying = 1;
        stateClearing = 2;
    }

    private void linkTiles(Tile currentTile, Tile previousTile)
    {
        if (currentTile.homeX > previousTile.homeX) {
            previousTile.linkedDown = true;
            currentTile.linkedUp = true;
        } else if (currentTile.homeX < previousTile.homeX) {
            currentTile.linkedDown = true;
            previousTile.linkedUp = true;
        }
        if (currentTile.homeY > previousTile.homeY) {
            previousTile.linkedRight = true;
            currentTile.linkedLeft = true;
        } else if (currentTile.homeY < previousTile.homeY) {
            currentTile.linkedRight = true;
            previousTile.linkedLeft = true;
        }
    }

    private void unlinkTiles(Tile currentTile, Tile previousTile)
    {
        if (currentTile.homeX > previousTile.homeX) {
            previousTile.linkedDown = false;
            currentTile.linkedUp = false;
        } else if (currentTile.homeX < previousTile.homeX) {
            currentTile.linkedDown = false;
            previousTile.linkedUp = false;
        }
        if (currentTile.homeY > previousTile.homeY) {
            previousTile.linkedRight = false;
            currentTile.linkedLeft = false;
        } else if (currentTile.homeY < previousTile.homeY) {
            currentTile.linkedRight = false;
            previousTile.linkedLeft = false;
        }
    }

    private int randomColor()
    {
        return (int)(Math.random() * 5);
    }

    private void updateChainSound()
    {
        int size = selectedChain.size();
        if (size > 1) {
            // The playback rate rises by 0.2 per extra link: a 3-tile chain plays at 1.4. A single
            // tile plays nothing.
            float multiplier = 1.0f + (size - 1) * 0.2f;
            context.sounds.playAtRate(SoundPlayer.chainSound, multiplier);
        }
    }

    private boolean hasPossibleMove()
    {
        int rows = rowGroup.getCount();
        int columns = columnGroup.getCount();
        int tileCount = rows * columns;
        for (int i = 0; i < tileCount; ++i) {
            Coin currentTile = tiles[i];
            // Compares each tile only with the tile below (index + columns) and the tile to its
            // right (index + 1); checking both neighbours covers every adjacent pair. In a 6 by 6
            // grid, tile 7 is compared with 13 and 8, and the bounds checks skip the last row and
            // column.
            if ((currentTile.homeX < rows - 1 && currentTile.colorIndex == tiles[i + columns].colorIndex) || (currentTile.homeY < columns - 1 && currentTile.colorIndex == tiles[i + 1].colorIndex)) {
                return true;
            }
        }
        return false;
    }

    private boolean hasRepeatedTile()
    {
        int size = selectedChain.size();
        for (int i1 = 0; i1 < size; ++i1) {
            for (int i2 = i1 + 1; i2 < size; ++i2) {
                // Compares references, so it is true only when the same tile appears twice, which
                // means the drag closed a loop.
                if (selectedChain.get(i1) == selectedChain.get(i2)) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean areAdjacent(Tile tile1, Tile tile2)
    {
        int dx = Math.abs(tile1.homeX - tile2.homeX);
        int dy = Math.abs(tile1.homeY - tile2.homeY);
        // Diagonal steps and the same tile (dx and dy both 0) are not adjacent.
        return (dx == 1 && dy == 0) || (dx == 0 && dy == 1);
    }

    @Override
    protected void layoutElements()
    {
        super.layoutElements();

        boardBottom = screenHeight - 75 * scale;
        boardTop = boardBottom - boardHeight;

        // If the board would reach above topBound, it is shrunk to fit. With boardBottom 700,
        // boardHeight 480 and topBound 300, the scale is 400 / 480, about 0.83.
        if (boardTop < topBound) {
            boardScale = (boardBottom - topBound) / (boardBottom - boardTop);
            boardTop = topBound;
        } else {
            boardScale = 1.0f;
        }
        scaledTileWidth = tileWidth * boardScale;
        scaledTileHeight = tileHeight * boardScale;
        scaledBoardWidth = boardWidth * boardScale;
        scaledGap = boardHeight * boardScale;
        boardLeft = centerX - scaledBoardWidth / 2;
        // Mirrors boardLeft so the board is centred horizontally.
        boardRight = screenWidth - boardLeft;

        barBottom = boardTop;
        // The timer bar fills the space above the board, and is at least 5 * scale tall.
        barTop = Math.min(topBound, barBottom - 5 * scale);
        showTimerText = (barBottom - barTop > 40 * scale);
        if (showTimerText) {
            timerText.setPosition(scale * 15, barTop + Math.min((barBottom - barTop) / 2 + 10 * scale, 40 * scale));
        }
        // Positions are in unscaled board coordinates; draw applies the translate and boardScale.
        float y = tileHeight * .5f;
        for (int i = 0; i < rows; ++i) {
            float x = tileWidth * .5f;
            int rowOffset = i * columns;
            for (int j = 0; j < columns; ++j) {
                int index = rowOffset + j;
                tiles[index].setPosition(x, y);
                x += tileWidth;
            }
            y += tileHeight;
        }
    }

    @Override
    public void draw(Canvas canvas, float lerp)
    {
        canvas.drawRect(0, 0, screenWidth, screenHeight, backgroundPaint);
        if (overlay == null) {
            // The part left of splitX is the remaining time; the gray part right of it is time
            // used up.
            canvas.drawRect(0, barTop, splitX, barBottom, greenPaint);
            canvas.drawRect(splitX, barTop, screenWidth, barBottom, grayPaint);
            if (showTimerText) {
                timerText.draw(canvas);
            }

            // Draw the tile board
            canvas.save();
            // The clip is set in screen coordinates before translating, so pieces dropping in from
            // above the board stay hidden.
            canvas.clipRect(boardLeft, boardTop, boardRight, boardBottom);
            canvas.translate(boardLeft, boardTop);
            if (boardScale != 1.0f) {
                canvas.scale(boardScale, boardScale);
            }
            // Popping pieces are drawn first so the settled tiles cover them.
            for (Coin piece: (ArrayList<Coin>)poppingPieces) {
                piece.draw(canvas);
            }
            for (Tile tile: tiles) {
                tile.draw(canvas);
            }
            canvas.restore();
        }

        super.draw(canvas, lerp);
    }

    @Override
    protected void resetGame()
    {
        super.resetGame();

        scoreText.setText(scoreTitle + ": 0");

        timerStarted = false;
        // The bar starts full at screenWidth and loses timeDecrement per logic tick; each cleared
        // tile gives back timeBonus.
        timeDecrement = 0.3f * scale * 1.0f;
        timeBonus = 6 * scale * 1.0f;
        timeLeft = screenWidth;
        splitX = timeLeft;
        greenPaint.setColor(Color.GREEN);
        for (Tile tile: tiles) {
            tile.reset2();
        }
        // True leaves the physics idle, since reset2 already snaps each tile to its target.
        dropPending = true;
        // Redraws random colors until at least one adjacent pair matches, so the first board
        // always has a move.
        do {
            for (Tile tile: tiles) {
                tile.setColorIndex(randomColor());
            }
        } while (!hasPossibleMove());

        selectedChain.clear();
        previousTile = null;
        lastTile = null;
        colorLocked = false;
        state = statePlaying;
    }

    @Override
    public void onSensorChanged(SensorEvent event)
    {
    }

    @Override
    public void onDrag(int pointerId, float x, float y)
    {
        if (overlay != null || state != statePlaying) {
            return;
        }
        float relativeY = y - boardTop;
        // Pupils follow the finger for every drag event, even outside the board, with y made
        // relative to the board top.
        for (int i = 0; i < tileCount; ++i) {
            tiles[i].updatePupils(x, relativeY);
        }
        // The timer only starts once a drag lands inside the board.
        if (!(x > boardLeft && x < boardRight && y > boardTop && y < boardBottom)) {
            return;
        }
        // Find the current tile
        float relativeX = x - boardLeft;
        relativeY = y - boardTop;
        // The touch is divided by the scaled tile size because the board may be shrunk on screen.
        int column = (int)(relativeX / scaledTileWidth);
        int row = (int)(relativeY / scaledTileHeight);
        int sourceIndex = column + row * columns;
        Tile currentTile = tiles[sourceIndex];
        // This branch also catches staying on lastTile itself (not adjacent, distance zero), which
        // does nothing. Only a step back onto previousTile changes the chain.
        if (lastTile != null &&
            (!areAdjacent(currentTile, lastTile) ||
            currentTile == previousTile ||
            !currentTile.frameCounter.sameGroup(lastTile.frameCounter))) {

            if (currentTile == previousTile) {
                unlinkTiles(lastTile, previousTile);
                selectedChain.remove(selectedChain.size() - 1);
                // The tile stays highlighted if the chain still passes through it elsewhere, as in
                // a loop.
                if (!selectedChain.contains(lastTile)) {
                    lastTile.highlighted = false;
                }
                lastTile = previousTile;
                int length = selectedChain.size();
                previousTile = length > 1 ? (Tile)selectedChain.get(length - 2) : null;
                updateChainSound();

                // Backtracking out of a loop removes the duplicate entry, so the color lock and
                // the tinted background are undone.
                if (colorLocked && !hasRepeatedTile()) {
                    colorLocked = false;
                    backgroundPaint.setColor(Color.WHITE);
                }
            }
        } else if (!colorLocked || !currentTile.highlighted) {
            // Entering an already highlighted tile closes a loop: the background is tinted with a
            // desaturated, opaque version of that tile's color.
            if (currentTile.highlighted) {
                colorLocked = true;
                backgroundPaint.setColor(MiscUtils.desaturateColor(board.colors[currentTile.colorIndex] | 0xff000000, 0.4f));
                context.sounds.play(SoundPlayer.sparkle2);
            }
            currentTile.highlighted = true;
            if (lastTile != null) {
                // A first tile has no predecessor, so it is only highlighted, not linked.
                linkTiles(currentTile, lastTile);
            }
            selectedChain.add(currentTile);
            previousTile = lastTile;
            lastTile = currentTile;
            updateChainSound();
        }

        if (!timerStarted) {
            timerStarted = true;
        }
    }

    @Override
    public void updateLogic(double seconds)
    {
        for (Tile tile: tiles) {
            tile.updateBlink(seconds);
        }
        // Processes every selected tile in one tick: a shrinking piece is spawned at its spot,
        // then its column is shifted down.
        if (state == stateClearing) {
            int columns = columnGroup.getCount();
            for (Tile tile: tiles) {
                if (tile.selected) {
                    tile.selected = false;
                    Coin piece = new Coin(board, 0, 0);
                    piece.setColorIndex(tile.colorIndex);
                    piece.scaleVelY = piece.scaleVelX = -0.05f;
                    piece.teleportTo(tile.x, tile.y);
                    poppingPieces.add(piece);
                    // Each tile from the cleared row up to the top takes the color, coin and y
                    // position of the tile above it. The top tile gets a random color, a 10%
                    // chance of a coin, and is moved up one tile so it falls in.
                    for (int destX = tile.homeX; destX >= 0; --destX) {
                        Tile destTile = tiles[destX * columns + tile.homeY];
                        if (destTile.homeX > 0) {
                            Tile sourceTile = tiles[(destX - 1) * columns + tile.homeY];
                            // The value copied as the color index is the count of the source
                            // tile's frameCounter.
                            destTile.setColorIndex(sourceTile.frameCounter.getCount());
                            destTile.setCoinVisible(sourceTile.coinVisible);
                            destTile.y = sourceTile.y;
                        } else {
                            destTile.setColorIndex(randomColor());
                            destTile.setCoinVisible(Math.random() < 0.10f);
                            destTile.y -= tileWidth;
                        }
                        destTile.dropping = true;
                    }
                }
            }

            // If the refilled board has no move, every tile of one random color is selected and
            // the state stays clearing, so the next tick clears them too.
            if (!hasPossibleMove()) {
                int randomColorIndex = randomColor();
                for (Coin tile: tiles) {
                    if (tile.colorIndex == randomColorIndex) {
                        tile.selected = true;
                    }
                }
            } else {
                state = statePlaying;
            }

            // Starts the fall physics below.
            dropPending = false;
        }
        if (!dropPending) {
            // Assumed settled until some tile is found still moving.
            dropPending = true;
            for (Tile tile: tiles) {
                if (tile.dropping || tile.bouncing) {
                    if (dropPending) {
                        dropPending = false;
                    }
                    if (tile.velocityY < maxVelocity) {
                        // Accelerates by settleSpeed toward targetY, up to maxVelocity.
                        tile.velocityY += tile.targetY > tile.y ? settleSpeed : -settleSpeed;
                    }
                    tile.moveY();
                    // On arrival, a dropping tile bounces back at 20% of its speed; a bouncing
                    // tile snaps to its target and stops.
                    if (Math.abs(tile.y - tile.targetY) < tile.velocityY) {
                        if (tile.dropping) {
                            tile.dropping = false;
                            tile.bouncing = true;
                            tile.velocityY *= -0.2f;
                        } else {
                            tile.bouncing = false;
                            tile.velocityY = 0;
                            tile.y = tile.targetY;
                        }
                    }
                }
            }
        }
        // Iterates backwards so that removing an entry does not skip the next one.
        for (int i = poppingPieces.size(); --i >= 0; ) {
            Sprite piece = (Coin)poppingPieces.get(i);
            piece.stepScale();
            if (piece.scaleX < 0) {
                poppingPieces.remove(i);
            }
        }
        if (timerStarted) {
            timeLeft -= timeDecrement;
            // splitX closes one fifth of the remaining gap each tick, smoothing jumps from time
            // bonuses.
            splitX += (timeLeft - splitX) / 5;
            float timeGradient = splitX / screenWidth;
            // Green at or above half the bar, shading to red below it. At 0.75 the red part is 127
            // with green 255; at 0.25 the green part is 127 with red 255.
            greenPaint.setColor(Color.rgb(timeGradient < 0.5 ? 255 : (int)((1 - (timeGradient - 0.5) * 2) * 255),
                timeGradient > 0.5 ? 255 : (int)(timeGradient * 510), 0));
            // The game ends on the drawn splitX, not on timeLeft, so the bar visibly empties
            // first.
            if (splitX <= 0) {
                endGame(false, context.getResources().getString(R.string.game_time_up));
            }
        }
    }

    @Override
    protected boolean onTouchUp(int pointerId, float x, float y)
    {
        if (super.onTouchUp(pointerId, x, y)) {
            return true;
        }
        if (overlay == null && state == statePlaying && selectedChain.size() > 0) {

            int count = 0;
            int popCount = 0;
            // A loop clears every tile in the same frameCounter group as lastTile, across the
            // whole board.
            if (hasRepeatedTile()) {
                // Clear all tiles matching the selected color
                Counter match = lastTile.frameCounter;
                for (Tile tile: tiles) {
                    if (tile.frameCounter.sameGroup(match)) {
                        ++count;
                        tile.selected = true;
                        if (tile.coinVisible) {
                            tile.setCoinVisible(false);
                            ++popCount;
                            spawnPopup(tile.x, boardTop + tile.y);
                        }
                    }
                }
                backgroundPaint.setColor(Color.WHITE);
                context.sounds.play(SoundPlayer.potion);
            } else {
                // Clear the selected tiles
                if (selectedChain.size() >= 2) {
                    count = selectedChain.size();
                    for (Tile tile: (ArrayList<Tile>)selectedChain) {
                        // The check stops a tile that appears twice from being processed twice.
                        if (!tile.selected) {
                            tile.selected = true;
                            if (tile.coinVisible) {
                                tile.setCoinVisible(false);
                                ++popCount;
                                spawnPopup(tile.x, boardTop + tile.y);
                            }
                        }
                    }
                }
            }
            if (count > 0) {
                scoreCounter.add(count);
                scoreText.setText(scoreTitle + ": " + scoreCounter.getValue());
                if (popCount > 0) {
                    addCoins(popCount);
                    context.sounds.play(SoundPlayer.coin);
                }
                // The bonus is per tile and capped at a full bar: at scale 1, 4 tiles add 24
                // pixels.
                timeLeft += timeBonus * count;
                if (timeLeft > screenWidth) {
                    timeLeft = screenWidth;
                }
                context.sounds.play(SoundPlayer.match);
                state = stateClearing;
            }
            // Links and highlights are cleared even when nothing was scored.
            for (Tile tile: (ArrayList<Tile>)selectedChain) {
                tile.clearLinks();
            }
            selectedChain.clear();
            previousTile = null;
            lastTile = null;
            colorLocked = false;
        }
        // Always reports the touch as handled.
        return true;
    }

    @Override
    protected int getNumUiCoins()
    {
        return 4;
    }

    @Override
    protected String getUiCoinBitmap()
    {
        return "coin/coin_sm.png";
    }
}
