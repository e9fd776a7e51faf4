/*
 * Drives the app under Robolectric through two-player matches of games 8 and 9. The first test
 * starts a server from /games/players.json. One account opens the game's list through openMatches,
 * starts a match with a liked friend and submits a piece. logOut then lets the second account
 * reopen that match on the same App and see the piece. The second test needs no server: wins
 * builds a board from a MatchState message, taps one cell and reads solved.
 */
package puzzle.flood;

import static me.pou.apq.TestSupport.*;
import static org.junit.Assert.*;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.game.MatchPlayerView;
import app.game.MatchState;
import app.game.MatchView;
import app.game.NewGameButton;
import app.games.GameSave;
import app.server.api.IconRequest;
import app.ui2.ListDialog;
import app.ui2.Widget;
import likes.FriendsILikeButton;
import likes.LikeEntry;
import me.pou.apartment.room.RoomView;
import me.pou.apq.App;
import server.StandInServer;

/** Tic-tac (game 8) and four in a row (game 9): turns against another account through the game
 * server (its stand-in). */
@RunWith(RobolectricTestRunner.class)
public class GamesMatchTest {

    @Test
    public void aMatchOpensItsBoardAndTheMoveReachesTheOtherPlayer() throws Exception {
        // The stop call sits in finally, so the server stops even when an assertion fails.
        StandInServer server = standIn("/games/players.json");
        try {
            App app = start();
            // One App serves both games, so each pass ends logged out because the next begins with
            // signIn.
            for (int id : new int[] {8, 9}) {
                // Ann starts a match against Bob, whom she likes, and puts a piece on the board
                signIn(app, "ann@example.org", "secret1");
                RoomView room = openMatches(app, id);
                choose(room, NewGameButton.class);
                choose(room, FriendsILikeButton.class);
                awaitServer(() -> room.currentScreen instanceof likes.LikesScreen);
                choose(room, LikeEntry.class);
                FloodBoard board = board(room);
                // tic-tac takes the piece where it is put; four in a row drops it to the column's bottom
                tapItem(room, board, board.cells[id == 8 ? 4 : 3]);
                // Cells go row by row, and four in a row has 6 rows of 7, so tapping cell 3 drops
                // the piece to the bottom at 5*7+3 = 38; tic-tac keeps it at cell 4.
                int placed = id == 8 ? 4 : 5 * 7 + 3;
                assertEquals(1, board.cells[placed].label);
                // Submits the move, then waits for MatchView to replace the board.
                tapOn(room, "nextButton");
                assertTrue(awaitServer(() -> room.currentScreen instanceof MatchView));
                logOut(app, room);

                // Bob opens the match from his list and sees Ann's piece, with his turn to play
                signIn(app, "bob@example.org", "secret1");
                RoomView bobs = openMatches(app, id);
                choose(bobs, MatchPlayerView.class);
                board = board(bobs);
                assertEquals(1, board.cells[placed].label);
                assertFalse(board.locked);
                logOut(app, bobs);
            }
        } finally {
            server.stop();
        }
    }

    @Test
    public void aRunOfPiecesWinsAcrossDownAndAlongBothDiagonals() {
        App app = start();
        // No server is needed here, since wins builds each board locally.
        RoomView room = (RoomView) app.currentView;
        // tic-tac: a third piece put into a line of two
        assertTrue(wins(app, room, 8, 3, 3, new int[] {0, 1}, new int[0], 2));
        assertTrue(wins(app, room, 8, 3, 3, new int[] {0, 3}, new int[0], 6));
        assertTrue(wins(app, room, 8, 3, 3, new int[] {0, 4}, new int[0], 8));
        assertTrue(wins(app, room, 8, 3, 3, new int[] {2, 4}, new int[0], 6));
        // The other player's piece at 1 breaks the row, and 0, 1, 3 make no line.
        assertFalse(wins(app, room, 8, 3, 3, new int[] {0}, new int[] {1}, 2));
        assertFalse(wins(app, room, 8, 3, 3, new int[] {0, 1}, new int[0], 3));
        // four in a row: the piece tapped into a column's top drops onto the column's highest piece
        assertTrue(wins(app, room, 9, 6, 7, new int[] {35, 36, 37}, new int[0], 3));
        assertTrue(wins(app, room, 9, 6, 7, new int[] {41, 34, 27}, new int[0], 6));
        assertTrue(wins(app, room, 9, 6, 7, new int[] {35, 29, 23}, new int[] {38, 31, 24}, 3));
        // Cell 4 drops to 39, and the empty 38 breaks the run.
        assertFalse(wins(app, room, 9, 6, 7, new int[] {35, 36, 37}, new int[0], 4));
    }

    /** Whether the player's piece put into the given cell of a board that holds the given pieces
     * of the player (1) and of the other player (2) makes a winning run. */
    private static boolean wins(App app, RoomView room, int id, int rows, int columns, int[] mine, int[] others, int cell) {
        // One char per cell, row by row, with '0' for empty; indices in mine and others must be
        // below rows*columns.
        char[] labels = new char[rows * columns];
        java.util.Arrays.fill(labels, '0');
        for (int i : mine) {
            labels[i] = '1';
        }
        for (int i : others) {
            labels[i] = '2';
        }
        GameSave save = (GameSave) app.gameState.coinMigrator.getOrCreateById(id);
        MatchState state = new MatchState(save, 1, 1, new IconRequest(false, 2, "Bob", ""), 0, 1, 0, false, false, 0, 0);
        // For example, 3 by 3 with mine {0,1} gives {"nR":3,"nC":3,"pI":"110000000"}.
        state.message = "{\"nR\":" + rows + ",\"nC\":" + columns + ",\"pI\":\"" + new String(labels) + "\"}";
        room.showScreen(save.getGameType().createMatchScreen(app, app.gameState, room, null, state));
        frames(room, .1);
        FloodBoard board = (FloodBoard) room.currentScreen;
        tapItem(room, board, board.cells[cell]);
        return board.solved;
    }

    /** Logs out by the account screen of the info menu. */
    private static void logOut(App app, RoomView room) {
        room.closeScreen();
        menu(app, app.phonemenu.AccountItem.class);
        // Qualified because this class's own logOut shadows the statically imported one.
        me.pou.apq.TestSupport.logOut(app);
    }

    /** The game's list of matches: the game room's list, the game's item, its play button. */
    private static RoomView openMatches(App app, int id) {
        RoomView room = (RoomView) current(app);
        room.closeScreen();
        // The joystick sprite in room 4 opens the ListDialog of games.
        room.changeRoom(4);
        tapSprite(room, "joystickSprite");
        ListDialog list = (ListDialog) room.currentScreen;
        // field reads the dialog's items, and the item whose GameSave has the wanted id is tapped.
        for (Object item : (ArrayList<?>) field(list, "items")) {
            if (((GameSave) field(item, "state")).getGameId() == id) {
                tapItem(room, list, (Widget) item);
            }
        }
        frames(room, .1);
        tapButton(room, field(room.currentScreen, "playAgainButton"));
        assertTrue(awaitServer(() -> room.currentScreen instanceof MatchView));
        frames(room, .1);
        return room;
    }

    private static FloodBoard board(RoomView room) {
        assertTrue(awaitServer(() -> room.currentScreen instanceof FloodBoard));
        frames(room, .1);
        return (FloodBoard) room.currentScreen;
    }
}
