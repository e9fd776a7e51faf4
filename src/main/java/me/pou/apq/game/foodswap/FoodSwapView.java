package me.pou.apq.game.foodswap;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.SensorEvent;

import java.util.ArrayList;

import app.audio.SoundPlayer;
import app.graphics.Counter;
import app.graphics.Geometry;
import me.pou.apq.App;
import me.pou.apq.R;
import me.pou.apq.game.GameView;
import app.games.GameSave;
import app.game2.PetState;
import app.ui3.OutlinedText;
import app.ui3.Sprite;

public class FoodSwapView extends GameView {

    private static final int columnCount = 9;
    private static final int rowCount = 9;
    /**
     * 81 cells; every index computation below relies on columnCount and rowCount being equal,
     * because touch code mixes the two when it builds an index.
     */
    private static final int cellCount = columnCount * rowCount;

    /**
     * 480 / columnCount is integer division (53), so a cell is 53 * density wide and the unscaled
     * board is 477 * density square.
     */
    private float cellWidth = 480 / columnCount * density;
    private float cellHeight = cellWidth;
    private float boardWidth = columnCount * cellWidth;
    private float boardHeight = rowCount * cellHeight;
    private float cellHalf = cellWidth / 2;

    /**
     * Indexed as column * rowCount + row. layoutElements places a cell's column on the screen y
     * axis and its row on the x axis, so column 0 is the top line of the board and higher columns
     * lie further down.
     */
    private Cell[] cells;
    private float boardLeft;
    private float boardRight;
    private float boardTop;
    private float boardBottom;

    /**
     * The cell pair found by getAnyPotentialSwap; its foods pulse as a hint in stateIdle and stop
     * pulsing in swapCells.
     */
    private ArrayList possibleSwaps;

    /**
     * Per-tick speeds in pixels: a falling piece gains fallAccel each tick while below
     * maxFallSpeed, and swap slides use moveSpeed.
     */
    private float maxFallSpeed;
    private float fallAccel;
    private float moveSpeed;

    /**
     * True while fadeAlpha is being lowered to 0 before a new board is built; false while it is
     * raised back to 255.
     */
    private boolean fadingIn;
    private int fadeAlpha;

    private BoardAssets assets;
    private ArrayList foods;
    private Paint skyPaint;
    private Paint barFillPaint;
    private Paint barEmptyPaint;

    /**
     * Set by swapCells for a player swap. It makes stateSwap go on to stateCheck and lets
     * stateCheck try special pairs or undo the swap; the swap-back clears it, so that slide ends
     * in stateIdle.
     */
    private boolean swapPending;
    /**
     * barStep is taken off the bar target each idle or swap tick, barRise is added for each
     * collected goal, and barBonus is added when a round is won.
     */
    private float barStep;
    private float barRise;
    private float barBonus;

    /**
     * The two cells of the latest swap, read by stateSwap for the slide and by stateCheck for
     * special pairs, the swap-back and choosing which cell of a 4- or 5-match is converted.
     */
    private Cell swapFirst;
    private Cell swapSecond;

    /**
     * Event type codes compared with Match.index in stateFall; assigned 1 to 4 in the constructor.
     */
    private int eventColumnStripe;
    private int eventRowStripe;
    private int eventBomb;

    private Sprite hintSprite;
    private OutlinedText roundLabel;
    private OutlinedText timeLabel;
    private OutlinedText goalLabel;
    private String roundText;
    /**
     * Holds the round number, incremented each time stateInit starts a new round.
     */
    private Counter targetCounter;

    public FoodSwapView(App app, PetState petState, GameSave gameSave) {
        super(app, petState, gameSave);

        assets = new BoardAssets(cellHalf);
        cells = new Cell[cellCount];

        int column = 0;
        int row = 0;
        // row advances first, so cells[i] is at column i / 9 and row i % 9 (for example i = 10
        // gives column 1, row 1), matching the column * rowCount + row lookups used everywhere
        // else.
        for (int i = 0; i < cellCount; i++) {
            cells[i] = new Cell(assets, column, row);

            if (++row == rowCount) {
                column++;
                row = 0;
            }
        }

        fallAccel = .2f * density;
        maxFallSpeed = 10 * density;
        moveSpeed = 5 * density;

        foods = new ArrayList();
        flashes = new ArrayList();
        effects = new ArrayList();
        events = new ArrayList();

        eventRowStripe = 1;
        eventColumnStripe = 2;
        eventBomb = 3;
        eventLazer = 4;

        skyPaint = new Paint();
        skyPaint.setColor(0xff222222);

        barFillPaint = new Paint();
        barFillPaint.setColor(0xff00ff00);
        barEmptyPaint = new Paint();
        barEmptyPaint.setColor(0xff444444);

        timeLabel = new OutlinedText(App.getStringOrEmpty(R.string.time),
            30, 0xffffffff, 6, 0xff000000, app.font);
        // Amounts to .04 * density per tick while the bar drains.
        barStep = .02f * 2 * density;
        barRise = 4 * density;
        barBonus = 0 * density;

        targetCounter = new Counter();
        roundText = App.getStringOrEmpty(R.string.game_round);
        roundLabel = new OutlinedText("", 25, 0xffffffff, 6, 0xff000000, app.font);
        goalLabel = new OutlinedText("", 25, 0xffffffff, 6, 0xff000000, app.font);
        goalLabel.setAlign(Paint.Align.RIGHT);

        hintSprite = new Sprite(null);

        collectedCounter = new Counter();
        collectGoal = new Counter();

        // State codes read by updateLogic and the touch handlers; stateSwap is not set here and
        // keeps the int default 0, which differs from these five.
        stateIdle = 1;
        stateInit = 2;
        stateCheck = 3;
        stateFall = 4;
        stateEnd = 5;
    }

    /**
     * True only for a single step along one axis; the same cell and diagonal neighbours give
     * false.
     */
    private boolean isAdjacent(Cell a, Cell b) {
        int dx = Math.abs(a.column - b.column);
        int dy = Math.abs(a.row - b.row);

        return (dx == 1 && dy == 0) || (dx == 0 && dy == 1);
    }

    /**
     * Walks toward increasing row from cell, adding each swappable, not yet visited cell whose
     * tally value equals bag.limit. It stops at the board edge (cellBelow gives null), at a
     * visited cell or at the first mismatch. The visited mark keeps getMatches from starting a
     * second bag inside a run it has already walked.
     */
    private void collectDown(Cell cell, ItemBag bag) {
        if (cell == null || cell.visitedDown || !cell.canSwap()) return;

        if (cell.tally.get() != bag.limit) {
            return;
        }
        cell.visitedDown = true;
        bag.add(cell);

        collectDown(cellBelow(cell), bag);
    }

    /**
     * Same walk as collectDown but toward increasing column, with its own visited flag so a cell
     * can belong to one run on each axis.
     */
    private void collectRight(Cell cell, ItemBag bag) {
        if (cell == null || cell.visitedRight || !cell.canSwap()) return;

        if (cell.tally.get() != bag.limit) {
            return;
        }
        cell.visitedRight = true;
        bag.add(cell);

        collectRight(cellRight(cell), bag);
    }

