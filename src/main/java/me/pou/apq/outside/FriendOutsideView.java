/*
 * Runs the outdoor area of a friend's home, where the player's pou and the friend's pou move
 * between five sections: the house front, the pets, a garden with a rain cloud, two ball sub-games
 * (a goal kick and a pool throw), and a seat or playset area. Each tick, update() eases the slide
 * between sections or sub-games, animates both pous and runs the physics of the active section.
 * draw() paints a sky and ground tinted by the time of day, then the section content in an order
 * that changes with the shot phase, then the header buttons. Touch handlers switch sections, drag
 * the cloud, kick or throw, tickle the pous, toggle the like star and take photos. Both ball games
 * share one set of shot-phase flags: resetBallGame() clears them and sets waitingReset, update()
 * turns that into aiming, a swipe starts ballInPlay, and the result sets shotDone. Positions are
 * only valid after layoutElements(), which also applies the starting section once.
 */
package me.pou.apq.outside;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.hardware.SensorEvent;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Calendar;

import me.pou.apq.App;
import me.pou.apq.AppView;
import me.pou.apq.R;

import app.ball.BallData;
import app.ball.BallSelection;
import app.callback.Callback;
import app.expression.CharacterSprite;
import clouds.Cloud;
import floaters.Floater;
import app.flowers.FlowerItem;
import ui.settings.SettingsDialog;
import app.games.GameSave;
import app.goals2.Goal;
import app.guestbook.MessagesListener;
import app.guestbook.GuestbookView;
import app.ui2.EmptyScreen;
import app.ui2.Screen;
import app.game2.PetState;
import app.player.Pet;
import app.photo.NewPhotoView;
import app.pool.Pool;
import app.scene.SceneLevel;
import app.server.api.IconRequest;
import app.server.api.ServerClient;
import app.audio.SoundPlayer;
import app.ui3.Sprite;
import app.ui3.OutlinedText;
import app.graphics.MiscUtils;

public class FriendOutsideView extends AppView {
    /**
     * Current scene; updateSky() reads its colours, preview bitmap and horizon offset.
     */
    private SceneLevel scene;
    private float goalInnerLeft;
    private Sprite draggedSprite;
    private float goalInnerTop;
    private float horizonY;
    private float goalInnerRight;
    /**
     * Left edge of the scoring target inside the goal; with targetRight it slides by targetSpeed
     * each tick and reverses at the goal's inner posts.
     */
    private float targetLeft;
    private float targetRight;
    /**
     * Game time after which update() recomputes the sky; it is pushed 60 seconds ahead on each
     * refresh.
     */
    private double nextSceneUpdate;
    private float targetSpeed;
    private float goalBottom;
    /**
     * Resting y of the friend in the goal game: its feet end 10 scaled px below the goal's bottom
     * edge at goalPouScale; a jump ends when the pou falls back past it.
     */
    private float friendGoalY;
    private float myGoalY;
    private float ballStartY;
    /**
     * Flipped on every spawned raindrop, so the flower bend and watering check in onDrag() run on
     * every second drop.
     */
    private boolean dropToggle;
    /**
     * Y the kicked ball must pass above for the shot to be judged; set from the swipe at kick
     * time.
     */
    private float ballLandingY;
    private float cloudHomeX;
    private float cloudHomeY;
    private float ballFloorY;
    private float ballSoundVolume;
    /**
     * Ring index into drops; it wraps to 0 at dropCount, so the oldest drop is reused when all are
     * in flight.
     */
    private int nextDrop;
    /**
     * Earliest time the next bounce sound may play; playBounceSound() spaces sounds 0.4 s apart.
     */
    private double nextBounceSound;
    private float gardenLeft;
    private int ballSoundId;
    /**
     * Current section, 1 to 5 once set; 0 until the first setSection() call.
     */
    private int section;
    private float gardenRight;
    private float rainMaxY;
    /**
     * Section drawn on the left while sliding; rightSection is the one on the right.
     */
    private int leftSection;
    private boolean gameReady;
    private int rightSection;
    private boolean sectionSliding;
    /**
     * True while the view waits for the player's kick or throw; set once waitingReset has timed
     * out.
     */
    private boolean aiming;
    private boolean slideToNext;
    private boolean ballTouched;
    private float poolWaterDepth;
    /**
     * Slide position between 0 and width: width shows leftSection fully, 0 shows rightSection
     * fully.
     */
    private float sectionOffset;
    private boolean ballInPlay;
    private float poolFloorHeight;
    private boolean subNavEnabled;
    private boolean shotDone;
    private float poolWallWidth;
    private int subGame;
    private boolean landedInside;
    private boolean poolScored;
    private float poolBottom;
    private int leftSubGame;
    private boolean missed;
    private float waterY;
    private int rightSubGame;
    private boolean wentOut;
    private float poolInnerLeft;
    private boolean subSliding;
    /**
     * Set by resetBallGame(); once the game time passes resetTime it is cleared and aiming starts.
     */
    private boolean waitingReset;
    private float poolInnerRight;
    private boolean subSlideToNext;
    private float ballRestY;
    private float subOffset;
    private float touchStartX;
    private float floaterSpeed;
    private float touchStartY;
    private float touchRadiusX;
    /**
     * Y the friend dives to in the pool: the water line, or higher by its own height when it is
     * predicted to land on the floater.
     */
    private float friendSwimY;
    private float mySwimY;
    private double resetTime;
    private double steerTime;
    private boolean onFloater;
    /**
     * Time at which keepers or swimmers react to a shot; after they react it is pushed 999 s
     * ahead, so they react once per shot.
     */
    private double reactTime;
    private double shotEndTime;
    private float floaterOffset;
    private boolean friendJumping;
    private float floaterStartY;
    private boolean friendSwimming;
    private float floaterLandingY;
    private double nextPetReward;
    private boolean myJumping;
    private boolean mySwimming;
    private IconRequest friend;
    private PetState myPou;
    /**
     * Non-zero until the first layoutElements() applies it through setSection().
     */
    private int startSection;
    private int startSubGame;
    private Paint skyPaint;
    private Paint groundPaint;
    private Paint lightPaint;
    private RectF lightOval;
    private Sprite sceneSprite;
    private Bitmap starsBitmap;
    private OutlinedText titleLabel;
    private Sprite cameraButton;
    private Sprite nextButton;
    private Sprite prevButton;
    private Sprite nextSubButton;
    private Sprite prevSubButton;
    private float pouScale;
    private CharacterSprite friendSprite;
    /**
     * The keeper who goes for the ball in the goal game, chosen by aimKeepers(); a missed ball is
     * deflected away from it.
     */
    private CharacterSprite chaser;
    private CharacterSprite mySprite;
    private Sprite starButton;
    private OutlinedText starCountLabel;
    private Sprite guestbookButton;
    public Ground houseFront;
    private Sprite doorButton;
    private Sprite flowerDirt;
    private int flowerCount;
    /**
     * Raw list that holds FlowerStem objects, cast at each use; its size is flowerCount.
     */
    private ArrayList flowers;
    private Sprite cloud;
    private int dropCount;
    /**
     * Pool of raindrop sprites; a drop whose y has reached the view height is idle and is neither
     * moved nor drawn.
     */
    private Sprite[] drops;
    private OutlinedText scoreLabel;
    private GameSave goalGame;
    private Sprite goalSprite;
    private OutlinedText goalWinLabel;
    private Paint targetPaint;
    private float goalPouScale;
    private float jumpGravity;
    private Sprite ball;
    /**
     * Fraction of the ball height that ballFloorY is raised by, so the ball's lower edge rather
     * than its top meets the floor line.
     */
    private float ballFloorFactor;
    private float ballRadius;
    private float ballGravity;
    private GameSave poolGame;
    private Sprite poolSprite;
    private Sprite poolFrontSprite;
    private float floatForce;
    private Sprite scoreBack;
    private Sprite scoreFront;
    /**
     * Width of the moving score target in the pool; the floater scores when it is predicted to
     * land within this span.
     */
    private float scoreTargetWidth;
    private float poolPouScale;
    private float diveGravity;
    private Sprite floaterSprite;
    private float floaterLandedScale;
    private float touchRadiusY;
    private OutlinedText tiredLabel;
    private Plant seat;
    private Blossom playset;
    private Pet friendPet;
    private Pet myPet;

