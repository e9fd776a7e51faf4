/*
 * Runs an endless side-scrolling jump game. The player stays in a fixed horizontal band near the
 * left. A pool of three platforms, one rock and three coins is reused: each enters at the right
 * edge and slides left by scrollSpeed every logic tick. Touch handlers only set jump velocity and
 * boost flags, which updateLogic then uses to apply gravity, spawn platforms as distance grows,
 * resolve landings against the band and end the game on a wall, a rock or a pit. A small companion
 * sprite chases the current target coin. resetGame reads leftEdge and the view size, so it relies
 * on layoutElements having run first.
 */
package me.pou.apq.game.cliffjump;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.hardware.SensorEvent;

import app.expression.CharacterSprite;
import app.games.GameSave;
import app.graphics.MiscUtils;
import app.game2.PetState;
import app.audio.SoundPlayer;
import app.ui3.Sprite;

import me.pou.apq.App;
import me.pou.apq.R;
import me.pou.apq.game.GameView;
import me.pou.apq.game.OutsideActor;

public class CliffJumpView extends GameView {

    private Paint backgroundPaint = new Paint();
    /**
     * Right end of the player's hit band, 20% of the view width; platforms, the rock and coins are
     * tested for overlap with the range leftEdge to rightEdge.
     */
    private float rightEdge;
    private float leftEdge;			// left edge of the player's hit area
    /**
     * Small companion character at 0.2 scale that moves toward targetCoin and celebrates each
     * collected coin.
     */
    private CharacterSprite physics;
    private float jumpVelocity;
    /**
     * How far below a surface's top the player may be inside the band and still be snapped onto
     * it; any deeper ends the game.
     */
    private float maxStepHeight;
    /**
     * Y past which an unsupported player counts as fallen, 200*scale below the bottom of the view.
     */
    private float fallLimit;
    private float startOffset;

    private OutsideActor player;
    /**
     * Slot the next spawn overwrites; after resetGame fills slot 0, spawns cycle through slots 1,
     * 2, 0.
     */
    private int nextPlatformIndex;
    private Platform[] platforms;

    // rocks
    private int[] rockPattern;
    private int rockPatternLength;
    private int nextRockIndex;
    private Sprite rock;
    /**
     * The rock is active, moved and drawn only while its x is greater than this, that is, until it
     * has fully left the left edge.
     */
    private float rockHideY;

    private float nextSpawnDistance;

    // coins
    private Sprite[] coins;
    private int nextCoinIndex;
    private int coinCount;
    private float coinHideY;
    /**
     * A coin may be placed only once gameTime passes this; each placement pushes it 1.8 ahead.
     */
    private double nextCoinTime;
    private Sprite targetCoin;

    // background
    private Sprite cloud;

    private int[] platformWidths;
    private int[] coinPattern;

    private int platformCount;
    public CliffJumpView(App a, PetState p, GameSave g) {
        super(a,p,g);

        backgroundPaint.setColor(-8791298);

        PetState ps = p.copy();
        ps.overall = 100;
        ps.dirty = false;
        ps.lowHealth = false;
        ps.wantsSleep = false;
        ps.sleeping = false;
        ps.light = true;
        physics = new CharacterSprite(a, ps);
        physics.setScale(.2f);

        jumpVelocity = 0.42f;
        player = new OutsideActor(jumpVelocity,p.rugs.selectedDeck,p.curtains.selectedItem, physics);

        startOffset = density * 50;

        Bitmap group = MiscUtils.loadAssetBitmap("games/cliff/ground.png");
        Paint tilePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Without the ground bitmap, platforms use a solid color; every platform shares this one
        // Paint.
        if(group != null) {
            tilePaint.setShader(new BitmapShader(
                    group,
                    Shader.TileMode.REPEAT,
                    Shader.TileMode.REPEAT
            ));
        }
        else {
            tilePaint.setColor(-11264);
        }
        platformCount = 3;
        platforms = new Platform[platformCount];
        for(int i = 0; i < platformCount; i++) {
            Platform p2 = new Platform(tilePaint);
            platforms[i] = p2;
        }

        maxStepHeight = 30 * scale;

        // fixed patterns; only the length of rockPattern is read
        platformWidths = new int[] { 1,2,1,4,2,1,3,2,3,4,2,1,2,2,3,2,3,2,4,1,2,2,2,4,3,2,2,4,2,3,3 };
        rockPattern = new int[] { 1,2,3,1,2,6,4,1,3,1,4,5,8,3,1,6,4,2,1,3,1,4,5,6,3,1,4,5,2,2,3 };
        coinPattern = new int[] { 1,1,1,1,1,1,2,1,1,1,1,1,1,1,2,1,1,2,1,1,1,2,1,1,1,2,1,1,1,1,2 };
        rockPatternLength = rockPattern.length;

        Bitmap rockBmp = MiscUtils.loadAssetBitmap("games/cliff/rock.png");
        rock = new Sprite(rockBmp);
        rockHideY = -rock.width;

        Bitmap coinBmp = MiscUtils.loadAssetBitmap("coin/coin_sm.png");
        coinCount = 3;
        coins = new Sprite[coinCount];
        for(int i = 0; i < coinCount; i++) {
            coins[i] = new Sprite(coinBmp);
        }
        // The hide threshold comes from the first coin, since all coins use the same bitmap.
        coinHideY = -coins[0].width;

        cloud = new Sprite(MiscUtils.loadAssetBitmap("games/fall/cloud.png"));
    }