    /**
     * With activate false this only tests whether the pair is a special combination (findSwapPair
     * uses it for hints); with true it fires the effects. Checks run in order, so two striped
     * pieces win over bomb-stripe, and bomb-bomb is reached only when no bomb-stripe case matched.
     * Missing or locked foods never combine.
     */
    private boolean trySpecialCombo(Cell swapFirst, Cell swapSecond, boolean activate) {
        Food foodA = swapFirst.food;
        Food foodB = swapSecond.food;

        if (foodA == null || foodB == null || foodA.locked || foodB.locked) {
            return false;
        }

        // two striped pieces clear both lines through the second cell
        if ((foodA.horizontalStripe || foodA.verticalStripe) && (foodB.horizontalStripe || foodB.verticalStripe)) {
            if (activate) {
                spawnStripeEffect(swapSecond, true);
                spawnStripeEffect(swapSecond, false);
            }
            return true;
        }

        // Bomb plus stripe fires three parallel lines, through the bomb's cell and its two column
        // neighbours. Both flags are cleared first, so when the lines reach these pieces
        // activateCell clears them as plain pieces instead of firing them again.
        if (foodA.bomb) {
            if (foodB.horizontalStripe) {
                if (activate) {
                    foodB.horizontalStripe = false;
                    foodA.bomb = false;
                    spawnStripeEffect(cellLeft(swapFirst), true);
                    spawnStripeEffect(swapFirst, true);
                    spawnStripeEffect(cellRight(swapFirst), true);
                    spawnSplashEffectAt(swapFirst);
                }
                return true;
            }

            // cellAbove and cellBelow change the row, so these three lines run across neighbouring
            // rows.
            if (foodB.verticalStripe) {
                if (activate) {
                    foodB.verticalStripe = false;
                    foodA.bomb = false;
                    spawnStripeEffect(cellAbove(swapFirst), false);
                    spawnStripeEffect(swapFirst, false);
                    spawnStripeEffect(cellBelow(swapFirst), false);
                    spawnSplashEffectAt(swapFirst);
                }
                return true;
            }
        } else if (foodB.bomb) {
            if (foodA.horizontalStripe) {
                if (activate) {
                    foodA.horizontalStripe = false;
                    foodB.bomb = false;
                    spawnStripeEffect(cellLeft(swapSecond), true);
                    spawnStripeEffect(swapSecond, true);
                    spawnStripeEffect(cellRight(swapSecond), true);
                    spawnSplashEffectAt(swapSecond);
                }
                return true;
            }
            if (foodA.verticalStripe) {
                if (activate) {
                    foodA.verticalStripe = false;
                    foodB.bomb = false;
                    spawnStripeEffect(cellAbove(swapSecond), false);
                    spawnStripeEffect(swapSecond, false);
                    spawnStripeEffect(cellBelow(swapSecond), false);
                    spawnSplashEffectAt(swapSecond);
                }
                return true;
            }
        }

        // Both pieces become big bombs, so activateCell on the first one blasts a 5 by 5 square
        // instead of 3 by 3.
        if (foodA.bomb && foodB.bomb) {
            if (activate) {
                foodB.bigBomb = true;
                foodA.bigBomb = true;
                activateCell(swapFirst);
            }
            return true;
        }

        // Two rainbow pieces queue a laser sweep over every clearable piece on the board except
        // the two swapped ones.
        if (foodA.rainbow && foodB.rainbow) {
            if (activate) {
                queueClearEvent(swapFirst, swapSecond, null, true, false, false);
            }
            return true;
        }

        // A rainbow piece with any other piece targets all pieces whose tally matches the
        // partner's cell; a striped partner turns each target into a line of the same orientation
        // instead of a plain clear.
        if (foodA.rainbow) {
            if (!foodB.horizontalStripe && !foodB.verticalStripe) {
                if (activate) {
                    queueClearEvent(swapFirst, null, swapSecond.tally, false, false, false);
                }
                return true;
            }
            if (activate) {
                queueClearEvent(swapFirst, null, swapSecond.tally, false, foodB.horizontalStripe, foodB.verticalStripe);
            }
            return true;
        }

        if (foodB.rainbow) {
            if (!foodA.horizontalStripe && !foodA.verticalStripe) {
                if (activate) {
                    queueClearEvent(swapSecond, null, swapFirst.tally, false, false, false);
                }
                return true;
            }
            if (activate) {
                queueClearEvent(swapSecond, null, swapFirst.tally, false, foodA.horizontalStripe, foodA.verticalStripe);
            }
            return true;
        }

        return false;
    }

    /**
     * Scans from the last index down, that is from the highest column toward column 0, so each
     * empty cell pulls the piece from column - 1 before that cell is examined in turn. A gap thus
     * moves one step toward column 0 per pass, and new pieces appear in column 0; stateFall calls
     * this again whenever something changed.
     */
    private void refillCells() {
        int index = cellCount;
        while (--index >= 0) {
            Cell cell = cells[index];

            if (!cell.cleared || cell.food != null) continue;

            // Column 0 has no source cell, so a new random piece is created there, with a coin at
            // the round's coinChance.
            if (cell.column == 0) {
                int tag = randomKind();
                cell.tally.set(tag);
                Food top = new Food(assets, tag);

                if (Math.random() < coinChance) {
                    top.setCoin(true);
                }

                cell.setFood(top);
                foods.add(top);

                float destX = cell.x + cellHalf;
                float destY = cell.y + cellHalf;

                float fromY;

                // cellRight is never null here since column 0 is not the last column. If the next
                // cell holds a piece still falling, the new piece starts one cell-height above it
                // at the same speed, so a stack falls together; otherwise it starts one cell above
                // its target from rest.
                Cell neighbor = cellRight(cell);
                if (!neighbor.cleared && neighbor.food != null && neighbor.food.falling) {
                    fromY = neighbor.food.getCenterY() - cellHeight;
                    top.velocityY = neighbor.food.velocityY;
                } else {
                    fromY = destY - cellHeight;
                    top.velocityY = 0;
                }

                top.setPosition(destX, fromY);
                top.setTargetPosition(destX, destY);

                top.falling = true;
                top.bounceReady = true;
                top.bouncing = false;
                cell.cleared = false;
            } else {
                // Other cells take the piece from column - 1. If that piece cannot move because
                // its cell is iced or locked, shiftCellDown tries the diagonal sources; if it is
                // only still falling, the cell waits for a later pass.
                Cell source = cellLeft(cell);

                if (moveFoodInto(source, cell)) continue;

                if (!source.cleared && (source.iced || source.locked)) {
                    shiftCellDown(cell);
                }
            }
        }
    }

    /**
     * Coins are taken only once: the flag is cleared before adding the coin. Piece coordinates are
     * board-local (draw translates by boardTop), so boardTop is added for the popup's y.
     */
    private void collectCoin(Food fruit) {
        if (fruit == null || !fruit.hasCoin) return;

        fruit.setCoin(false);

        addCoins(1);

        app.soundPlayer.play(SoundPlayer.coin);
        showCoinPopup(fruit.getCenterX(), boardTop + fruit.getCenterY());
    }

    /**
     * Counts consecutive swappable cells at higher columns in the same row whose tally equals
     * sameTag; the starting cell itself is never counted, and the scan stops at the first mismatch
     * or the edge.
     */
    private int countRight(Counter sameTag, int col, int row) {
        int count = 0;

        for (col = col + 1; col < columnCount; col++) {
            Cell cell = cells[col * rowCount + row];

            if (!cell.canSwap() || !cell.tally.sameAs(sameTag)) {
                break;
            }

            count++;
        }

        return count;
    }

    /**
     * Same count toward lower rows in the same column.
     */
    private int countAbove(Counter sameTag, int col, int row) {
        int offset = col * rowCount;
        int count = 0;

        for (int i = row - 1; i >= 0; i--) {
            Cell cell = cells[offset + i];

            if (!cell.canSwap() || !cell.tally.sameAs(sameTag)) {
                break;
            }

            count++;
        }

        return count;
    }

    /**
     * Same count toward higher rows in the same column.
     */
    private int countBelow(Counter sameTag, int col, int row) {
        int offset = col * rowCount;
        int count = 0;

        for (int i = row + 1; i < rowCount; i++) {
            Cell cell = cells[offset + i];

            if (!cell.canSwap() || !cell.tally.sameAs(sameTag)) {
                break;
            }

            count++;
        }

        return count;
    }

    /**
     * Same count toward lower columns in the same row.
     */
    private int countLeft(Counter sameTag, int col, int row) {
        int count = 0;

        for (col = col - 1; col >= 0; col--) {
            Cell cell = cells[col * rowCount + row];

            if (!cell.canSwap() || !cell.tally.sameAs(sameTag)) {
                break;
            }

            count++;
        }

        return count;
    }

    /**
     * Gives kinds 0 to 4; kind 7 is only placed on purpose by stateInit.
     */
    private int randomKind() {
        return (int) (Math.random() * 5);
    }

    /**
     * Neighbour helpers: each returns null off the board. cellRight and cellLeft change the
     * column, cellAbove and cellBelow change the row.
     */
    private Cell cellRight(Cell cell) {
        return cell.column < (columnCount - 1) ? cells[(cell.column + 1) * rowCount + cell.row] : null;
    }

    /**
     * Bounds-checked lookup used by stripe events, whose offsets run past the edges; off-board
     * positions give null, which activateCell ignores.
     */
    private Cell cellAt(int column, int row) {
        return column >= 0 && column < columnCount && row >= 0 && row < rowCount
            ? cells[column * rowCount + row] : null;
    }

    private Cell cellAbove(Cell cell) {
        return cell.row > 0 ? cells[cell.column * rowCount + cell.row - 1] : null;
    }

    /**
     * Returns the pair when moving other's piece into fruit's place would make a line, or when the
     * two form a special combination; other must be idle.
     */
    private ArrayList findSwapPair(Cell fruit, Cell other) {
        if (other == null || !other.isIdle()) return null;

        if ((other.canSwap() && wouldMatch(fruit, other)) || trySpecialCombo(fruit, other, false)) {
            ArrayList pair = new ArrayList();

            pair.add(fruit);
            pair.add(other);

            return pair;
        }

        return null;
    }

