package me.pou.apq.game.freefall;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.SensorEvent;
import android.view.Surface;

import app.audio.SoundPlayer;
import app.expression.CharacterSprite;
import app.games.GameSave;
import app.graphics.Counter;
import app.graphics.Geometry;
import app.graphics.MiscUtils;
import app.game2.PetState;
import app.ui3.OutlinedText;
import app.ui3.Sprite;

import me.pou.apq.App;
import me.pou.apq.R;
import me.pou.apq.game.GameView;

public class FreeFallView extends GameView {

    private static final int BACKGROUND_COLOR = 0xFF79DAFE;

    private static final float BALL_SCALE = 0.3f;
    private static final float BALL_RISE_SPEED = 6.0f; // Per update, before scaling.

    private static final float TILT_POWER = 3;

    private static final float HIT_TEXT_SIZE = 25f;
    private static final float HIT_TEXT_OUTLINE = 6;
    private static final float HIT_TEXT_MARGIN = 15f;

    private static final int STARTING_TARGET_HITS = 5;

    private static final float COIN_COLLECT_DISTANCE = 50;

    private static final double STARTING_SPAWN_INTERVAL = 2;
    private static final double SPAWN_INTERVAL_JITTER = 0.5;
    private static final double SPAWN_INTERVAL_STEP = 0.06;
    private static final double MIN_SPAWN_INTERVAL = 0.5;

    private static final float RISE_SPEED_INC = 0.0013f; // Per update, before scaling.
    private static final float MAX_RISE_SPEED = 12f; // Per update, before scaling.

    private static final float CULL_MARGIN = 100f;

    private static final int PLATFORM_COUNT = 3;
    private static final int COIN_COUNT = 6;

    private String hitsLabel;
    private float ballStartY, minBallX, maxBallX;
    private float riseSpeed, riseSpeedInc, maxRiseSpeed;
    private double nextCloudSpawn, spawnInterval, spawnIntervalJitter,
                   minSpawnInterval, spawnIntervalStep;

    private int orientation = App.screenOrientation;
    private CharacterSprite ball;
    private float landingMargin;
    private Paint bgPaint;

    private int cloudCount, nextPlatform, coinCount, nextCoinPlatform;
    private float cullY;
    private float coinCollectDistance;
    private Cloud[] clouds;
    private Sprite[] coins;
    private Counter hits, targetHits;
    private OutlinedText hitsText;

    // The first cloud found beneath the ball; null when there is none.
    private Sprite targetCloud;

    public FreeFallView(App app, PetState pet, GameSave gameSave) {
        super(app, pet, gameSave);

        // The ball is drawn from a copy of the pet's state with a few
        // flags changed.
        PetState ballState = pet.copy();
        ballState.overall = 100;
        ballState.dirty = false;
        ballState.lowHealth = false;
        ballState.wantsSleep = false;
        ballState.sleeping = false;
        ballState.light = true;
        ball = new CharacterSprite(app, ballState);
        ball.setScale(BALL_SCALE);

        // Uses 90% of the radius, so the landing line sits slightly inside the ball's outline.
        landingMargin = ball.radius * 0.90f;

        bgPaint = new Paint();
        bgPaint.setColor(BACKGROUND_COLOR);

        Bitmap cloudBmp = MiscUtils.loadAssetBitmap("games/fall/cloud.png");
        clouds = new Cloud[cloudCount = PLATFORM_COUNT];

        for (int i = 0; i < cloudCount; i++) {
            clouds[i] = new Cloud(cloudBmp);
        }

        Bitmap coinBmp = MiscUtils.loadAssetBitmap("coin/coin_sm.png");
        coins = new Sprite[coinCount = COIN_COUNT];

        for (int i = 0; i < coinCount; i++) {
            coins[i] = new Sprite(coinBmp);
        }

        // 50 dp, e.g. 150 px at density 3.
        coinCollectDistance = density * COIN_COLLECT_DISTANCE; // Since pixels are scaled.
        hitsLabel = App.getStringOrEmpty(R.string.game_hits);
        targetHits = new Counter(STARTING_TARGET_HITS);
        hits = new Counter();
        hitsText = new OutlinedText("", HIT_TEXT_SIZE, Color.WHITE,
                                    HIT_TEXT_OUTLINE, Color.BLACK,
                                    app.font);
    }

