/*
 * Runs a tilt-steered falling game: a dynamic ball carrying the character drops through rows of
 * gaps while the view scrolls down after it. resetGame rebuilds the ball and clears the pools.
 * Each updateLogic tick scrolls, spawns rows, rocks and coins from ring buffers ahead of the view,
 * steps the JBox2D world, copies the ball's pose to the sprite, wraps it across the sides and ends
 * the game once it leaves the top. Contacts are only flagged during the step and acted on
 * afterwards.
 */
package me.pou.apq.game.tumble;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.hardware.SensorEvent;
import android.view.Surface;

import app.audio.SoundPlayer;
import app.expression.CharacterSprite;
import app.games.GameSave;
import app.graphics.Counter;
import app.graphics.MiscUtils;
import app.game2.PetState;
import app.ui3.Sprite;

import me.pou.apq.App;
import me.pou.apq.R;
import me.pou.apq.game.GameView;

import org.jbox2d.callbacks.ContactImpulse;
import org.jbox2d.callbacks.ContactListener;
import org.jbox2d.collision.Manifold;
import org.jbox2d.collision.shapes.CircleShape;
import org.jbox2d.collision.shapes.Shape;

import org.jbox2d.common.Vec2;

import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.BodyDef;
import org.jbox2d.dynamics.BodyType;
import org.jbox2d.dynamics.FixtureDef;
import org.jbox2d.dynamics.World;
import org.jbox2d.dynamics.contacts.Contact;

public class TumbleView extends GameView {

    /**
     * Half the view height; updateLogic pulls scrollY along so the player never sits deeper than
     * this below the scrolled origin.
     */
    private float ceilingOffset;
    /**
     * Only ever decreases, so content moves up; -scrollY is how far the view has descended.
     */
    private float scrollY;
    private float scrollSpeed;

    private float scrollAcceleration;
    private float maxScrollSpeed;

    private int tiltAxis = App.screenOrientation;

    private Paint backgroundPaint = new Paint();
    private CharacterSprite player;

    private float pixelsPerMeter;
    private float degreesPerRadian;
    /**
     * onSensorChanged writes its x, and updateLogic hands it to setGravity before each step.
     */
    private Vec2 gravity;
    private World world;
    /**
     * The player's dynamic ball, created in resetGame; its user data is the player sprite so the
     * contact listener can skip it.
     */
    private Body groundBody;
    /**
     * Ball radius in pixels, also the margin past each side before wrapping and above the top
     * before the game ends.
     */
    private float edgeMargin;
    private float leftBound;
    private float rightBound;

    private GroundTile[] groundTiles;
    private float tileY;
    private float tileWidth;
    private float tileJitter;
    private int tileCount;
    /**
     * The three next-index fields cycle through their pools, reusing the oldest object once a pool
     * wraps.
     */
    private int nextTileIndex;
    private float nextSpawnY;
    private float baseY;
    private float spawnLimitY;
    private Counter spawnPattern;

    private RockObstacle[] rocks;
    private int rockCount;
    private int nextRockIndex;
    private float rockChance;
    private float maxRockChance;
    private float rockChanceStep;

    private Bitmap coinBitmap;
    private Bitmap multiCoinBitmap;
    private CoinPickup[] coins;
    private int coinCount;
    private int nextCoinIndex;
    private CoinPickup cameraTarget;
    private float coinChance;
    private float maxCoinChance;
    private float coinChanceStep;
    /**
     * True from a pass through a row's sensor until the player touches a plank or rock.
     */
    private boolean comboActive;

    private Sprite cloud;
    private float cloudResetY;
    private float cloudSpeed;