    private Cell cellBelow(Cell cell) {
        return cell.row < (rowCount - 1) ? cells[cell.column * rowCount + cell.row + 1] : null;
    }

    private Cell cellUpLeft(Cell cell) {
        return (cell.column > 0 && cell.row > 0) ? cells[(cell.column - 1) * rowCount + cell.row - 1] : null;
    }

    private Cell cellLeft(Cell cell) {
        return cell.column > 0 ? cells[(cell.column - 1) * rowCount + cell.row] : null;
    }

    private Cell cellDownLeft(Cell cell) {
        return (cell.column > 0 && cell.row < rowCount - 1) ? cells[(cell.column - 1) * rowCount + cell.row + 1] : null;
    }

    /**
     * Asks whether c2's kind, placed at c1, would make three in a line. Cells on the side where c2
     * lies are skipped because c2 is leaving that spot. Example: c1 at column 3, c2 at column 4 in
     * the same row; countRight is skipped, and if columns 2 and 1 hold c2's kind, x = 2 and the
     * answer is true.
     */
    private boolean wouldMatch(Cell c1, Cell c2) {
        int x = c2.column < c1.column ? 0 : countLeft(c2.tally, c1.column, c1.row);
        int x2 = c2.column > c1.column ? 0 : countRight(c2.tally, c1.column, c1.row);
        if ((x + x2) >= 2) return true;

        int y = c2.row < c1.row ? 0 : countAbove(c2.tally, c1.column, c1.row);
        int y2 = c2.row > c1.row ? 0 : countBelow(c2.tally, c1.column, c1.row);
        if ((y + y2) >= 2) return true;

        return false;
    }

    /**
     * Effects of clearing a cell whose piece stays on the board: converted pieces in stateCheck
     * use this instead of activateCell.
     */
    private void processCleared(Cell cell) {
        breakIceAround(cell);
        handleBonusCell(cell);
        collectCoin(cell.food);
    }

    /**
     * Runs once per collected goal: advances the goal label and score and raises the bar target by
     * barRise, capped at the screen width.
     */
    private void updateMoveCounter() {
        collectedCounter.increment();
        goalLabel.setText(collectedCounter.get() + " / " + collectGoal.get());

        scoreCounter.increment();
        scoreText.setText(scoreTitle + ": " + scoreCounter.get());

        barTarget += barRise;
        if (barTarget > width) {
            barTarget = width;
        }

        app.soundPlayer.play(SoundPlayer.potion);
    }

    /**
     * Central hit on one cell: ice absorbs the hit, then a lock, and only otherwise the piece is
     * cleared or, for a bomb, detonated. Null cells and cells that cannot be cleared are ignored,
     * so blasts and lines can call this on any position.
     */
    private void activateCell(Cell cell) {
        if (cell == null || !cell.canClear()) {
            return;
        }

        if (cell.marked) {
            cell.marked = false;
        }

        // An iced cell only loses its ice; its piece stays.
        if (cell.iced) {
            spawnIceBreak(cell);
        } else if (cell.locked) {
            cell.setLocked(false);

            Sprite explosion = new Sprite(assets.unlockedImage);
            explosion.setPosition(cell.x + cellHalf, cell.y + cellHalf);

            explosion.targetAlpha = 0;
            explosion.alphaStep = -10;

            explosion.scaleY = .5f;
            explosion.scaleX = .5f;
            explosion.scaleEase = 10f;

            PieceState state = new PieceState(explosion);
            state.swapping = true;
            effects.add(state);

            app.soundPlayer.play(SoundPlayer.broken2glass);
        } else {
            Food fruit = cell.food;

            // A bomb does not clear its own cell at once. It blasts its neighbours, pulses, and
            // queues a second blast 1.8 seconds of gameTime later. The bomb event then activates
            // the cell itself and blasts the neighbours again.
            if (fruit.bomb) {
                // The bomb flag is dropped before the blast, so if the blast chain reaches this
                // cell again it is not treated as a fresh bomb.
                fruit.detonating = true;
                fruit.bomb = false;

                fruit.clearOverlay();
                explodeAround(cell, fruit.bigBomb);

                // the bomb goes off a second time after a delay
                Match match = new Match(eventBomb, cell);
                match.time = gameTime + 1.8f;

                events.add(match);
                fruit.setPulsing(Boolean.TRUE);
            } else {
                // A plain clear: the cell is marked empty, the piece starts shrinking, adjacent
                // ice breaks and a striped piece starts its line.
                cell.cleared = true;
                prepareFoodFall(fruit);

                breakIceAround(cell);
                spawnRing(fruit);

                boolean horizontal = fruit.horizontalStripe;
                if (horizontal || fruit.verticalStripe) {
                    spawnStripeEffect(cell, horizontal);
                }
            }

            handleBonusCell(cell);
            collectCoin(fruit);
        }
    }

    /**
     * Hits every cell in a square around cell (radius 1, or 2 when fireCracker is set), clamped to
     * the board and skipping the centre. Example: cell at column 0, row 0 with radius 1 covers
     * columns 0 to 1 and rows 0 to 1, so three neighbours are hit.
     */
    private void explodeAround(Cell cell, boolean fireCracker) {
        int minX = Math.max(0, cell.column - (fireCracker ? 2 : 1));
        int maxX = Math.min(cell.column + (fireCracker ? 2 : 1), columnCount - 1);
        int minY = Math.max(0, cell.row - (fireCracker ? 2 : 1));
        int maxY = Math.min(cell.row + (fireCracker ? 2 : 1), rowCount - 1);

        int x;
        int y;
        Cell c;

        for (x = minX; x <= maxX; x++) {
            int offset = x * rowCount;

            for (y = minY; y <= maxY; y++) {
                if (x == cell.column && y == cell.row) continue;

                c = cells[offset + y];
                activateCell(c);
            }
        }

        if (cell.food != null) {
            Sprite s = new Sprite(cell.food.getSplashBitmap());
            s.setPosition(cell.food.getCenterX(), cell.food.getCenterY());

            s.scaleY = .33f;
            s.scaleX = .33f;

            PieceState p = new PieceState(s);
            p.removed = true;

            effects.add(p);

            app.soundPlayer.play(SoundPlayer.squish);
        }
    }

    /**
     * Collects a locked piece that reached the last column: its cell is emptied, the piece shrinks
     * and one goal is counted.
     */
    private void finishFood(Food fruit) {
        fruit.cell.cleared = true;
        prepareFoodFall(fruit);

        updateMoveCounter();
        collectCoin(fruit);
        spawnStars(fruit);
    }

    /**
     * Counts a goal only in goal-cell rounds: a double-goal cell drops to a single goal and a
     * single-goal cell loses its mark, so a double needs two clears.
     */
    private void handleBonusCell(Cell cell) {
        if (!bonusEnabled || (!cell.singleGoal && !cell.doubleGoal)) {
            return;
        }

        updateMoveCounter();
        if (cell.doubleGoal) {
            cell.setSingle(true);
        } else {
            cell.clearGoal();
        }

        spawnStars(cell.food);
    }

    /**
     * Slides a piece toward its target at moveSpeed; stateSwap then steps the movement.
     */
    private void slideFood(Food fruit, float desX, float desY) {
        fruit.setTargetPosition(desX, desY);
        fruit.setVelocityToward(desX, desY, moveSpeed, false);
    }

    /**
     * Draws a beam from a to b: the sprite pivots at its left end, is scaled so its width equals
     * the distance, rotated by the angle converted to degrees, and fades out by 15 alpha per step.
     */
    private void spawnLazer(Food a, Food b) {
        float aX = a.getCenterX();
        float aY = a.getCenterY();
        float bX = b.getCenterX();
        float bY = b.getCenterY();

        Sprite s = new Sprite(assets.lazer);
        s.teleportTo(aX - (4 * density), aY - s.halfHeight);

        s.pivotX = 0;
        s.scaleX = s.scaleY = (float) Geometry.distance(aX, aY, bX, bY) / s.width;
        s.rotation = (float) Math.atan2(bY - aY, bX - aX) * 180 / 3.14f;
        s.targetAlpha = 0;
        s.alphaStep = -15;

        PieceState p = new PieceState(s);
        p.selected = true;
        effects.add(p);

        app.soundPlayer.play(SoundPlayer.lazer);
    }

    /**
     * Rings go in flashes, which draw beneath the pieces; the ring grows from scale 0 and then
     * fades.
     */
    private void spawnRing(Food fruit) {
        Sprite s = new Sprite(assets.ring);
        s.setPosition(fruit.getCenterX(), fruit.getCenterY());

        s.scaleY = 0;
        s.scaleX = 0;

        PieceState p = new PieceState(s);
        p.removed = true;

        flashes.add(p);
    }

