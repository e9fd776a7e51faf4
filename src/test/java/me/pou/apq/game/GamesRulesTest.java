/*
 * Checks the scoring rules of several games by driving real rounds through taps, drags and timed
 * frames, and reading the games' private fields by name. Each test starts a round with
 * play(start(), null, id), waits for the game to become idle or take input, and sometimes rewrites
 * the board so that one move has a known result. The shared helpers tapCell, frames, until, field
 * and touch come from the static imports. The private helpers here find a word's path, drag a
 * finger along it, lay out a food board, and stage a stuck bubble.
 */
package me.pou.apq.game;

import static me.pou.apq.TestSupport.*;
import static me.pou.apq.game.GamesPlayTest.*;
import static org.junit.Assert.*;

import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.graphics.Counter;
import me.pou.apq.game.foodswap.Cell;
import me.pou.apq.game.foodswap.Food;
import me.pou.apq.game.memory.MemoryCard;
import me.pou.apq.game.sudoku.SudokuCell;
import me.pou.apq.game.sudoku.SudokuStats;
import me.pou.apq.game.sudoku.SudokuWinScreen;

/** The rules that the games' scores rest on. */
@RunWith(RobolectricTestRunner.class)
public class GamesRulesTest {

    @Test
    public void sudokuIsWonOnlyByTheSolutionsDigits() {
        GameView game = play(start(), null, 28);
        SudokuCell[] cells = field(game, "cells");
        Counter[] solution = field(game, "solution");
        // Index 80 is the last of the 81 cells; the loop walks back past given digits to the last
        // cell the player can fill.
        int last = 80;
        while (cells[last].given) {
            last--;
        }
        int right = solution[last].getValue();
        // Any digit other than the solution's: 2 when the answer is 1, otherwise 1.
        int wrong = right == 1 ? 2 : 1;
        // The index is passed to solveSudoku, and the cell at that index is the one the checks
        // below fill.
        solveSudoku(game, last);

        // the last open cell with a digit its row, column or box already holds
        tapCell(game, wrong - 1, 9, "boardLeft", "boardTop", "cellStepX", "cellStepY");
        tapCell(game, last % 9, last / 9, "boardLeft", "boardTop", "cellStepX", "cellStepY");
        // The frames let the game mark the conflict; the board must stay unsolved and no screen
        // may open.
        frames(game, 5);
        assertTrue(cells[last].conflicted);
        assertFalse(field(game, "solved"));
        assertNull(game.currentScreen);

        // taken back and the solution's digit put in: won, with the time as the score
        tapCell(game, last % 9, last / 9, "boardLeft", "boardTop", "cellStepX", "cellStepY");
        tapCell(game, right - 1, 9, "boardLeft", "boardTop", "cellStepX", "cellStepY");
        tapCell(game, last % 9, last / 9, "boardLeft", "boardTop", "cellStepX", "cellStepY");
        // Solved is already true before any frame runs, so gameTime at this point is the moment of
        // solving.
        assertTrue(field(game, "solved"));
        double solvedAt = game.gameTime;
        frames(game, 5);
        SudokuWinScreen won = (SudokuWinScreen) game.currentScreen;
        assertTrue(won.gameOver);
        // The delta of 1 allows for the five frames run between solving and the win screen.
        assertEquals(solvedAt, won.score, 1);
        // After a first win the best time is this round's time.
        assertEquals(won.score, ((SudokuStats) game.session).getBestTime());
    }

