/*
 * Starts the physics games from the game list, makes each do its basic move, and runs it to the
 * game-over dialog. The tests reuse startRound and dialog from the round tests. Each one reads
 * world bodies and settings by field name and feeds touches, drags, or accelerometer events.
 * over() runs whole seconds until a dialog appears, then checks it agrees with the score counter.
 */
package me.pou.apq.game;

import static me.pou.apq.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.MotionEvent;

import org.jbox2d.dynamics.Body;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import me.pou.apq.App;
import me.pou.apq.game.hilldrive.HillDriveCar;

/** The four physics games, each started from the game list, played and run to its game over. */
@RunWith(RobolectricTestRunner.class)
public class ReachPhysicsTest {

    /** Runs the game until it shows its game-over dialog (at most the given seconds). */
    static GameOverDialog over(GameView game, int seconds) {
        // The loop stops on the first screen to appear; with 0 seconds it runs no frames and only
        // checks the dialog.
        for (int i = 0; i < seconds && game.currentScreen == null; i++) {
            frames(game, 1);
        }
        GameOverDialog over = ReachGameTest.dialog(game);
        assertTrue(over.gameOver);
        // The dialog's score must equal the in-game counter.
        assertEquals(game.scoreCounter.getValue(), over.score);
        return over;
    }

    @Test
    public void aBallThrownInHoopsScoresThroughTheSensors() {
        App app = start();
        GameView game = ReachGameTest.startRound(app, 26);
        frames(game, 0.1);
        // a throw whose top is a metre above the higher of hand and hoop, falling into the hoop
        float ppm = field(game, "pixelsPerMeter");
        Body left = field(game, "rimLeftBody"), right = field(game, "rimRightBody");
        float x0 = field(game, "aimOriginX"), y0 = field(game, "aimOriginY");
        float hoopX = (left.getPosition().x + right.getPosition().x) / 2, hoopY = left.getPosition().y;
        // Hand height in metres is -y0 / ppm, since screen y grows downward; the peak is one metre
        // above the higher of hand and hoop.
        float top = Math.max(-y0 / ppm, hoopY) + 1;
        // The throw takes gravity as 5 m/s²: rising h metres needs a speed of √(10h), so a 2 m
        // rise gives about 4.47 m/s.
        float up = (float) Math.sqrt(2 * 5 * (top + y0 / ppm));
        // The flight time is the rise time up/5 plus the fall time from the peak to the hoop. For
        // example, with a 1 m fall that is 0.894 + 0.632 ≈ 1.53 s, and across is the horizontal
        // gap divided by that time.
        float across = (hoopX - x0 / ppm) / (up / 5 + (float) Math.sqrt(2 * (top - hoopY) / 5));
        // The drag pulls away from the throw: leftward against the horizontal speed and downward
        // for the upward speed, with both converted to pixels.
        drag(game, x0, y0, x0 - across * ppm * game.density / (3 * game.unit), y0 + up * ppm / 3);
        frames(game, 3);
        assertTrue(game.scoreCounter.getValue() >= 2);
        assertTrue(game.coinCounter.getValue() >= 1);
        over(game, 120);
    }

    @Test
    public void theCarInHillDriveMovesOverTheTerrain() {
        App app = start();
        GameView game = ReachGameTest.startRound(app, 21);
        HillDriveCar car = field(game, "vehicle");
        frames(game, 1);
        float start = car.getChassisRight();
        // Holding the right side of the screen for four seconds drives the car forward.
        touch(game, MotionEvent.ACTION_DOWN, game.width * 0.9f, game.height / 2);
        frames(game, 4);
        touch(game, MotionEvent.ACTION_UP, game.width * 0.9f, game.height / 2);
        assertTrue(car.getChassisRight() > start + 100);
        assertTrue(game.scoreCounter.getValue() > 0);
        over(game, 120);
    }

    @Test
    public void theHillDriveMenuUnlocksBuysAndChoosesATerrain() {
        App app = start();
        // Starting with 2000 extra coins covers both the unlock and the purchase.
        app.gameState.coins.coins.add(2000);
        GameView game = (GameView) startGame(app, 21);
        app.ui2.Screen menu = game.currentScreen;
        tapButton(game, field(menu, "terrainButton"));
        pick(game, app.terrain.TerrainRow.class, 1);
        tapButton(game, field(game.currentScreen, "unlockButton"));
        pick(game, app.terrain.TerrainRow.class, 1);
        tapButton(game, field(game.currentScreen, "yesButton"));
        assertSame(menu, game.currentScreen);
        // The balance has both the unlock and the purchase taken off.
        assertEquals(2200 - 1999 - 99, app.gameState.coins.getBalance());
        tapButton(game, ((GameOverDialog) menu).playAgainButton);
        // The chosen terrain sets the round's friction to 0.4.
        assertEquals(0.4f, (float) field(game, "friction"), 0);
    }

    @Test
    public void thePetInTumbleRollsWithTheTilt() {
        App app = start();
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // The accelerometer must be registered before the round starts, so the game can find it.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        GameView game = ReachGameTest.startRound(app, 27);
        Body pet = field(game, "groundBody");
        for (float tilt : new float[] {-3, 3}) {
            shadowOf(sensors).sendSensorEventToListeners(
                    SensorEventBuilder.newBuilder(accelerometer, new float[] {tilt, 0, 9.8f}).build());
            // the fastest the pet goes the way the phone leans, within two seconds
            float fastest = 0;
            for (int i = 0; i < 120; i++) {
                frames(game, 0.016);
                // Multiplying by -tilt makes the speed positive when the pet moves opposite to the
                // sign of the x reading; 120 frames of 0.016 s add up to about two seconds.
                fastest = Math.max(fastest, -tilt * pet.getLinearVelocity().x);
            }
            assertTrue(fastest > 2);
        }
        over(game, 300);
    }

    @Test
    public void beachVolleyAgainstTheComputerRunsToGameOver() {
        App app = start();
        int balance = app.gameState.coins.getBalance();
        GameView game = ReachGameTest.startRound(app, 31);
        // the player serves by jumping, then jumps now and then
        for (int i = 0; i < 200 && game.currentScreen == null; i++) {
            // A tap near the bottom on the right side makes the player jump, once every second.
            tap(game, game.width * 0.75f, game.height - 10);
            frames(game, 1);
        }
        GameOverDialog over = over(game, 0);
        // The second title reads as the two points joined by " - ", and the winner must have at
        // least 10.
        String[] points = ((app.ui3.OutlinedText) field(over, "titleText2")).text.split(" - ");
        assertTrue(Math.max(Integer.parseInt(points[0]), Integer.parseInt(points[1])) >= 10);
        assertTrue(over.coins >= 10);
        assertEquals(balance + over.coins, app.gameState.coins.getBalance());
    }
}