    /**
     * Stars go in effects, which draw above the pieces and cell overlays.
     */
    private void spawnStars(Food fruit) {
        Sprite s = new Sprite(assets.stars);
        s.setPosition(fruit.getCenterX(), fruit.getCenterY());

        s.scaleY = 0;
        s.scaleX = 0;

        PieceState p = new PieceState(s);
        p.removed = true;

        effects.add(p);
    }

    /**
     * Starts the shrink that stateFall watches: scale resets to 1 and scale velocity is set to
     * -.09, and the piece is detached once scaleX goes below 0.
     */
    private void prepareFoodFall(Food fruit) {
        fruit.shrinking = true;
        fruit.clearOverlay();

        fruit.setScale(1, 1);
        fruit.scaleVelY = -.09f;
        fruit.scaleVelX = -.09f;
    }

    /**
     * Exchanges the two cells' tally objects and pieces, then slides each piece to its new cell's
     * centre; state moves to stateSwap and swapPending makes the arrival go on to stateCheck.
     */
    private void swapCells(Cell cell1, Cell cell2) {
        // Any hint pulse is stopped, and the next hint is pushed 6 seconds past the current
        // gameTime.
        for (Cell swap : (ArrayList<Cell>) possibleSwaps) {
            Sprite food = swap.food;

            if (food != null) {
                food.setPulsing(Boolean.FALSE);
            }
        }
        hintTime = gameTime + 6;

        Counter tempTag = cell1.tally;
        cell1.tally = cell2.tally;
        cell2.tally = tempTag;

        Food tempFruit = cell1.food;
        cell1.setFood(cell2.food);
        cell2.setFood(tempFruit);

        slideFood(cell1.food, cell1.x + cellHalf, cell1.y + cellHalf);
        slideFood(cell2.food, cell2.x + cellHalf, cell2.y + cellHalf);

        swapFirst = cell1;
        swapSecond = cell2;
        swapPending = true;
        state = stateSwap;

        app.soundPlayer.play(SoundPlayer.click);
    }

    /**
     * Moves a resting piece from source into dest and sets it falling toward dest's centre. It
     * refuses a missing, emptied, iced or locked source, or a piece already falling, and returns
     * false so callers can try another source.
     */
    private boolean moveFoodInto(Cell source, Cell dest) {
        if (source == null || source.cleared || source.iced || source.locked) {
            return false;
        }

        Food fruit = source.food;
        if (fruit == null || fruit.falling) {
            return false;
        }

        // Only the tally value is copied, unlike swapCells which exchanges the counter objects.
        dest.tally.set(source.tally.get());

        dest.setFood(fruit);
        dest.cleared = false;

        source.setFood(null);
        source.cleared = true;

        fruit.setTargetPosition(dest.x + cellHalf, dest.y + cellHalf);
        fruit.falling = true;
        fruit.bounceReady = true;
        fruit.bouncing = false;

        return true;
    }

    /**
     * Returns the first pair found in array order, or null when no move exists; null makes
     * stateCheck reshuffle the board.
     */
    private ArrayList<Cell> getAnyPotentialSwap() {
        ArrayList match;

        for (Cell cell : cells) {
            if (!cell.isIdle()) continue;

            match = findSwapPair(cell, cellLeft(cell));
            if (match != null) return match;

            match = findSwapPair(cell, cellRight(cell));
            if (match != null) return match;

            match = findSwapPair(cell, cellAbove(cell));
            if (match != null) return match;

            match = findSwapPair(cell, cellBelow(cell));
            if (match != null) return match;
        }

        return null;
    }

    /**
     * Finds every straight run of three or more swappable cells with equal tally values, one bag
     * per run and axis. A cell can sit in one run on each axis, which stateCheck uses to detect
     * crossing matches.
     */
    private ArrayList<ItemBag> getMatches() {
        ArrayList<ItemBag> matches = new ArrayList<ItemBag>();

        for (Cell cell : cells) {
            cell.visitedRight = false;
            cell.visitedDown = false;
        }

        for (Cell cell : cells) {
            if (!cell.visitedDown) {
                ItemBag bag = new ItemBag(cell.tally.get(), true);
                collectDown(cell, bag);

                // Shorter runs are dropped, but their cells stay visited, which is harmless
                // because a longer run through them would have started at an earlier cell.
                if (bag.items != null && bag.items.size() >= 3) {
                    matches.add(bag);
                }
            }

            if (!cell.visitedRight) {
                ItemBag bag = new ItemBag(cell.tally.get(), false);
                collectRight(cell, bag);

                if (bag.items != null && bag.items.size() >= 3) {
                    matches.add(bag);
                }
            }
        }

        return matches;
    }

    /**
     * Fills an empty cell from one of the two diagonal sources at column - 1, in random order. If
     * neither can give a piece and the next cell at column + 1 is also empty, that cell gets the
     * same chance, so the gap under a blocked cell can still be filled.
     */
    private void shiftCellDown(Cell cell) {
        if (Math.random() < .5) {
            if (moveFoodInto(cellUpLeft(cell), cell)) return;
            if (moveFoodInto(cellDownLeft(cell), cell)) return;

            Cell next = cellRight(cell);
            if (next != null && next.cleared && next.food == null) {
                shiftCellDown(next);
            }
        } else {
            if (moveFoodInto(cellDownLeft(cell), cell)) return;
            if (moveFoodInto(cellUpLeft(cell), cell)) return;

            Cell next = cellRight(cell);
            if (next != null && next.cleared && next.food == null) {
                shiftCellDown(next);
            }
        }
    }

    /**
     * Ignores null and ice-free cells, so breakIceAround can call it on every neighbour.
     */
    private void spawnIceBreak(Cell cell) {
        if (cell == null || !cell.iced) {
            return;
        }

        cell.setIced(false);

        Sprite s = new Sprite(assets.iceBrokenImage);
        s.setPosition(cell.x + cellHalf, cell.y + cellHalf);

        s.scaleY = .5f;
        s.scaleX = .5f;

        PieceState p = new PieceState(s);
        p.removed = true;

        effects.add(p);

        app.soundPlayer.play(SoundPlayer.sparkle1);
    }

    /**
     * Only the four orthogonal neighbours lose ice; diagonals are untouched and off-board
     * neighbours are null.
     */
    private void breakIceAround(Cell cell) {
        Cell neighbor;

        neighbor = cellLeft(cell);
        spawnIceBreak(neighbor);

        neighbor = cellRight(cell);
        spawnIceBreak(neighbor);

        neighbor = cellAbove(cell);
        spawnIceBreak(neighbor);

        neighbor = cellBelow(cell);
        spawnIceBreak(neighbor);
    }

    // returns true once the effect has finished and can be removed
    private boolean updateEffect(PieceState pieceState) {
        // Flags decide when an effect ends: selected ends at alpha 0, swapping at alpha 255,
        // falling once scaleX is below 0, matched once scaleX reaches 1. removed means grow first
        // and then switch to a fade ending at alpha 0.
        Sprite s = pieceState.sprite;

        s.stepAlpha();
        s.stepScale();

        // Once a removed effect has grown to full scale it fades at 10 per step and is then
        // finished through the selected rule.
        if (pieceState.removed && s.scaleX > .99f) {
            s.targetAlpha = 0;
            s.alphaStep = -10;
            pieceState.selected = true;
        }

        return (pieceState.selected && s.alpha == 0)
            || (pieceState.swapping && s.alpha == 255)
            || (pieceState.falling && s.scaleX < 0)
            || (pieceState.matched && s.scaleX >= 1);
    }

    /**
     * The cell's tally value indexes pieceSources, so it must be a valid piece kind.
     */
    private void spawnSplashEffectAt(Cell cell) {
        Sprite s = new Sprite(assets.pieceSources[cell.tally.get()]);
        s.setPosition(cell.x + cellHalf, cell.y + cellHalf);

        s.scaleY = .5f;
        s.scaleX = .5f;

        PieceState p = new PieceState(s);
        p.removed = true;
        effects.add(p);
    }

