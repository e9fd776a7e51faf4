/*
 * Plays every game id in GAMES within one App. The first game opens from the game room's list, and
 * each later one from the list that the previous game's over dialog opens. For each game, play
 * presses Play on the intro dialog; probe names a field path that read turns into a string before
 * and after input, and the test asserts that the string changed. toEnd and frames then run the
 * game until its GameOverDialog, closing achievement popups along the way. The helpers compute
 * touch points from each game's own board fields, read by reflection.
 */
package me.pou.apq.game;

import static me.pou.apq.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.MotionEvent;

import java.lang.reflect.Array;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import app.games.GameSave;
import app.games.GameSelectList;
import app.ui2.Dialog2;
import app.ui2.Widget;
import me.pou.apq.App;
import me.pou.apq.AppView;

/** Every touch or tilt game, reached from the game room's list as the player reaches it. */
@RunWith(RobolectricTestRunner.class)
public class GamesPlayTest {

    /**
     * Played in this order; each id must be on the game list and must have a case, or fall to the
     * default, in probe, input and toEnd.
     */
    private static final int[] GAMES = {1, 2, 3, 4, 5, 6, 7, 10, 11, 12, 13, 14, 16, 17, 19, 20, 22, 23, 24, 25, 28, 29, 30, 32};

    /** What each game's first input changes, read before and after it. */
    private static String probe(int id) {
        // Ids without a case (5, 6, 10, 11, 32) fall to the default, so their first input must
        // change the score.
        switch (id) {
            case 1: return "playerX";
            case 2: return "player.rotation";
            case 3: return "ball.rotation";
            case 4: return "dragMode";
            case 7: return "phase";
            // Over an array, read gives each tile's colorIndex in a comma list, so a change in any
            // one tile counts.
            case 12: return "tiles.colorIndex";
            case 13: return "firstFlipped";
            case 14: return "cells.colorIndex";
            case 16: return "isPressed";
            case 17: return "jumpsLeft";
            case 19: return "hopCounter.value";
            case 20: return "dropIndex.value";
            case 22: return "laneIndex";
            case 23: return "selectedTiles";
            case 24: return "raceStarted";
            case 25: return "flying";
            case 28: return "selectedPad";
            case 29: return "state";
            case 30: return "selected";
            default: return "scoreCounter.value";
        }
    }

    /** The game's first input: touches at points of its play area, or a tilt. */
    private static void input(GameView v, int id) {
        // Points are fractions of the view's size, so they scale with the display.
        float w = v.width, h = v.height;
        switch (id) {
            case 1: drag(v, w * .2f, h * .95f, w * .8f, h * .95f); break;
            case 2: case 3: tilt(v, -4); break;
            // A drag from cell (0, 0) to cell (1, 0), with this board's own field names for its
            // origin and cell size.
            case 4: dragCells(v, 0, 0, 1, 0, "boardLeft", "boardTop", "scaledCellWidth", "scaledCellHeight"); break;
            // Taps every tile that is flashing when the input starts.
            case 5: for (Object tile : (Object[]) field(v, "tiles")) {
                    if ((boolean) field(tile, "flashing")) {
                        tapTile(v, tile, "boardLeft", "boardTop", "cellWidth", "cellHeight");
                    }
                }
                break;
            // Waits until the game accepts taps, then taps the first entry of its sequence.
            case 6: until(v, () -> !(boolean) field(v, "waiting"));
                tapQuadrant(v, (Integer) ((ArrayList) field(v, "sequence")).get(0)); break;
            case 7: case 29: tap(v, w * .3f, h * .5f); tap(v, w * .3f, h * .5f); break;
            // Waits for state 0, then taps the cup that hides the pet.
            case 10: until(v, () -> (int) field(v, "state") == 0); tapCup(v, true); break;
            case 11: tapTile(v, ((ArrayList) field(field(v, "highlightGroup"), "tiles")).get(0), "boardLeft", "boardTop", "scaledCellWidth", "scaledCellHeight"); break;
            case 12: tapCell(v, field(v, "minCol"), field(v, "minRow"), "boardLeft", "boardTop", "scaledCellWidth", "scaledCellHeight"); break;
            case 13: until(v, () -> field(v, "inputEnabled"));
                tapCell(v, field(v, "minCol"), field(v, "minRow"), "gridLeft", "gridTop", "scaledCardWidth", "scaledCardHeight"); break;
            case 14: connectFromEndpoint(v); break;
            // Down only, with no up, so the finger stays pressed; the probe is isPressed.
            case 16: touch(v, MotionEvent.ACTION_DOWN, w / 2, h * .8f); frames(v, .1); break;
            // Game 24 drags right to 0.9 w, and game 22 drags down to 0.9 h.
            case 22: case 24: drag(v, w * .5f, h * .5f, w * (id == 24 ? .9f : .5f), h * (id == 24 ? .5f : .9f)); break;
            case 23: dragCells(v, 0, 0, 1, 0, "gridLeft", "gridTopScaled", "tileWidthScaled", "tileHeightScaled"); break;
            // Row 9 lies just below the nine board rows 0 to 8; solveSudoku taps its digit pads
            // there too.
            case 28: tapCell(v, 0, 9, "boardLeft", "boardTop", "cellStepX", "cellStepY"); break;
            case 30: tapCell(v, 4, 4, "boardLeft", "boardTop", "cellWidthScaled", "cellHeightScaled"); break;
            case 32: connectPair(v); break;
            default: tap(v, w / 2, h * .7f);
        }
    }

