package me.pou.apq.game;

import static android.app.AlertDialog.BUTTON_POSITIVE;
import static me.pou.apq.TestSupport.*;
import static org.junit.Assert.*;

import app.games.GameSave;
import app.leaderboard.BestScoresScreen;
import app.leaderboard.LocalScoreStore;
import app.leaderboard.PeriodButton;
import app.leaderboard.ScoreListScreen;
import app.leaderboard.ScoreRow;
import app.server.api.IconRequest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import me.pou.apq.App;
import me.pou.apq.R;
import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import server.StandInServer;

/** The best scores of a game by period (the game-over dialog's Scores), against the stand-in game server. */
@RunWith(RobolectricTestRunner.class)
public class ServerScoresTest {

    private StandInServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    /** The players and scores of the list that a period button of the best scores opens. */
    private static List<String> period(GameView game, int button) {
        choose(game, PeriodButton.class, button);
        awaitServer(() -> game.currentScreen instanceof ScoreListScreen);
        List<String> rows = new ArrayList<>();
        for (Object row : (List<?>) field(game.currentScreen, "items")) {
            IconRequest score = field(row, "score");
            rows.add(score.title + " " + score.count);
        }
        return rows;
    }

    /** After a round, Scores signs the player in, sends the new best score and shows the best
     * scores of today and of all time; a row's player is visited by a tap. */
    @Test
    public void bestScoresByPeriod() throws Exception {
        server = standIn("/server/players.json");
        App app = start();
        press(BUTTON_POSITIVE); // the first run's welcome
        GameView game = ReachGameTest.startRound(app, 5);
        GameOverDialog over = ReachGameTest.play(game, 10);
        tapButton(game, over.scoresButton);
        answer(R.id.emailDialog_email, "ann@example.org", R.id.emailDialog_confirm);
        answer(R.id.passwordDialog_password, "secret1", R.id.passwordDialog_confirm);
        awaitServer(() -> game.currentScreen instanceof BestScoresScreen);
        assertEquals(List.of("Annie 10"), period(game, 0));
        tapOn(game, "backButton");
        assertEquals(List.of("Player2 500", "Annie 10"), period(game, 3));
        choose(game, ScoreRow.class, 0);
        assertEquals("Player2", ((IconRequest) field(next(app, game), "friend")).title);

        // a better score made while the upload waits for the server stays for the next upload
        LocalScoreStore store = app.serverClient.scoreboard;
        GameSave save = field(over, "game");
        synchronized (field(server, "data")) {
            store.submit(save, 20);
            app.serverClient.saveScores(null);
            assertTrue(await(() -> Thread.getAllStackTraces().entrySet().stream().anyMatch(thread -> thread.getKey().getState()
                    == Thread.State.BLOCKED && Arrays.toString(thread.getValue()).contains("StandInServer"))));
            store.submit(save, 30);
        }
        awaitServer(() -> true);
        JSONArray left = store.toJson();
        assertEquals(1, left.length());
        assertEquals(30, left.getJSONObject(0).getInt("s"));
    }
}