    /**
     * Collects the target pieces now and queues one laser event that clears them one per step in
     * stateFall. With lazer set, every clearable piece except the two swapped ones is taken;
     * otherwise every clearable cell whose tally matches tag, including cells whose food is null,
     * which the event skips later.
     */
    private void queueClearEvent(Cell swapFirst, Cell swapSecond, Counter tag, boolean lazer, boolean horizontal, boolean vertical) {
        ArrayList sameTag = new ArrayList();

        int x;
        int y;
        int offset;
        Cell cell;

        boolean topToBottom = true;
        if (lazer) {
            // zig-zag through the board, alternating direction per column
            for (x = 0; x < columnCount; x++) {
                offset = x * rowCount;

                // Zig-zag order: column 0 runs rows 0 to 8, column 1 rows 8 to 0, and so on, so
                // the beam moves continuously through the board.
                for (y = topToBottom ? 0 : rowCount - 1;
                     topToBottom && y < rowCount || !topToBottom && y >= 0;
                     y += topToBottom ? 1 : -1)
                {
                    cell = cells[offset + y];

                    if (!cell.canClear() || cell == swapFirst || cell == swapSecond)
                        continue;

                    if (cell.food != null) {
                        sameTag.add(cell.food);
                    }
                }

                topToBottom = !topToBottom;
            }
        } else {
            for (Cell c : cells) {
                if (c.canClear() && c.tally.sameAs(tag)) {
                    sameTag.add(c.food);
                }
            }
        }

        // The event is anchored at the rainbow piece's cell; other is set only for the two-rainbow
        // case, so both rainbow pieces are removed when the sweep ends.
        Match event = new Match(eventLazer, swapFirst);
        event.other = swapSecond != null ? swapSecond.food : null;
        event.matches = sameTag;

        event.clearAll = lazer;
        event.horizontalStripes = horizontal;
        event.verticalStripes = vertical;

        events.add(event);
    }

    /**
     * Queues a line event from cell and shows the line sprite. Null cells are ignored, so callers
     * may pass neighbours past the edge.
     */
    private void spawnStripeEffect(Cell cell, boolean horizontal) {
        if (cell == null) {
            return;
        }

        Match event = new Match(horizontal ? eventRowStripe : eventColumnStripe, cell);
        events.add(event);

        // For the column-direction line, cells at lower columns in the same row are hit at once;
        // the queued event then spreads only toward higher columns.
        if (!horizontal) {
            for (int i = 0; i < cell.column; i++) {
                activateCell(cellAt(i, cell.row));
            }
        }

        Sprite s = new Sprite(assets.getExplosion(cell.tally.get()));
        s.setPosition(cell.x + cellHalf, cell.y + cellHalf);

        if (!horizontal) {
            s.rotation = 90;
        }

        // The sprite starts one cell wide and grows by .02 per scale step; it is done once scaleX
        // reaches 1 (matched rule in updateEffect).
        s.scaleX = cellWidth / s.width;
        s.scaleVelX = .02f;

        PieceState pieceState = new PieceState(s);
        pieceState.matched = true;

        effects.add(pieceState);
        app.soundPlayer.play(SoundPlayer.warning);
    }

    /**
     * Places the board 75dp above the bottom and shrinks it when it would reach above topMargin;
     * the timer band fills the space above the board. Cells are placed in unscaled board
     * coordinates; draw applies boardScale.
     */
    @Override
    protected void layoutElements() {
        super.layoutElements();

        boardBottom = height - (75 * density);
        labelY = boardBottom + cellWidth * .9f;

        boardTop = boardBottom - boardHeight;
        // Example at density 2: the board is 954 px tall; with boardBottom at 1000 and topMargin
        // at 146 only 854 px fit, so boardScale is 854 / 954, about .895.
        if (boardTop < topMargin) {
            boardScale = (boardBottom - topMargin) / (boardBottom - boardTop);
            boardTop = topMargin;
        } else {
            boardScale = 1;
        }

        cellWidthScaled = cellWidth * boardScale;
        cellHeightScaled = cellHeight * boardScale;

        boardWidthScaled = boardWidth * boardScale;
        boardHeightScaled = boardHeight * boardScale;

        boardLeft = centerX - boardWidthScaled / 2;
        boardRight = width - boardLeft;

        bandBottom = boardTop;
        // The band keeps at least 5dp of height by ending no lower than 5dp above the board; the
        // time label is shown only when the band is taller than 40dp.
        bandTop = Math.min(topMargin, bandBottom - 5 * density);

        float bandHeight = bandBottom - bandTop;
        showTimeLabel = bandHeight > (40 * density);
        if (showTimeLabel) {
            float labelSize = Math.min(10 * density + bandHeight / 2, 40 * density);
            timeLabel.setPosition(15 * density, bandTop + labelSize);
        }

        // column sets y and row sets x, so screen rows of cells share a column value.
        float y = 0;
        for (int column = 0; column < columnCount; column++) {
            int offset = column * rowCount;

            float x = 0;
            for (int row = 0; row < rowCount; row++) {
                cells[offset + row].teleportTo(x, y);
                x += cellWidth;
            }

            y += cellHeight;
        }

        // The round label aligns with the score text and the goal label sits right-aligned at the
        // same height.
        roundLabel.setPosition(scoreText.textX, labelY - 15 * density);
        goalLabel.setPosition(width - 50 * density, roundLabel.textY);
    }

    /**
     * The board is drawn in board coordinates after translate and scale; when syncPaddles is set
     * only the base view is drawn.
     */
    @Override
    public void draw(Canvas canvas, float wipe) {
        canvas.drawRect(0, 0, width, height, skyPaint);

        if (syncPaddles == null) {
            roundLabel.draw(canvas);
            hintSprite.draw(canvas);
            goalLabel.draw(canvas);

            // An offscreen layer is used only while fading, so fadeAlpha applies to the whole
            // board at once.
            if (fadeAlpha == 255) {
                canvas.save();
            } else {
                canvas.saveLayerAlpha(0, boardTop, boardWidth, boardTop + boardHeight, fadeAlpha, Canvas.ALL_SAVE_FLAG);
            }
            canvas.clipRect(boardLeft, boardTop, boardRight, height);

            canvas.translate(boardLeft, boardTop);

            if (boardScale != 1) {
                canvas.scale(boardScale, boardScale);
            }

            // Order matters: cells, then flashes under the pieces, then pieces, then cell overlays
            // above pieces, then effects on top.
            for (Cell cell : cells) cell.draw(canvas);

            for (PieceState pieceState : (ArrayList<PieceState>) flashes) pieceState.sprite.draw(canvas);
            for (Food pc : (ArrayList<Food>) foods) pc.draw(canvas);

            for (Cell cell : cells) cell.drawOverlays(canvas);
            for (PieceState pieceState : (ArrayList<PieceState>) effects) pieceState.sprite.draw(canvas);

            canvas.restore();

            // Filled part of the timer bar from the left up to barPosition, empty part for the
            // rest of the band.
            canvas.drawRect(0, bandTop, barPosition, bandBottom, barFillPaint);
            canvas.drawRect(barPosition, bandTop, width, bandBottom, barEmptyPaint);

            if (showTimeLabel)
                timeLabel.draw(canvas);
        }

        super.draw(canvas, wipe);
    }

    /**
     * Starts a drag: the pressed cell is recorded only when the board is idle, input is not
     * blocked and the touch is inside the board.
     */
    @Override
    protected boolean onTouchDown(int tag, float x, float y) {
        if (super.onTouchDown(tag, x, y) || !(syncPaddles == null && state == stateIdle && !inputBlocked) || x <= boardLeft || x >= boardRight || y <= boardTop || y >= boardBottom) {
            return true;
        }

        // Screen x selects the row field and screen y the column field, so col + row * rowCount is
        // the matching index since both counts are 9.
        int col = (int) ((x - boardLeft) / cellWidthScaled);
        int row = (int) ((y - boardTop) / cellHeightScaled);
        Cell cell = cells[col + row * rowCount];

        if (!cell.cleared && !cell.iced && !cell.locked) {
            cell.setSelected(true);
            pressedCell = cell;
        }

        // The timer bar starts draining only after the first touch on the board.
        if (!barActive) {
            barActive = true;
        }

        return true;
    }

    /**
     * Puts the board into stateInit with a full bar and empty effect lists, so the next
     * updateLogic builds the first round.
     */
    @Override
    protected void resetGame() {
        super.resetGame();

        state = stateInit;

        // stateInit flips this before setting up a round, so round 1 is a goal-cell round and
        // round 2 a locked-piece round.
        bonusEnabled = false;
        swapPending = false;
        boardPlaying = true;

        targetCounter.set(0);
        fadeAlpha = 255;

        scoreText.setText(scoreTitle + ": 0");
        barActive = false;
        barTarget = barPosition = width;

        barFillPaint.setColor(0xff00ff00);
        inputBlocked = false;

        flashes.clear();
        effects.clear();
        events.clear();
    }

