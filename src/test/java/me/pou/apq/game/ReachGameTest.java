/*
 * Starts games from the game room and plays them to their end, to check what the player sees and
 * keeps afterwards. startRound and play drive a round of game 5 by tapping its tiles until a
 * chosen score, and dialog finds the game-over dialog beneath any popups. The tests then check
 * coins, achievements, best scores kept across a restart, the description, pause and quit, colour
 * sets, the low-energy dialog, outdoor games, and the child game list. Helpers that play games in
 * rows and columns are package-visible so that the physics tests can reuse startRound and dialog.
 */
package me.pou.apq.game;

import static me.pou.apq.TestSupport.*;
import static org.junit.Assert.*;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.game2.PetState;
import app.games.GameSave;
import app.games.GameSelectList;
import app.ui3.OutlinedText;
import galdaLor.ListCallback;
import me.pou.apartment.room.RoomView;
import me.pou.apq.App;
import me.pou.apq.AppView;

/** Reaching a game from the game room and finishing it: Sad Tap, its game-over dialog, the
 * best score, the coins, the achievements, pause and tiredness. */
@RunWith(RobolectricTestRunner.class)
public class ReachGameTest {

    /** A game started from the game list, its intro's play button tapped. */
    static GameView startRound(App app, int gameId) {
        GameView game = (GameView) startGame(app, gameId);
        // The game first shows an intro dialog, and the round only starts when its play button is
        // pressed.
        tapButton(game, ((GameOverDialog) game.currentScreen).playAgainButton);
        return game;
    }

    /** A tap on Sad Tap's tile at a row and column of its board. */
    static void tapTile(GameView game, int row, int col) {
        float left = field(game, "boardLeft"), top = field(game, "boardTop");
        float width = field(game, "cellWidth"), height = field(game, "cellHeight");
        // The tap lands on the tile's centre: half a cell into column col and row row.
        tap(game, left + (col + .5f) * width, top + (row + .5f) * height);
    }

    /** Taps the flashing tiles until the score reaches the points, then a calm tile until the
     * time bar runs out; gives the game-over dialog, past its first second. */
    static GameOverDialog play(GameView game, int points) {
        Coin[] tiles = field(game, "tiles");
        // The loop stops early if any screen appears, so a round that ends by itself cannot loop
        // forever.
        while (game.scoreCounter.getValue() < points && game.currentScreen == null) {
            frames(game, 0.016);
            for (Coin tile : tiles) {
                // Only the first flashing tile is tapped each frame; the next one waits for the
                // next frame.
                if (tile.flashing) {
                    tapTile(game, tile.homeX, tile.homeY);
                    break;
                }
            }
        }
        // The round must still have reached exactly the asked score before the finishing taps
        // start.
        assertEquals(points, game.scoreCounter.getValue());
        while (game.currentScreen == null) {
            for (Coin tile : tiles) {
                // The calm tile is chosen from row 2, columns 2 and 3.
                if (!tile.flashing && tile.homeX == 2 && tile.homeY >= 2 && tile.homeY <= 3) {
                    tapTile(game, 2, tile.homeY);
                    break;
                }
            }
            frames(game, 0.1);
        }
        // One more second lets the dialog and any achievement popups finish appearing.
        frames(game, 1);
        return dialog(game);
    }

    /** The game-over dialog that the game shows, under any achievement popups. */
    static GameOverDialog dialog(GameView game) {
        app.ui2.Screen screen = game.currentScreen;
        // Popups are stacked on top of the dialog, so the parent chain is followed until a screen
        // is not a ListCallback.
        while (screen instanceof ListCallback) {
            screen = screen.parent;
        }
        return (GameOverDialog) screen;
    }

    @Test
    public void aRoundFromTheGameListEndsInGameOverWithItsScoreAndCoins() {
        App app = start();
        int balance = app.gameState.coins.getBalance();
        GameView game = startRound(app, 5);
        GameOverDialog over = play(game, 10);
        // No popup covers the dialog, so 10 points reach no achievement.
        assertSame(over, game.currentScreen);
        assertTrue(over.gameOver);
        assertEquals(10, over.score);
        assertEquals("Score: 10", over.scoreText.text);
        assertTrue(over.coins > 0);
        // The round's coins are already credited when the dialog shows.
        assertEquals(balance + over.coins, app.gameState.coins.getBalance());
        tapOn(game, "videoButton");
        idle(100);
        // The video button adds 30 more coins once idle(100) has run.
        assertEquals(balance + over.coins + 30, app.gameState.coins.getBalance());
    }