    @Override
    protected void layoutElements() {
        super.layoutElements();
        // Example: viewWidth 1000 and density 2 give rightEdge 200 and leftEdge 100, a band from x
        // 100 to 200.
        rightEdge = viewWidth * 0.2f;
        leftEdge = rightEdge - startOffset;
        fallLimit = viewHeight + 200f * scale;
    }

    // --------------------------------------------------------
    // Update - animate the character
    // --------------------------------------------------------
    @Override
    public void update(double gameTime) {
        super.update(gameTime);
        physics.animate(gameTime);
    }

    // --------------------------------------------------------
    // Draw - draw the scene
    // --------------------------------------------------------
    @Override
    public void draw(Canvas canvas, float localTime) {
        canvas.drawRect(0,0,viewWidth,viewHeight,backgroundPaint);

        // While an overlay is shown, only the background color and the superclass drawing appear.
        if(overlay != null) {
            super.draw(canvas, localTime);
            return;
        }

        // background image that moves
        cloud.draw(canvas);

        // platforms and rocks
        canvas.save();
        // Shifts scrolled objects by scrollSpeed*localTime to smooth motion between logic ticks;
        // the player is drawn after restore, so it is not shifted.
        canvas.translate(-(scrollSpeed * localTime), 0);
        for(Platform p : platforms) {
            if(p.posX > -p.blockWidth) {
                p.draw(canvas);
            }
        }

        if(rock.x > rockHideY) {
            rock.draw(canvas);
        }

        // coins
        for(Sprite coin : coins) {
            if(coin.x > coinHideY) {
                coin.draw(canvas);
            }
        }

        canvas.restore();
        player.drawInterpolated(canvas, localTime);
        super.draw(canvas, localTime);
    }

    /**
     * True while the player is airborne: updateLogic applies gravity and steps the position only
     * then, and a landing sets it false.
     */
    private boolean grounded;
    /**
     * Each landing on a platform or the rock sets this to 2, allowing a double jump.
     */
    private int jumpsLeft;
    private float jumpPower;
    /**
     * Subtracted while boosting, so the net pull drops from 0.6*scale to 0.3*scale per tick.
     */
    private float jumpHoldBoost;
    private boolean boosting;
    private double boostStartTime;
    private float speedIncrement;
    private float maxScrollSpeed;