    /**
     * Handles drag swaps: once the finger reaches a different cell, one swap is tried and input
     * stays blocked until touch up, so one drag makes at most one swap.
     */
    @Override
    public boolean onTouchMove(int tag, float startX, float startY, float lastX, float lastY, float x, float y) {
        if (super.onTouchMove(tag, startX, startY, lastX, lastY, x, y) || !(syncPaddles == null && state == stateIdle && !inputBlocked) || lastX <= boardLeft || lastX >= boardRight || lastY <= boardTop || lastY >= boardBottom) {
            return true;
        }

        int column = (int) ((lastX - boardLeft) / cellWidthScaled);
        int row = (int) ((lastY - boardTop) / cellHeightScaled);
        Cell next = cells[column + row * rowCount];

        // Without a pressed cell, the drag picks an idle cell under the finger; if that cell is
        // busy, the rest of the gesture is ignored.
        if (pressedCell == null) {
            if (next.isIdle()) {
                if (pressedCell != null) {
                    pressedCell.setSelected(false);
                }

                next.setSelected(true);
                pressedCell = next;
            } else {
                inputBlocked = true;
            }

            return true;
        }

        if (next != pressedCell) {
            // a drag onto a non-neighbour swaps with the neighbour in the main drag direction
            if (!isAdjacent(pressedCell, next)) {
                // For a cell further away, the neighbour in the dominant screen direction is used;
                // dx compares y-axis cells via row and dy via column. That neighbour lies between
                // the two cells, so it is never null.
                float dx = next.x - pressedCell.x;
                float dy = next.y - pressedCell.y;

                if (Math.abs(dx) > Math.abs(dy)) {
                    if (dx > 0) {
                        next = cellBelow(pressedCell);
                    } else {
                        next = cellAbove(pressedCell);
                    }
                } else {
                    if (dy > 0) {
                        next = cellRight(pressedCell);
                    } else {
                        next = cellLeft(pressedCell);
                    }
                }
            }

            if (next.isIdle()) {
                swapCells(pressedCell, next);
            }

            pressedCell.setSelected(false);
            pressedCell = null;

            inputBlocked = true;

            if (selected != null) {
                selected.setSelected(false);
                selected = null;
            }
        }

        return true;
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
    }

    /**
     * Tap selection: a tap on an adjacent idle cell swaps with the selected one, a tap on the same
     * cell deselects it, and any other tap on an idle cell moves the selection.
     */
    @Override
    public boolean onTouch(int tag, float x, float y) {
        if (super.onTouch(tag, x, y) || !(syncPaddles == null && state == stateIdle) || x <= boardLeft || x >= boardRight || y <= boardTop || y >= boardBottom) {
            return true;
        }

        int column = (int) ((x - boardLeft) / cellWidthScaled);
        int row = (int) ((y - boardTop) / cellHeightScaled);
        Cell cell = cells[column + row * rowCount];

        if (selected != null && (selected == cell || isAdjacent(selected, cell))) {

            if (cell != selected && isAdjacent(selected, cell) && cell.isIdle()) {
                swapCells(selected, cell);
            }
            selected.setSelected(false);
            selected = null;

            return true;
        }

        if (cell.isIdle()) {
            if (selected != null) {
                selected.setSelected(false);
            }

            cell.setSelected(true);
            selected = cell;
        }

        return true;
    }