    public TumbleView(App context, PetState pet, GameSave save) {
        super(context, pet, save);

        backgroundPaint.setColor(0xFF44D7FF);

        pet = pet.copy();
        pet.overall = 100;
        pet.dirty = false;
        pet.lowHealth = false;
        pet.wantsSleep = false;
        pet.sleeping = false;
        pet.light = true;
        this.player = new CharacterSprite(context, pet);
        player.setScale(0.17f);

        this.edgeMargin = 25 * onBack;
        this.pixelsPerMeter = 60 * onBack;
        // Converts the body angle in radians to the sprite's degrees.
        this.degreesPerRadian = 57.295647f;
        this.gravity = new Vec2(0, -13 * App.uiAspectRatio);
        this.world = new World(gravity);
        world.setAllowSleep(true);
        world.setWarmStarting(true);
        world.setSubStepping(false);
        world.setContinuousPhysics(true);
        registerContactListener();

        tileWidth = 150 * onMenu;
        tileY = 100 * onBack;
        {
            Bitmap tileBitmap = MiscUtils.loadAssetBitmap("games/jetpou/ground.png");
            // onMenu cancels out, so 800 / 150 = 5.33 gives 5 + 2 = 7 tiles, then 8 rocks and 7 /
            // 3 + 1 = 3 coins.
            tileCount = (int) (800 * onMenu / tileWidth) + 2;
            groundTiles = new GroundTile[tileCount];
            for (int i = 0; i < tileCount; i++) {
                groundTiles[i] = new GroundTile(tileBitmap, world, pixelsPerMeter);
            }
            tileJitter = 2 * onBack;
        }
        spawnPattern = new Counter();

        {
            Bitmap rockBitmap = MiscUtils.loadAssetBitmap("games/cliff/rock.png");
            rockCount = tileCount + 1;
            rocks = new RockObstacle[rockCount];
            for (int i = 0; i < rockCount; i++) {
                rocks[i] = new RockObstacle(rockBitmap, world, pixelsPerMeter);
            }
        }

        {
            coinBitmap = MiscUtils.loadAssetBitmap("coin/coin_tiny.png");
            multiCoinBitmap = MiscUtils.loadAssetBitmap("coin/coins_5_tiny.png");
            coinCount = tileCount / 3 + 1;
            coins = new CoinPickup[coinCount];
            for (int i = 0; i < coinCount; i++) {
                coins[i] = new CoinPickup(world, pixelsPerMeter);
            }
        }

        this.cloud = new Sprite(MiscUtils.loadAssetBitmap("games/fall/cloud.png"));
        this.cloudSpeed = 0.5f * onMenu;
        this.cloudResetY = -cloud.height;
    }

    private void collectCoin(CoinPickup c) {
        c.collected = true;
    }

    private void clearCombo() {
        if (comboActive) comboActive = false;
    }

    private void onTileContact(GroundTile t) {
        // Each row's sensor counts once per spawn. Every pass scores a point; a pass while
        // comboActive is still set, meaning no plank or rock was touched since the last pass, also
        // pays a coin at the gap centre.
        if (t.consumed) return;
        t.consumed = true;
        if (comboActive) {
            addCoins(1);
            showPopup(t.getRightEdge() + t.width / 2, baseY + scrollY + t.y);
            player.celebrate();
            app.sounds.play(SoundPlayer.potion);
        }
        scoreCounter.add(1);
        scoreText.setText(scoreTitle + ": " + scoreCounter.getValue());
        comboActive = true;
    }

    private void registerContactListener() {
        // Only the player body is dynamic and JBox2D creates contacts only where a dynamic body
        // takes part, so each contact has the player on one side; the other side decides the
        // outcome, and anything but a coin or row sensor clears the combo.
        world.setContactListener(new ContactListener() {
            @Override
            public void beginContact(Contact contact) {
                if (contact.m_fixtureA.m_body.m_userData != player) {
                    Object ud = contact.m_fixtureA.m_body.m_userData;
                    if (ud instanceof CoinPickup) {
                        // Only flagged here; the body is destroyed in updateLogic because the
                        // world is locked during the step that fires this callback.
                        collectCoin((CoinPickup) ud);
                    } else if (ud instanceof GroundTile) {
                        onTileContact((GroundTile) ud);
                    } else {
                        clearCombo();
                    }
                }
                if (contact.m_fixtureB.m_body.m_userData != player) {
                    Object ud2 = contact.m_fixtureB.m_body.m_userData;
                    if (ud2 instanceof CoinPickup) {
                        collectCoin((CoinPickup) ud2);
                    } else if (ud2 instanceof GroundTile) {
                        onTileContact((GroundTile) ud2);
                    } else {
                        clearCombo();
                    }
                }
            }

            @Override
            public void endContact(Contact contact) {
            }

            @Override
            public void preSolve(Contact contact, Manifold oldManifold) {
            }

            @Override
            public void postSolve(Contact contact, ContactImpulse impulse) {
            }
        });
    }