    @Test
    public void memoryScoresPairsAndTurnsOtherCardsBack() {
        GameView game = play(start(), null, 13);
        // Cards only count once input is enabled, so tapping earlier would be ignored.
        until(game, () -> field(game, "inputEnabled"));
        MemoryCard[] cards = field(game, "cards");
        int columns = field(game, "columnCount");
        List<Integer> open = new ArrayList<>();
        // The open cards are the rectangle minRow..maxRow by minCol..maxCol, indexed row *
        // columnCount + col.
        for (int row = field(game, "minRow"); row <= (int) field(game, "maxRow"); row++) {
            for (int col = field(game, "minCol"); col <= (int) field(game, "maxCol"); col++) {
                open.add(row * columns + col);
            }
        }
        int first = open.get(0);
        int pair = -1;
        int other = -1;
        // Every later card is checked, so pair ends as some card with the first card's symbol and
        // other as the last card without it.
        for (int i : open.subList(1, open.size())) {
            if (cards[i].symbol == cards[first].symbol) {
                pair = i;
            } else {
                other = i;
            }
        }

        tapCard(game, first, columns);
        tapCard(game, other, columns);
        assertFalse(cards[first].matched || cards[other].matched);
        until(game, () -> field(game, "inputEnabled"));
        // Waiting for input again lets the mismatched pair turn back; the score stays 0.
        assertEquals(0, game.scoreCounter.getValue());

        tapCard(game, first, columns);
        tapCard(game, pair, columns);
        assertTrue(cards[first].matched && cards[pair].matched);
        // One matched pair is worth 20 points and one coin.
        assertEquals(20, game.scoreCounter.getValue());
        assertEquals(1, game.coinCounter.getValue());
    }

    private static void tapCard(GameView game, int index, int columns) {
        // The card's column is index % columns and its row is index / columns, tapped at the
        // cell's centre.
        tapCell(game, index % columns, index / columns, "gridLeft", "gridTop", "scaledCardWidth", "scaledCardHeight");
    }

    @Test
    public void wordFindScoresTheWordAlongItsPathOnly() {
        GameView game = play(start(), null, 23);
        Object[] tiles = field(game, "tiles");
        String[] word = field(game, "wordLetters");
        List<Integer> path = new ArrayList<>();
        assertTrue(wordPath(tiles, field(game, "gridCols"), word, path));

        List<Integer> backwards = new ArrayList<>(path);
        java.util.Collections.reverse(backwards);
        // A word that reads the same both ways would also score when dragged backwards, so the
        // reverse drag is only tried for other words.
        if (!String.join("", word).equals(new StringBuilder(String.join("", word)).reverse().toString())) {
            dragPath(game, backwards);
            assertEquals(0, game.scoreCounter.getValue());
        }
        dragPath(game, path);
        // Only the forward drag scores: one point and one coin.
        assertEquals(1, game.scoreCounter.getValue());
        assertEquals(1, game.coinCounter.getValue());
    }

    /** The tiles that spell the word, each beside the one before (a depth-first search). */
    private static boolean wordPath(Object[] tiles, int columns, String[] word, List<Integer> path) {
        // All letters are placed, so the path is complete.
        if (path.size() == word.length) {
            return true;
        }
        for (int i = 0; i < tiles.length; i++) {
            // -1 means nothing is placed yet, so any tile may start the path.
            int last = path.isEmpty() ? -1 : path.get(path.size() - 1);
            // A tile qualifies if it is not already on the path, is marked inWord, holds the next
            // letter, and is one row or one column from the last tile (no diagonals). For example,
            // with 5 columns, tiles 7 and 12 differ by one row and no column, giving a distance of
            // 1.
            if (!path.contains(i) && (boolean) field(tiles[i], "inWord") && word[path.size()].equals(field(tiles[i], "letter"))
                    && (last < 0 || Math.abs(last % columns - i % columns) + Math.abs(last / columns - i / columns) == 1)) {
                path.add(i);
                if (wordPath(tiles, columns, word, path)) {
                    return true;
                }
                // A dead end, so the tile is removed and the search tries the next one.
                path.remove(path.size() - 1);
            }
        }
        return false;
    }