    /**
     * Advances the current state once, then updates flashes, effects, pulsing pieces and the timer
     * bar every tick whatever the state.
     */
    @Override
    public void updateLogic(double time) {

        // Fade steps by 20 per tick: from 255 it takes 13 ticks to reach 0, after which stateInit
        // builds the next board; fading back in, a reshuffled board goes to stateCheck because it
        // may contain matches.
        if (state == stateEnd) {
            if (fadingIn) {
                if ((fadeAlpha -= 20) <= 0) {
                    fadeAlpha = 0;
                    fadingIn = false;
                    state = stateInit;
                }
            } else if ((fadeAlpha += 20) >= 255) {
                fadeAlpha = 255;
                state = boardPlaying ? stateIdle : stateCheck;
            }
        } else if (state == stateInit) {

            // Only a new round (boardPlaying) advances the round and redraws the obstacles; a
            // reshuffle keeps round, goal and obstacles.
            if (boardPlaying) {
                targetCounter.increment();

                int round = targetCounter.get();
                roundLabel.setText(roundText + ": " + round);

                bonusEnabled = !bonusEnabled;
                float tc = round;
                // Chances grow with the round and are capped. Example for round 10: stripe .05,
                // bomb .025, lock .03, ice .02, and coin .25 (10 * .03 = .3, capped).
                stripeChance = Math.min(.005f * tc, .1f);
                bombChance = Math.min(.0025f * tc, .1f);
                lockChance = Math.min(.003f * tc, .1f);
                iceChance = Math.min(.002f * tc, .1f);
                coinChance = Math.min(tc * .03f, .25f);

                int numStripes = 0;

                // In goal-cell rounds the layout is redrawn until at least one goal cell exists;
                // numStripes is the total number of hits needed.
                do {
                    for (Cell cell : cells) {
                        cell.reset3();

                        if (Math.random() < iceChance) {
                            cell.setIced(true);
                        }

                        if (Math.random() < lockChance) {
                            cell.setLocked(true);
                        }

                        if (!bonusEnabled) continue;

                        if (Math.random() < stripeChance) {
                            cell.setSingle(true);
                            numStripes++;
                        } else if (Math.random() < bombChance) {
                            cell.setSingle(false);
                            numStripes += 2;
                        }
                    }
                } while (bonusEnabled && numStripes == 0);

                // Locked-piece rounds need ceil(round / 3) pieces, capped at 5: round 2 needs 1,
                // round 8 needs 3, round 13 and later need 5.
                int goal = bonusEnabled ? numStripes : (int) Math.min(Math.ceil(round / 3.0), 5.0);
                collectGoal.set(goal);

                collectedCounter.set(0);
                goalLabel.setText("0 / " + goal);

                hintSprite.setBitmap(bonusEnabled ? assets.doubleImage : assets.pieceImages[7]);
                hintSprite.setPosition(width - 25 * density, labelY - 25 * density);
                hintSprite.setSize(40 * density, 40 * density);
            }

            // Kinds are redrawn until the board passes the acceptance test below; the loop has no
            // attempt limit.
            do {
                for (Cell cell : cells) {
                    cell.tally.set(randomKind());
                }

                if (!bonusEnabled) {
                    // place the remaining locked pieces (kind 7) away from the edges and the last column
                    int numLocks = collectGoal.get() - collectedCounter.get();
                    while (numLocks-- > 0) {
                        Cell cell;
                        while (true) {
                            cell = cells[(int) (Math.random() * cellCount)];

                            if (cell.row == 0 || cell.row == (rowCount - 1)) {
                                continue;
                            }

                            if (cell.column == (columnCount - 1)) {
                                continue;
                            }

                            if (cell.tally.get() != 7) {
                                break;
                            }
                        }

                        cell.tally.set(7);
                        cell.setLocked(false);
                    }
                }

                // A new round starts without ready-made lines: cells in any match get new random
                // kinds until getMatches finds none.
                if (boardPlaying) {
                    while (true) {
                        ArrayList<ItemBag> matches = getMatches();
                        if (matches.size() == 0) {
                            break;
                        }

                        for (ItemBag match : matches) {
                            for (Cell c : (ArrayList<Cell>) match.items) {
                                c.tally.set(randomKind());
                            }
                        }
                    }
                }

                possibleSwaps = getAnyPotentialSwap();

                // A new round needs an available move; a reshuffle is also accepted when it
                // already holds a match, which stateCheck will clear.
                if (boardPlaying) {
                    if (possibleSwaps != null) break;
                } else {
                    if (possibleSwaps != null) break;
                    if (getMatches().size() != 0) break;
                }

            } while (true);

            hintTime = time + 6;

            // Pieces are rebuilt from the tally values; kind 7 pieces are marked locked, which
            // stops them taking part in special combinations.
            foods.clear();
            for (Cell c : cells) {
                int kind = c.tally.get();
                Food top = new Food(assets, kind);

                if (Math.random() < coinChance) {
                    top.setCoin(true);
                }

                top.setPosition(c.x + cellWidth / 2, c.y + cellHeight / 2);
                c.setFood(top);
                foods.add(top);

                if (kind == 7) {
                    top.locked = true;
                }
            }

            // When the board had faded out, it fades back in through stateEnd; otherwise play
            // resumes at once.
            state = fadeAlpha == 0 ? stateEnd : stateIdle;
        } else if (state == stateSwap) {
            // Adjacent cells differ on one axis, so the slide moves along x first and along y only
            // when x is already at its target; both pieces arrive on the same tick.
            Sprite fruit = swapFirst.food;
            Sprite other = swapSecond.food;

            if (fruit.x != fruit.targetX) {
                fruit.moveX();
                other.moveX();

                if (fruit.arrivedX()) {
                    other.arrivedX();
                    state = swapPending ? stateCheck : stateIdle;
                }
            } else if (fruit.y != fruit.targetY) {
                fruit.moveY();
                other.moveY();

                if (fruit.arrivedY()) {
                    other.arrivedY();
                    state = swapPending ? stateCheck : stateIdle;
                }
            }
        } else if (state == stateCheck) {
            // A special combination fires instead of a normal match check and goes straight to the
            // falling phase.
            if (swapPending && trySpecialCombo(swapFirst, swapSecond, true)) {
                swapPending = false;
                state = stateFall;
            } else {
                ArrayList<ItemBag> matches = getMatches();

                if (matches.size() == 0) {
                    // With no match, a player swap is undone by sliding the pieces back;
                    // swapPending is cleared first so arriving returns to idle.
                    if (swapPending) {
                        // no match: swap the pieces back
                        swapPending = false;

                        Counter temp = swapFirst.tally;
                        swapFirst.tally = swapSecond.tally;
                        swapSecond.tally = temp;

                        Food fruitTg = swapFirst.food;
                        swapFirst.setFood(swapSecond.food);
                        swapSecond.setFood(fruitTg);

                        slideFood(swapFirst.food, swapFirst.x + cellHalf, swapFirst.y + cellHalf);
                        slideFood(swapSecond.food, swapSecond.x + cellHalf, swapSecond.y + cellHalf);

                        app.soundPlayer.play(SoundPlayer.fall);

                        state = stateSwap;
                    } else {
                        // Round won when the collected count equals the goal: boardPlaying set to
                        // true makes the next stateInit start a new round.
                        if (collectedCounter.sameAs(collectGoal)) {
                            boardPlaying = true;

                            state = stateEnd;
                            fadingIn = true;
                            fadeAlpha = 255;

                            barTarget += barBonus;
                            if (barTarget > width) {
                                barTarget = width;
                            }

                            app.soundPlayer.play(SoundPlayer.success);
                        } else {
                            // No move left: boardPlaying false makes stateInit reshuffle the same
                            // round after the fade.
                            possibleSwaps = getAnyPotentialSwap();
                            if (possibleSwaps == null) {

                                boardPlaying = false;

                                state = stateEnd;
                                fadingIn = true;
                                fadeAlpha = 255;
                            } else {
                                state = stateIdle;
                                hintTime = time + 6;
                            }
                        }
                    }
                } else {
                    // In locked-piece rounds a locked piece swapped straight into the last column
                    // is collected here, before the matches are resolved.
                    if (swapPending) {
                        swapPending = false;

                        if (!bonusEnabled) {
                            // a locked piece swapped into the last column is collected
                            if (swapFirst.food.locked) {
                                if (swapFirst.column == columnCount - 1) {
                                    finishFood(swapFirst.food);
                                }
                            } else if (swapSecond.food.locked && swapSecond.column == columnCount - 1) {
                                finishFood(swapSecond.food);
                            }
                        }
                    }

                    // Per-match flags are recomputed from scratch for this check.
                    for (Cell cell : cells) {
                        cell.fiveMatch = false;
                        cell.crossMatch = false;
                        cell.verticalFour = false;
                        cell.horizontalFour = false;
                        cell.marked = false;
                    }

                    for (ItemBag bag : matches) {
                        int size = bag.items.size();
                        Cell convert = null;

                        // A 4-match converts one cell: the swapped cell if it is in the run,
                        // otherwise a random one. The conversion is dropped if that piece is busy.
                        if (size == 4) {
                            if (bag.items.contains(swapFirst)) {
                                convert = swapFirst;
                            } else if (bag.items.contains(swapSecond)) {
                                convert = swapSecond;
                            } else {
                                int randomIndex = (int) (Math.random() * bag.items.size());
                                convert = (Cell) bag.items.get(randomIndex);
                            }

                            if (convert.food.isBusy()) {
                                convert = null;
                            } else {
                                if (bag.horizontal) {
                                    convert.horizontalFour = true;
                                } else {
                                    convert.verticalFour = true;
                                }
                            }
                        } else if (size >= 5) {
                            if (bag.items.contains(swapFirst)) {
                                convert = swapFirst;
                            } else if (bag.items.contains(swapSecond)) {
                                convert = swapSecond;
                            } else {
                                int centerIndex = (size / 2);
                                convert = (Cell) bag.items.get(centerIndex);
                            }

                            if (convert.food.isBusy()) {
                                convert = null;
                            } else {
                                convert.fiveMatch = true;
                            }
                        }

                        // a cell already claimed by another match becomes a cross match
                        for (Cell cell : (ArrayList<Cell>) bag.items) {
                            if (cell == convert) continue;

                            if ((cell.marked || cell.verticalFour || cell.horizontalFour) && !cell.food.isBusy()) {
                                cell.horizontalFour = false;
                                cell.verticalFour = false;
                                cell.marked = false;
                                cell.crossMatch = true;
                            } else {
                                cell.marked = true;
                            }
                        }
                    }

                    // Plain matched cells are cleared; converted cells are skipped here so their
                    // pieces stay.
                    for (Cell cell : cells) {
                        if (!cell.marked || cell.horizontalFour || cell.verticalFour || cell.crossMatch || cell.fiveMatch) {
                            continue;
                        }

                        activateCell(cell);
                    }

                    // Converted cells keep their piece, which gets a different change per flag,
                    // and still count as cleared for ice, goals and coins.
                    for (Cell cell : cells) {
                        Food fruit = cell.food;
                        if (fruit == null) continue;

                        if (cell.verticalFour) {
                            fruit.setMatched();
                            app.soundPlayer.play(SoundPlayer.match);

                            processCleared(cell);
                        } else if (cell.horizontalFour) {
                            fruit.setExploding();
                            app.soundPlayer.play(SoundPlayer.match);

                            processCleared(cell);
                        } else if (cell.crossMatch) {
                            fruit.setBombOverlay();
                            app.soundPlayer.play(SoundPlayer.ready);

                            processCleared(cell);
                        } else if (cell.fiveMatch) {
                            fruit.setCrushed();
                            app.soundPlayer.play(SoundPlayer.sparkle2);

                            processCleared(cell);
                            cell.setLocked(false);
                        }
                    }

                    // Refill and fall run after every match; stateFall returns to stateCheck for
                    // cascades.
                    refillCells();

                    app.soundPlayer.playScaled(SoundPlayer.shuffle, 1.5f);
                    state = stateFall;
                }
            }
        } else if (state == stateFall) {
            // Walks pieces from the end so removal does not skip entries. exploded records any
            // change that needs a refill this tick; stopped stays true only if no piece is still
            // moving.
            int loopIndex = foods.size();

            boolean stopped = true;
            boolean exploded = false;

            while (--loopIndex >= 0) {
                Food fruit = (Food) foods.get(loopIndex);

                // A shrinking piece is detached from its cell and dropped from the list once
                // scaleX goes below 0, freeing the cell for refillCells.
                if (fruit.shrinking) {
                    fruit.stepScale();

                    if (fruit.scaleX < 0) {
                        fruit.cell.setFood(null);
                        fruit.cell = null;
                        foods.remove(loopIndex);

                        if (!exploded) {
                            exploded = true;
                        }

                        continue;
                    }
                } else {
                    if (!fruit.falling && !fruit.bouncing) {
                        continue;
                    }

                    // Speed always grows toward the target, so a bouncing piece moving up slows,
                    // turns and falls back; the gain stops once speed reaches maxFallSpeed.
                    float accelerationDelta = fallAccel;

                    if (fruit.velocityY < maxFallSpeed) {
                        if (fruit.targetY > fruit.y) {
                            fruit.velocityY += accelerationDelta;
                        } else {
                            fruit.velocityY -= accelerationDelta;
                        }
                    }

                    fruit.moveY();

                    // Diagonal refills move sideways at the falling speed, so the piece travels
                    // along a 45-degree path, and x snaps to target when within one step.
                    if (fruit.x != fruit.targetX) {
                        fruit.velocityX = fruit.targetX > fruit.x ? fruit.velocityY : -fruit.velocityY;
                        fruit.moveX();

                        if (Math.abs(fruit.x - fruit.targetX) < fruit.velocityX) {
                            fruit.x = fruit.targetX;
                            fruit.velocityX = 0;
                        }
                    }

                    // Landing: a falling piece stops falling here, a locked piece on the last
                    // column is collected, and the bounce starts below; a bouncing piece within
                    // one step snaps exactly onto its target.
                    if (Math.abs(fruit.y - fruit.targetY) < fruit.velocityY) {
                        if (fruit.falling) {
                            fruit.falling = false;

                            if (!exploded) {
                                exploded = true;
                            }

                            if (fruit.locked && fruit.cell.column == columnCount - 1) {
                                finishFood(fruit);
                            }
                        } else {
                            fruit.bouncing = false;

                            fruit.velocityY = 0;
                            fruit.velocityX = 0;
                            fruit.y = fruit.targetY;
                            fruit.x = fruit.targetX;
                        }
                        continue;
                    }
                }

                // Any piece that reached this point is still moving, so the board is not yet
                // settled.
                if (stopped) {
                    stopped = false;
                }
            }

            // Events are also walked from the end so they can be removed. Events whose time has
            // not come are skipped and do not count as a change.
            loopIndex = events.size();
            while (--loopIndex >= 0) {
                Match event = (Match) events.get(loopIndex);

                if (time < event.time) {
                    continue;
                }

                // Each step hits the cells at the same offset on both sides of the start row. The
                // event is removed after the step where count equals rowCount, whose offset is
                // rowCount - 1, enough to cover the line from any start; steps run .1 s apart.
                if (event.index == eventRowStripe) {
                    // clears outwards on both sides, one step per tick
                    Cell cellLeft = cellAt(event.cell.column, event.cell.row - (event.count - 1));
                    activateCell(cellLeft);

                    Cell cellRight = cellAt(event.cell.column, event.cell.row + (event.count - 1));
                    activateCell(cellRight);

                    if (event.count++ == rowCount) {
                        events.remove(loopIndex);
                    } else {
                        event.time = time + .1;
                    }
                } else if (event.index == eventColumnStripe) {
                    // This line spreads only toward higher columns, one cell per .1 s step; lower
                    // columns were already hit when it was queued.
                    Cell cellRight = cellAt(event.cell.column + (event.count - 1), event.cell.row);
                    activateCell(cellRight);

                    if (event.count++ == columnCount) {
                        events.remove(loopIndex);
                    } else {
                        event.time = time + .1;
                    }
                } else if (event.index == eventBomb) {
                    // The second bomb blast: the bomb's own cell is now cleared as a plain piece,
                    // and its neighbours are hit again with radius 1, even for a big bomb.
                    Food fruit = event.food;

                    fruit.detonating = false;
                    activateCell(fruit.cell);

                    explodeAround(event.food.cell, false);
                    events.remove(loopIndex);
                } else if (event.index == eventLazer) {
                    // One target per step, .05 s apart for the whole-board sweep and .1 s
                    // otherwise; targets already removed or null are skipped but still use a step.
                    if (event.count <= event.matches.size()) {
                        Food food = (Food) event.matches.get(event.count - 1);
                        if (food != null && food.cell != null) {
                            Cell cell = food.cell;

                            if (event.horizontalStripes) {
                                spawnStripeEffect(cell, true);
                            } else if (event.verticalStripes) {
                                spawnStripeEffect(cell, false);
                            } else {
                                activateCell(cell);
                            }

                            spawnLazer(event.food, food);
                        }

                        event.count++;
                        event.time = time + (event.clearAll ? .05 : .1);
                    } else {
                        // After the last target the rainbow piece, and the second one for a
                        // two-rainbow sweep, are removed as well.
                        Food f = event.food;
                        if (f.cell != null) {
                            f.cell.cleared = true;
                        }
                        prepareFoodFall(f);

                        spawnRing(event.food);

                        Food f2 = event.other;
                        if (f2 != null) {
                            if (f2.cell != null) {
                                f2.cell.cleared = true;
                            }

                            prepareFoodFall(f2);

                            spawnRing(event.other);
                        }
                        events.remove(loopIndex);
                    }
                }

                // Any event handled this tick counts as a change, so a refill follows.
                if (!exploded) {
                    exploded = true;
                }
            }

            // After a change, refill and start a small bounce for every piece that just landed;
            // the sound plays once per tick however many pieces bounce.
            if (exploded) {
                refillCells();

                boolean flustered = false;
                for (Food fruit : (ArrayList<Food>) foods) {
                    if (fruit.bounceReady && !fruit.falling) {
                        fruit.bouncing = true;
                        fruit.bounceReady = false;

                        // The landing speed is reversed and cut to a fifth: a piece landing at
                        // 10dp per tick rebounds at 2dp and needs 10 ticks of fallAccel to stop
                        // rising.
                        fruit.velocityY *= -.2f;

                        if (!flustered) {
                            flustered = true;
                        }
                    }
                }

                if (flustered) {
                    app.soundPlayer.playScaled(SoundPlayer.rocketShort, 1.5f);
                }
            } else if (stopped && events.size() == 0) {
                state = stateCheck;
            }
        } else if (state == stateIdle) {
            // Every 6 seconds of idle play the hint pair pulses; swapCells stops the pulse.
            if (time > hintTime) {
                hintTime = time + 6;

                for (Cell cell : (ArrayList<Cell>) possibleSwaps) {
                    Sprite fruit = cell.food;
                    if (fruit == null) continue;

                    fruit.setPulsing(Boolean.TRUE);
                }
            }
        }

        // Both effect lists are walked from the end so finished effects can be removed during the
        // loop.
        int loopIndex = flashes.size();
        while (--loopIndex >= 0) {
            if (updateEffect((PieceState) flashes.get(loopIndex))) {
                flashes.remove(loopIndex);
            }
        }

        loopIndex = effects.size();
        while (--loopIndex >= 0) {
            if (updateEffect((PieceState) effects.get(loopIndex))) {
                effects.remove(loopIndex);
            }
        }

        for (Food fruit : (ArrayList<Food>) foods) {
            if (fruit.pulsing) {
                fruit.pulse(time);
            }
        }

        // The target drains only while the player can act; barPosition closes one fifth of the gap
        // each tick, so a 100 px gap shrinks by 20, then by 16.
        if (barActive) {
            if (state == stateIdle || state == stateSwap) {
                barTarget -= barStep;
            }

            barPosition += (barTarget - barPosition) / 5;

            // bar fades from green through yellow to red as time runs out
            float pct = barPosition / width;
            // Example: at 75% width r = 127 and g = 255; at 50% both are 255 (yellow); at 25% r =
            // 255 and g = 127.
            double ratio = pct;
            int r = ratio < .5 ? 255 : (int) ((1 - (ratio - .5) * 2) * 255);
            int g = ratio > .5 ? 255 : (int) (pct * 510);
            barFillPaint.setColor(Color.rgb(r, g, 0));

            // The game ends once the eased position goes below 0, not when the target does.
            if (barPosition < 0) {
                endGame(false, App.getStringOrEmpty(R.string.game_time_up));
            }
        }
    }