    /**
     * startSection and startSubGame are stored here and applied on the first layoutElements(), because
     * positions depend on width and height, which are only known once layoutElements() has run.
     */
    public FriendOutsideView(App app, PetState friendPou, int startSection, int startSubGame) {
        // Unlike `friend` and the pou the view was built for, myPou is the player's own state,
        // taken from app.gameState.
        super(app, friendPou);
        friend = friendPou.listener;
        myPou = app.gameState;
        this.startSection = startSection;
        this.startSubGame = startSubGame;
        // Flag 1 is Paint.ANTI_ALIAS_FLAG.
        skyPaint = new Paint(1);
        groundPaint = new Paint(1);
        lightPaint = new Paint(1);
        // Only the colour's RGB lasts; updateSky() overwrites the alpha from the light level.
        lightPaint.setColor(-256);
        lightOval = new RectF(0.0F, 0.0F, 0.0F, 0.0F);
        sceneSprite = new Sprite(null);
        starsBitmap = MiscUtils.loadBitmap("scenes/stars.png");
        // Must come after the paints and sceneSprite are created, because setScene() runs
        // updateSky(), which writes into all of them.
        setScene(friendPou.scenes.currentLevel);
        titleLabel = new OutlinedText("", 28.0F, -1, 7.0F, -16777216, app.font, this.scale * 170.0F);
        Paint.Align align = Paint.Align.CENTER;
        titleLabel.setAlign(align);
        cameraButton = new Sprite(MiscUtils.loadBitmap("icons/camera.png"));
        nextButton = new Sprite(MiscUtils.loadBitmap("icons/next.png"));
        prevButton = new Sprite(MiscUtils.loadBitmap("icons/prev.png"));
        nextSubButton = new Sprite(MiscUtils.loadBitmap("icons/next_naked.png"));
        prevSubButton = new Sprite(MiscUtils.loadBitmap("icons/prev_naked.png"));
        pouScale = 0.5F;
        friendSprite = new CharacterSprite(app, friendPou);
        friendSprite.setScale(pouScale);
        // The player's sprite starts as the chaser and is also exposed to the base class as
        // avatar.
        mySprite = chaser = new CharacterSprite(app, myPou);
        avatar = mySprite;
        mySprite.setScale(pouScale);
        // The file name adds "L" when the friend is locked and "R" when selected, for example
        // "star/starLR.png" when both hold; the like callback in onTouch() rebuilds it the same
        // way.
        starButton = new Sprite(MiscUtils.loadBitmap("star/star" + (friend.locked ? "L" : "")
                + (friend.selected ? "R" : "") + ".png"));
        starButton.centerOrigin();
        // The label shows "x" followed by friend.gameType.
        starCountLabel = new OutlinedText("x" + friend.gameType, 20.0F, -16777216, 4.0F, -1, app.font, this.scale * 150.0F);
        starCountLabel.setAlign(align);
        guestbookButton = new Sprite(MiscUtils.loadBitmap("guestbook/guestbook.png"));
        houseFront = new Ground(app, friendPou);
        doorButton = new Sprite(MiscUtils.loadBitmap("room/door.png"));
        doorButton.centerOrigin();
        flowerDirt = new Sprite(MiscUtils.loadBitmap("flowers/dirt.png"));
        flowerCount = 5;
        flowers = new ArrayList<>(flowerCount);
        for (int index = 0; index < flowerCount; index++) {
            // Each stem gets its index and the player's witheredFriend flag.
            flowers.add(new FlowerStem(app, friendPou, index, myPou.witheredFriend));
        }
        cloud = new Sprite(null);
        cloud.centerOrigin();
        // Runs before layout, so the cloud's home is computed from unset sizes; layoutElements()
        // sets it again.
        setCloud(friendPou.clouds.selectedCloud);
        // Example: screenScale 1.0 gives 60 / 1.667 ≈ 35.99, cast down to 35 drops; screenScale
        // 2.0 gives 71.
        dropCount = (int) (App.screenScale * 60.0F / 1.667F);
        Bitmap dropBitmap = MiscUtils.loadBitmap("clouds/raindrop.png");
        drops = new Sprite[dropCount];
        for (int index = 0; index < dropCount; index++) {
            Sprite drop = new Sprite(dropBitmap);
            // Every drop falls 7 scaled px per move().
            drop.velocityY = this.scale * 7.0F;
            drops[index] = drop;
        }
        scoreLabel = new OutlinedText("", 25.0F, -16777216, 4.0F, -1, app.font, this.scale * 180.0F);
        Paint.Align center = Paint.Align.CENTER;
        scoreLabel.setAlign(center);
        // The save record whose streak score, total, best score and play count the goal game
        // updates; poolGame plays the same role for the pool.
        goalGame = (GameSave) myPou.coinMigrator.get(15);
        goalSprite = new Sprite(null);
        goalWinLabel = new OutlinedText(App.text(R.string.goal_win), 75.0F, -16711936, 10.0F, -16777216, app.font);
        goalWinLabel.setAlign(center);
        // Computes the goal's position and keeper rest heights; layoutElements() repeats the same
        // calculation once sizes are known.
        setGoal(friendPou.goals.currentGoal);
        targetPaint = new Paint(1);
        // A translucent fill with alpha 0x66, so the goal stays visible through the target
        // rectangle.
        targetPaint.setColor(1711341312);
        goalPouScale = 0.3F;
        // Added to a keeper's vertical velocity each tick while it is above its rest y in the goal
        // game.
        jumpGravity = this.scale * 0.25F;
        ball = new Sprite(null);
        ball.centerOrigin();
        // setBall() keeps the ball's anchor point while swapping its bitmap and reads its bounce
        // sound settings.
        setBall(friendPou.cosmetics.selected);
        ballFloorFactor = 0.5F;
        ballRadius = this.scale * 25.0F;
        // Ball gravity uses verticalScale instead of scale, like the vertical kick speed, so the
        // arc scales with the screen's height factor.
        ballGravity = verticalScale * 0.5F;
        poolGame = (GameSave) myPou.coinMigrator.get(18);
        poolSprite = new Sprite(null);
        poolFrontSprite = new Sprite(null);
        // Reads the pool's water depth, floor height and wall width and derives waterY and the
        // inner edges from them.
        setPool(friendPou.pools.currentPool);
        floatForce = this.scale * 0.1F;
        scoreBack = new Sprite(MiscUtils.loadBitmap("pools/score back.png"));
        scoreFront = new Sprite(MiscUtils.loadBitmap("pools/score front.png"));
        float s = this.scale;
        scoreTargetWidth = 100.0F * s;
        poolPouScale = 0.27F;
        // Downward acceleration per tick for a pou diving into the pool; much stronger than
        // jumpGravity.
        diveGravity = s * 2.5F;
        floaterSprite = new Sprite(null);
        floaterSprite.centerOrigin();
        setFloater(friendPou.floaters.selected);
        floaterLandedScale = 0.6F;
        // The vertical half-height of the kick hit box; the horizontal half-width changes with the
        // sub-game in setSubGame().
        touchRadiusY = this.scale * 50.0F;
        tiredLabel = new OutlinedText(app.getString(R.string.too_tired), 25.0F, -16777216, 4.0F, -1, app.font,
                this.scale * 180.0F);
        tiredLabel.setAlign(center);
        seat = new Plant(app, friendPou);
        playset = new Blossom(0.85F, friendPou.rugs.selectedDeck, friendPou.curtains.selectedItem);
        friendPet = new Pet();
        friendPet.setScale(0.7F);
        myPet = new Pet();
        myPet.setScale(0.7F);
        // item graphics are loaded off the UI thread
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The constructor returns without waiting for these three calls to finish.
                seat.setData(FriendOutsideView.this.pou.decorations.car);
                friendPet.bind(FriendOutsideView.this.pou.frames.current);
                myPet.bind(myPou.frames.current);
            }
        }).start();
    }

    // Moves the keepers towards where the ball is expected to cross the goal line.
    private void aimKeepers(boolean jump, float ballX, float ballY) {
        // Ticks left until the ball reaches ballLandingY at its current vertical speed; e.g. ballY
        // 800, landing 500 and velocityY -10 give 30 frames.
        double frames = Math.abs((ballY - ballLandingY) / ball.velocityY);
        // Straight-line guess at where the ball crosses: ballX 400 with velocityX 3 over 30 frames
        // lands at 490.
        float friendTargetX = (float) (ballX + ball.velocityX * frames);
        float myTargetX;
        // When the guess falls inside the target, both keepers step aside: one left of targetRight
        // goes up to a third of the goal width right of targetRight, otherwise up to a full goal
        // width left of targetLeft.
        if (friendTargetX >= targetLeft && friendTargetX <= targetRight) {
            if (friendSprite.x < targetRight) {
                friendTargetX = targetRight + (float) Math.random() * goalSprite.width / 3.0F;
            } else {
                friendTargetX = targetLeft - (float) Math.random() * goalSprite.width;
            }
            if (mySprite.x < targetRight) {
                myTargetX = (float) Math.random() * goalSprite.width / 3.0F + targetRight;
            } else {
                myTargetX = targetLeft - (float) Math.random() * goalSprite.width;
            }
        } else if (Math.random() < 0.5) {
            chaser = mySprite;
            myTargetX = friendTargetX;
            if (friendSprite.x < targetRight) {
                friendTargetX = targetRight + (float) Math.random() * goalSprite.width / 3.0F;
            } else {
                friendTargetX = targetLeft - (float) Math.random() * goalSprite.width;
            }
        } else {
            // Here the friend keeps the guessed x as its target.
            chaser = friendSprite;
            if (mySprite.x < targetRight) {
                myTargetX = targetRight + (float) Math.random() * goalSprite.width / 3.0F;
            } else {
                myTargetX = targetLeft - (float) Math.random() * goalSprite.width;
            }
        }
        float goalX = goalSprite.x;
        // Both targets are clamped to the goal's outer span, from goalSprite.x to goalSprite.x +
        // width.
        friendSprite.targetX = Math.max(goalX, Math.min(friendTargetX, goalSprite.width + goalX));
        mySprite.targetX = Math.max(goalX, Math.min(myTargetX, goalSprite.width + goalX));
        // Horizontal speed is 0.6 of the distance per scale unit: 100 px away at scale 2 gives 30.
        friendSprite.speedX = (friendSprite.targetX - friendSprite.x) * 0.6F / scale;
        mySprite.speedX = (mySprite.targetX - mySprite.x) * 0.6F / scale;
        if (jump) {
            // Upward launch speed from the rest y to the lower of the landing line and the goal's
            // inner top, doubled and spread over the frames: top 300, rest 500 and 20 frames give
            // -20 per tick, which jumpGravity then slows.
            friendSprite.velocityY = (float) ((Math.max(ballLandingY, goalInnerTop) - friendGoalY) * 2.0F / frames);
            mySprite.velocityY = (float) ((Math.max(ballLandingY, goalInnerTop) - myGoalY) * 2.0F / frames);
        }
        // One of two kick sounds is picked at random.
        app.soundPlayer.play(Math.random() < 0.5 ? SoundPlayer.ball : SoundPlayer.ball2);
    }

    /**
     * Drawn over the section content in every section.
     */
    private void drawFriendUi(Canvas canvas) {
        starButton.draw(canvas);
        starCountLabel.draw(canvas);
        guestbookButton.draw(canvas);
    }

    /**
     * Sections 4 and 5 both go through drawSubGames(), which chooses by subGame; a section number
     * outside 1 to 5 draws nothing.
     */
    private void drawSectionItems(int section, Canvas canvas) {
        if (section == 1) {
            houseFront.draw(canvas);
        } else if (section == 2) {
            friendPet.draw(canvas);
            myPet.draw(canvas);
        } else if (section == 3) {
            for (FlowerStem flower : (ArrayList<FlowerStem>) flowers) {
                flower.draw(canvas);
            }
            flowerDirt.draw(canvas);
        } else if (section == 4 || section == 5) {
            drawSubGames(canvas);
        }
    }

    private void drawSection(Canvas canvas) {
        // While sliding, the left section is drawn shifted by sectionOffset - width and the right
        // one a full width further; with width 1000 and offset 250 they start at -750 and 250.
        if (sectionSliding) {
            canvas.save();
            canvas.translate(sectionOffset - width, 0.0F);
            drawSectionItems(leftSection, canvas);
            canvas.translate(width, 0.0F);
            drawSectionItems(rightSection, canvas);
            canvas.restore();
        } else {
            drawSectionItems(section, canvas);
        }
    }

    private void drawSubGame(int subGame, Canvas canvas) {
        if (subGame == 1) {
            goalSprite.draw(canvas);
            // The target rectangle shows only while a game is ready and no result has been reached
            // for the current shot.
            if (gameReady && !shotDone) {
                canvas.drawRect(targetLeft, goalInnerTop, targetRight, goalBottom, targetPaint);
            }
        } else if (subGame == 2) {
            poolSprite.draw(canvas);
            // Outside a slide, draw() layers the pool front and score target around the pous
            // itself, so here they are drawn only during a slide.
            if (sectionSliding || subSliding) {
                poolFrontSprite.draw(canvas);
                if (gameReady) {
                    scoreBack.draw(canvas);
                    scoreFront.draw(canvas);
                }
            }
        } else if (subGame == 3) {
            seat.draw(canvas);
        } else if (subGame == 4) {
            playset.draw(canvas);
        }
    }

    /**
     * Same two-panel slide as drawSection(), driven by subOffset and the left and right sub-games.
     */
    private void drawSubGames(Canvas canvas) {
        if (subSliding) {
            canvas.save();
            canvas.translate(subOffset - width, 0.0F);
            drawSubGame(leftSubGame, canvas);
            canvas.translate(width, 0.0F);
            drawSubGame(rightSubGame, canvas);
            canvas.restore();
        } else {
            drawSubGame(subGame, canvas);
        }
    }

    private void spawnDrop() {
        // Reuses drops in a ring; a placed drop counts as active again because its y is now above
        // the view height.
        Sprite drop = drops[nextDrop];
        nextDrop++;
        if (nextDrop == dropCount) {
            nextDrop = 0;
        }
        // Drops start at a random x across the cloud's width, at the cloud's anchor y.
        drop.placeAt((float) (cloud.x + Math.random() * cloud.width), cloud.getAnchorY());
    }

    // Sends both pous diving towards where the moving score target will be when the floater lands.
    private void aimSwimmers(float floatX, float floatY) {
        // Ticks until the floater reaches the water line at its current vertical speed, computed
        // as in aimKeepers().
        double frames = Math.abs((floatY - floaterLandingY) / floaterSprite.velocityY);
        // Where the score target will be by then; a guess past an inner wall is reflected once,
        // e.g. inner left 100 and guess 80 give 120; inner right 900, width 100 and guess 850 give
        // 750.
        float targetX = (float) (scoreBack.x + floaterSpeed * frames);
        if (targetX < poolInnerLeft) {
            targetX = poolInnerLeft - targetX + poolInnerLeft;
        } else if (targetX + scoreTargetWidth > poolInnerRight) {
            targetX = poolInnerRight - scoreTargetWidth - (targetX + scoreTargetWidth - poolInnerRight);
        }
        // If the floater's guessed landing x falls on the target, both pous aim to land on top of
        // it: the friend's swim y is raised by its height, and the player's pou by its height plus
        // 10 scaled px.
        float landingX = (float) (floatX + frames * floaterSprite.velocityX);
        if (landingX >= targetX && landingX <= scoreTargetWidth + targetX) {
            onFloater = true;
            friendSwimY = waterY - friendSprite.getHeight(poolPouScale);
            mySwimY = waterY - mySprite.getHeight(poolPouScale) - scale * 10.0F;
        } else {
            onFloater = false;
            // A miss sends both pous to the water line itself.
            friendSwimY = mySwimY = waterY;
        }
        // A coin flip picks which pou takes the left spot; the two spots sit 20 scaled px either
        // side of the target's centre, 40 px apart.
        if (Math.random() < 0.5) {
            float firstX = friendSprite.targetX = targetX + scoreTargetWidth / 2.0F - 20.0F * scale;
            mySprite.targetX = firstX + scale * 40.0F;
        } else {
            float firstX = mySprite.targetX = targetX + scoreTargetWidth / 2.0F - 20.0F * scale;
            friendSprite.targetX = firstX + scale * 40.0F;
        }
        // Launch upward speed grows with horizontal distance: 200 px away gives -14 per tick.
        friendSprite.velocityY = Math.abs(friendSprite.targetX - friendSprite.x) * -0.7F / 10.0F;
        mySprite.velocityY = Math.abs(mySprite.targetX - mySprite.x) * -0.7F / 10.0F;
        // Horizontal speed is assigned only for the water landing; for a floater landing it is
        // left as it was.
        if (!onFloater) {
            friendSprite.speedX = (friendSprite.targetX - friendSprite.x) * 0.6F / scale;
            mySprite.speedX = (mySprite.targetX - mySprite.x) * 0.6F / scale;
        }
        friendJumping = true;
        myJumping = true;
        app.soundPlayer.play(Math.random() < 0.5 ? SoundPlayer.ball : SoundPlayer.ball2);
    }

    private void petsLookAtEachOther() {
        // Each pet looks at the other's eye height, found by subtracting eyeOffset from its y.
        friendPet.lookAt(myPet.x, myPet.y - myPet.eyeOffset);
        myPet.lookAt(friendPet.x, friendPet.y - friendPet.eyeOffset);
    }

    private void playBounceSound(double time) {
        // Rate limit for bounce sounds: bounces at 1.0, 1.2 and 1.5 s play sounds at 1.0 and 1.5
        // only.
        if (time > nextBounceSound) {
            nextBounceSound = time + 0.4;
            app.soundPlayer.playResource(ballSoundId, ballSoundVolume);
        }
    }

    private void lookAtEachOther() {
        // Uses the other pou's target position rather than its current one, so they face where the
        // other is heading.
        friendSprite.lookTowards(mySprite.targetX, mySprite.targetY - mySprite.getFaceOffset());
        mySprite.lookTowards(friendSprite.targetX, friendSprite.targetY - friendSprite.getFaceOffset());
    }

    private void lookAhead() {
        // The same lookAt(0, 0) call the pool game uses after a pou lands in the water.
        mySprite.lookAt(0.0F, 0.0F);
        friendSprite.lookAt(0.0F, 0.0F);
    }

    // Tints sky, ground and scene by the time of day; at night the sky shows stars.
    private void updateSky() {
        Calendar now = Calendar.getInstance();
        int hour = now.get(Calendar.HOUR_OF_DAY);
        // Minutes since midnight from the device clock.
        int minutes = now.get(Calendar.MINUTE) + hour * 60;
        float light;
        // Light is 0.6 up to 05:00 and from 22:00, ramps to 1.0 between 05:00 and 08:00, stays 1.0
        // until 19:00, then ramps back; 06:30 (390) gives 0.4 × 0.5 + 0.6 = 0.8, and 20:15 (1215)
        // gives about 0.833.
        if (minutes > 300 && minutes < 1320) {
            if (minutes < 480) {
                light = 0.39999998F * (1.0F - (480.0F - minutes) / 180.0F) + 0.6F;
            } else if (minutes <= 1140) {
                light = 1.0F;
            } else {
                light = 0.39999998F * (1320.0F - minutes) / 180.0F + 0.6F;
            }
        } else {
            light = 0.6F;
        }
        int skyColor = scene.getBgColor();
        // A non-negative value has no alpha bits; subtracting 0x01000000 turns 0x00RRGGBB into
        // 0xFFRRGGBB, an opaque colour.
        if (skyColor >= 0) {
            int color = skyColor - 16777216;
            skyPaint.setColor(light != 1.0F ? MiscUtils.dimColor(color, light) : color);
            skyPaint.setShader(null);
        } else if (light == 0.6F) {
            if (starsBitmap != null) {
                Shader.TileMode mode = Shader.TileMode.REPEAT;
                skyPaint.setShader(new BitmapShader(starsBitmap, mode, mode));
            }
        } else {
            // Blue is light × 255 and green is 0.66 × blue² / 255: light 0.8 gives blue 204 and
            // green 107.
            int blue = (int) (light * 255.0F);
            float level = blue;
            skyPaint.setColor(Color.argb(255, 0, (int) (0.66F * level / 255.0F * level), blue));
            skyPaint.setShader(null);
        }
        // Same opaque conversion as the sky colour, dimmed by the same light factor.
        int groundColor = scene.getAccentColor() - 16777216;
        groundPaint.setColor(light != 1.0F ? MiscUtils.dimColor(groundColor, light) : groundColor);
        // The scene preview is dimmed by the light factor too, unless it is full daylight.
        Bitmap bitmap = scene.loadPreview(app);
        if (light != 1.0F) {
            sceneSprite.setBitmap(MiscUtils.dimBitmap(bitmap, light));
        } else {
            sceneSprite.setBitmap(bitmap);
        }
        // The horizon between the sky and ground rectangles sits the scene's scaled offset below
        // top.
        horizonY = top + scene.getOffset() * scale;
        sceneSprite.placeAt(centerX, top);
        // The lamp glow's alpha grows as light falls: 0 at full daylight, 102 at the 0.6 night
        // level.
        lightPaint.setAlpha((int) ((1.0F - light) * 255.0F));
    }

    private void resetPlayset() {
        // Sub-game 3 seats both pous; any other value stands them side by side.
        if (subGame == 3) {
            seatPous();
        } else {
            placePous();
        }
    }

    private void resetBallGame(boolean initial) {
        // With energy at 30 or below, the game is not ready: the pous stand aside and draw() shows
        // tiredLabel instead of the ball or floater.
        if (myPou.energy <= 30) {
            gameReady = false;
            placePous();
        } else {
            gameReady = true;
            if (subGame == 1) {
                // Goal game: pous shrink to goalPouScale and stand at one third and two thirds of
                // the width, e.g. 300 and 600 for width 900.
                friendSprite.scale = mySprite.scale = goalPouScale;
                mySprite.velocityY = 0.0F;
                friendSprite.velocityY = 0.0F;
                float w = width;
                mySprite.targetX = w / 3.0F;
                friendSprite.targetX = w * 2.0F / 3.0F;
                friendSprite.targetY = friendGoalY;
                mySprite.targetY = myGoalY;
                mySprite.speedX = 0.0F;
                friendSprite.speedX = 0.0F;
                // The ball is sent back to its start point, and all velocity, spin and scale
                // motion is cleared.
                ball.targetX = centerX - ball.halfWidth;
                ball.targetY = ballStartY - ball.halfHeight;
                ball.velocityY = 0.0F;
                ball.velocityX = 0.0F;
                ball.rotationSpeed = 0.0F;
                ball.rotation = 0.0F;
                ball.scaleVelY = 0.0F;
                ball.scaleVelX = 0.0F;
                ball.scaleY = 1.0F;
                ball.scaleX = 1.0F;
                int score = goalGame.score.get();
                scoreLabel.setText(App.text(R.string.goals_score) + ": " + score);
                // Target width by streak: under 10 → 100, 10–19 → 90, 20–29 → 80, 30–39 → 100, 40
                // and above → 90, in scaled px.
                float targetSize = 100.0F;
                if (score >= 10) {
                    if (score >= 20) {
                        if (score < 30) {
                            targetSize = 80.0F;
                        } else if (score >= 40) {
                            targetSize = 90.0F;
                        }
                    } else {
                        targetSize = 90.0F;
                    }
                }
                float targetWidth = targetSize * scale;
                // The target is placed at random but kept inside the inner goal: inner span
                // 200–700 and width 100 put targetLeft in [200, 600).
                targetRight = (targetLeft = (float) (goalInnerLeft
                        + Math.random() * (goalInnerRight - goalInnerLeft - targetWidth))) + targetWidth;
                // Target speed by streak: 0–4 still, 5–9 one, 10–14 still, 15–19 one, 20–24 still,
                // 25–29 one, 30–39 two, 40 and above three, scaled px per tick.
                if (score < 5) {
                    targetSpeed = 0.0F;
                } else if (score < 10) {
                    targetSpeed = 1.0F;
                } else if (score < 15) {
                    targetSpeed = 0.0F;
                } else if (score < 20) {
                    targetSpeed = 1.0F;
                } else if (score < 25) {
                    targetSpeed = 0.0F;
                } else if (score < 30) {
                    targetSpeed = 1.0F;
                } else if (score < 40) {
                    targetSpeed = 2.0F;
                } else {
                    targetSpeed = 3.0F;
                }
                targetSpeed *= scale;
                // A coin flip sets the first direction.
                if (Math.random() < 0.5) {
                    targetSpeed = -targetSpeed;
                }
            } else {
                friendSprite.scale = mySprite.scale = poolPouScale;
                mySprite.velocityY = 0.0F;
                friendSprite.velocityY = 0.0F;
                // Pool game: the friend stands on the pool floor at a random side, inset by the
                // wall width from the pool's half width; the player's pou takes the x mirrored
                // across the view width.
                friendSprite.targetX = centerX + (Math.random() < 0.5 ? 1 : -1) * (poolSprite.halfWidth - poolWallWidth);
                mySprite.targetX = width - friendSprite.targetX;
                // Standing height is the pool bottom minus the floor height minus the pou's height
                // at poolPouScale.
                friendSprite.targetY = poolBottom - poolFloorHeight - friendSprite.getHeight(poolPouScale);
                mySprite.targetY = poolBottom - poolFloorHeight - mySprite.getHeight(poolPouScale);
                mySprite.speedX = 0.0F;
                friendSprite.speedX = 0.0F;
                floaterSprite.targetX = centerX - floaterSprite.halfWidth;
                floaterSprite.targetY = floaterStartY - floaterSprite.halfHeight;
                floaterSprite.velocityY = 0.0F;
                floaterSprite.velocityX = 0.0F;
                floaterSprite.rotationSpeed = 0.0F;
                floaterSprite.rotation = 0.0F;
                floaterSprite.scaleVelY = 0.0F;
                floaterSprite.scaleVelX = 0.0F;
                floaterSprite.scaleY = 1.0F;
                floaterSprite.scaleX = 1.0F;
                int score = poolGame.score.get();
                scoreLabel.setText(App.text(R.string.score) + ": " + score);
                // The score target gets a random x inside the inner walls and sits at the water
                // depth below the pool bottom.
                scoreBack.x = poolInnerLeft + (float) Math.random() * (poolInnerRight - poolInnerLeft - scoreTargetWidth);
                float backY = scoreBack.y = poolBottom - poolWaterDepth - scoreBack.halfHeight;
                scoreFront.x = scoreBack.x;
                scoreFront.y = backY;
                // Target speed is score / 6, capped at 8.33 from a score of 50: a score of 12
                // gives 2 scaled px per tick, and 0 keeps it still.
                if (score < 50) {
                    floaterSpeed = score / 6.0F;
                } else {
                    floaterSpeed = 8.33F;
                }
                floaterSpeed *= scale;
                if (Math.random() < 0.5) {
                    floaterSpeed = -floaterSpeed;
                }
            }
            // Reached only when the game is ready.
            lookAhead();
        }
        // The shot flags are cleared in both the ready and the tired case; waitingReset then hands
        // over to aiming once resetTime has passed.
        shotDone = false;
        ballInPlay = false;
        aiming = false;
        poolScored = false;
        landedInside = false;
        missed = false;
        wentOut = false;
        waitingReset = true;
        mySwimming = false;
        myJumping = false;
        friendSwimming = false;
        friendJumping = false;
    }

    /**
     * Seats the friend at the seat's minimum point and the player's pou at its maximum point, both
     * at scale 0.3.
     */
    private void seatPous() {
        mySprite.scale = 0.3F;
        friendSprite.scale = 0.3F;
        mySprite.velocityY = 0.0F;
        friendSprite.velocityY = 0.0F;
        friendSprite.targetX = seat.getMinX();
        friendSprite.targetY = seat.getMinY();
        mySprite.targetX = seat.getMaxX();
        mySprite.targetY = seat.getMaxY();
        mySprite.speedX = 0.0F;
        friendSprite.speedX = 0.0F;
        lookAhead();
    }

    /**
     * Standing pose: the player's pou at 10 % and the friend at 90 % of the width, feet at 80 % of
     * the height.
     */
    private void placePous() {
        mySprite.scale = pouScale;
        friendSprite.scale = pouScale;
        mySprite.velocityY = 0.0F;
        friendSprite.velocityY = 0.0F;
        friendSprite.targetX = width * 0.9F;
        friendSprite.targetY = height * 0.8F - friendSprite.getHeight(pouScale);
        mySprite.targetX = width * 0.1F;
        mySprite.targetY = height * 0.8F - mySprite.getHeight(pouScale);
        mySprite.speedX = 0.0F;
        friendSprite.speedX = 0.0F;
        lookAtEachOther();
    }

    private void nextSubGame() {
        // The old sub-game slides out to the left while the new one comes in from the right.
        int current = subGame;
        leftSubGame = current;
        if (section == 4) {
            // Each section offers two sub-games, so next and previous both toggle: 1 ↔ 2 in
            // section 4, 3 ↔ 4 in section 5.
            setSubGame(current == 1 ? 2 : 1);
            resetBallGame(true);
        } else if (section == 5) {
            setSubGame(current != 3 ? 3 : 4);
            resetPlayset();
        }
        rightSubGame = subGame;
        float w = width;
        // The slide starts at width and update() shrinks it toward 0.
        subOffset = w;
        subSlideToNext = true;
        subSliding = true;
        // A section slide still running is ended and its offset snapped to its final value, so
        // only one slide animates at a time.
        if (sectionSliding) {
            sectionSliding = false;
            sectionOffset = slideToNext ? 0.0F : w;
        }
    }

    private void prevSubGame() {
        // Mirror of nextSubGame(): the new sub-game comes in from the left and the offset grows
        // from 0 toward width.
        int current = subGame;
        rightSubGame = current;
        if (section == 4) {
            setSubGame(current == 1 ? 2 : 1);
            resetBallGame(true);
        } else if (section == 5) {
            setSubGame(current != 3 ? 3 : 4);
            resetPlayset();
        }
        leftSubGame = subGame;
        subOffset = 0.0F;
        subSlideToNext = false;
        subSliding = true;
        if (sectionSliding) {
            sectionSliding = false;
            sectionOffset = !slideToNext ? width : 0.0F;
        }
    }

    private void setSubGame(int value) {
        // Section 4 maps 0 to 1 and any value other than 1 to 2; the goal uses a 50 px kick hit
        // box half-width and the pool 80 px, scaled.
        if (section == 4) {
            if (value == 0) {
                value = 1;
            }
            if (value == 1) {
                touchRadiusX = scale * 50.0F;
            } else {
                if (value != 2) {
                    value = 2;
                }
                touchRadiusX = scale * 80.0F;
            }
            // Stored so that entering section 4 again reopens the same sub-game.
            app.lastPlayerSlot = value;
        } else if (section == 5) {
            // Section 5 maps 0 to 3 and any value other than 3 or 4 to 4, then remembers it in
            // lastGameSlot.
            if (value == 0) {
                value = 3;
            }
            if (value != 3 && value != 4) {
                value = 4;
            }
            app.lastGameSlot = value;
        }
        // In other sections the value is stored unchanged.
        subGame = value;
    }

    @Override
    protected void layoutElements() {
        // Every position below depends on width, height and scale, which are known only after the
        // base layout.
        super.layoutElements();
        horizonY = this.top + scene.getOffset() * this.scale;
        sceneSprite.placeAt(centerX, this.top);
        houseFront.setOffset(centerX, this.height * 0.75F);
        RectF oval = lightOval;
        oval.right = width;
        float houseY = houseFront.lightTop;
        float s = this.scale;
        // The lamp glow is a 100 scaled px tall band starting 45 px above the house's light top,
        // spanning from 0 to the full width.
        oval.bottom = (oval.top = houseY - 45.0F * s) + 100.0F * s;
        flowerDirt.teleportTo(s * 98.0F, this.height * 0.73F);
        float dirtY = flowerDirt.getAnchorY();
        // Every flower stem is placed at the dirt's x and anchor y.
        for (FlowerStem flower : (ArrayList<FlowerStem>) flowers) {
            flower.placeAt(flowerDirt.x, dirtY);
        }
        float buttonY = 85.0F * this.scale;
        float margin = this.scale * 15.0F;
        cameraButton.teleportTo(margin, buttonY);
        prevButton.teleportTo(cameraButton.x + cameraButton.width + margin, buttonY);
        // The next button mirrors the camera button's margin from the right edge.
        nextButton.teleportTo(width - cameraButton.x - nextButton.width, buttonY);
        float prevRight = prevButton.x + prevButton.width;
        // The title is centred between the previous button's right edge and the next button's left
        // edge.
        titleLabel.setPosition(prevRight + (nextButton.x - prevRight) / 2.0F, this.scale * 124.0F);
        prevSubButton.teleportTo(0.0F, this.top);
        nextSubButton.teleportTo(width - nextSubButton.width, prevSubButton.y);
        float bottomRow = this.height - 65.0F * this.scale;
        starButton.placeAt(this.scale * 64.0F, bottomRow);
        starCountLabel.setPosition(starButton.getAnchorX(), this.height - this.scale * 12.0F);
        guestbookButton.placeAt(width - 15.0F * this.scale - guestbookButton.width / 2.0F, this.scale * 10.0F + bottomRow);
        doorButton.teleportTo(centerX - doorButton.halfWidth, bottomRow - doorButton.halfHeight + this.scale * 5.0F);
        // The cloud's home position is stored so onTouchUp() can send a dragged cloud back.
        cloud.teleportTo(cloudHomeX = centerX - cloud.halfWidth + this.scale * 10.0F,
                cloudHomeY = bottomRow - cloud.halfHeight + this.scale * 10.0F);
        gardenRight = (gardenLeft = flowerDirt.x) + flowerDirt.width;
        rainMaxY = this.height * 0.6F;
        // Parking every drop at the bottom edge makes it idle.
        for (int index = 0; index < dropCount; index++) {
            drops[index].y = this.height;
        }
        scoreLabel.setPosition(centerX, this.height - this.scale * 10.0F);
        float h = this.height;
        ballRestY = h - this.scale * 80.0F;
        goalSprite.teleportTo(centerX - goalSprite.halfWidth, h * 0.7F - goalSprite.height);
        // The same goal geometry as setGoal(), redone with the final sizes.
        friendGoalY = (goalBottom = goalSprite.y + goalSprite.height) + this.scale * 10.0F
                - friendSprite.getHeight(goalPouScale);
        myGoalY = goalBottom + this.scale * 10.0F - mySprite.getHeight(goalPouScale);
        // The inner goal is inset 16 scaled px on the left, right and top.
        float inset = 16.0F * this.scale;
        float goalX = goalSprite.x;
        goalInnerLeft = goalX + inset;
        goalInnerRight = goalX + goalSprite.width - inset;
        float goalY = goalSprite.y;
        goalInnerTop = inset + goalY;
        goalWinLabel.setPosition(centerX, goalY - this.scale * 10.0F);
        // The ball starts at its rest point, 80 scaled px above the bottom.
        float restY = ballStartY = ballRestY;
        ball.placeAt(centerX, restY);
        poolSprite.placeAt(centerX, this.height * 0.7F);
        float poolY = poolSprite.y;
        // The same pool geometry as setPool(): waterY sits poolWaterDepth above the pool bottom.
        waterY = (poolBottom = poolSprite.height + poolY) - poolWaterDepth;
        float poolX = poolSprite.x;
        float innerLeft = poolInnerLeft = poolWallWidth * 2.0F + poolX;
        // The inner right edge mirrors the inner left edge across the view width.
        poolInnerRight = width - innerLeft;
        poolFrontSprite.x = poolX;
        poolFrontSprite.y = poolY;
        // The floater starts from the same rest point as the ball.
        float floatY = floaterStartY = ballRestY;
        floaterSprite.placeAt(centerX, floatY);
        tiredLabel.setPosition(centerX, this.height - this.scale * 30.0F);
        seat.setPosition(centerX, this.height * 0.76F);
        playset.setPosition(centerX, seat.posY);
        friendPet.setPosition(width * 0.6F, this.height * 0.76F);
        myPet.setPosition(width * 0.4F, friendPet.y);
        // Re-poses the pous for the current section, because their target positions depend on the
        // new sizes.
        if (section == 4) {
            resetBallGame(true);
        } else if (section == 5) {
            resetPlayset();
        } else {
            placePous();
        }
        // Applied only on the first layout, since startSection is then cleared; the pou poses and
        // looks are reset afterwards.
        if (startSection != 0) {
            setSection(startSection, startSubGame);
            startSection = 0;
            friendSprite.resetPose();
            friendSprite.resetLook();
            mySprite.resetPose();
            mySprite.resetLook();
        }
    }

    @Override
    public void update(double time) {
        super.update(time);
        // With nextSceneUpdate starting at 0, the first tick refreshes the sky, then once a
        // minute.
        if (time > nextSceneUpdate) {
            nextSceneUpdate = 60.0 + time;
            updateSky();
        }
        if (sectionSliding) {
            if (slideToNext) {
                float offset = sectionOffset;
                // Eases toward 0 by a fifth each tick, stopping once the offset drops below 1:
                // from 1000 that is 800, 640, 512 … about 31 ticks.
                if ((int) (sectionOffset = offset - offset / 5.0F) == 0) {
                    sectionSliding = false;
                }
            } else {
                float offset = sectionOffset;
                float w = width;
                // Eases toward width by a fifth of the remaining gap; it stops once offset + 1
                // truncates to width, for example above 999 for width 1000.
                if ((int) ((sectionOffset = offset + (w - offset) / 5.0F) + 1.0F) == w) {
                    sectionSliding = false;
                }
            }
        } else if (subSliding) {
            if (subSlideToNext) {
                float offset = subOffset;
                if ((int) (subOffset = offset - offset / 5.0F) == 0) {
                    subSliding = false;
                }
            } else {
                float offset = subOffset;
                float w = width;
                if ((int) ((subOffset = offset + (w - offset) / 5.0F) + 1.0F) == w) {
                    subSliding = false;
                }
            }
        }
        // Both pous animate face and body every tick, whatever the section.
        friendSprite.update(time);
        friendSprite.updateFace();
        friendSprite.updateBody();
        mySprite.update(time);
        mySprite.updateFace();
        mySprite.updateBody();
        // Sections 1, 2, 3 and 5 only glide the pous to their targets; section 2 also animates the
        // pets, and section 3 the flowers, cloud and rain.
        if (section == 1) {
            friendSprite.moveHorizontally();
            friendSprite.moveToTarget();
            mySprite.moveHorizontally();
            mySprite.moveToTarget();
        } else if (section == 2) {
            friendSprite.moveHorizontally();
            friendSprite.moveToTarget();
            mySprite.moveHorizontally();
            mySprite.moveToTarget();
            friendPet.update(time);
            myPet.update(time);
        } else if (section == 3) {
            friendSprite.moveHorizontally();
            friendSprite.moveToTarget();
            mySprite.moveHorizontally();
            mySprite.moveToTarget();
            for (FlowerStem flower : (ArrayList<FlowerStem>) flowers) {
                flower.sway(time);
            }
            // The cloud pulses while the player's witheredFriend flag is set.
            cloud.setPulsing(myPou.witheredFriend);
            cloud.pulse(time);
            cloud.stepPosition();
            for (int index = 0; index < dropCount; index++) {
                Sprite drop = drops[index];
                // Drops that have reached the bottom stay idle until spawnDrop() reuses them.
                if (drop.y < this.height) {
                    drop.move();
                }
            }
        } else if (section == 4) {
            if (subGame == 1) {
                updateGoalGame(time);
            } else {
                updatePoolGame(time);
            }
        } else if (section == 5) {
            friendSprite.moveHorizontally();
            friendSprite.moveToTarget();
            mySprite.moveHorizontally();
            mySprite.moveToTarget();
        }
    }

    private void updateGoalGame(double time) {
        // The first branch runs only while a kick is in flight or its result is showing; aiming
        // and waiting run in the other branch.
        if (!aiming && !waitingReset) {
            if (ballInPlay) {
                myPou.tick();
                friendSprite.moveHorizontally();
                // A keeper with vertical speed is mid-jump and moves under gravity; otherwise it
                // glides to its target.
                if (friendSprite.velocityY == 0.0F) {
                    friendSprite.moveToTarget();
                } else {
                    friendSprite.moveVertically();
                }
                mySprite.moveHorizontally();
                if (mySprite.velocityY == 0.0F) {
                    mySprite.moveToTarget();
                } else {
                    mySprite.moveVertically();
                }
                if (ball.velocityX != 0.0F || ball.velocityY != 0.0F) {
                    ball.move();
                }
                float ballX = ball.getAnchorX();
                float ballY = ball.getAnchorY();
                if (ball.rotationSpeed != 0.0F) {
                    ball.rotate();
                }
                // Gravity acts until the keeper is back at its rest y, where the vertical speed is
                // cleared.
                if (friendSprite.y < friendGoalY) {
                    friendSprite.velocityY += jumpGravity;
                } else if (friendSprite.velocityY != 0.0F) {
                    friendSprite.velocityY = 0.0F;
                }
                if (mySprite.y < myGoalY) {
                    mySprite.velocityY += jumpGravity;
                } else if (mySprite.velocityY != 0.0F) {
                    mySprite.velocityY = 0.0F;
                }
                if (!shotDone) {
                    friendSprite.lookAt(ballX, ballY);
                    mySprite.lookAt(ballX, ballY);
                    float landing = ballLandingY;
                    // The ball scales from 1 at the start line down to 0.5 at the landing line:
                    // start 900, landing 500 and ballY 700 give 0.75.
                    if (ballY > landing) {
                        // the ball shrinks as it flies away from the player
                        float ballScale = (ballY - landing) * 0.5F / (ballStartY - landing) + 0.5F;
                        ball.scaleTo(ballScale, ballScale);
                    }
                    // Fires once, 0.1 s after the kick, as set in onTouchMove().
                    if (time > reactTime) {
                        reactTime = time + 999.0;
                        aimKeepers(true, ballX, ballY);
                    }
                    // The target keeps moving during the shot, with the same bounce at the inner
                    // posts.
                    float speed = targetSpeed;
                    if (speed != 0.0F) {
                        float left = targetLeft += speed;
                        float right = targetRight += speed;
                        if (left <= goalInnerLeft) {
                            targetSpeed = Math.abs(speed);
                        } else if (right >= goalInnerRight) {
                            targetSpeed = -Math.abs(speed);
                        }
                    }
                    // The shot is judged once the ball passes above the landing line or one second
                    // after the kick.
                    if (ballY < ballLandingY || time > shotEndTime) {
                        ball.scaleVelY = 0.0F;
                        ball.scaleVelX = 0.0F;
                        float goalX = goalSprite.x;
                        // Judged by x then y: right of the goal is out, on the right post is a
                        // miss, left of the goal is out, and on the left post is a miss.
                        if (ballX > goalSprite.width + goalX) {
                            wentOut = true;
                        } else if (ballX > goalInnerRight) {
                            missed = true;
                        } else if (ballX > goalInnerLeft) {
                            // Within the inner span: below the goal is out, in the mouth it scores
                            // only inside the target, on the crossbar it misses, and above the
                            // goal it is out.
                            if (ballY > goalBottom) {
                                wentOut = true;
                            } else if (ballY > goalInnerTop) {
                                if (ballX >= targetLeft && ballX <= targetRight) {
                                    landedInside = true;
                                    goalGame.score.increment();
                                    goalGame.totalScore.increment();
                                    myPou.stats.sportsPoints.increment();
                                    // The reward coins appear where the ball crossed.
                                    spawnCoins(ballX, ballY);
                                    refreshCoins();
                                    int score = goalGame.score.get();
                                    // A new best score is saved, unlocks the achievement and flags
                                    // a level-up.
                                    if (score > goalGame.bestScore.get()) {
                                        goalGame.bestScore.set(score);
                                        goalGame.bestVersion.set(267);
                                        myPou.achievements.unlock(630, this);
                                        myPou.levelUpPending = true;
                                    }
                                    scoreLabel.setText(App.text(R.string.goals_score) + ": " + score);
                                    friendSprite.cheer();
                                    mySprite.cheer();
                                    app.soundPlayer.play(SoundPlayer.success);
                                    app.server.scores.submit(goalGame, score);
                                } else {
                                    missed = true;
                                    // A ball in the mouth but off the target is deflected: if the
                                    // chaser is farther away than its own height, the keepers
                                    // re-aim without jumping and the ball flies off at double
                                    // horizontal speed away from the chaser.
                                    CharacterSprite keeper = chaser;
                                    if (ball.distanceTo(keeper.x, keeper.y) > chaser.getHeight(goalPouScale)) {
                                        aimKeepers(false, ballX, ballY);
                                        ball.velocityX = (chaser.x > ballX ? -1 : 1) * 2.0F * Math.abs(ball.velocityX);
                                    }
                                }
                            } else if (ballY > goalSprite.y) {
                                missed = true;
                            } else {
                                wentOut = true;
                            }
                        } else if (ballX > goalX) {
                            missed = true;
                        } else {
                            wentOut = true;
                        }
                        boolean scored = landedInside;
                        // After a goal the ball shrinks to half size and settles 25 vertical px
                        // above the goal's bottom edge, with its vertical speed converted from
                        // scale to verticalScale units.
                        if (scored) {
                            ball.scaleY = 0.5F;
                            ball.scaleX = 0.5F;
                            float bottom = goalBottom;
                            float sy = verticalScale;
                            ballFloorY = bottom - 25.0F * sy;
                            ball.velocityY *= scale / sy;
                        } else if (missed) {
                            ball.scaleY = 0.6F;
                            ball.scaleX = 0.6F;
                            ballFloorY = goalBottom + verticalScale * 50.0F;
                            ball.velocityY = -ball.velocityY;
                        } else if (wentOut) {
                            ball.scaleY = 0.4F;
                            ball.scaleX = 0.4F;
                            ballFloorY = goalSprite.y + goalSprite.halfHeight;
                        }
                        ballFloorY -= ball.height * ballFloorFactor;
                        // The score is a streak: any shot that does not score resets it to 0.
                        if (!scored) {
                            goalGame.score.set(0);
                        }
                        shotDone = true;
                        // The result stays on screen for one second before the next reset.
                        shotEndTime = time + 1.0;
                    }
                } else {
                    ball.followTarget();
                    // After the result, the ball falls under ballGravity and is damped by 0.99.
                    ball.velocityY += ballGravity;
                    ball.damp(0.99F);
                    if (ball.y > ballFloorY) {
                        float velocityY = ball.velocityY;
                        // The ball bounces only when it falls faster than one tick of gravity;
                        // slower contacts neither bounce nor make a sound.
                        if (velocityY > ballGravity) {
                            ball.velocityY = -Math.abs(velocityY);
                            playBounceSound(time);
                        }
                    }
                    // A ball in the net bounces off the inner posts and the inner top, using its
                    // radius as the margin.
                    if (landedInside) {
                        float radius = ballRadius;
                        if (ballX + radius > goalInnerRight) {
                            ball.velocityX = -Math.abs(ball.velocityX);
                            playBounceSound(time);
                        } else if (ballX - radius < goalInnerLeft) {
                            ball.velocityX = Math.abs(ball.velocityX);
                            playBounceSound(time);
                        }
                        if (ballY - ballRadius < goalInnerTop) {
                            ball.velocityY = Math.abs(ball.velocityY);
                            playBounceSound(time);
                        }
                    }
                    // After the result pause the game resets, waits another 0.3 s before aiming,
                    // and allows sub-game switching again.
                    if (time > shotEndTime) {
                        resetBallGame(false);
                        resetTime = time + 0.3;
                        subNavEnabled = true;
                    }
                }
            }
        } else {
            friendSprite.moveHorizontally();
            friendSprite.moveToTarget();
            mySprite.moveHorizontally();
            mySprite.moveToTarget();
            // While aiming or waiting, the ball and pous return to their targets and the target
            // keeps moving if the game is ready.
            ball.move();
            ball.rotate();
            ball.followTarget();
            if (gameReady) {
                float speed = targetSpeed;
                if (speed != 0.0F) {
                    float left = targetLeft += speed;
                    float right = targetRight += speed;
                    if (left <= goalInnerLeft) {
                        targetSpeed = Math.abs(speed);
                    } else if (right >= goalInnerRight) {
                        targetSpeed = -Math.abs(speed);
                    }
                }
            }
            // The 0.3 s pause set after a shot ends here and the next kick can be aimed.
            if (waitingReset && time > resetTime) {
                aiming = true;
                waitingReset = false;
            }
        }
    }

    private void updatePoolGame(double time) {
        // Same phase structure as updateGoalGame(), with the floater in place of the ball and
        // swimmers in place of keepers.
        if (!aiming && !waitingReset) {
            if (ballInPlay) {
                myPou.tick();
                friendSprite.moveHorizontally();
                if (friendSprite.velocityY == 0.0F) {
                    friendSprite.moveToTarget();
                } else {
                    friendSprite.moveVertically();
                }
                mySprite.moveHorizontally();
                if (mySprite.velocityY == 0.0F) {
                    mySprite.moveToTarget();
                } else {
                    mySprite.moveVertically();
                }
                if (floaterSprite.velocityX != 0.0F || floaterSprite.velocityY != 0.0F) {
                    floaterSprite.move();
                }
                float floatX = floaterSprite.getAnchorX();
                float floatY = floaterSprite.getAnchorY();
                if (!shotDone) {
                    float landing = floaterLandingY;
                    if (floatY > landing) {
                        // The floater scales from 1 at its start down to 0.5 at the water line, as
                        // the ball does.
                        float floatScale = (floatY - landing) * 0.5F / (floaterStartY - landing) + 0.5F;
                        floaterSprite.scaleTo(floatScale, floatScale);
                    }
                    // Fires once, 0.15 s after the throw, as set in onTouchMove().
                    if (time > reactTime) {
                        reactTime = time + 999.0;
                        aimSwimmers(floatX, floatY);
                    }
                    // The score target and its front layer move together and reverse at the inner
                    // walls.
                    float speed = floaterSpeed;
                    if (speed != 0.0F) {
                        float backX = scoreBack.x += speed;
                        scoreFront.x = backX;
                        float left = scoreBack.x;
                        if (left <= poolInnerLeft) {
                            floaterSpeed = Math.abs(speed);
                        } else if (left + scoreTargetWidth >= poolInnerRight) {
                            floaterSpeed = -Math.abs(speed);
                        }
                    }
                    // Judged once the floater rises above the water line or one second after the
                    // throw.
                    if (floatY < floaterLandingY || time > shotEndTime) {
                        floaterSprite.scaleVelY = 0.0F;
                        floaterSprite.scaleVelX = 0.0F;
                        if (floatX > poolInnerRight) {
                            wentOut = true;
                        } else if (floatX > poolInnerLeft) {
                            // Scoring uses the onFloater flag set by aimSwimmers() from its
                            // landing guess; a non-scoring landing inside the walls counts as
                            // landing in the water.
                            if (onFloater) {
                                poolScored = true;
                                poolGame.score.increment();
                                poolGame.totalScore.increment();
                                myPou.stats.sportsPoints.increment();
                                spawnCoins(floatX, floatY);
                                refreshCoins();
                                int score = poolGame.score.get();
                                if (score > poolGame.bestScore.get()) {
                                    poolGame.bestScore.set(score);
                                    poolGame.bestVersion.set(267);
                                    myPou.achievements.unlock(660, this);
                                    myPou.levelUpPending = true;
                                }
                                scoreLabel.setText(App.text(R.string.score) + ": " + score);
                                app.soundPlayer.play(SoundPlayer.success);
                                app.server.scores.submit(poolGame, score);
                            } else {
                                landedInside = true;
                            }
                        } else {
                            wentOut = true;
                        }
                        // A scored or water landing shrinks the floater to 0.6 and stops it 2
                        // scaled px below the water line.
                        if (poolScored) {
                            floaterSprite.scaleX = floaterSprite.scaleY = floaterLandedScale;
                            floaterSprite.placeAt(floatX, waterY + scale * 2.0F);
                            floaterSprite.velocityY = 0.0F;
                            floaterSprite.velocityX = 0.0F;
                        } else if (landedInside) {
                            floaterSprite.scaleX = floaterSprite.scaleY = floaterLandedScale;
                            floaterSprite.placeAt(floatX, waterY + scale * 2.0F);
                            floaterSprite.velocityY = 0.0F;
                            floaterSprite.velocityX = 0.0F;
                        } else if (wentOut) {
                            floaterSprite.scaleX = floaterSprite.scaleY = floaterLandedScale - 0.05F;
                            floaterSprite.targetX = floaterSprite.x + floaterSprite.velocityX * 5.0F;
                            floaterSprite.targetY = floaterSprite.y + floaterSprite.velocityY * 3.0F;
                            floaterSprite.velocityY = 0.0F;
                            floaterSprite.velocityX = 0.0F;
                        }
                        // As in the goal game, the pool score is a streak reset by any shot that
                        // does not score.
                        if (!poolScored) {
                            poolGame.score.set(0);
                        }
                        shotDone = true;
                        // The pool result stays on screen 1.2 s.
                        shotEndTime = time + 1.2;
                    }
                } else {
                    floaterSprite.followTarget();
                    // a floater in the water bobs around the surface
                    if (poolScored || landedInside) {
                        // The push flips direction at the water line.
                        if (floatY < floaterLandingY) {
                            floaterSprite.velocityY += floatForce;
                        } else {
                            floaterSprite.velocityY -= floatForce;
                        }
                    }
                    floaterSprite.move();
                    if (time > shotEndTime) {
                        resetBallGame(false);
                        resetTime = time + 0.3;
                        subNavEnabled = true;
                    }
                }
                // While diving, the friend falls under diveGravity and watches the score target;
                // on reaching its swim y it either rides the floater or splashes down.
                if (friendJumping) {
                    float swimY = friendSwimY;
                    if (friendSprite.y < swimY) {
                        friendSprite.velocityY += diveGravity;
                        friendSprite.lookAt(scoreBack.getAnchorX(), scoreBack.getAnchorY());
                    } else {
                        if (onFloater) {
                            boolean done = shotDone;
                            // On the floater once the result is in, the pou is offset by the
                            // floater's depth below the water line and takes its vertical speed,
                            // so both move together.
                            friendSprite.y = swimY + (done ? floatY - floaterLandingY : scale * 2.0F);
                            friendSprite.velocityY = done ? floaterSprite.velocityY : 0.0F;
                            friendSprite.cheer();
                        } else {
                            friendSprite.y = swimY + scale * 2.0F;
                            friendSprite.velocityY = 0.0F;
                            // One of two splash sounds is picked at random.
                            app.soundPlayer.play(Math.random() < 0.5 ? SoundPlayer.waterSplash : SoundPlayer.waterSplash2);
                        }
                        friendSprite.speedX = 0.0F;
                        friendSprite.lookAt(0.0F, 0.0F);
                        friendJumping = false;
                        friendSwimming = true;
                    }
                } else if (friendSwimming) {
                    // After landing, the friend bobs around its swim y under floatForce.
                    if (friendSprite.y < friendSwimY) {
                        friendSprite.velocityY += floatForce;
                    } else {
                        friendSprite.velocityY -= floatForce;
                    }
                }
                // The same dive, landing and bobbing steps for the player's pou.
                if (myJumping) {
                    float swimY = mySwimY;
                    if (mySprite.y < swimY) {
                        mySprite.velocityY += diveGravity;
                        mySprite.lookAt(scoreBack.getAnchorX(), scoreBack.getAnchorY());
                    } else {
                        if (onFloater) {
                            boolean done = shotDone;
                            mySprite.y = swimY + (done ? floatY - floaterLandingY : scale * 2.0F);
                            mySprite.velocityY = done ? floaterSprite.velocityY : 0.0F;
                            mySprite.cheer();
                        } else {
                            mySprite.y = swimY + scale * 2.0F;
                            mySprite.velocityY = 0.0F;
                            app.soundPlayer.play(Math.random() < 0.5 ? SoundPlayer.waterSplash : SoundPlayer.waterSplash2);
                        }
                        mySprite.speedX = 0.0F;
                        mySprite.lookAt(0.0F, 0.0F);
                        myJumping = false;
                        mySwimming = true;
                    }
                } else if (mySwimming) {
                    if (mySprite.y < mySwimY) {
                        mySprite.velocityY += floatForce;
                    } else {
                        mySprite.velocityY -= floatForce;
                    }
                }
            }
        } else {
            friendSprite.moveHorizontally();
            friendSprite.moveToTarget();
            mySprite.moveHorizontally();
            mySprite.moveToTarget();
            // While aiming or waiting, the floater returns to its start and both pous watch the
            // moving score target.
            floaterSprite.move();
            floaterSprite.rotate();
            floaterSprite.followTarget();
            if (gameReady) {
                float speed = floaterSpeed;
                if (speed != 0.0F) {
                    float backX = scoreBack.x += speed;
                    scoreFront.x = backX;
                    float left = scoreBack.x;
                    if (left <= poolInnerLeft) {
                        floaterSpeed = Math.abs(speed);
                    } else if (left + scoreTargetWidth >= poolInnerRight) {
                        floaterSpeed = -Math.abs(speed);
                    }
                }
                friendSprite.lookAt(scoreBack.getAnchorX(), scoreBack.getAnchorY());
                mySprite.lookAt(scoreBack.getAnchorX(), scoreBack.getAnchorY());
            }
            if (waitingReset && time > resetTime) {
                aiming = true;
                waitingReset = false;
            }
        }
    }

    @Override
    public void draw(Canvas canvas, float interpolation) {
        // Sky fills the area above horizonY and ground the rest; the scene image and lamp glow
        // follow on top.
        canvas.drawRect(0.0F, 0.0F, width, horizonY, skyPaint);
        canvas.drawRect(0.0F, horizonY, width, height, groundPaint);
        sceneSprite.draw(canvas);
        canvas.drawOval(lightOval, lightPaint);
        if (section == 1) {
            drawSection(canvas);
            mySprite.draw(canvas);
            friendSprite.draw(canvas);
            drawFriendUi(canvas);
            doorButton.draw(canvas);
        } else if (section == 2) {
            drawSection(canvas);
            mySprite.draw(canvas);
            friendSprite.draw(canvas);
            drawFriendUi(canvas);
        } else if (section == 3) {
            drawSection(canvas);
            mySprite.draw(canvas);
            friendSprite.draw(canvas);
            drawFriendUi(canvas);
            // Rain is drawn over the pous, and the cloud last so drops seem to fall from it.
            for (int index = 0; index < dropCount; index++) {
                Sprite drop = drops[index];
                if (drop.y < height) {
                    drop.drawTransformed(canvas, interpolation);
                }
            }
            cloud.draw(canvas);
        } else if (section == 4) {
            if (subGame == 1) {
                if (!aiming && !waitingReset) {
                    // After a goal, the ball is drawn over the goal; when it went out, it is drawn
                    // first so the goal covers it.
                    if (shotDone && !missed) {
                        if (landedInside) {
                            drawSection(canvas);
                            goalWinLabel.draw(canvas);
                            ball.drawTransformed(canvas, interpolation);
                            scoreLabel.draw(canvas);
                            mySprite.draw(canvas);
                            friendSprite.draw(canvas);
                        } else {
                            ball.drawTransformed(canvas, interpolation);
                            scoreLabel.draw(canvas);
                            drawSection(canvas);
                            mySprite.draw(canvas);
                            friendSprite.draw(canvas);
                        }
                    } else {
                        // During a flight or after a miss, the ball is drawn over the goal and
                        // pous.
                        drawSection(canvas);
                        mySprite.draw(canvas);
                        friendSprite.draw(canvas);
                        ball.drawTransformed(canvas, interpolation);
                        scoreLabel.draw(canvas);
                    }
                } else {
                    drawSection(canvas);
                    mySprite.draw(canvas);
                    friendSprite.draw(canvas);
                    // When the player is too tired, the message replaces the ball and score.
                    if (gameReady) {
                        ball.drawTransformed(canvas, interpolation);
                        scoreLabel.draw(canvas);
                    } else {
                        tiredLabel.draw(canvas);
                    }
                }
            } else {
                // while sliding, the pool layers are drawn with the section itself
                boolean sliding = sectionSliding || subSliding;
                if (!aiming && !waitingReset) {
                    // After a score the floater is drawn over the pool front, so it rests on the
                    // water.
                    if (poolScored) {
                        drawSection(canvas);
                        if (!sliding) {
                            poolFrontSprite.draw(canvas);
                        }
                        floaterSprite.drawTransformed(canvas, interpolation);
                        scoreLabel.draw(canvas);
                        mySprite.draw(canvas);
                        friendSprite.draw(canvas);
                    } else {
                        drawSection(canvas);
                        // Before the friend is in the water, the pous sit between the score
                        // target's back and front layers; once it swims, they are drawn behind the
                        // pool front.
                        if (!friendSwimming) {
                            if (!sliding) {
                                scoreBack.draw(canvas);
                            }
                            mySprite.draw(canvas);
                            friendSprite.draw(canvas);
                            if (!sliding) {
                                poolFrontSprite.draw(canvas);
                                scoreFront.draw(canvas);
                            }
                        } else {
                            mySprite.draw(canvas);
                            friendSprite.draw(canvas);
                            if (!sliding) {
                                poolFrontSprite.draw(canvas);
                            }
                        }
                        floaterSprite.drawTransformed(canvas, interpolation);
                        scoreLabel.draw(canvas);
                    }
                } else {
                    // While aiming or waiting, the pous are drawn over the pool and target.
                    drawSection(canvas);
                    if (!sliding) {
                        poolFrontSprite.draw(canvas);
                    }
                    if (gameReady) {
                        if (!sliding) {
                            scoreBack.draw(canvas);
                            scoreFront.draw(canvas);
                        }
                        floaterSprite.drawTransformed(canvas, interpolation);
                        scoreLabel.draw(canvas);
                    } else {
                        tiredLabel.draw(canvas);
                    }
                    mySprite.draw(canvas);
                    friendSprite.draw(canvas);
                }
            }
            drawFriendUi(canvas);
        } else if (section == 5) {
            // Seated pous are drawn before the seat so it covers them.
            if (subGame == 3) {
                mySprite.draw(canvas);
                friendSprite.draw(canvas);
                drawSection(canvas);
            } else {
                drawSection(canvas);
                mySprite.draw(canvas);
                friendSprite.draw(canvas);
            }
            drawFriendUi(canvas);
        }
        // The header is hidden while any menu is open; the base class draws its own layer last.
        if (menu == null) {
            titleLabel.draw(canvas);
            prevButton.draw(canvas);
            nextButton.draw(canvas);
            if (subNavEnabled) {
                prevSubButton.draw(canvas);
                nextSubButton.draw(canvas);
            }
            cameraButton.draw(canvas);
        }
        super.draw(canvas, interpolation);
    }

    /**
     * Reloads every flower stem.
     */
    public void refreshFlowers() {
        for (FlowerStem flower : (ArrayList<FlowerStem>) flowers) {
            flower.reload();
        }
    }

    @Override
    protected boolean onTouchDown(int pointer, float x, float y) {
        // Acts only when the base class did not take the touch and nothing is being dragged; it
        // always reports the touch as handled.
        if (!super.onTouchDown(pointer, x, y) && draggedSprite == null) {
            if (section == 3) {
                if (cloud.contains(x, y, false)) {
                    draggedSprite = cloud;
                }
            } else if (section == 4 && gameReady && aiming) {
                touchStartX = x;
                touchStartY = y;
                // A kick starts only inside a box around the ball's rest point: touchRadiusX
                // either side of the centre and touchRadiusY above or below ballRestY.
                ballTouched = Math.abs(centerX - x) <= touchRadiusX && Math.abs(ballRestY - y) <= touchRadiusY;
            }
        }
        return true;
    }

    @Override
    public boolean onTouchMove(int pointer, float startX, float startY, float endX, float endY) {
        if (!super.onTouchMove(pointer, startX, startY, endX, endY) && menu == null) {
            // A swipe that starts in the header changes section once its horizontal travel passes
            // half the width; a rightward swipe goes back.
            if (startY < top) {
                float dx = endX - startX;
                float half = centerX;
                if (dx > half) {
                    prevSection();
                    app.soundPlayer.play(SoundPlayer.click);
                } else if (dx < -half) {
                    nextSection();
                    app.soundPlayer.play(SoundPlayer.click);
                }
            } else if (subNavEnabled && startY < height * 0.7) {
                float dx = endX - startX;
                float half = centerX;
                if (dx > half) {
                    prevSubGame();
                    app.soundPlayer.play(SoundPlayer.click);
                } else if (dx < -half) {
                    nextSubGame();
                    app.soundPlayer.play(SoundPlayer.click);
                }
            }
        }
        return true;
    }

    @Override
    public void onBack() {
        app.soundPlayer.play(SoundPlayer.click);
        // Back closes menus one level at a time and, with no menu open, returns to the player's
        // room.
        Screen current = this.menu;
        if (current != null) {
            Screen parent = current.parent;
            if (parent != null) {
                openMenu(parent);
            } else {
                closeMenu();
            }
        } else {
            app.showRoom(myPou.getStateCode(), myPou, null);
        }
    }

    @Override
    public void onMenu() {
        Screen current = this.menu;
        // The settings dialog opens unless it is already showing; the current menu becomes its
        // parent.
        if (current == null || !(current instanceof SettingsDialog)) {
            app.soundPlayer.play(SoundPlayer.click);
            openMenu(new SettingsDialog(app, myPou, this, this.menu));
        }
    }

    @Override
    public boolean onTouchMove(int pointer, float lastX, float lastY, float x, float y, float dx, float dy) {
        // The cloud follows the finger while dragged; otherwise a stroke that stays inside a pou
        // tickles it.
        if (!super.onTouchMove(pointer, lastX, lastY, x, y, dx, dy)) {
            Sprite dragged = draggedSprite;
            if (dragged != null) {
                dragged.dragTo(x, y, false);
            } else if (friendSprite.contains(lastX, lastY) && friendSprite.contains(x, y)) {
                friendSprite.tickle(SystemClock.elapsedRealtime() / 1000.0);
            } else if (mySprite.contains(lastX, lastY) && mySprite.contains(x, y)) {
                double now = SystemClock.elapsedRealtime() / 1000.0;
                // Tickling the player's pou gives coins at most every 2 s, and only while its fun
                // is below 100.
                if (mySprite.tickle(now)) {
                    myPou.play();
                    PetState own = myPou;
                    if (own.fun < 100.0 && now > nextPetReward) {
                        nextPetReward = now + 2.0;
                        own.stats.petCount.increment();
                        spawnCoins(mySprite.x, mySprite.y);
                        app.soundPlayer.play(SoundPlayer.success);
                    }
                }
            } else if (section == 4 && menu == null) {
                if (subGame == 1) {
                    if (aiming) {
                        // A kick needs an upward drag that started on the ball; its direction runs
                        // from the touch-down point to the current point.
                        if (ballTouched && y < ball.getAnchorY()) {
                            float angle = (float) Math.atan2(y - touchStartY, x - touchStartX);
                            double radians = angle;
                            // Launch speed is fixed at 10 units: straight up gives velocityX 0 and
                            // velocityY -10 × verticalScale, and 45° up and right gives about 7.07
                            // on each axis.
                            ball.velocityX = scale * 10.0F * (float) Math.cos(radians);
                            ball.velocityY = verticalScale * 10.0F * (float) Math.sin(radians);
                            // The landing line comes from this move's vertical step: dy -40 with
                            // equal scales lands 44 px above the goal bottom, so a faster flick
                            // flies higher.
                            ballLandingY = goalBottom + 1.1F * dy * scale / verticalScale;
                            // Spin follows this move's horizontal step.
                            ball.rotationSpeed = dx / scale;
                            double now = SystemClock.elapsedRealtime() / 1000.0;
                            // The shot is judged after one second at the latest, and keepers react
                            // and steering opens after 0.1 s.
                            shotEndTime = 1.0 + now;
                            reactTime = steerTime = now + 0.1;
                            ballTouched = false;
                            aiming = false;
                            ballInPlay = true;
                            // A play is counted only on the first kick of a streak.
                            if (goalGame.score.get() == 0) {
                                goalGame.timesPlayed.increment();
                            }
                            // Sub-game switching stays off until the shot resets.
                            subNavEnabled = false;
                        }
                    } else if (ballInPlay && !shotDone && SystemClock.elapsedRealtime() / 1000.0 > steerTime) {
                        // swiping after the kick curves the ball
                        ball.velocityX += 0.03F * dx;
                    }
                } else if (aiming && ballTouched && y < floaterSprite.getAnchorY()) {
                    float angle = (float) Math.atan2(y - touchStartY, x - touchStartX);
                    double radians = angle;
                    floaterSprite.velocityX = scale * 10.0F * (float) Math.cos(radians);
                    floaterSprite.velocityY = verticalScale * 10.0F * (float) Math.sin(radians);
                    floaterLandingY = waterY;
                    double now = SystemClock.elapsedRealtime() / 1000.0;
                    shotEndTime = 1.0 + now;
                    steerTime = 0.1 + now;
                    reactTime = now + 0.15;
                    ballTouched = false;
                    aiming = false;
                    ballInPlay = true;
                    if (poolGame.score.get() == 0) {
                        poolGame.timesPlayed.increment();
                    }
                    subNavEnabled = false;
                }
            }
        }
        return true;
    }

    protected void nextSection() {
        // Sections cycle 1 → 2 → 3 → 4 → 5 → 1; the game sections reopen the sub-game last
        // remembered in the app.
        int current = section;
        leftSection = current;
        if (current == 1) {
            setSection(2, 0);
        } else if (current == 2) {
            setSection(3, 0);
        } else if (current == 3) {
            setSection(4, app.lastPlayerSlot);
        } else if (current == 4) {
            setSection(5, app.lastGameSlot);
        } else if (current == 5) {
            setSection(1, 0);
        }
        rightSection = section;
        float w = width;
        sectionOffset = w;
        slideToNext = true;
        sectionSliding = true;
        // A running sub-game slide is ended and snapped to its final offset.
        if (subSliding) {
            subSliding = false;
            subOffset = subSlideToNext ? 0.0F : w;
        }
    }

    /**
     * Sensor events are ignored in this view.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {}

    protected void prevSection() {
        // Reverse cycle 1 → 5 → 4 → 3 → 2 → 1; the new section slides in from the left.
        int current = section;
        rightSection = current;
        if (current == 1) {
            setSection(5, app.lastGameSlot);
        } else if (current == 2) {
            setSection(1, 0);
        } else if (current == 3) {
            setSection(2, 0);
        } else if (current == 4) {
            setSection(3, 0);
        } else if (current == 5) {
            setSection(4, app.lastPlayerSlot);
        }
        leftSection = section;
        sectionOffset = 0.0F;
        slideToNext = false;
        sectionSliding = true;
        if (subSliding) {
            subSliding = false;
            subOffset = !subSlideToNext ? width : 0.0F;
        }
    }

    @Override
    public boolean onTouch(int pointer, float x, float y) {
        // Taps are checked in order, and only the first matching button acts.
        if (!super.onTouch(pointer, x, y) && menu == null) {
            if (nextButton.contains(x, y, false)) {
                app.soundPlayer.play(SoundPlayer.click);
                nextSection();
            } else if (prevButton.contains(x, y, false)) {
                app.soundPlayer.play(SoundPlayer.click);
                prevSection();
            } else if (subNavEnabled && nextSubButton.contains(x, y, false)) {
                app.soundPlayer.play(SoundPlayer.click);
                nextSubGame();
            } else if (subNavEnabled && prevSubButton.contains(x, y, false)) {
                app.soundPlayer.play(SoundPlayer.click);
                prevSubGame();
            } else if (starButton.contains(x, y, false)) {
                // The sound follows the state before the toggle; the request asks for the opposite
                // of the current locked flag.
                app.soundPlayer.play(friend.locked ? SoundPlayer.click : SoundPlayer.sparkle1);
                ServerClient server = app.server;
                IconRequest info = friend;
                server.setLike(info, !info.locked, new Callback() {
                    @Override
                    public void onDone() {
                        // After the server replies, the star image and count are rebuilt from the
                        // friend's fields, and the friend reacts when it is now locked.
                        starButton.setBitmap(MiscUtils.loadBitmap("star/star" + (friend.locked ? "L" : "")
                                + (friend.selected ? "R" : "") + ".png"));
                        starCountLabel.setText("x" + friend.gameType);
                        if (friend.locked) {
                            friendSprite.react(SystemClock.elapsedRealtime() / 1000.0);
                        }
                    }
                });
            } else if (guestbookButton.contains(x, y, false)) {
                app.soundPlayer.play(SoundPlayer.click);
                // Loads the guestbook from the first message, then opens it with the loaded list
                // and total count.
                app.server.loadMessages(friend, 0, new MessagesListener() {
                    @Override
                    public void onMessagesLoaded(ArrayList list, int count) {
                        FriendOutsideView view = FriendOutsideView.this;
                        view.openMenu(new GuestbookView(view.app, view.pou, (AppView) view, null, friend, list, count,
                                null));
                    }
                });
            } else if (cameraButton.contains(x, y, false)) {
                app.soundPlayer.play(SoundPlayer.camera);
                // In section 5 both pous face ahead and smile; elsewhere they look at each other's
                // faces, except during a ball flight in section 4.
                if (section == 5) {
                    lookAhead();
                    friendSprite.smile();
                    mySprite.smile();
                } else if (section != 4 || !ballInPlay) {
                    friendSprite.lookAt(mySprite.x, mySprite.y - mySprite.getFaceHeight(mySprite.getCurrentScale()));
                    mySprite.lookAt(friendSprite.x,
                            friendSprite.y - friendSprite.getFaceHeight(friendSprite.getCurrentScale()));
                    friendSprite.smile();
                    mySprite.smile();
                }
                if (section == 2) {
                    petsLookAtEachOther();
                    friendPet.pose();
                    myPet.pose();
                }
                // The empty screen hides the header buttons so they stay out of the photo.
                openMenu(new EmptyScreen(app, pou, this));
                refreshUi();
                // rearrange the labels for the photo, then restore them
                headerLabel.setPosition(scale * 15.0F, titleLabel.textY);
                float subY = homeLabel.textY;
                homeLabel.setPosition(width - headerLabel.textX, headerLabel.textY);
                homeLabel.setAlign(Paint.Align.RIGHT);
                float titleX = titleLabel.textX;
                titleLabel.setPosition(centerX, subY);
                try {
                    // The whole view is rendered into an RGB_565 bitmap, the size of the view,
                    // with the two labels drawn on top; an OutOfMemoryError shows a toast instead
                    // of the photo view.
                    Bitmap bitmap = Bitmap.createBitmap((int) width, (int) height, Bitmap.Config.RGB_565);
                    Canvas canvas = new Canvas(bitmap);
                    draw(canvas, 0.0F);
                    headerLabel.draw(canvas);
                    titleLabel.draw(canvas);
                    openMenu(new NewPhotoView(app, pou, this, bitmap));
                } catch (OutOfMemoryError error) {
                    app.showToastAsync("Oups, not enough memory! Try again");
                }
                // Restores the labels: the home label returns centred at the title's current
                // height, which is its old one, and the title returns to the header's height.
                homeLabel.setPosition(centerX, titleLabel.textY);
                homeLabel.setAlign(Paint.Align.CENTER);
                titleLabel.setPosition(titleX, headerLabel.textY);
            } else if (section == 1 && doorButton.contains(x, y, false)) {
                app.soundPlayer.play(SoundPlayer.click);
                // The door works only in the house section and opens the friend's room.
                app.showFriendRoom(1, pou);
            }
        }
        return true;
    }

    public void setBall(BallSelection item) {
        // The ball keeps its anchor point while its bitmap changes; the bounce sound id and volume
        // come from the new ball.
        BallData info = item.getBall();
        float x = ball.getAnchorX();
        float y = ball.getAnchorY();
        ball.setBitmap(info.getBitmap());
        ball.placeAt(x, y);
        ballSoundId = info.getBounceSound();
        ballSoundVolume = info.getBounceRate();
    }

    public void setCloud(Cloud item) {
        cloud.setBitmap(item.loadBitmap(app));
        // Setting a cloud places it lower than layoutElements() does (55 scaled px above the bottom,
        // against bottomRow − 10). The next layout moves it back.
        cloud.teleportTo(cloudHomeX = centerX - cloud.halfWidth + 10.0F * scale,
                cloudHomeY = height - cloud.halfHeight - scale * 55.0F);
    }

    /**
     * The floater keeps its anchor point while its bitmap changes.
     */
    public void setFloater(Floater item) {
        float x = floaterSprite.getAnchorX();
        float y = floaterSprite.getAnchorY();
        floaterSprite.setBitmap(item.getImage(app));
        floaterSprite.placeAt(x, y);
        floaterOffset = item.getOffset() * scale;
    }

    /**
     * The index must be between 0 and flowerCount - 1; the list access throws otherwise.
     */
    public void setFlower(FlowerItem flower, int index) {
        ((FlowerStem) flowers.get(index)).setImage(flower);
    }

    /**
     * Recomputes the goal's position and both keepers' rest heights for the new goal bitmap, as
     * layoutElements() does.
     */
    public void setGoal(Goal goal) {
        goalSprite.setBitmap(goal.loadBitmap(app));
        goalSprite.teleportTo(centerX - goalSprite.halfWidth, height * 0.7F - goalSprite.height);
        friendGoalY = (goalBottom = goalSprite.y + goalSprite.height) + scale * 10.0F
                - friendSprite.getHeight(goalPouScale);
        myGoalY = goalBottom + scale * 10.0F - mySprite.getHeight(goalPouScale);
    }

    /**
     * Reads the pool's geometry from the item, scales it, and recomputes the water line and inner
     * walls as layoutElements() does.
     */
    public void setPool(Pool pool) {
        poolSprite.setBitmap(pool.getBackBitmap(app));
        poolWaterDepth = pool.getPanelTop() * scale;
        poolFloorHeight = pool.getPanelWidth() * scale;
        poolWallWidth = pool.getPanelHeight() * scale;
        poolSprite.placeAt(centerX, height * 0.7F);
        waterY = (poolBottom = poolSprite.y + poolSprite.height) - poolWaterDepth;
        float innerLeft = poolInnerLeft = poolSprite.x + poolWallWidth * 2.0F;
        poolInnerRight = width - innerLeft;
        poolFrontSprite.setBitmap(pool.getFrontBitmap(app));
        poolFrontSprite.x = poolSprite.x;
        poolFrontSprite.y = poolSprite.y;
    }

    /**
     * Refreshes the sky at once instead of waiting for the next once-a-minute update.
     */
    public void setScene(SceneLevel scene) {
        this.scene = scene;
        updateSky();
    }

    @Override
    protected void onDrag(int pointer, float x, float y) {
        // The pous, and in section 2 the pets, follow the finger, except while a shot is in
        // flight.
        if (section != 4 || !gameReady || !ballInPlay) {
            friendSprite.lookAt(x, y);
            mySprite.lookAt(x, y);
            if (section == 2) {
                friendPet.lookAt(x, y);
                myPet.lookAt(x, y);
            }
        }
        if (menu == null) {
            Sprite dragged = draggedSprite;
            // Rain falls only while the cloud is dragged over the garden strip, above 60 % of the
            // height, and while the flowers are withered.
            if (dragged != null && dragged == cloud && y < rainMaxY && x > gardenLeft && x < gardenRight
                    && myPou.witheredFriend) {
                spawnDrop();
                // every second drop waters the flowers
                if (dropToggle ^= true) {
                    for (FlowerStem flower : (ArrayList<FlowerStem>) flowers) {
                        flower.animateBend();
                    }
                    // The reward, care, coins at the third flower and cheering, comes only when
                    // the first stem has stopped moving.
                    if (!((FlowerStem) flowers.get(0)).moving) {
                        myPou.applyCare(this, true);
                        spawnCoins(((FlowerStem) flowers.get(2)).getAnchorX(),
                                ((FlowerStem) flowers.get(2)).getAnchorY());
                        friendSprite.cheer();
                        mySprite.cheer();
                        app.soundPlayer.play(SoundPlayer.sparkle1);
                    }
                }
            }
        }
    }

    public void setSection(int section, int subGame) {
        // Compares the raw arguments before setSubGame() normalises them, so setSection(4, 0) in
        // section 4 with sub-game 1 still re-runs the reset.
        if (section == this.section && subGame == this.subGame) {
            return;
        }
        this.section = section;
        lookAhead();
        setSubGame(subGame);
        if (section == 1) {
            placePous();
            subNavEnabled = false;
        } else if (section == 2) {
            petsLookAtEachOther();
            placePous();
            subNavEnabled = false;
        } else if (section == 3) {
            placePous();
            subNavEnabled = false;
        } else if (section == 4) {
            resetBallGame(true);
            subNavEnabled = true;
        } else if (section == 5) {
            resetPlayset();
            subNavEnabled = true;
        }
        titleLabel.setText(OutsideView.getSectionName(section));
    }

    @Override
    protected boolean onTouchUp(int pointer, float x, float y) {
        if (!super.onTouchUp(pointer, x, y)) {
            Sprite dragged = draggedSprite;
            if (dragged != null) {
                // A dropped cloud is sent back to its home point through its target.
                if (dragged == cloud) {
                    cloud.targetX = cloudHomeX;
                    cloud.targetY = cloudHomeY;
                }
                draggedSprite = null;
            }
        }
        // Gaze after a release: seated pous face ahead, standing ones face each other, and in a
        // ready goal game they face ahead between shots.
        if (section == 5) {
            if (subGame == 3) {
                lookAhead();
            } else {
                lookAtEachOther();
            }
        } else if (section == 4 && gameReady) {
            if (!ballInPlay && subGame != 2) {
                lookAhead();
            }
        } else {
            lookAtEachOther();
        }
        if (section == 2) {
            petsLookAtEachOther();
        }
        return true;
    }

    @Override
    protected int getNumUiCoins() {
        return 5;
    }

    public int getSection() {
        return section;
    }

    @Override
    protected String getUiCoinBitmap() {
        return "coin/coin_sm.png";
    }

    /** Called by the pet state when the player may water a friend's garden again: it wilts. */
    public void onWithered() {
        // Every stem starts swaying; update() drives the motion through sway() in the garden
        // section.
        for (FlowerStem flower : (ArrayList<FlowerStem>) flowers) {
            flower.startSway();
        }
    }
}