    @Override
    protected void layoutElements() {
        super.layoutElements();
        this.baseY = 0.15f * height;
        this.leftBound = -edgeMargin;
        this.rightBound = width + edgeMargin;
        this.ceilingOffset = height * 0.5f;
        for (GroundTile tile : groundTiles) {
            // Each tile spans the view width, padded by edgeMargin past each side so planks reach
            // under the wrap zone.
            tile.setBounds(width, edgeMargin);
        }
        // Rows keep spawning until the next one would lie 50 * onBack below the bottom of the
        // view.
        this.spawnLimitY = this.height + 50 * onBack;
    }

    @Override
    public void update(double elapsedTime) {
        super.update(elapsedTime);
        player.animate(elapsedTime);
    }

    @Override
    public void draw(Canvas canvas, float interpolation) {
        canvas.drawRect(0, 0, this.width, this.height, backgroundPaint);

        if (this.overlay == null) {
            cloud.draw(canvas);

            canvas.save();
            // scrollY drops by scrollSpeed per logic tick, so subtracting scrollSpeed *
            // interpolation advances the scroll between ticks.
            canvas.translate(0, baseY + scrollY - scrollSpeed * interpolation);
            for (GroundTile tile : groundTiles) {
                tile.draw(canvas);
            }
            for (RockObstacle rock : rocks) {
                rock.draw(canvas);
            }
            player.draw(canvas);
            for (CoinPickup coin : coins) {
                coin.draw(canvas);
            }
            canvas.restore();
        }

        super.draw(canvas, interpolation);
    }

    @Override
    protected void resetGame() {
        super.resetGame();

        scoreText.setText(scoreTitle + ": 0");

        this.scrollY = 0;
        this.scrollSpeed = 1.5f * onMenu;
        this.scrollAcceleration = 0.00011f * onMenu;
        this.maxScrollSpeed = 3 * onMenu;

        this.player.setPosition(onTouchDown, height * 0.5f - baseY);
        this.player.rotation = 0;

        if (groundBody != null) {
            world.destroyBody(groundBody);
        }
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyType.DYNAMIC;
        // Kept awake so tilt-driven gravity changes always act on it.
        bodyDef.allowSleep = false;
        bodyDef.position.set(player.posX / pixelsPerMeter, -player.posY / pixelsPerMeter);
        groundBody = world.createBody(bodyDef);

        Shape shape = new CircleShape();
        shape.m_radius = (edgeMargin / pixelsPerMeter);

        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = shape;
        fixtureDef.density = 1;
        fixtureDef.friction = 1;
        groundBody.createFixture(fixtureDef);
        groundBody.m_userData = player;

        for (GroundTile tile : groundTiles) {
            tile.scrollSegments();
            tile.destroyBody();
        }
        this.nextSpawnY = onTouchMove;
        this.nextTileIndex = 0;
        // coinChance climbs from 0.05 to 0.1 in about 5000 ticks, rockChance from 0.1 to 0.5 in
        // about 10000.
        this.coinChance = 0.05f;
        this.coinChanceStep = 0.00001f;
        this.maxCoinChance = 0.1f;
        this.rockChance = 0.1f;
        this.rockChanceStep = 0.00004f;
        this.maxRockChance = 0.5f;
        this.spawnPattern.set(0);
        this.comboActive = false;

        for (RockObstacle rock : rocks) {
            rock.x = -this.height;
            rock.destroyBody();
        }
        for (CoinPickup c : coins) {
            c.x = -this.height;
            c.destroyBody();
        }
        this.cameraTarget = null;

        this.cloud.setPosition((float) Math.random() * width, this.height * 0.7f);
    }