    /** A finger put down on the first tile, moved over the others in turn and lifted. */
    private static void dragPath(GameView game, List<Integer> path) {
        int columns = field(game, "gridCols");
        float left = f(game, "gridLeft");
        float top = f(game, "gridTopScaled");
        float width = f(game, "tileWidthScaled");
        float height = f(game, "tileHeightScaled");
        for (int k = 0; k < path.size(); k++) {
            int i = path.get(k);
            // Each tile is touched at its centre: with 4 columns, tile 6 is column 2, row 1, at
            // left + 2.5 width and top + 1.5 height.
            touch(game, k == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE,
                    left + (i % columns + .5f) * width, top + (i / columns + .5f) * height);
            // A short frame after each move lets the game register the tile before the finger
            // moves on.
            frames(game, .05);
        }
        int i = path.get(path.size() - 1);
        touch(game, MotionEvent.ACTION_UP, left + (i % columns + .5f) * width, top + (i / columns + .5f) * height);
        // Half a second lets the game judge the word and update the counters.
        frames(game, .5);
    }

    @Test
    public void foodSwapClearsLinesAndLongerLinesAndCrossesLeaveSpecialPieces() {
        GameView game = play(start(), null, 30);
        // each: the cells (column, row on screen) of a sixth kind of food; the swap of cells
        // (4, 4) and (4, 5) brings the one below into the line
        int[][] line3 = {{2, 4}, {3, 4}, {4, 5}};
        int[][] line4 = {{1, 4}, {2, 4}, {3, 4}, {4, 5}};
        int[][] line5 = {{2, 4}, {3, 4}, {5, 4}, {6, 4}, {4, 5}};
        int[][] cross = {{2, 4}, {3, 4}, {4, 2}, {4, 3}, {4, 5}};
        int[][] none = {{2, 4}, {4, 5}};

        Food moved = swap(game, line3);
        // A line of three clears, so the moved food leaves the foods list.
        assertFalse(((ArrayList) field(game, "foods")).contains(moved));
        moved = swap(game, line4);
        assertTrue(moved.horizontalStripe || moved.verticalStripe);
        assertTrue(swap(game, line5).rainbow);
        assertTrue(swap(game, cross).bomb);
        // With only two cells of kind 5, the swap makes no line.
        moved = swap(game, none);
        assertFalse(moved.horizontalStripe || moved.verticalStripe || moved.rainbow || moved.bomb);
        // The swap was taken back: (4, 4) again holds its base kind (4 + 2·4) mod 5 = 2, and (4,
        // 5) holds the 5 that was set there.
        assertEquals(2, cell(game, 4, 4).tally.getValue());
        assertEquals(5, cell(game, 4, 5).tally.getValue());
    }

    @Test
    public void starPopperGroupsBubblesAlongEachOfTheirSixNeighbours() throws Exception {
        GameView game = play(start(), null, 29);
        // These are the six neighbours in rows and columns; in the same row they are two columns
        // apart, in the rows above and below they are one column aside.
        for (int[] direction : new int[][] {{-1, -1}, {-1, 1}, {0, -2}, {0, 2}, {1, -1}, {1, 1}}) {
            // With step 1 the stuck shot and its two same-colour neighbours form a group of three
            // and pop.
            assertEquals(3, pop(game, direction, 1));
            // With step 2 the bubbles are two steps apart, not neighbours, so nothing pops.
            assertEquals(0, pop(game, direction, 2));
        }
    }

    @Test
    public void starPopperLoadsTheNextBubbleAfterAShotThatFindsNoFreeSlot() {
        // a shot that meets bubbles with no free slot near it gives way to the next bubble; a full
        // board then ends the game
        GameView game = play(start(), null, 29);
        until(game, () -> (int) field(game, "state") == (int) field(game, "stateIdle"));
        // The tap aims a shot upward; the state must switch to shooting before the board is
        // filled.
        tap(game, game.width * .5f, game.height * .3f);
        assertEquals((int) field(game, "stateShooting"), (int) field(game, "state"));
        // Activating every cell leaves the flying shot no free slot.
        for (Coin cell : (Coin[]) field(game, "cells")) {
            if (cell != null) {
                cell.active = true;
            }
        }
        frames(game, .1);
        // The shot is gone, the state is idle again, and because the board is full the game-over
        // dialog opens.
        assertTrue(((ArrayList) field(game, "flyingBubbles")).isEmpty());
        assertEquals((int) field(game, "stateIdle"), (int) field(game, "state"));
        assertTrue(((GameOverDialog) game.currentScreen).gameOver);
    }