    @Test
    public void aReachedAchievementIsClaimedForItsCoins() {
        App app = start();
        PetState pet = app.gameState;
        int balance = pet.coins.getBalance();
        GameView game = startRound(app, 5);
        GameOverDialog over = play(game, 30);
        // At 30 points an achievement popup sits on top of the dialog; its message names the
        // 50-coin reward.
        ListCallback popup = (ListCallback) game.currentScreen;
        assertTrue(((String) field(popup, "message")).contains("50"));
        // Achievement 551 is reached and claimed, while 552 is not.
        assertTrue(pet.achievements.findById(551).claimed);
        assertFalse(pet.achievements.findById(552).claimed);
        // The 50 coins are credited when the popup opens, before OK is pressed.
        assertEquals(balance + over.coins + 50, pet.coins.getBalance());
        tapButton(game, field(popup, "okButton"));
        assertSame(over, game.currentScreen);
        // The progress text is read once the popup is closed.
        assertEquals("60%", over.progressText.text);
    }

    @Test
    public void theAchievementsListsNameAndPictureEveryGroup() {
        App app = start();
        AppView room = app.currentView;
        tapSprite(room, "pouIcon");
        pick(room, app.phonemenu.AchievementsItem.class, 0);
        // Two folders are opened in turn; the back button returns to the folder list before the
        // next pick.
        for (int folder : new int[] {0, 4}) {
            pick(room, galdaLor.UpgradeItem.class, folder);
            for (Object item : (List<?>) field(room.currentScreen, "items")) {
                assertNotNull(field(field(item, "image"), "bitmap"));
                assertFalse(((OutlinedText) field(item, "label")).text.isEmpty());
            }
            tapOn(room, "backButton");
        }
    }

    @Test
    public void aNewBestScoreAndThePlayOrderAreKeptAcrossARestart() {
        App app = start();
        play(startRound(app, 5), 12);
        // restart() brings up a fresh app, so anything checked after it must have been saved.
        app = restart();
        RoomView room = (RoomView) app.currentView;
        room.changeRoom(4);
        tapSprite(room, "joystickSprite");
        // The most recently played game is listed first.
        assertEquals(5, ((GameSave) field(((List<?>) field(room.currentScreen, "items")).get(0), "state")).getGameId());
        tapOn(room, "closeButton");
        GameOverDialog intro = (GameOverDialog) startGame(app, 5).currentScreen;
        assertFalse(intro.gameOver);
        // The intro shows the saved best score, not a round's score.
        assertEquals(12, intro.score);
        assertEquals("12", intro.newBestText.text);
    }

    @Test
    public void scoresKeepTheBestAndPayATierOnce() {
        App app = start();
        PetState pet = app.gameState;
        GameView game = startRound(app, 5);
        GameOverDialog first = play(game, 26);
        // The first score gets no new-best text.
        assertNull(first.newBestText);
        // The achievement popup from 26 points is closed before the balance is recorded.
        tapButton(game, field(game.currentScreen, "okButton"));
        int balance = pet.coins.getBalance();
        tapButton(game, first.playAgainButton);
        GameOverDialog lower = play(game, 3);
        // A lower score raises no popup and leaves the best at 26.
        assertSame(lower, game.currentScreen);
        assertNull(lower.newBestText);
        assertEquals(26, ((GameSave) pet.coinMigrator.getSave(5)).bestScore.get());
        tapButton(game, lower.playAgainButton);
        GameOverDialog higher = play(game, 27);
        assertSame(higher, game.currentScreen);
        assertNotNull(higher.newBestText);
        assertEquals(27, ((GameSave) pet.coinMigrator.getSave(5)).bestScore.get());
        // Between the lower and higher rounds only the rounds' own coins are added, so the
        // achievement tier paid at 26 is not paid again at 27.
        assertEquals(balance + lower.coins + higher.coins, pet.coins.getBalance());
    }

    @Test
    public void aLostRoundOffersTheGameDescription() {
        App app = start();
        GameView game = startRound(app, 5);
        GameOverDialog over = play(game, 1);
        tapOn(game, "helpButton");
        GameDescriptionDialog description = (GameDescriptionDialog) game.currentScreen;
        // The description text is compared with the game's description string resource.
        assertEquals(app.getString(me.pou.apq.R.string.game5_desc),
                ((android.text.StaticLayout) field(field(description, "description"), "fillLayout")).getText().toString());
        tapOn(game, "closeButton");
        assertSame(over, game.currentScreen);
    }