    // tilting the device steers the horizontal gravity, depending on screen rotation
    @Override
    public void onSensorChanged(SensorEvent event) {
        // Each rotation takes values[0] or values[1] with its own sign, scaled by 3; e.g.
        // values[0] = 2 in ROTATION_0 gives gravity.x = -6.
        switch (this.tiltAxis) {
            case Surface.ROTATION_0:
                this.gravity.x = event.values[0] * -3.0f;
                return;
            case Surface.ROTATION_90:
                this.gravity.x = event.values[1] * 3.0f;
                return;
            case Surface.ROTATION_180:
                this.gravity.x = event.values[0] * 3.0f;
                return;
            case Surface.ROTATION_270:
                this.gravity.x = event.values[1] * -3.0f;
            default:
        }
    }

    @Override
    public void updateLogic(double elapsedSeconds) {
        // Grows by scrollAcceleration per tick until it passes maxScrollSpeed; from 1.5 to 3 *
        // onMenu takes about 13600 ticks.
        this.scrollY -= this.scrollSpeed;
        if (this.scrollSpeed < this.maxScrollSpeed) {
            this.scrollSpeed += this.scrollAcceleration;
        }

        for (GroundTile tile : groundTiles) {
            if (tile.moving) {
                tile.update();
            }
        }

        while (this.nextSpawnY < (-this.scrollY - this.baseY) + this.spawnLimitY) {
            boolean coinHere = false;
            RockObstacle rockHere = null;
            final int pattern = spawnPattern.get();
            // The first row after a reset is plain: no sliding gap, rock or coin.
            if (pattern > 0) {
                coinHere = Math.random() < coinChance;
            }

            float spawnMargin = this.tileY;
            GroundTile tileA = this.groundTiles[this.nextTileIndex++];
            if (this.nextTileIndex == this.tileCount) {
                this.nextTileIndex = 0;
            }
            // coinHere only decides whether this gap slides, at tileJitter pixels per tick in a
            // random direction; the gap width is tileY.
            tileA.spawn(this.nextSpawnY, spawnMargin,
                    coinHere ? tileJitter * (Math.random() < 0.5 ? 1 : -1) : 0);

            final float leftW = tileA.getRightEdge();

            if (pattern > 0 && !coinHere && Math.random() < rockChance) {
                RockObstacle rockA = rocks[nextRockIndex++];
                boolean rockRight = Math.random() < 0.5;
                if (this.nextRockIndex == this.rockCount) {
                    this.nextRockIndex = 0;
                }
                // rockRight true places the rock left of the gap at leftW, false right of it at
                // leftW + spawnMargin; a side narrower than spawnMargin is swapped, e.g. width
                // 480, spawnMargin 100, leftW 60 and rockRight true move it right, to x 160.
                if ((rockRight && leftW < spawnMargin) || (!rockRight && leftW + spawnMargin > this.width - spawnMargin)) {
                    rockRight = !rockRight;
                }
                rockA.spawn(rockRight, leftW + (!rockRight ? spawnMargin : 0), this.nextSpawnY);
                if (Math.random() < 0.5) rockA.scaleX = -rockA.scaleX;
                rockHere = rockA;
            }

            if (pattern % 2 == 1) {
                CoinPickup coin = this.coins[this.nextCoinIndex++];
                if (this.nextCoinIndex == this.coinCount) {
                    this.nextCoinIndex = 0;
                }
                float spawnX;
                // Picks x in 20 to 460 * onBack, retrying while it lies within 40 * onBack of this
                // row's rock centre.
                do {
                    spawnX = (20 * onBack) + (float) Math.random() * 440 * onBack;
                } while (rockHere != null && Math.abs(spawnX - rockHere.getCenterX()) < 40 * onBack);
                boolean multi = Math.random() < 0.1;
                // One coin in ten is worth 3; each sits 30 * onBack above its row.
                coin.spawn(multi, multi ? multiCoinBitmap : coinBitmap, spawnX, this.nextSpawnY - 30 * onBack);
                if (cameraTarget == null) {
                    cameraTarget = coin;
                }
            }

            this.nextSpawnY += tileWidth + Math.random() * 0.2f * tileWidth;
            spawnPattern.increment();
        }

        this.world.setGravity(this.gravity);
        this.world.step((float) this.frameTime, 4, 1);

        // Negating y and the angle converts world axes to screen axes.
        this.player.posX = this.groundBody.getPosition().x * this.pixelsPerMeter;
        this.player.posY = -this.groundBody.getPosition().y * this.pixelsPerMeter;
        this.player.rotation = -this.groundBody.getAngle() * this.degreesPerRadian;

        // Wraps across the sides keeping the overshoot; e.g. leftBound -25, rightBound 505 and
        // posX -28 place the body at 502.
        if (this.player.posX < this.leftBound) {
            this.groundBody.setTransform(new Vec2((this.rightBound + (this.player.posX - this.leftBound)) / this.pixelsPerMeter,
                    this.groundBody.getPosition().y), this.groundBody.getAngle());
        } else if (this.player.posX > this.rightBound) {
            this.groundBody.setTransform(new Vec2((this.leftBound + this.player.posX - this.rightBound) / this.pixelsPerMeter,
                    this.groundBody.getPosition().y), this.groundBody.getAngle());
        }

        // Pulls scrollY down by the excess when the player falls past ceilingOffset, holding it at
        // that depth on screen.
        if (this.player.posY > (-this.scrollY) + this.ceilingOffset) {
            this.scrollY -= this.player.posY - (-this.scrollY + this.ceilingOffset);
        }

        for (CoinPickup coin : coins) {
            // Pays out coins flagged during the step, destroys the body now that the world is
            // unlocked, and moves the sprite to y = -height.
            if (coin.collected) {
                coin.collected = false;
                addCoins(coin.multiCoin ? 3 : 1);
                showPopup(coin.getCenterX(), baseY + scrollY + coin.getCenterY());
                if (coin == cameraTarget) cameraTarget = null;
                player.celebrate();
                app.sounds.play(coin.multiCoin ? SoundPlayer.buy : SoundPlayer.coin);
                coin.destroyBody();
                coin.y = -this.height;
            }
        }

        if (this.coinChance < this.maxCoinChance) this.coinChance += this.coinChanceStep;
        if (this.rockChance < this.maxRockChance) this.rockChance += this.rockChanceStep;

        // Screen y is posY + baseY + scrollY, so this fires once the ball's centre is edgeMargin
        // above the top edge, the whole ball having left the view.
        if (this.player.posY < (-this.scrollY) - this.baseY - edgeMargin) {
            endGame(false, App.getStringOrEmpty(R.string.game_no_space));
        }

        if (cameraTarget == null) {
            this.player.moveTo(this.onTouchDown, -this.scrollY - this.baseY + this.height);
        } else {
            this.player.moveTo(cameraTarget.getCenterX(), cameraTarget.getCenterY());
        }

        // Once fully above the top, the cloud reappears at the bottom edge at a random x.
        cloud.y -= cloudSpeed;
        if (cloud.y < cloudResetY) {
            cloud.x = (float) Math.random() * width - cloud.halfWidth;
            cloud.y = height;
        }
    }

    @Override
    protected int getNumUiCoins() {
        return 1;
    }

    @Override
    protected String getUiCoinBitmap() {
        return "coin/coin_tiny.png";
    }
}