    /** Empties the board but for its centre (another colour), puts the stuck shot at row 6,
     * column 19 and two bubbles of its colour one and two steps (of the given size) away in the
     * given direction (rows, columns), lets the board resolve the shot and gives how many popped. */
    private static int pop(GameView game, int[] direction, int step) throws Exception {
        until(game, () -> (int) field(game, "state") == (int) field(game, "stateIdle"));
        Coin[] cells = field(game, "cells");
        for (Coin cell : cells) {
            if (cell != null) {
                cell.active = false;
            }
        }
        // The board is 38 cells wide, so 12 * 38 + 19 is row 12, column 19.
        cells[12 * 38 + 19].active = true;
        cells[12 * 38 + 19].setColorIndex(1);
        for (int k = 0; k <= 2; k++) {
            // k = 0 is the stuck cell itself at row 6, column 19; k = 1 and 2 go one and two steps
            // along the direction.
            Coin cell = cells[(6 + direction[0] * step * k) * 38 + 19 + direction[1] * step * k];
            cell.active = true;
            cell.setColorIndex(0);
        }
        ArrayList popped = field(game, "poppingBubbles");
        // The list is cleared so its size after the frame counts only this shot's pops.
        popped.clear();
        set(game, "stuckBubble", cells[6 * 38 + 19]);
        set(game, "state", field(game, "stateResolving"));
        frames(game, .016);
        return popped.size();
    }

    private static void set(Object object, String name, Object value) throws Exception {
        // getDeclaredField only looks at fields declared by the object's own runtime class, not by
        // its superclasses.
        java.lang.reflect.Field field = object.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(object, value);
    }

    private static Cell cell(GameView game, int column, int row) {
        // The food board is 9 cells wide, stored row by row.
        return ((Cell[]) field(game, "cells"))[column + row * 9];
    }

    /** Lays the board out with no line and no special piece anywhere (kind (column + 2 row) mod 5)
     * but for the given cells of kind 5, swaps cell (4, 4) with the one below by two taps and gives the food that
     * went into the line, once the board has settled. */
    private static Food swap(GameView game, int[][] kind5) {
        until(game, () -> (int) field(game, "state") == (int) field(game, "stateIdle"));
        for (int column = 0; column < 9; column++) {
            for (int row = 0; row < 9; row++) {
                Cell cell = cell(game, column, row);
                // Kind (column + 2·row) mod 5 differs by 1 between horizontal neighbours and by 2
                // between vertical ones, so no three in a line share a kind.
                cell.tally.setValue((column + 2 * row) % 5);
                // Ice, locks and special pieces are cleared so that only the kinds decide the
                // outcome of the swap.
                cell.iced = cell.locked = false;
                cell.food.horizontalStripe = cell.food.verticalStripe = cell.food.bomb = cell.food.rainbow = false;
            }
        }
        for (int[] at : kind5) {
            cell(game, at[0], at[1]).tally.setValue(5);
        }
        tapCell(game, 4, 4, "boardLeft", "boardTop", "cellWidthScaled", "cellHeightScaled");
        tapCell(game, 4, 5, "boardLeft", "boardTop", "cellWidthScaled", "cellHeightScaled");
        // The food is taken before the frames run, because a cleared piece leaves the board while
        // it settles.
        Food moved = cell(game, 4, 4).food;
        frames(game, 2);
        return moved;
    }
}