    @Test
    public void thePauseMenuPausesResumesAndQuits() {
        App app = start();
        GameView game = startRound(app, 5);
        frames(game, 1);
        tapSprite(game, "pauseButton");
        assertTrue(game.currentScreen instanceof PauseMenu);
        float bar = field(game, "fillEdge");
        frames(game, 3);
        // While paused, the time bar's fillEdge does not move at all.
        assertEquals(bar, (float) field(game, "fillEdge"), 0);
        tapButton(game, field(game.currentScreen, "resumeButton"));
        assertNull(game.currentScreen);
        frames(game, 1);
        // After resuming, the bar moves again.
        assertTrue((float) field(game, "fillEdge") > bar);
        // Pausing the app itself (controller.pause) also opens the pause menu.
        controller.pause();
        assertTrue(game.currentScreen instanceof PauseMenu);
        controller.resume();
        tapButton(game, field(game.currentScreen, "quitButton"));
        GameOverDialog intro = (GameOverDialog) game.currentScreen;
        assertFalse(intro.gameOver);
        frames(game, 3);
        // The intro stays put over frames; it does not restart the round by itself.
        assertSame(intro, game.currentScreen);
        tapButton(game, intro.playAgainButton);
        android.view.KeyEvent back = new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK);
        // During a round the first back key opens the pause menu, and the second leaves the game
        // for room 4.
        app.onKeyDown(back.getKeyCode(), back);
        assertTrue(game.currentScreen instanceof PauseMenu);
        app.onKeyDown(back.getKeyCode(), back);
        assertEquals(4, (int) field(next(app, game), "currentRoom"));
    }

    @Test
    public void gameColoursChosenFromThePauseMenuRecolourTheRunningGame() {
        App app = start();
        GameView game = startRound(app, 5);
        CoinSprites grid = field(game, "grid");
        tapSprite(game, "pauseButton");
        PauseMenu pause = (PauseMenu) game.currentScreen;
        tapButton(game, field(pause, "settingsButton"));
        pick(game, app.menu.gamecolor.GameColorsScreen.class, 0);
        // Button 2 is the third colour set, so gameColors becomes 3.
        pick(game, app.menu.gamecolor.ColorSetButton.class, 2);
        assertEquals(3, app.gameColors);
        // The running grid's colours change straight away to the new palette.
        assertArrayEquals(ColorPalettes.paletteFor(3), grid.colors);
        tapOn(game, "backButton");
        assertSame(pause, game.currentScreen);
    }

    @Test
    public void lowEnergyOpensTheTiredDialogInsteadOfARound() {
        App app = start();
        // Energy 20 is low enough that the tired dialog opens instead of the round, keeping the
        // intro as its returnScreen.
        app.gameState.energy = 20;
        GameView game = startRound(app, 5);
        GameOverDialog intro = field(game.currentScreen, "returnScreen");
        assertFalse(game.isActive);
        tapOn(game, "potionButton");
        idle(100);
        assertSame(intro, game.currentScreen);
        // The potion brings energy to about 60; the delta is 1.
        assertEquals(60, app.gameState.energy, 1);
        tapButton(game, intro.playAgainButton);
        assertTrue(game.isActive);
        tapSprite(game, "pauseButton");
        tapButton(game, field(game.currentScreen, "quitButton"));
        app.gameState.energy = 20;
        // With energy low again, play reopens the tired dialog, whose free button leads to room 5.
        tapButton(game, ((GameOverDialog) game.currentScreen).playAgainButton);
        tapOn(game, "freeButton");
        RoomView room = (RoomView) next(app, game);
        assertEquals(5, (int) field(room, "currentRoom"));
    }

    @Test
    public void goalAndPoolStartInThePlaygroundOutside() {
        App app = start();
        // Game 15 does not open a GameView but the outdoor view, with its intro dialog.
        AppView outside = startGame(app, 15);
        assertTrue(outside instanceof me.pou.apq.outside.OutsideView);
        assertEquals(15, ((GameOverDialog) outside.currentScreen).game.getGameId());
        tapOn(outside, "gamesButton");
        GameSelectList list = (GameSelectList) outside.currentScreen;
        for (Object item : (List<?>) field(list, "items")) {
            if (((GameSave) field(item, "state")).getGameId() == 18) {
                // Picking game 18 from the outdoor games list keeps the same view and only swaps
                // the intro.
                tapItem(outside, list, (app.ui2.Widget) item);
            }
        }
        assertSame(outside, app.currentView);
        assertEquals(18, ((GameOverDialog) outside.currentScreen).game.getGameId());
    }

    @Test
    public void aChildsGameListLeavesOutTheMultiplayerGames() {
        // The preference value written before launch makes the player a child for the game list.
        android.preference.PreferenceManager.getDefaultSharedPreferences(
                org.robolectric.RuntimeEnvironment.getApplication()).edit().putInt("yOB", 2020).commit();
        App app = launch();
        RoomView room = (RoomView) app.currentView;
        room.changeRoom(4);
        tapSprite(room, "joystickSprite");
        List<?> items = field(room.currentScreen, "items");
        // The child list holds 30 games, and games 8 and 9 are among those left out.
        assertEquals(30, items.size());
        for (Object item : items) {
            int id = ((GameSave) field(item, "state")).getGameId();
            assertTrue(id != 8 && id != 9);
        }
    }
}