    /** What it takes, after the first input, for the game to end in reasonable time; most end by
     * themselves (missed items, their timer) and need only frames. */
    private static void toEnd(GameView v, int id) {
        float w = v.width, h = v.height;
        switch (id) {
            // Direction flips every 2 s of game time: gameTime 0 to 1.99 gives (int) 0, an even
            // value, so +3; 2 to 3.99 gives 1, so -3.
            case 2: tilt(v, (int) (v.gameTime / 2) % 2 == 0 ? 3 : -3); break;
            // Taps the quadrant after the expected one, (index + 1) % 4, and only when input is
            // accepted.
            case 6: if (!(boolean) field(v, "waiting")) tapQuadrant(v, ((Integer) ((ArrayList) field(v, "sequence")).get((int) field(v, "sequenceIndex")) + 1) % 4); break;
            case 7: tap(v, w * .1f, h * .5f); break;
            case 29: tap(v, w * .5f, h * .3f); break;
            // The cup after the right one, on each round of state 0.
            case 10: if ((int) field(v, "state") == 0) tapCup(v, false); break;
            // skip -1 matches no cell, so every open cell is filled.
            case 28: solveSudoku(v, -1); break;
            default:
        }
    }

    @Test
    public void everyGameStartsFromTheListTakesItsInputAndEndsInGameOver() {
        // The accelerometer is added before any game starts, because tilt reads the default
        // accelerometer from the same SensorManager.
        App app = start();
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE))
                .addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        // null means the first game is started from the game room's list.
        AppView list = null;
        for (int id : GAMES) {
            GameView game = play(app, list, id);
            Object before = read(game, probe(id));
            input(game, id);
            // The probe is compared as read's string, so a change inside an array element or list
            // also counts.
            assertNotEquals("game " + id + " takes its input", before, read(game, probe(id)));
            if (id == 1) {
                // The delta is 1 px.
                assertEquals("the pet follows the finger", f(game, "playerX"), f(field(game, "player"), "posX"), 1);
            } else if (id == 32) {
                assertEquals("link lines are opaque", 255, android.graphics.Color.alpha(
                        ((android.graphics.Paint) field(((Object[]) field(game, "tiles"))[0], "linePaint")).getColor()));
            }

            // At most 500 rounds of toEnd and 0.5 s of frames, which is about 250 s of game time.
            for (int s = 0; s < 500 && !(game.currentScreen instanceof GameOverDialog); s++) {
                // A 1 s wait first, then the popup's okButton is tapped.
                if (game.currentScreen instanceof Dialog2) {
                    // an achievement reached on the way: its popup closes with its button
                    frames(game, 1);
                    tapButton(game, field(game.currentScreen, "okButton"));
                }
                toEnd(game, id);
                frames(game, .5);
            }
            // The cast fails if the rounds ran out before game over.
            GameOverDialog over = (GameOverDialog) game.currentScreen;
            assertTrue("game " + id + " ends", over.gameOver);
            // The dialog must report the score and coins that the game's counters hold.
            assertEquals(game.scoreCounter.getValue(), over.score);
            assertEquals(game.coinCounter.getValue(), over.coins);
            frames(game, 1);
            tapOn(game, "gamesButton");
            // The games button leaves the list on this same view, so the next play picks from it.
            list = game;
        }
    }

    /** Starts a game the player's way: from the game room's list, or from the list that the
     * given view shows (the one the game over dialog opens), then its Play button. */
    static GameView play(App app, AppView list, int id) {
        GameView game;
        if (list == null) {
            // From the game room: startGame switches rooms, taps the joystick and the game's item.
            game = (GameView) startGame(app, id);
        } else {
            GameSelectList games = (GameSelectList) list.currentScreen;
            for (Object item : (ArrayList) field(games, "items")) {
                if (((GameSave) field(item, "state")).getGameId() == id) {
                    // Every item whose save has the id is tapped, and the list may scroll to it
                    // first.
                    tapItem(list, games, (Widget) item);
                }
            }
            game = (GameView) next(app, list);
        }
        // gameMode's count must equal the id that was tapped.
        assertEquals(id, game.gameMode.getCount());
        // The intro is a GameOverDialog with gameOver false; its playAgainButton starts play.
        GameOverDialog intro = (GameOverDialog) game.currentScreen;
        assertFalse(intro.gameOver);
        tapButton(game, intro.playAgainButton);
        // Play closes the dialog, so no screen is left over the game.
        assertNull(game.currentScreen);
        frames(game, 1);
        return game;
    }

    /** A field path of a game (dots walk into fields; over an array or list, into each element). */
    static String read(Object object, String path) {
        // Walks the dot-separated names one field at a time. A null part stays null and reads as
        // "null".
        Object value = object;
        String[] names = path.split("\\.");
        for (int i = 0; i < names.length; i++) {
            // An array met before the last name reads each element with the rest of the path:
            // "tiles.colorIndex" over three tiles with 0, 2 and 2 gives "0,2,2,". An array reached
            // at the last name is not expanded.
            if (value != null && value.getClass().isArray()) {
                StringBuilder all = new StringBuilder();
                String rest = String.join(".", java.util.Arrays.copyOfRange(names, i, names.length));
                for (int k = 0; k < Array.getLength(value); k++) {
                    all.append(read(Array.get(value, k), rest)).append(',');
                }
                return all.toString();
            }
            value = value == null ? null : field(value, names[i]);
        }
        // A list reads as its size before its contents, so two items give "2[a, b]".
        return value instanceof ArrayList ? ((ArrayList) value).size() + "" + value : String.valueOf(value);
    }

    static float f(Object object, String name) {
        // Any Number field is widened or narrowed to float; a non-number field throws
        // ClassCastException.
        return ((Number) field(object, name)).floatValue();
    }

    static void tapCell(GameView v, int col, int row, String left, String top, String width, String height) {
        // Taps the cell's middle: with left 40, width 100 and col 2, x = 40 + 2.5 × 100 = 290.
        tap(v, f(v, left) + (col + .5f) * f(v, width), f(v, top) + (row + .5f) * f(v, height));
    }

    static void dragCells(GameView v, int col, int row, int toCol, int toRow, String left, String top, String width, String height) {
        drag(v, f(v, left) + (col + .5f) * f(v, width), f(v, top) + (row + .5f) * f(v, height),
                f(v, left) + (toCol + .5f) * f(v, width), f(v, top) + (toRow + .5f) * f(v, height));
    }

    /** A tap on a board's tile (its home row and column). */
    private static void tapTile(GameView v, Object tile, String left, String top, String width, String height) {
        // homeY is passed as the column and homeX as the row.
        tapCell(v, field(tile, "homeY"), field(tile, "homeX"), left, top, width, height);
    }

    private static void tilt(GameView v, float x) {
        SensorManager sensors = (SensorManager) v.getContext().getSystemService(Context.SENSOR_SERVICE);
        // x is the tilt along the accelerometer's x axis, with 9.8 on z; 0.1 s of frames then
        // follows so the game reads it.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(new float[] {x, 0, 9.8f})
                .setTimestamp(1).build());
        frames(v, .1);
    }

    /** The sounds game: the four pets sit in the quarters of the play area (0 top left, 1 top right,
     * 2 bottom left, 3 bottom right). */
    private static void tapQuadrant(GameView v, int index) {
        float top = f(v, "topY"), mid = f(v, "midY"), bottom = f(v, "bottomY");
        // An even index takes the left quarter's middle (w / 4) and an odd one the right (3w / 4);
        // an index below 2 takes the band from topY to midY.
        tap(v, index % 2 == 0 ? v.width / 4 : v.width * 3 / 4, index < 2 ? (top + mid) / 2 : (mid + bottom) / 2);
    }

    /** Find pet: a tap on the cup that hides the pet, or on another one. */
    private static void tapCup(GameView v, boolean right) {
        int cups = (int) field(v, "cupCount");
        // The wrong cup is the next one, wrapped by % cups, so with 3 cups, cup 2 gives 0. Cup
        // centres lie at width / cups × (cup + 0.5): with width 900, cup 1 is at 450.
        int cup = ((int) field(v, "correctCup") + (right ? 0 : 1)) % cups;
        tap(v, v.width / cups * (cup + .5f), f(v, "cupBaseY") + f(v, "liftOffset"));
    }

    /** Connect: a drag from a line's end onto a free cell beside it. */
    private static void connectFromEndpoint(GameView v) {
        Object[] cells = field(v, "cells");
        int cols = field(v, "cols");
        for (int i = 0; i < cells.length; i++) {
            // The right neighbour, or the left one on the last column: with cols 5, i = 4 gives 3
            // and i = 7 gives 8.
            int next = i % cols < cols - 1 ? i + 1 : i - 1;
            if ((boolean) field(cells[i], "active") && !(boolean) field(cells[next], "active")) {
                dragCells(v, i % cols, i / cols, next % cols, next / cols, "boardLeft", "boardTop", "scaledCellWidth", "scaledCellHeight");
                return;
            }
        }
    }

    /** Connect 2: a drag over two neighbouring tiles of one colour. */
    private static void connectPair(GameView v) {
        Object[] tiles = field(v, "tiles");
        int cols = ((app.graphics.Counter) field(v, "columnGroup")).getCount();
        for (int i = 0; i < tiles.length; i++) {
            // The candidates are the right neighbour (i itself on the last column, which next != i
            // skips) and the tile below, which next < tiles.length keeps on the board.
            for (int next : new int[] {i % cols < cols - 1 ? i + 1 : i, i + cols}) {
                if (next != i && next < tiles.length && (int) field(tiles[i], "colorIndex") == (int) field(tiles[next], "colorIndex")) {
                    dragCells(v, i % cols, i / cols, next % cols, next / cols, "boardLeft", "boardTop", "scaledTileWidth", "scaledTileHeight");
                    return;
                }
            }
        }
    }

    /** Sudoku: each digit's pad, then every open cell whose solution is that digit (but the
     * skipped one). */
    static void solveSudoku(GameView v, int skip) {
        // A solved board is left untouched, since toEnd calls this every round.
        if ((boolean) field(v, "solved")) {
            return;
        }
        Object[] cells = field(v, "cells");
        Object[] solution = field(v, "solution");
        for (int digit = 1; digit <= 9; digit++) {
            Object pad = field(v, "selectedPad");
            // The pad is tapped only when none is selected or the selected pad's level is not this
            // digit.
            if (pad == null || (int) field(pad, "level") != digit) {
                tapCell(v, digit - 1, 9, "boardLeft", "boardTop", "cellStepX", "cellStepY");
            }
            for (int i = 0; i < 81; i++) {
                // Taps cells whose solution is the digit and that do not yet hold it as a
                // candidate, so a repeated call adds nothing twice.
                if (i != skip && ((app.graphics.Counter) solution[i]).getValue() == digit && !((me.pou.apq.game.sudoku.SudokuCell) cells[i]).hasCandidate(digit)) {
                    tapCell(v, i % 9, i / 9, "boardLeft", "boardTop", "cellStepX", "cellStepY");
                }
            }
        }
    }
}
