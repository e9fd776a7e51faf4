/*
 * Runs a vertical jumping game: the player bounces off pooled platforms, steered by device tilt,
 * and the world scrolls down whenever the player rises above the screen centre. updateLogic is the
 * hub: it applies the scroll measured on the previous update, snapshots which platforms lie below
 * the player, moves the player, tests landings, refills platforms and decorations, and updates the
 * boost. Score grows with scrolled distance and carries the game through five layers, each given
 * its own colours, platform speed and chance ramps by setLayer. draw renders that state, shifting
 * each layer by the pending scroll times alpha.
 */
package me.pou.apq.game.skyjump;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.hardware.SensorEvent;

import java.util.ArrayList;

import me.pou.apq.App;
import me.pou.apq.R;
import me.pou.apq.game.GameView;

import app.audio.SoundPlayer;
import app.expression.CharacterSprite;
import app.game2.PetState;
import app.games.GameSave;
import app.graphics.MiscUtils;
import app.ui3.Sprite;

public class SkyJumpView extends GameView {
    /**
     * Layers run in this numeric order; updateLogic advances by adding one, and resetGame starts
     * at LAYER_BACK.
     */
    public static final int LAYER_BACK = 1;
    public static final int LAYER_MIDDLE = 2;
    public static final int LAYER_FRONT = 3;
    public static final int LAYER_SPACE = 4;
    public static final int LAYER_HEAVEN = 5;

    private CharacterSprite player;
    private Sprite focusPlatform;
    private float playerRadius;

    /**
     * Set at the end of updateLogic to how far the player rose above centerY and applied to the
     * world at the start of the next update; draw shifts layers by it times alpha in between.
     */
    private float scrollDelta; // in pixels
    /**
     * Copied from App.screenOrientation once; onSensorChanged uses it to pick the tilt axis and
     * its sign.
     */
    private int controlMode;
    private float bounceSpeed;
    /**
     * Boundary between the two background fills while useSplitBackground is set; each layer change
     * resets it to 0 and it then moves down at half the scroll speed.
     */
    private float bandY;
    private float gravityStep;
    private boolean useSplitBackground;

    /**
     * Set by landing on a platform showing its top sprite; while set, gravity is halved when
     * falling and rocketSprite follows the player until elapsedTime passes boostEndTime.
     */
    private boolean boosted;
    private double boostEndTime;
    private Sprite rocketSprite;

    /**
     * Scrolled distance in scale units, truncated to int on each update; the displayed value is
     * score / 100.
     */
    private int score;
    private int layer;
    /**
     * Score above which updateLogic moves to the next layer; LAYER_HEAVEN sets none because
     * updateLogic never advances past it.
     */
    private float layerThreshold;
    private Paint backgroundPaint;
    private Paint patternPaint;

    private float minSpacing;
    /**
     * Gap to leave above the next spawned platform, redrawn after each spawn as minSpacing plus a
     * random part of spacingRange.
     */
    private float nextSpawnSpacing;
    private float spacingRange;
    /**
     * Y of the next platform's bottom edge; it scrolls with the platforms, and the spawn loop
     * keeps placing platforms while it is greater than 0.
     */
    private float spawnCursorY;
    /**
     * spawnCountdown counts spawns down to the next platform given its main sprite and is refilled
     * from spawnInterval, which starts at 5 and drops by one per collected coin to a floor of 3.
     */
    private int spawnInterval;
    private int spawnCountdown;
    private int nextSpawnIndex;
    private int platformPoolSize;
    /**
     * Fixed pool reused round robin through nextSpawnIndex; a platform parked at y = -screenHeight
     * is skipped by scrolling and, when shorter than the screen, by drawing.
     */
    private SkyJumpPlatform[] platforms;
    /**
     * Per-platform snapshot, taken before the player moves, of whether that platform was below the
     * player's bottom.
     */
    private boolean[] platformInRange;
    private float platformSpeed;
    /**
     * Per-spawn chances that each layer raises by a fixed step per spawn up to its own cap;
     * setLayer resets all four to 0.
     */
    private float moveChance;
    private float fallChance;
    private float spikeChance;
    private float bonusChance;