    @Override
    public boolean onTouchDown(int id, float x, float y) {
        if(super.onTouchDown(id,x,y)) return true;
        // A jump needs no overlay, a touch below touchMinY and a jump remaining; marking the
        // player airborne makes updateLogic start integrating the upward velocity.
        if(overlay == null && y > touchMinY && jumpsLeft > 0) {
            jumpsLeft--;
            player.velocityY = -10f * scale;
            boostStartTime = gameTime;
            boosting = true;
            grounded = true;
            app.soundPlayer.play(Math.random() > 0.5 ? SoundPlayer.hu2Sound1 : SoundPlayer.hu2Sound2);
        }
        return true;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {}

    private int displayedScore;

    @Override
    protected void resetGame() {
        super.resetGame();

        displayedScore = 0;
        distance = 0;
        scoreText.setText(scoreTitle+": 0");
        // Speed climbs from 5 to 25 times density in steps of 0.003*density per tick, about 6,700
        // ticks.
        scrollSpeed = 5f * density;
        speedIncrement = 0.003f * density;
        maxScrollSpeed = 25f * density;

        jumpPower = 0.6f * scale;
        jumpHoldBoost = 0.3f * scale;
        boosting = false;
        grounded = true;
        // No jumps until the first landing: the player starts at half the view height and drops
        // onto the starting platform.
        jumpsLeft = 0;

        player.teleportTo(leftEdge + startOffset/2, viewHeight/2f);

        nextRockIndex = 0;
        int nextRockGapIndex = (int)(Math.random() * 2) + 1;
        // The first spawn comes after 1 or 2 gap units, that is, 21 or 42 distance at the starting
        // speed (6*0.7*5).
        nextSpawnDistance = nextRockGapIndex * 6 * 0.7f * (scrollSpeed / density);

        for(Platform p : platforms) {
            // posX -1 with width 0 makes posX > -blockWidth false, which marks the slot inactive.
            p.posX = -1;
            p.blockWidth = 0;
        }

        lastPlatformHigh = false;
        nextPlatformIndex = 1; // this one gets reused next
        Platform p = platforms[0];
        p.blockWidth = 800 * density;
        p.blockHeight = 80 * scale;
        p.posX = 0;
        p.posY = viewHeight - p.blockHeight;
        nextCoinTime = 1;
        rock.x = rockHideY;
        for(int i = 0; i < coinCount; i++) {
            // -viewWidth lies below coinHideY whenever the view is wider than a coin, so every
            // coin starts hidden.
            coins[i].x = -viewWidth;
        }
        targetCoin = null;

        physics.moveTo(viewWidth, 0);
        cloud.setPosition(centerX, centerY * 0.7f);
    }

    private boolean lastPlatformHigh;
    private float scrollSpeed;
    private float distance;

    // --------------------------------------------------------
    // UpdateLogic - check state, process input, run animation
    // --------------------------------------------------------
    @Override
    public void updateLogic(double gameTime) {
        // Example: a jump starts at -10*scale and peaks after about 17 ticks (10/0.6); holding the
        // boost halves the pull, so the rise lasts about twice as long until boostStartTime + 1
        // passes.
        if(grounded) {
            player.velocityY += jumpPower;
            if(boosting) {
                player.velocityY -= jumpHoldBoost;
                if(gameTime > boostStartTime + 1) {
                    boosting = false;
                }
            }
            player.stepPosition();
        }

        // Tilts the player down when falling and up when rising; zero velocity keeps the current
        // target.
        if(player.velocityY > 0) {
            if(player.targetRotation != 10) {
                player.targetRotation = 10;
            }
        }
        else if(player.velocityY < 0) {
            if(player.targetRotation != -10) {
                player.targetRotation = -10;
            }
        }

        player.stepRotation();
        player.setSpeed(scrollSpeed * 2);
        player.animate(gameTime);

        if(distance > nextSpawnDistance) {
            int platformIndex = nextPlatformIndex;
            nextPlatformIndex++;
            if(nextPlatformIndex == platformCount) nextPlatformIndex = 0;

            // cliffHeight is 1 to 4 but never 4 twice in a row, and only a 4 gets the rock;
            // platformLength is 1 to 6.
            int cliffHeight = (int)(Math.random() * (lastPlatformHigh ? 3 : 4)) + 1;
            lastPlatformHigh = (cliffHeight == 4);
            int platformLength = (int)(Math.random() * 6) + 1;

            Platform p = platforms[platformIndex];
            // Example: cliffHeight 3 and platformLength 2 give a platform 600*density wide and
            // 110*scale tall, bottom-aligned, entering at the right edge.
            p.blockWidth = 200 * cliffHeight * density;
            p.blockHeight = 90 * scale + 10 * platformLength * scale;
            p.posX = viewWidth;
            p.posY = viewHeight - p.blockHeight;

            if(lastPlatformHigh) {
                // Only one rock sprite exists, so this moves any rock still on screen to the
                // center of the new platform's top.
                rock.x = p.posX + (p.blockWidth/2) - (rock.width / 2);
                rock.y = p.posY - rock.height;
            }

            nextRockIndex++;
            if(nextRockIndex == rockPatternLength) nextRockIndex = 0;

            // ALSO SPAWN A COIN!
            int gapUnits = (Math.random() > 0.8) ? 2 : 1;
            // Distance grows by scrollSpeed/(10*density) per tick while objects move scrollSpeed
            // pixels, so cliffHeight*20 distance equals the platform width. Each gap unit (two
            // units with probability 0.2) then adds about 42*scrollSpeed pixels of gap,
            // 210*density at the starting speed.
            nextSpawnDistance = distance + (cliffHeight * 20) + (gapUnits * 6 * 0.7f * (scrollSpeed / density));
            if(gameTime > nextCoinTime) {
                nextCoinTime = gameTime + 1.8;
                Sprite c = coins[nextCoinIndex];
                nextCoinIndex++;
                if(nextCoinIndex == coinCount) nextCoinIndex = 0;
                // Coins cycle through the three sprites and sit centered two coin heights above
                // the rock top or the platform top.
                c.x = p.posX + (p.blockWidth/2) - (c.width / 2);
                c.y = (lastPlatformHigh ? rock.y : p.posY) - c.height * 2f;
                // An existing target is kept; a new coin becomes the target only when none is
                // pending.
                if(targetCoin == null) targetCoin = c;
            }
        }

        // platforms
        boolean floating = true;
        for(Platform p : platforms) {
            if(p.posX > -p.blockWidth) {
                p.posX -= scrollSpeed;
                // floating stays true unless some platform or the rock supports the player.
                boolean nearPlayer = rightEdge > p.posX && leftEdge < p.posX + p.blockWidth;
                if(nearPlayer) {
                    // Landings set player.y to posY exactly, so this float equality holds while
                    // the player stands on the surface.
                    if(player.y == p.posY) {
                        floating = false;
                    }
                    else if(player.y > p.posY) {
                        // too far down?
                        if(player.y > p.posY + maxStepHeight) {
                            endGame(false, app.getResources().getString(R.string.game_hit_wall));
                            return;
                        }
                        // Only an airborne player is snapped up. Example with maxStepHeight
                        // 30*scale: 20*scale below the top lands, while 40*scale below has already
                        // ended the game.
                        if(!grounded) continue;
                        grounded = false;
                        player.y = p.posY;
                        player.targetRotation = 0f;
                        player.velocityY = 0f;
                        jumpsLeft = 2;
                        floating = false;
                    }
                }
            }
        }

        // The rock follows the same support, snap and end rules as a platform.
        if(rock.x > rockHideY) {
            rock.x -= scrollSpeed;
            boolean nearPlayer = rightEdge > rock.x && leftEdge < rock.x + rock.width;
            if(nearPlayer) {
                if(player.y == rock.y) {
                    floating = false;
                }
                else if(player.y > rock.y) {
                    // too far down?
                    if(player.y > rock.y + maxStepHeight) {
                        endGame(false, app.getResources().getString(R.string.game_hit_rock));
                        return;
                    }
                    if(grounded) {
                        grounded = false;
                        player.y = rock.y;
                        player.targetRotation = 0f;
                        player.velocityY = 0f;
                        jumpsLeft = 2;
                        floating = false;
                    }
                }
            }
        }

        // Walking off every surface makes the player airborne again, so gravity resumes.
        if(!grounded && floating) grounded = true;

        // falling down a pit
        if(floating && player.y > fallLimit) {
            endGame(false, app.getResources().getString(R.string.game_fell));
            return;
        }

        for(Sprite coin : coins) {
            if(coin.x > coinHideY) {
                coin.x -= scrollSpeed;
                // Inside the band, a coin is collected when player.y + player.height exceeds
                // coin.y.
                if(rightEdge > coin.x && leftEdge < coin.x + coin.width) {
                    // hit the coin?
                    if(player.y + player.height > coin.y) {
                        if(coin == targetCoin) {
                            physics.moveTo(viewWidth, 0);
                            targetCoin = null;
                        }
                        addCoins(1);
                        spawnSparkle(coin.x, coin.y);
                        // Setting x to exactly coinHideY deactivates the coin, because an active
                        // coin needs x greater than it.
                        coin.x = coinHideY;
                        app.soundPlayer.play(SoundPlayer.coin);
                        physics.celebrate();
                    }
                }
                else if(coin == targetCoin && coin.x < rightEdge) {
                    // A target coin that passed left of the band uncollected is dropped, and the
                    // companion returns to the right edge.
                    physics.moveTo(viewWidth, 0);
                    targetCoin = null;
                }
            }
        }

        // very faint background movement
        float bgVelocity = scrollSpeed / 5;
        // The cloud moves at a fifth of the scroll speed and wraps to the right edge once it is
        // fully off the left.
        cloud.x -= bgVelocity;
        if(cloud.x < -cloud.width) cloud.x = viewWidth;

        float distanceMod = density * 10f;
        // At the starting speed distance grows by 0.5 per tick; the score is distance/10
        // truncated, so 1 point every 20 ticks at first.
        distance += scrollSpeed / distanceMod;
        if(distance/10 != displayedScore) {
            displayedScore = (int)(distance/10);
            scoreCounter.setValue(displayedScore);
            scoreText.setText(scoreTitle+": "+displayedScore);
        }
        // Can pass maxScrollSpeed by at most one increment.
        if(scrollSpeed < maxScrollSpeed) scrollSpeed += speedIncrement;

        if(targetCoin == null) {
            physics.moveTo(viewWidth, 0);
        }
        else {
            // Heads for the coin's center x, with y set to the coin's offset from the player minus
            // 10*scale.
            physics.moveTo(targetCoin.getCenterX(), (targetCoin.y - player.y) - (10 * scale));
        }
    }

    // --------------------------------------------------------
    // touch functions
    // --------------------------------------------------------
    @Override
    public boolean onTouchUp(int id, float x, float y) {
        if(super.onTouchUp(id, x, y)) return true;
        if(overlay == null) {
            // Releasing the touch ends the boost early, so a short tap gives a lower jump than a
            // held one.
            if(boosting) boosting = false;
        }
        return true;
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
