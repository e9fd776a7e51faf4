/*
 * Plays the playground's games with scripted swipes and buys its items through the shop's
 * BedButton section. play opens a game by its id and dismisses the start screen, after which the
 * outside takes touches for the game itself. throwTowards turns a target point into a swipe aimed
 * at it, so scoring depends only on the coordinates read from the view's fields. The shop tests
 * check that the outside draws the bought item's bitmap. One of them also checks that a previewed
 * but unbought goal gives way to the owned one when the shop closes.
 */
package me.pou.apq.outside;

import static me.pou.apq.TestSupport.*;
import static me.pou.apq.outside.OutsideSectionsTest.*;
import static org.junit.Assert.*;

import android.view.MotionEvent;
import app.ball.BallPanelView;
import app.ball.SportCategoryButton;
import app.bed.BedButton;
import app.game2.PetState;
import app.games.GameSave;
import app.goals2.GoalButton;
import app.goals2.GoalCell;
import app.pool.PoolListButton;
import app.pool.PoolMenuButton;
import app.ui3.Sprite;
import floaters.FloaterButton;
import floaters.FloaterView;
import me.pou.apartment.room.RoomView;
import me.pou.apq.App;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OutsidePlaygroundTest {

    /** A game of the game room's list played in place: the playground opens with its start
     * screen, whose play button leaves the player to play. */
    private static OutsideView play(int gameId) {
        App app = start();
        // The game opens in the outside, hence the cast.
        OutsideView outside = (OutsideView) startGame(app, gameId);
        // One second of frames lets the start screen lay out before its button is tapped.
        frames(outside, 1);
        tapButton(outside, field(outside.currentScreen, "playAgainButton"));
        // With no screen left, the game itself now receives touches.
        assertNull(outside.currentScreen);
        return outside;
    }

    /** A quick swipe up from the start point towards (x, y) on the line y = lineY. */
    private static void throwTowards(OutsideView outside, float x, float lineY, float dy) {
        float startY = field(outside, "startY");
        // Keeps the swipe on the line from the start point to the target, so dx/dy equals (x -
        // centerX)/(startY - lineY); with centerX 200, x 260, startY 700, lineY 400 and dy 30, dx
        // is 60 * 30 / 300 = 6.
        float dx = (x - outside.centerX) * dy / (startY - lineY);
        touch(outside, MotionEvent.ACTION_DOWN, outside.centerX, startY);
        frames(outside, 0.05);
        touch(outside, MotionEvent.ACTION_MOVE, outside.centerX + dx, startY - dy);
        frames(outside, 0.016);
        touch(outside, MotionEvent.ACTION_UP, outside.centerX + dx, startY - dy);
        // Two seconds of frames let the thrown object land and the score update before the caller
        // checks.
        frames(outside, 2);
    }

    /** The goal game (15): a ball kicked into the target area scores; a ball kicked past the
     * goal ends the run, the best score stays. */
    @Test
    public void goalGameScores() {
        OutsideView outside = play(15);
        assertEquals(4, outside.getSection());
        assertEquals(1, outside.getSubsection());
        GameSave game = field(outside, "goalGame");
        float top = field(outside, "goalInnerTop");
        float bottom = field(outside, "goalBottom");
        float target = ((float) field(outside, "targetLeft") + (float) field(outside, "targetRight")) / 2;
        // a swipe of dy ends the flight at goalBottom - 1.1 dy: halfway into the goal
        float dy = (bottom - top) / 2 / 1.1f;
        // With goalInnerTop 280 and goalBottom 500, dy is 220 / 2 / 1.1 = 100, and the flight ends
        // at 500 - 110 = 390, halfway between the two.
        throwTowards(outside, target, bottom - 1.1f * dy, dy);
        assertEquals(1, game.score.get());
        assertEquals(1, game.timesPlayed.get());
        // Aimed at the view's right edge at the same height, the ball misses the goal: the run's
        // score resets to 0 while the best score keeps 1.
        throwTowards(outside, outside.width, bottom - 1.1f * dy, dy);
        assertEquals(0, game.score.get());
        assertEquals(1, game.bestScore.get());
    }

    /** The pool game (18): pou jumping onto a floater thrown into the ring scores. */
    @Test
    public void poolGameScores() {
        OutsideView outside = play(18);
        // Game 18 opens the playground's second subsection.
        assertEquals(2, outside.getSubsection());
        GameSave game = field(outside, "poolGame");
        Sprite ring = field(outside, "score_back");
        float ringWidth = field(outside, "score_width");
        // Aims at the ring's horizontal middle on the water line, with a fixed swipe height of 30.
        throwTowards(outside, ring.x + ringWidth / 2, field(outside, "waterY"), 30);
        assertEquals(1, game.score.get());
    }

    /** Too tired to play: the playground shows the way to bed instead, and it leads there. */
    @Test
    public void tiredPouIsSentToBed() {
        App app = start();
        app.gameState.energy = 20;
        OutsideView outside = outside(app);
        // changeState(4, 1) opens the playground at its first game before canPlay is read; energy
        // 20 leaves canPlay false there.
        outside.changeState(4, 1);
        assertFalse(field(outside, "canPlay"));
        tapSprite(outside, "door");
        RoomView room = (RoomView) next(app, outside);
        assertEquals(5, room.getSection());
    }

    /** A goal bought in the playground shop stands in the playground. */
    @Test
    public void boughtGoalStandsInThePlayground() {
        App app = start();
        // shop(app, BedButton.class) opens the playground's shop, and the goal, ball, pool and
        // floater tests all start from it.
        OutsideView outside = shop(app, BedButton.class);
        pick(outside, GoalButton.class, 0);
        pick(outside, GoalCell.class, 3);
        tapOn(outside, "statusIcon");
        PetState db = app.gameState;
        assertEquals(104, db.goals.currentGoal.itemId);
        assertTrue(shown(outside, "goal").sameAs(db.goals.currentGoal.loadBitmap(app)));
        // another goal looked at, not bought: closing the shop shows the own goal again
        tapSprite(outside, "shop");
        pick(outside, BedButton.class, 0);
        pick(outside, GoalButton.class, 0);
        pick(outside, GoalCell.class, 6);
        // Closing without buying must put the owned goal's bitmap back in place of the preview
        // from cell 6.
        tapOn(outside, "closeButton");
        assertTrue(shown(outside, "goal").sameAs(db.goals.currentGoal.loadBitmap(app)));
    }

    /** A ball bought in the playground shop is the ball to kick. */
    @Test
    public void boughtBallIsKicked() {
        App app = start();
        PetState db = app.gameState;
        Object before = db.cosmetics.selected;
        OutsideView outside = shop(app, BedButton.class);
        // BallButton is written with its full name because it is not imported.
        pick(outside, app.ball.BallButton.class, 0);
        pick(outside, SportCategoryButton.class, 1);
        pick(outside, BallPanelView.class, 1);
        tapOn(outside, "buyButton");
        assertNotSame(before, db.cosmetics.selected);
        assertTrue(shown(outside, "ball").sameAs(db.cosmetics.selected.getBall().getBitmap()));
    }

    /** A pool bought in the playground shop is the pool in the playground. */
    @Test
    public void boughtPoolIsThePool() {
        App app = start();
        PetState db = app.gameState;
        Object before = db.pools.currentPool;
        OutsideView outside = shop(app, BedButton.class);
        pick(outside, PoolMenuButton.class, 0);
        pick(outside, PoolListButton.class, 3);
        tapOn(outside, "statusIcon");
        assertNotSame(before, db.pools.currentPool);
        assertTrue(shown(outside, "pool_back").sameAs(db.pools.currentPool.getBackBitmap(app)));
    }

    /** A floater bought in the playground shop is the floater to throw. */
    @Test
    public void boughtFloaterIsThrown() {
        App app = start();
        PetState db = app.gameState;
        Object before = db.floaters.selected;
        OutsideView outside = shop(app, BedButton.class);
        pick(outside, FloaterButton.class, 0);
        pick(outside, FloaterView.class, 3);
        tapOn(outside, "statusIcon");
        assertNotSame(before, db.floaters.selected);
        assertTrue(shown(outside, "float_ball").sameAs(db.floaters.selected.getImage(app)));
    }
}