    private int decorCount;
    private int nextDecorIndex;
    /**
     * Y below which the next decoration goes, moved at half the scroll speed; decorations are
     * placed while it is above 0 and it then steps up by decorSpacing.
     */
    private float decorY;
    private float decorSpacing;
    private Sprite[] decorSprites;
    private int fossilCount;
    private ArrayList fossilBitmaps;
    private int planetCount;
    private ArrayList planetBitmaps;
    private Bitmap sparkleBitmap;
    private Bitmap[] layerBitmaps;
    private Bitmap starsBitmap;
    private Sprite groundSprite;
    private SkyJumpAssets assets;

    public SkyJumpView(App context, PetState summaryState, GameSave gameSave) {
        super(context, summaryState, gameSave);
        controlMode = App.screenOrientation;

        // The character is drawn from a copy with overall at 100, the dirty, low-health and sleep
        // flags cleared and light set, leaving the passed summary state as it was.
        PetState petState = summaryState.copy();
        petState.overall = 100d;
        petState.dirty = false;
        petState.lowHealth = false;
        petState.wantsSleep = false;
        petState.sleeping = false;
        petState.light = true;
        player = new CharacterSprite(context, petState);
        player.setScale(0.2f);
        // Added to the player's vertical position to give the bottom used by the landing test.
        playerRadius = player.getTiltRange * 0.9f;

        backgroundPaint = new Paint();
        backgroundPaint.setColor(0xffeba45e);
        patternPaint = new Paint();

        groundSprite = new Sprite(null);

        layerBitmaps = new Bitmap[4];
        layerBitmaps[0] = MiscUtils.loadAssetBitmap("games/jump/ground_sky.png");
        layerBitmaps[1] = MiscUtils.loadAssetBitmap("games/jump/sky_upper.png");
        layerBitmaps[2] = MiscUtils.loadAssetBitmap("games/jump/upper_space.png");
        layerBitmaps[3] = MiscUtils.loadAssetBitmap("games/jump/space_heaven.png");
        starsBitmap = MiscUtils.loadAssetBitmap("games/jump/stars.png");

        assets = new SkyJumpAssets();

        platformPoolSize = 8;
        platforms = new SkyJumpPlatform[platformPoolSize];
        // Every pooled platform shares the one assets instance.
        for (int i = 0; i < platformPoolSize; i++) {
            platforms[i] = new SkyJumpPlatform(assets, this);
        }
        platformInRange = new boolean[platformPoolSize];

        this.decorCount = 3;
        decorSprites = new Sprite[decorCount];
        for (int i = 0; i < decorCount; i++) {
            decorSprites[i] = new Sprite((Bitmap) null).enableFiltering();
        }
        this.fossilBitmaps = new ArrayList();
        this.fossilBitmaps.add(MiscUtils.loadAssetBitmap("games/jump/fossil1.png"));
        this.fossilBitmaps.add(MiscUtils.loadAssetBitmap("games/jump/fossil2.png"));
        this.fossilBitmaps.add(MiscUtils.loadAssetBitmap("games/jump/fossil3.png"));
        this.fossilCount = this.fossilBitmaps.size();

        this.planetBitmaps = new ArrayList();
        this.planetBitmaps.add(MiscUtils.loadAssetBitmap("games/jump/planet1.png"));
        this.planetBitmaps.add(MiscUtils.loadAssetBitmap("games/jump/planet2.png"));
        this.planetBitmaps.add(MiscUtils.loadAssetBitmap("games/jump/planet3.png"));
        planetCount = this.planetBitmaps.size();

        sparkleBitmap = MiscUtils.loadAssetBitmap("games/jump/sparkle.png");
        rocketSprite = new Sprite(assets.umbrellaBitmap);
    }