    @Override
    protected void layoutElements() {
        super.layoutElements();

        // The ball stays at 20% of the height; only the world moves up.
        ballStartY = 0.20f * height;

        // Set up the hit text.
        hitsText.setPosition(scoreText.textX, height - HIT_TEXT_MARGIN * density);

        // Place the button in the bottom-right corner, mirroring the score text's margin.
        cameraButton.teleportTo(width - scoreText.textX - cameraButton.width,
                                height - HIT_TEXT_MARGIN * density - cameraButton.height);

        // Initialize the scaled dimensions.
        cullY = -CULL_MARGIN * density;
        // Both side bounds keep a 50 dp margin, e.g. 100 to 980 px for a 1080 px width at density
        // 2.
        maxBallX = width - (minBallX = 50f * density);
    }

    @Override
    public void update(double time) {
        super.update(time);
        ball.animate(time);
    }

    @Override
    public void draw(Canvas c, float alpha) {
        c.drawRect(0, 0, width, height, bgPaint);

        if(startScreen == null) {
            ball.drawAt(c, alpha);
            c.save();
            // Shifts clouds and coins by the fraction of the next rise given by alpha, smoothing
            // motion between logic updates.
            c.translate(0, -riseSpeed * alpha);

            for(int i = 0; i < cloudCount; ++i) {
                // Objects above cullY are parked or already gone and are not drawn.
                if(clouds[i].y > cullY) clouds[i].draw(c);
            }

            for(int i = 0; i < coinCount; ++i) {
                if(coins[i].y > cullY) coins[i].draw(c);
            }

            c.restore();
            hitsText.draw(c);
        }

        super.draw(c, alpha);
    }

    @Override
    protected void resetGame() {
        super.resetGame();

        scoreText.setText(scoreTitle + ": 0");
        hits.setValue(0);
        hitsText.setText(hitsLabel + ": 0/" + targetHits.getValue());

        // Initialize the scaled dimensions.
        riseSpeed = scale * BALL_RISE_SPEED;
        riseSpeedInc = scale * RISE_SPEED_INC;
        maxRiseSpeed = scale * MAX_RISE_SPEED;

        // Initialize the cloud spawner's parameters.
        nextCloudSpawn = 0;
        spawnInterval = STARTING_SPAWN_INTERVAL;
        minSpawnInterval = MIN_SPAWN_INTERVAL;
        spawnIntervalStep = SPAWN_INTERVAL_STEP;
        spawnIntervalJitter = SPAWN_INTERVAL_JITTER;

        // Move all clouds and coins off screen.
        for(int i = 0; i < cloudCount; ++i) clouds[i].teleportTo(width, -height);
        for(int i = 0; i < coinCount; ++i) coins[i].teleportTo(width, -height);

        // Spawn the ball.
        ball.setPosition(centerX, ballStartY);
        ball.velocityX = 0;
        targetCloud = null;
    }

    @Override public void onSensorChanged(SensorEvent sensor) {
        // Orientation is read once at construction; other values leave the rotation unchanged.
        switch(orientation) {
            case Surface.ROTATION_0:
                ball.rotation = -sensor.values[0] * TILT_POWER;
                break;
            case Surface.ROTATION_90:
                ball.rotation = sensor.values[1] * TILT_POWER;
                break;
            case Surface.ROTATION_180:
                ball.rotation = sensor.values[0] * TILT_POWER;
                break;
            case Surface.ROTATION_270:
                ball.rotation = -sensor.values[1] * TILT_POWER;
                break;
        }

        // If tilting left or right, add velocity if it won't make the horizontal
        // position go beyond the side bounds.
        if(ball.rotation < 0 && ball.x > minBallX || ball.rotation > 0 && ball.x < maxBallX) {
            // Speed is proportional to tilt; when pushing into a bound, the previous velocity is
            // kept.
            ball.velocityX = ball.rotation * density;
        }
    }