    /**
     * Ends a gesture: a pressed cell that is not also the tap selection is released, and input is
     * unblocked for the next drag.
     */
    @Override
    protected boolean onTouchUp(int tag, float x, float y) {
        if (super.onTouchUp(tag, x, y) || syncPaddles != null) {
            return true;
        }

        if (pressedCell != null && selected != pressedCell) {
            pressedCell.setSelected(false);
            pressedCell = null;
        }

        inputBlocked = false;
        return true;
    }

    /**
     * Per-round chances set in stateInit and used when cells, pieces and refills are created.
     */
    private float coinChance;
    private int eventLazer;
    private float bombChance;
    private Counter collectedCounter;
    private float stripeChance;
    /**
     * True while the next stateInit should start a new round; false after a no-move reshuffle or
     * at game end.
     */
    private boolean boardPlaying;
    private float lockChance;
    private float iceChance;
    private ArrayList flashes;
    private ArrayList events;
    /**
     * The cell pressed by the current drag gesture, separate from selected, which belongs to tap
     * selection.
     */
    private Cell pressedCell;
    /**
     * Time after which idle hints pulse; pushed 6 seconds ahead on every hint, swap and settled
     * check.
     */
    private double hintTime;
    private int state;
    private int stateEnd;
    private Cell selected;
    private int stateCheck;
    private int stateFall;
    private int stateIdle;
    private int stateInit;
    /**
     * Set when a drag has swapped or started on a busy cell; blocks touch-down and move handling
     * until touch up.
     */
    private boolean inputBlocked;
    private boolean showTimeLabel;
    private float labelY;
    private Counter collectGoal;
    /**
     * Factor applied in draw and used to turn touch coordinates into cells; 1 when the board fits
     * above its bottom edge.
     */
    private float boardScale;
    private ArrayList effects;
    private float boardHeightScaled;
    private float cellWidthScaled;
    private float cellHeightScaled;
    private float boardWidthScaled;
    private float bandBottom;
    private float bandTop;
    private boolean bonusEnabled;
    private boolean barActive;
    /**
     * barPosition is the drawn fill edge in pixels and eases toward barTarget, which collected
     * goals raise and idle time lowers.
     */
    private float barPosition;
    private float barTarget;

    @Override
    protected int getNumUiCoins() {
        return 4;
    }

    @Override
    protected String getUiCoinBitmap() {
        return "coin/coin_sm.png";
    }

    private int stateSwap;
}