    /**
     * Switches to a layer: resets the four chances, sets the platform speed and, for every layer
     * but LAYER_BACK, starts a transition in which patternPaint keeps the previous layer's look
     * and backgroundPaint carries the new one. With bandY at 0 the new fill starts off screen and
     * grows down as bandY scrolls, while groundSprite, placed just above the top edge, scrolls in
     * behind it.
     */
    private void setLayer(int value) {
        this.spikeChance = 0;
        this.bonusChance = 0;
        this.fallChance = 0;
        this.moveChance = 0;

        layer = value;
        switch (value) {
            case LAYER_SPACE:
                this.platformSpeed = speedUnit * 3;
                backgroundPaint.setColor(0xff000000);
                patternPaint.setColor(0xff3191b5);
                backgroundPaint.setShader(new BitmapShader(starsBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
                this.bandY = 0;
                useSplitBackground = true;
                groundSprite.setBitmap(layerBitmaps[2]);
                groundSprite.teleportTo(0, -groundSprite.height);
                // Pushes decoration spawning back: decorY moves at half the scroll speed, so two
                // screen heights of scroll pass before it reaches 0 again.
                this.decorY = -screenHeight;
                this.layerThreshold = 50000;
                break;
            case LAYER_FRONT:
                this.platformSpeed = speedUnit * 2;
                backgroundPaint.setColor(0xff3191b5);
                patternPaint.setColor(0xff79dafe);
                this.bandY = 0;
                useSplitBackground = true;
                groundSprite.setBitmap(layerBitmaps[1]);
                groundSprite.teleportTo(0, -groundSprite.height);
                this.layerThreshold = 30000;
                break;
            case LAYER_MIDDLE:
                this.platformSpeed = speedUnit;
                backgroundPaint.setColor(0xff79dafe);
                patternPaint.setColor(0xffeba75e);
                this.bandY = 0;
                useSplitBackground = true;
                groundSprite.setBitmap(layerBitmaps[0]);
                groundSprite.teleportTo(0, -groundSprite.height);
                this.layerThreshold = 15000;
                break;
            // LAYER_BACK is only reached from resetGame, since updateLogic always adds one to a
            // layer of at least 1, so it uses one plain fill with no transition.
            case LAYER_BACK:
                this.platformSpeed = speedUnit;
                backgroundPaint.setColor(0xffeba75e);
                backgroundPaint.setShader(null);
                patternPaint.setShader(null);
                useSplitBackground = false;
                this.layerThreshold = 5000;
                break;
            // No layerThreshold here; updateLogic stops advancing once layer reaches LAYER_HEAVEN.
            case LAYER_HEAVEN:
                this.platformSpeed = speedUnit * 3;
                backgroundPaint.setColor(0xff01ccff);
                backgroundPaint.setShader(null);
                patternPaint.setColor(0xff000000);
                patternPaint.setShader(new BitmapShader(starsBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
                this.bandY = 0;
                useSplitBackground = true;
                groundSprite.setBitmap(layerBitmaps[3]);
                groundSprite.teleportTo(0, -groundSprite.height);
                this.decorY = -screenHeight;
                break;
        }
    }

    /**
     * Picks the first pooled platform still carrying its main sprite with y from 0 to screenHeight
     * inclusive; if none qualifies focusPlatform keeps its value, which both callers have just set
     * to null.
     */
    private void pickFocusPlatform() {
        for (int i = 0; i < platformPoolSize; i++) {
            SkyJumpPlatform candidate = platforms[i];
            if (candidate.hasMainSprite && candidate.y >= 0 && candidate.y <= screenHeight) {
                focusPlatform = candidate;
                return;
            }
        }
    }

    @Override
    public void update(double elapsed) {
        super.update(elapsed);
        player.animate(elapsed);
    }

    @Override
    public void draw(Canvas canvas, float alpha) {
        if (useSplitBackground) {
            canvas.drawRect(0, 0, screenWidth, bandY, backgroundPaint);
            canvas.drawRect(0, bandY, screenWidth, screenHeight, patternPaint);
        } else {
            canvas.drawRect(0, 0, screenWidth, screenHeight, backgroundPaint);
        }

        if (syncPaddles == null) {
            canvas.save();
            // Ground and decorations move at half the scroll speed, so they are shifted by half
            // the pending scroll times alpha to match where the next update puts them.
            canvas.translate(0, scrollDelta / 2 * alpha);
            if (useSplitBackground) {
                groundSprite.draw(canvas);
            }
            Sprite decor;
            for (int i = 0; i < decorCount; i++) {
                decor = this.decorSprites[i];
                if (decor.y + decor.height > 0) {
                    decor.drawInterpolated(canvas, alpha);
                }
            }
            canvas.restore();

            canvas.save();
            // Platforms move by the full pending scroll.
            canvas.translate(0, scrollDelta * alpha);
            for (int i = 0; i < platformPoolSize; i++) {
                Sprite platform = platforms[i];
                // Skips platforms lying wholly above the top edge, which includes parked ones
                // shorter than the screen.
                if (platform.y + platform.height > 0) {
                    platform.drawInterpolated(canvas, alpha);
                }
            }
            canvas.restore();

            if (this.boosted) {
                canvas.save();
                float rocketDelta = speedUnit * alpha;
                canvas.translate(rocketDelta, rocketDelta);
                rocketSprite.draw(canvas);
                canvas.restore();
            }

            // While scrolling, the next update pins the player to centerY, so the player is drawn
            // with the plain draw call rather than the interpolated drawAt.
            if (this.scrollDelta > 0) {
                player.draw(canvas);
            } else {
                player.drawAt(canvas, alpha);
            }
        }

        super.draw(canvas, alpha);
    }

    @Override
    protected void resetGame() {
        super.resetGame();
        score = 0;
        scoreText.setText(scoreTitle + ": 0");

        setLayer(1);
        // With these values a bounce of -18 * scale gains 0.5 * scale per update and rises for 36
        // updates, about 315 * scale pixels, which clears the widest platform gap of under 150 *
        // scale.
        gravityStep = 0.5f * scale;
        bounceSpeed = 18f * scale;
        boosted = false;

        minSpacing = 100 * scale;
        nextSpawnSpacing = minSpacing;
        spacingRange = 50 * scale;
        // The first platform spawned sits with its bottom 10 * scale above the screen's bottom
        // edge.
        spawnCursorY = screenHeight - 10 * scale;
        // The fifth spawned platform is the first to get a main sprite.
        spawnCountdown = spawnInterval = 5;
        for (int i = 0; i < platformPoolSize; i++) {
            // Parks every platform off screen so the spawn loop in updateLogic fills the screen
            // from scratch.
            platforms[i].teleportTo(screenWidth, -screenHeight);
        }

        decorY = screenHeight - 50 * scale;
        decorSpacing = 500 * scale;
        for (int i = 0; i < decorCount; i++) {
            decorSprites[i].teleportTo(screenWidth, -screenHeight);
        }

        player.setPosition(screenWidth / 2f, screenHeight / 2f);
        player.velocityX = player.velocityY = 0f;
        focusPlatform = null;
    }

    @Override
    protected int getNumUiCoins() {
        return 1;
    }

    @Override
    protected String getUiCoinBitmap() {
        return "coin/coin_tiny.png";
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Maps the tilt axis to the orientation: 0 uses -values[0], 1 values[1], 2 values[0], 3
        // -values[1]; any other mode leaves rotation unchanged. Example: mode 0 with values[0] =
        // -3 gives rotation 6 and velocityX 6 * speedUnit.
        switch (controlMode) {
            case 0:
                player.rotation = -event.values[0] * 2;
                break;
            case 1:
                player.rotation = event.values[1] * 2;
                break;
            case 2:
                player.rotation = event.values[0] * 2;
                break;
            case 3:
                player.rotation = -event.values[1] * 2;
                break;
        }
        player.velocityX = player.rotation * speedUnit;
    }

    @Override
    public void updateLogic(double elapsedTime) {
        // Applies the scroll measured on the previous update: the player is pinned to centerY and
        // everything else moves down instead.
        if (scrollDelta > 0) {
            float scrollAmount = scrollDelta / 2;

            player.drawAt = centerY;
            // Example: at scale 2 a scroll of 30 pixels adds 15, so a score of 4990 becomes 5005,
            // passes LAYER_BACK's threshold of 5000 and switches to LAYER_MIDDLE.
            this.score = (int) (this.score + scrollDelta / scale);
            this.scoreCounter.setValue(this.score / 100);
            this.scoreText.setText(scoreTitle + ": " + this.scoreCounter.getText());
            if (layer < LAYER_HEAVEN && score > layerThreshold) {
                setLayer(layer + 1);
            }

            // The band and groundSprite move at half speed; once the ground image has passed the
            // bottom edge the transition ends and the whole screen takes backgroundPaint.
            if (useSplitBackground) {
                this.bandY += scrollAmount;
                groundSprite.y += scrollAmount;
                if (groundSprite.y > screenHeight) {
                    groundSprite.y = -screenHeight;
                    useSplitBackground = false;
                }
            }
            SkyJumpPlatform platform;
            for (int i = 0; i < platformPoolSize; i++) {
                platform = platforms[i];
                // Platforms at -screenHeight or above stay parked; one that scrolls past the
                // bottom is parked, and if it was the focus a new one is picked.
                if (platform.y > -screenHeight) {
                    platform.y += scrollDelta;
                    if (platform.y > screenHeight) {
                        platform.y = -screenHeight;
                        if (platform == this.focusPlatform) {
                            this.focusPlatform = null;
                            pickFocusPlatform();
                        }
                    }
                }
            }
            // The spawn cursor scrolls with the platforms so new spacing is measured from where
            // the last one now sits.
            this.spawnCursorY += scrollDelta;
            Sprite decor;
            for (int i = 0; i < decorCount; i++) {
                decor = this.decorSprites[i];
                // Decorations follow the same parking rule at half speed.
                if (decor.y > -screenHeight) {
                    decor.y += scrollAmount;
                    if (decor.y > screenHeight) {
                        decor.y = -screenHeight;
                    }
                }
            }
            this.decorY += scrollAmount;
        }

        // remember which platforms were below the player before moving
        float playerBottom = player.drawAt + playerRadius;
        // The snapshot comes after the scroll above, so only the player's own move below can turn
        // a platform from below into not below.
        for (int i = 0; i < platformPoolSize; i++) {
            platformInRange[i] = platforms[i].isBelow(playerBottom);
        }

        // wrap around horizontally
        if (player.draw > screenWidth) {
            // Example: with screenWidth 480, a position of 490 becomes 10.
            player.draw -= screenWidth;
        } else if (player.draw < 0) {
            player.draw += screenWidth;
        }

        // Falling off the bottom ends the game only once something is scored; at score 0, before
        // any scroll, the player is bounced back up.
        if (player.drawAt > screenHeight) {
            if (score == 0) {
                player.velocityY = -bounceSpeed;
            } else {
                endGame(false, app.getResources().getString(R.string.game_fell));
            }
        }
        // Gravity is added only while velocityY is under bounceSpeed, so falling speed tops out
        // there; during a boost the step is halved once the player falls.
        if (player.velocityY < bounceSpeed) {
            if (this.boosted && player.velocityY > 0) {
                player.velocityY += gravityStep / 2;
            } else {
                player.velocityY += gravityStep;
            }
        }
        player.applyVelocityX();
        player.applyVelocityY();
        // Positive only when the player is above centerY; it is applied on the next update.
        scrollDelta = (player.drawAt < centerY) ? (centerY - player.drawAt) : 0f;

        playerBottom = player.drawAt + playerRadius;
        SkyJumpPlatform platform;
        for (int i = 0; i < platformPoolSize; i++) {
            platform = platforms[i];
            // Active platforms are skipped, so one set fading by a landing gives a single bounce.
            if (!platform.active) {
                // the player crossed the platform's top while falling
                if (platformInRange[i] && !platform.isBelow(playerBottom)) {
                    // The player's horizontal position must lie strictly between the platform's
                    // left and right edges.
                    if (player.draw > platform.x && player.draw < platform.x + platform.width) {
                        // Type 3 platforms start fading when landed on: active is set and
                        // stepAlpha runs on each later update while the platform is below the top
                        // edge.
                        if (platform.type == 3) {
                            platform.active = true;
                            platform.alphaStep = -5;
                        }
                        // A platform showing its bottom sprite throws the player at twice the
                        // normal bounce speed.
                        if (platform.hasBottomSprite) {
                            player.velocityY = -2 * this.bounceSpeed;

                        } else {
                            player.velocityY = -bounceSpeed;
                        }
                        // The top sprite is used up by this landing and starts a boost lasting 5
                        // units of elapsedTime.
                        if (platform.hasTopSprite) {
                            platform.showTopSprite(false);
                            this.boosted = true;
                            this.boostEndTime = elapsedTime + 5.0d;
                        }
                        app.musicPlayer.play(Math.random() > 0.5 ? SoundPlayer.hu2Sound1 : SoundPlayer.hu2Sound2);
                        // A main sprite is collected once: it is cleared, pays one coin, shortens
                        // spawnInterval to a floor of 3 and hands focus to another platform if
                        // needed.
                        if (platform.hasMainSprite) {
                            platform.hasMainSprite = false;
                            addCoins(1);
                            showCoinEffect(platform.x + platform.mainSprite.x, platform.y + platform.mainSprite.y);

                            app.musicPlayer.play(SoundPlayer.coin);
                            player.onLanded();
                            if (this.spawnInterval > 3) {
                                this.spawnInterval -= 1;
                            }
                            if (platform == this.focusPlatform) {
                                this.focusPlatform = null;
                                pickFocusPlatform();
                            }
                        }
                    }
                }
            }
            // Fading and motion advance only for platforms below the top edge.
            if (platform.y > 0) {
                if (platform.active) {
                    platform.stepAlpha();
                }
                if (platform.boosted) {
                    platform.stepPosition();
                }
            }
        }
        // Places platforms until the cursor passes the top edge, taking pool slots round robin so
        // the earliest placed platform is reused first.
        while (this.spawnCursorY > 0) {
            platform = platforms[nextSpawnIndex++];
            if (nextSpawnIndex == platformPoolSize) {
                nextSpawnIndex = 0;
            }
            // Each layer raises its chances by a fixed step per spawn up to a cap; LAYER_MIDDLE's
            // moveChance grows by 0.005 and reaches its 0.3 cap after about 60 spawns, its
            // spikeChance reaches 0.05 after about 20.
            switch (layer) {
                case LAYER_BACK:
                    if (moveChance < 0.2) {
                        moveChance = (float) (moveChance + 0.005);
                    }
                    platform.setType(1);
                    if (Math.random() < moveChance) {
                        platform.launch(platformSpeed, Math.random() < 0.5);
                    }
                    break;
                case LAYER_MIDDLE:
                    if (moveChance < 0.3) {
                        moveChance = (float) (moveChance + 0.005);
                    }
                    if (fallChance < 0.3) {
                        fallChance = (float) (fallChance + 0.005);
                    }
                    if (spikeChance < 0.05) {
                        spikeChance = (float) (spikeChance + 0.0025);
                    }
                    if (Math.random() < moveChance) {
                        if (Math.random() < 0.5) {
                            platform.setType(3);
                        } else {
                            platform.setType(2);
                        }
                        platform.launch(platformSpeed, Math.random() < 0.5);
                    } else {
                        if (Math.random() < fallChance) {
                            platform.setType(3);
                        } else {
                            platform.setType(2);
                        }
                    }
                    if (Math.random() < spikeChance) {
                        platform.showBottomSprite(true);
                    }
                    break;
                case LAYER_FRONT:
                    if (moveChance < 0.5) {
                        moveChance = (float) (moveChance + 0.01);
                    }
                    if (fallChance < 0.5) {
                        fallChance = (float) (fallChance + 0.01);
                    }
                    if (spikeChance < 0.05) {
                        spikeChance = (float) (spikeChance + 0.0025);
                    }
                    if (bonusChance < 0.05) {
                        bonusChance = (float) (bonusChance + 0.0025);
                    }
                    if (Math.random() < moveChance) {
                        platform.setType(4);
                        platform.launch(platformSpeed, Math.random() < 0.5);
                    } else if (Math.random() < fallChance) {
                        platform.setType(3);
                    } else {
                        platform.setType(2);
                    }
                    if (Math.random() < spikeChance) {
                        platform.showBottomSprite(false);
                    }
                    if (Math.random() < bonusChance) {
                        platform.showTopSprite(true);
                    }
                    break;
                case LAYER_SPACE:
                    if (moveChance < 0.55) {
                        moveChance = (float) (moveChance + 0.01);
                    }
                    if (fallChance < 0.55) {
                        fallChance = (float) (fallChance + 0.01);
                    }
                    if (spikeChance < 0.05) {
                        spikeChance = (float) (spikeChance + 0.0025);
                    }
                    if (bonusChance < 0.05) {
                        bonusChance = (float) (bonusChance + 0.0025);
                    }
                    if (Math.random() < moveChance) {
                        platform.setType(5);
                        platform.launch(platformSpeed, Math.random() < 0.5);
                    } else if (Math.random() < fallChance) {
                        platform.setType(3);
                    } else {
                        platform.setType(2);
                    }
                    if (Math.random() < spikeChance) {
                        platform.showBottomSprite(false);
                    }
                    if (Math.random() < bonusChance) {
                        platform.showTopSprite(true);
                    }
                    break;
                case LAYER_HEAVEN:
                    if (moveChance < 0.6) {
                        moveChance = (float) (moveChance + 0.01);
                    }
                    if (spikeChance < 0.05) {
                        spikeChance = (float) (spikeChance + 0.0025);
                    }
                    if (bonusChance < 0.05) {
                        bonusChance = (float) (bonusChance + 0.0025);
                    }
                    // Every LAYER_HEAVEN platform is type 3, and moving ones get a random extra of
                    // up to speedUnit on top of platformSpeed.
                    platform.setType(3);
                    if (Math.random() < moveChance) {
                        platform.launch((float) (platformSpeed + Math.random() * speedUnit), Math.random() < 0.5);
                    }
                    if (Math.random() < spikeChance) {
                        platform.showBottomSprite(true);
                    }
                    if (Math.random() < bonusChance) {
                        platform.showTopSprite(true);
                    }
                    break;
            }
            // The x range keeps the whole platform on screen, and its bottom edge sits at the
            // cursor.
            platform.teleportTo((float) (Math.random() * (screenWidth - platform.width)), this.spawnCursorY - platform.height);
            this.spawnCursorY -= nextSpawnSpacing;
            // Example: at scale 2 the next gap is at least 200 and under 300 pixels.
            nextSpawnSpacing = (float) (minSpacing + Math.random() * spacingRange);

            // Every spawnInterval-th platform gets a main sprite and becomes the focus if none is
            // set.
            spawnCountdown--;
            if (spawnCountdown <= 0) {
                spawnCountdown = spawnInterval;
                platform.showMainSprite();
                if (focusPlatform == null) {
                    focusPlatform = platform;
                }
            }
        }

        // Decorations appear only in LAYER_BACK, LAYER_SPACE and LAYER_HEAVEN, as fossils, planets
        // and sparkles respectively, one per decorSpacing of half-speed scroll.
        if (layer == LAYER_BACK || layer == LAYER_HEAVEN || layer == LAYER_SPACE) {
            while (this.decorY > 0) {
                Sprite sprite = decorSprites[nextDecorIndex++];
                if (nextDecorIndex == decorCount) {
                    nextDecorIndex = 0;
                }
                if (layer == LAYER_BACK)
                    sprite.setBitmap((Bitmap) fossilBitmaps.get((int) (fossilCount * Math.random())));
                else if (layer == LAYER_SPACE)
                    sprite.setBitmap((Bitmap) planetBitmaps.get((int) (planetCount * Math.random())));
                else
                    sprite.setBitmap(sparkleBitmap);

                sprite.x = (float) (Math.random() * (screenWidth - sprite.width));
                sprite.y = decorY - sprite.height;
                // Sparkles get a random rotation and a scale from 0.5 up to 1; other decorations
                // are reset to upright and full size because the sprites are reused.
                if (layer == LAYER_HEAVEN) {
                    sprite.rotation = (float) (360 * Math.random());
                    sprite.scaleX = sprite.scaleY = (float) Math.random() * 0.5f + 0.5f;
                } else {
                    sprite.rotation = 0;
                    sprite.scaleY = sprite.scaleX = 1;
                }
                this.decorY -= decorSpacing;
            }
        }

        if (this.boosted) {
            // The rocket sprite stays centred over the player, raised by its own height plus 0.8
            // of getTiltRange.
            rocketSprite.x = player.draw - rocketSprite.halfWidth;
            rocketSprite.y = player.drawAt - rocketSprite.height - 0.8f * player.getTiltRange;
            if (elapsedTime > this.boostEndTime) {
                this.boosted = false;
            }
        }
        // Passes the focus platform's centre to player.moveTo, or (0, 0) when no platform is in
        // focus.
        if (focusPlatform == null)
            player.moveTo(0, 0);
        else
            player.moveTo(focusPlatform.getCenterX(), focusPlatform.getCenterY());
    }
}