    @Override
    protected void updateLogic(double time) {
        // Measured from the ball's center plus the landing margin, i.e. near its lower edge.
        float ballBottom = ball.y + landingMargin;
        ball.applyVelocityX();

        // Keep the ball within the horizontal bounds.
        if(ball.x > maxBallX) {
            ball.x = maxBallX;
            ball.velocityX = 0;
        } else if(ball.x < minBallX) {
            ball.x = minBallX;
            ball.velocityX = 0;
        }

        for(int i = 0; i < cloudCount; ++i) {
            final Cloud p = clouds[i];

            if(p.y > cullY) {
                final boolean beneath = p.getCenterY() > ballBottom;

                // Takes the first beneath cloud in array order, not necessarily the nearest one.
                if(beneath && targetCloud == null) targetCloud = p;
                p.y -= riseSpeed; // Move the cloud upwards.
                if(p.hit) p.stepAlpha(); // Fade away if hit.

                // beneath was measured before this update's rise, so this holds only on the single
                // update where the cloud's center crosses the ball's bottom; each cloud is scored
                // once per pass.
                if(beneath && p.getCenterY() <= ballBottom) {
                    // A hit needs the ball's center strictly inside the cloud's horizontal span;
                    // any other crossing scores a point instead.
                    if(ball.x > p.x && ball.x < p.x + p.width) {
                        hits.increment();
                        hitsText.setText(hitsLabel + ": " + hits.getValue() + "/" + targetHits.getValue());

                        // Reaching the target ends the game, but the cloud is still marked hit
                        // below.
                        if(hits.getValue() >= targetHits.getValue()) {
                            endGame(false, app.getResources()
                                .getString(R.string.game_hit_x_clouds).replace("#", "" + targetHits.getValue()));
                        }

                        p.hit = true;
                        // Negative step makes the hit cloud fade out over the following updates.
                        p.alphaStep = -20;
                        app.musicPlayer.play(SoundPlayer.sfxMmn);
                    } else {
                        scoreCounter.add(1);
                        scoreText.setText(scoreTitle + ": " + scoreCounter.getValue());
                        app.musicPlayer.play(Math.random() > 0.5 ? SoundPlayer.cloud : SoundPlayer.cloud2);
                    }

                    // If the passed cloud was the target, clear the reference.
                    if(p == targetCloud) targetCloud = null;
                }
            }
        }

        // Move coins upwards and check if they were collected.
        for(int i = 0; i < coinCount; ++i) {
            final Sprite p = coins[i];

            // Coins are only moved if visible.
            if(p.y > cullY) {
                p.y -= riseSpeed; // Move the coin upwards.

                // Collectible if the center of the pet has gotten close enough.
                if(Geometry.distance(ball.x, ball.y,
                        p.getCenterX(), p.getCenterY()) < coinCollectDistance)
                {
                    addCoins(1);
                    spawnCoinEffect(p.x, p.y);
                    // Parking at -height keeps the coin above cullY, and so frozen until
                    // respawned, whenever height exceeds the cull margin.
                    p.y = -height; // Move the coin off screen.
                    app.musicPlayer.play(SoundPlayer.coin);
                    ball.collectCoin();
                }
            }
        }

        // Speed up the rise over time, up to the maximum.
        if(riseSpeed < maxRiseSpeed) riseSpeed += riseSpeedInc;

        // Spawn more clouds based on the current interval.
        if(time > nextCloudSpawn) {
            // With the starting values the next spawn comes 2 to 2.5 time units later; the
            // interval shrinks by 0.06 per spawn until it is no longer above 0.5, roughly 25
            // spawns.
            nextCloudSpawn = time + spawnInterval + Math.random() * spawnIntervalJitter;
            if(spawnInterval > minSpawnInterval) spawnInterval -= spawnIntervalStep;
            // Clouds are reused round-robin, so a cloud that is still on screen can be pulled back
            // to the bottom when spawns come fast.
            Cloud p = clouds[nextPlatform++];

            // Reset the platform counter if the max platform index was reached.
            if(nextPlatform == cloudCount) nextPlatform = 0;

            // The x-position of the platform is random, while the y-position is based on the screen height.
            p.teleportTo((float)(Math.random() * (width - p.width)), height);

            // Set the platform's properties.
            p.hit = false;
            p.setAlpha(255);
            p.scaleX = Math.random() > 0.5 ? 1 : -1;

            // Set up a coin level with the bottom of the cloud.
            Sprite coin = coins[nextCoinPlatform++];
            if(nextCoinPlatform == coinCount) nextCoinPlatform = 0;

            // Move the coin to a random horizontal position that doesn't overlap the cloud.
            do {
                coin.x = (float)(Math.random() * (width - coin.width));
            } while(Geometry.distance(coin.getCenterX(), 0f, p.getCenterX(), 0f) < p.width);

            // Aligns the coin's bottom edge with the cloud's bottom edge.
            coin.y = p.y + p.height - coin.height;
        }

        if(targetCloud == null) ball.moveTo(0, 0);
        else ball.moveTo(targetCloud.getCenterX(), targetCloud.getCenterY());
    }

    @Override
    protected int getNumUiCoins() {
        return 1;
    }

    @Override
    protected String getUiCoinBitmap() {
        return "coin/coin_sm.png";
    }
}
