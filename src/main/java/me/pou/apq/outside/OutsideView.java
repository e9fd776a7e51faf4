/*
 * Runs the outdoor screen: five sections (house, pet, garden, playground, garage) that slide
 * sideways, two of which hold sub-sections that slide inside them, plus two throwing mini-games in
 * the playground. Touch handlers change `state` and `sub_state` through changeState, setSubState
 * and the next/prev methods, which also arm the slide offsets that update eases and draw uses to
 * paint two views side by side. update refreshes the sky on a timer, advances the slides and
 * animates the current section. In the playground it runs a per-throw cycle (waiting, ready,
 * thrown, landed) that the touch-move handler starts by throwing the ball or floater.
 * layoutElements computes the positions the game code reads, and its first call applies the
 * section requested at construction.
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
import java.util.Arrays;
import java.util.Calendar;

import me.pou.apq.App;
import me.pou.apq.AppView;
import me.pou.apq.R;

import app.audio.SoundPlayer;
import app.ball.BallData;
import app.ball.BallSelection;
import app.expression.CharacterSprite;
import clouds.Cloud;
import app.game2.PetState;
import app.ui2.Screen;
import app.ui2.EmptyScreen;
import floaters.Floater;
import app.flowers.FlowerItem;
import app.games.GameSave;
import app.games.GameSelectList;
import app.goals2.Goal;
import app.graphics.MiscUtils;
import app.player.Pet;
import app.phone2.PhoneMenu;
import app.phone.PhoneModel;
import app.photo.NewPhotoView;
import app.pool.Pool;
import app.scene.SceneLevel;
import ui.settings.SettingsDialog;
import app.shop.ShopDialog;
import app.ui3.OutlinedText;
import app.ui3.Sprite;

/**
 * Holds all screen state in fields that touch callbacks, update and draw share. `state` is the
 * section (1 house, 2 pet, 3 garden, 4 playground, 5 garage, as in getSectionName) and `sub_state`
 * is 1 goal or 2 pool inside the playground and 3 car or 4 skateboard inside the garage.
 */
public class OutsideView extends AppView {

    // sections & sliding between them
    private int state, sub_state;
    /**
     * Section and sub-section passed to the constructor. The first layoutElements call applies
     * them and sets pendingSection back to 0, so 0 means nothing is pending. Until then getSection
     * reports pendingSection.
     */
    private int pendingSection, pendingSubsection;
    /**
     * Sections painted on each side during a section slide: showNext puts the old section on the
     * left and the new one on the right, showPrev does the opposite.
     */
    private int leftSection, rightSection;
    /**
     * reverse is set by showNext, whose slide eases transitionX down to 0. A slide with reverse
     * false eases it up to width.
     */
    private boolean transition, reverse;
    /**
     * Slide offset: drawSections paints the left section shifted by transitionX - width and the
     * right one shifted by transitionX, so 0 shows only the right section and width shows only the
     * left one.
     */
    private float transitionX;
    /**
     * Same scheme as the section slide, applied to the two sub-sections inside the playground or
     * the garage.
     */
    private int leftSub, rightSub;
    private boolean subTransition, subReverse;
    private float subTransitionX;
    /**
     * Gates the naked sub-section arrows and the lower-area swipes. changeState sets it only for
     * the playground and the garage, and a throw clears it until the next round is set up.
     */
    private boolean canSlide;

    // sky & scene
    private Paint sky_paint, ground_paint, sun_paint;
    /**
     * Covers the full screen width; layoutElements sets its vertical band around the house's
     * lightTop.
     */
    private RectF sun_rect;
    private Sprite scenery;
    private Bitmap starsImg;
    private SceneLevel scene;
    /**
     * Boundary between the sky rectangle and the ground rectangle painted first in draw.
     */
    private float groundY;
    /**
     * Update time after which updateSky runs again; starts at 0, so the first update refreshes the
     * sky.
     */
    private double nextSkyUpdate;

    // hud
    private OutlinedText hud_label;
    private Sprite cam_icon, help_icon, next_icon, prev_icon, next_nake, prev_nake;
    private Sprite phone, shop, door;
    private OutlinedText phone_label, shop_label, door_label;

    // characters
    public CharacterSprite pou;
    private float pouScale;
    public Ground house;
    // the house under the names the house shop reads it by
    public Ground starButton, hud, refreshTrigger;
    private Pet pet;
    private Plant car;
    private Blossom skateboard;

    // garden
    private Sprite dirt;
    /**
     * Fixed at five. onDrag reads flowers 0 and 2, so the list must keep at least three entries.
     */
    private int num_flowers;
    private ArrayList<FlowerStem> flowers;
    private Sprite cloud;
    private OutlinedText cloud_label;
    /**
     * Rest position of the cloud. onTouchUp sends the cloud back here after a drag.
     */
    private float cloudX, cloudY;
    /**
     * drop_ind is the next slot dropRain reuses; it wraps to 0 after the last drop.
     */
    private int num_drops, drop_ind;
    private Sprite[] drops;
    /**
     * Rain that falls right of rainSplitX washes pou and rain to its left waters the flowers. The
     * cloud rains only while dragged above rainMaxY.
     */
    private float rainSplitX, rainMaxY;
    /**
     * Flips on every rain event while flowers are withered, so only every second event bends the
     * flowers.
     */
    private boolean toggled;
    /**
     * Sprite under the finger that follows touch moves, currently only the cloud. It is cleared on
     * touch up.
     */
    private Sprite dragTarget;

    // playground, shared
    private boolean canPlay;
    private OutlinedText score_label;
    private OutlinedText tiredLabel;
    /**
     * Resting y of the ball and the floater, and the centre of the grab area tested in
     * onTouchDown.
     */
    private float startY;
    private float touchX, touchY;
    /**
     * Half-size of the grab area around (centerX, startY). touchRangeX depends on the game and is
     * set in setSubState.
     */
    private float touchRangeX, touchRangeY;
    /**
     * Round flags. waiting waits for nextReady, ready accepts a throw, thrown means a shot is in
     * flight, and landed means it has been judged.
     */
    private boolean grabbed, ready, waiting, thrown, landed;
    private boolean landedInside, hitFrame, missed;
    /**
     * reactTime is when pou first reacts to a throw, spinTime is the earliest time a swipe may
     * curve the ball, and landTime is when a flight is forced to land or a landed round resets.
     */
    private double nextReady, spinTime, reactTime, landTime;
    /**
     * Earliest time the next rub reward may be paid; rewards are at least two seconds apart.
     */
    private double nextRubReward;

    // playground, goal
    private GameSave goalGame;
    private Sprite goal;
    private OutlinedText goalWinLabel;
    private Paint goalAreaPaint;
    /**
     * pouGoalY is the top of pou when standing in front of the goal; pouGravity is added to
     * pou.speedY each update while pou is above it.
     */
    private float goalPouScale, pouGoalY, pouGravity;
    private Sprite ball;
    /**
     * ballTargetY is the line where a flying ball is judged. ballFloorY is where the ball bounces
     * after landing, and ballFloorRatio raises that floor by a share of the ball height.
     */
    private float ballStartY, ballTargetY, ballFloorRatio, ballRadius, ballFloorY, ballGravity;
    private int bounceSound;
    private float bounceRate;
    private double nextBounceSound;
    /**
     * Horizontal span of the green scoring area inside the goal and its drift per update, signed
     * for direction.
     */
    private float targetLeft, targetRight, targetSpeed;
    /**
     * Inner frame of the goal. A landing inside these bounds can score, and a landing between them
     * and the outer goal edges hits the frame.
     */
    private float goalBottom, goalInnerLeft, goalInnerRight, goalInnerTop;

    // playground, pool
    private GameSave poolGame;
    private Sprite pool_back, pool_front;
    /**
     * Pool measures in screen pixels, read from the Pool in setPool: water height above the pool
     * bottom, where pou stands, and the width of the pool edge.
     */
    private float waterLevel, standLevel, edgeWidth;
    private float bobSpeed;
    private Sprite score_back, score_front;
    /**
     * waterY is the water surface. poolLeft and galdaLor bound the ring horizontally; galdaLor
     * mirrors poolLeft about the screen width.
     */
    private float poolBottomY, waterY, poolLeft, galdaLor;
    /**
     * score_width is the ring's width. ringSpeed is its signed drift per update, scaled by screen
     * size.
     */
    private float score_width, ringSpeed;
    private float poolPouScale, pouPoolY, pouPoolGravity;
    /**
     * hitRing is decided when pou jumps; poolScored, pouJumping and pouFloating track the pool
     * round after the throw.
     */
    private boolean hitRing, poolScored, pouJumping, pouFloating;
    private Sprite float_ball;
    /**
     * floaterThrowY is the line where a flying floater is judged; it is set to waterY when thrown
     * and is also the level the landed floater bobs around.
     */
    private float floaterOffset, floaterStartY, floaterThrowY, floaterLandScale;

    // garage & pet
    private Bitmap car_img, skate_img;
    private Sprite vehicle;
    private OutlinedText vehicle_label;
    private Sprite walkButton;
    private OutlinedText walk_label;

    /**
     * Creates every sprite, label and game object. Positions set here are provisional because
     * layoutElements recomputes them, and the requested section is only stored, not applied.
     */
    public OutsideView(App app, PetState data, int section, int subsection) {
        super(app, data);
        pendingSection = section;
        pendingSubsection = subsection;

        sky_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ground_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        sun_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        sun_paint.setColor(Color.YELLOW);
        sun_rect = new RectF(0, 0, 0, 0);
        scenery = new Sprite((Bitmap) null);
        starsImg = MiscUtils.loadBitmap("scenes/stars.png");
        // Needs the three paints, scenery and starsImg created above, since setScene calls
        // updateSky, which writes to all of them.
        setScene(data.scenes.currentLevel);

        // HUD
        hud_label = new OutlinedText("", 28, Color.WHITE, 7, Color.BLACK, app.font, scaleX * 170);
        hud_label.setAlign(Paint.Align.CENTER);
        cam_icon = new Sprite(MiscUtils.loadBitmap("icons/camera.png"));
        help_icon = new Sprite(MiscUtils.loadBitmap("icons/help.png"));
        next_icon = new Sprite(MiscUtils.loadBitmap("icons/next.png"));
        prev_icon = new Sprite(MiscUtils.loadBitmap("icons/prev.png"));
        next_nake = new Sprite(MiscUtils.loadBitmap("icons/next_naked.png"));
        prev_nake = new Sprite(MiscUtils.loadBitmap("icons/prev_naked.png"));

        phone = new Sprite((Bitmap) null);
        phone.enablePivot();
        phone_label = new OutlinedText(app.getString(R.string.phone), 25, Color.BLACK, 4, Color.WHITE, app.font, scaleX * 130);
        // setPhone must follow the phone sprite's creation because it sets the sprite's bitmap and
        // position.
        setPhone(data.phones.currentPhone);

        shop = new Sprite(MiscUtils.loadBitmap("shop/shop.png"));
        shop.enablePivot();
        shop_label = new OutlinedText(app.getString(R.string.shop), 25, Color.BLACK, 4, Color.WHITE, app.font, scaleX * 130);
        shop_label.setAlign(Paint.Align.RIGHT);

        pou = new CharacterSprite(app, data);
        avatar = pou;
        // Walking scale; setupWalk restores pou to it after the games or the car change pou's
        // scale.
        pouScale = 0.5f;
        pou.setScale(0.5f);

        house = new Ground(app, data);
        // All three public names refer to the same house object.
        starButton = hud = refreshTrigger = house;

        door = new Sprite(MiscUtils.loadBitmap("room/door.png"));
        door.enablePivot();
        door_label = new OutlinedText(app.getString(R.string.enter_house), 25, Color.BLACK, 4, Color.WHITE, app.font, scaleX * 180);
        door_label.setAlign(Paint.Align.CENTER);

        // garden
        dirt = new Sprite(MiscUtils.loadBitmap("flowers/dirt.png"));
        num_flowers = 5;
        flowers = new ArrayList<>(num_flowers);
        for (int i = 0; i < num_flowers; i++) {
            flowers.add(new FlowerStem(app, data, i, data.withered));
        }

        cloud = new Sprite((Bitmap) null);
        cloud.enablePivot();
        cloud_label = new OutlinedText(app.getString(R.string.cloud), 25, Color.BLACK, 4, Color.WHITE, app.font, scaleX * 180);
        cloud_label.setAlign(Paint.Align.CENTER);
        // Loads the selected cloud image and records its rest position in cloudX and cloudY.
        setCloud(data.clouds.selectedCloud);

        // rain drops are reused in a ring
        num_drops = (int) (App.screenScale * 60 / 1.667f);
        Bitmap dropBitmap = MiscUtils.loadBitmap("clouds/raindrop.png");
        drops = new Sprite[num_drops];
        for (int i = 0; i < num_drops; i++) {
            Sprite drop = new Sprite(dropBitmap);
            // Each drop keeps this fall speed for good; dropRain only moves a drop back under the
            // cloud.
            drop.velocityY = scaleX * 7;
            drops[i] = drop;
        }

        // playground, goal
        score_label = new OutlinedText("", 25, Color.BLACK, 4, Color.WHITE, app.font, scaleX * 180);
        score_label.setAlign(Paint.Align.CENTER);
        goalGame = (GameSave) data.coinMigrator.get(15);
        goal = new Sprite((Bitmap) null);
        goalWinLabel = new OutlinedText(App.getStr(R.string.goal_win), 75, Color.GREEN, 10, Color.BLACK, app.font);
        goalWinLabel.setAlign(Paint.Align.CENTER);
        // layoutElements later recomputes the goal position, goalBottom and pouGoalY with the
        // final goalPouScale.
        setGoal(data.goals.currentGoal);
        goalAreaPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        goalAreaPaint.setColor(0x6600FF00);
        goalPouScale = 0.3f;
        pouGravity = scaleX * 0.5f;
        ball = new Sprite((Bitmap) null);
        ball.enablePivot();
        // Loads the selected ball image and its bounce sound and rate.
        setBall(data.cosmetics.selected);
        ballFloorRatio = 0.5f;
        ballRadius = scaleX * 25;
        ballGravity = scaleY * 0.5f;

        // playground, pool
        poolGame = (GameSave) data.coinMigrator.get(18);
        pool_back = new Sprite((Bitmap) null);
        pool_front = new Sprite((Bitmap) null);
        // Reads the pool measures and sets the pool bounds. layoutElements recomputes the bounds
        // once the screen size is final.
        setPool(data.pools.currentPool);
        bobSpeed = scaleX * 0.1f;
        score_back = new Sprite(MiscUtils.loadBitmap("pools/score back.png"));
        score_front = new Sprite(MiscUtils.loadBitmap("pools/score front.png"));
        float s = scaleX;
        score_width = 100 * s;
        poolPouScale = 0.27f;
        pouPoolGravity = s * 2.5f;
        float_ball = new Sprite((Bitmap) null);
        float_ball.enablePivot();
        setFloater(data.floaters.selected);
        floaterLandScale = 0.6f;
        // The vertical grab range is the same for both games; the horizontal one changes with the
        // sub-section.
        touchRangeY = scaleX * 50;
        tiredLabel = new OutlinedText(app.getString(R.string.too_tired), 25, Color.BLACK, 4, Color.WHITE, app.font, scaleX * 180);
        tiredLabel.setAlign(Paint.Align.CENTER);

        // garage & pet
        car = new Plant(app, data);
        skateboard = new Blossom(1, data.rugs.selectedDeck, data.curtains.selectedItem);
        vehicle = new Sprite((Bitmap) null);
        vehicle_label = new OutlinedText("", 25, Color.BLACK, 4, Color.WHITE, app.font, scaleX * 180);
        vehicle_label.setAlign(Paint.Align.CENTER);
        pet = new Pet();
        walkButton = new Sprite(MiscUtils.loadBitmap("outside/walk.png"));
        walk_label = new OutlinedText(app.getString(R.string.walk_pet), 25, Color.BLACK, 4, Color.WHITE, app.font, scaleX * 180);
        walk_label.setAlign(Paint.Align.CENTER);

        data.light = true;
        data.wakeUp();
        pou.init();

        // load car and pet in the background
        new Thread(new Runnable() {
            @Override
            public void run() {
                car.setData(db.decorations.car);
                pet.bind(db.frames.current);
                if (state == 5 && sub_state == 3) {
                    placeInCar();
                }
            }
        }).start();
    }

    /**
     * Makes pou react to a goal shot. It predicts where the ball will cross the target line, picks
     * a spot for pou that stays off the scoring area, and plays a kick sound. With jump set it
     * also gives pou an upward speed to reach that line. The catch branch in updateGoal calls it
     * again with jump false.
     */
    private void kickBall(boolean jump, float x, float y) {
        // where the ball will be when it reaches the target line
        double time = Math.abs((y - ballTargetY) / ball.velocityY);
        float targetX = (float) (x + ball.velocityX * time);
        float left = targetLeft;
        if (targetX >= left) {
            float right = targetRight;
            if (targetX <= right) {
                // keep pou out of the target area
                if (pou.x < right) {
                    targetX = (float) Math.random() * goal.width / 3 + right;
                } else {
                    targetX = left - (float) Math.random() * goal.width;
                }
            }
        }
        // Keeps pou's target inside the goal's outer span.
        pou.targetX = Math.max(goal.x, Math.min(targetX, goal.width + goal.x));
        // Horizontal speed is 60% of the remaining distance divided by scaleX, so a farther spot
        // gives a faster move.
        pou.speedX = (pou.targetX - pou.x) * 0.6f / scaleX;
        if (jump) {
            // The jump height is measured to whichever of the target line and the inner goal top
            // is lower on screen. For example with ballTargetY 600, goalInnerTop 500, pouGoalY 800
            // and 50 moves, speedY is (600 - 800) * 2 / 50 = -8.
            pou.speedY = (float) ((Math.max(ballTargetY, goalInnerTop) - pouGoalY) * 2 / time);
        }
        app.sounds.play(Math.random() < 0.5 ? SoundPlayer.KICK_1 : SoundPlayer.KICK_2);
    }

    private void drawNavBar(Canvas canvas) {
        phone.draw(canvas);
        phone_label.draw(canvas);
        shop_label.draw(canvas);
        shop.draw(canvas);
    }

    /**
     * Paints the content that moves with a section slide; pou, the buttons and the HUD are painted
     * by draw. Sections 4 and 5 hand over to the sub-section painter, so a sub-section slide nests
     * inside a section.
     */
    private void drawSection(int section, Canvas canvas) {
        switch (section) {
            case 1:
                house.draw(canvas);
                break;
            case 2:
                pet.draw(canvas);
                break;
            case 3:
                for (FlowerStem flower : flowers) {
                    flower.draw(canvas);
                }
                dirt.draw(canvas);
                break;
            case 4:
            case 5:
                drawSubsections(canvas);
                break;
        }
    }

    private void drawSections(Canvas canvas) {
        if (transition) {
            canvas.save();
            // Shifts the canvas so the left section sits at transitionX - width; the next
            // translate moves the right section one screen width further.
            canvas.translate(transitionX - width, 0);
            drawSection(leftSection, canvas);
            canvas.translate(width, 0);
            drawSection(rightSection, canvas);
            canvas.restore();
        } else {
            drawSection(state, canvas);
        }
    }

    /**
     * Paints one sub-section's sliding content. The green scoring area shows only while a round
     * can be played and before the shot lands.
     */
    private void drawSubsection(int subsection, Canvas canvas) {
        switch (subsection) {
            case 1:
                goal.draw(canvas);
                if (canPlay && !landed) {
                    canvas.drawRect(targetLeft, goalInnerTop, targetRight, goalBottom, goalAreaPaint);
                }
                break;
            case 2:
                pool_back.draw(canvas);
                // During a slide the pool front and ring are painted here so they move with the
                // pool. When no slide runs, draw layers them around pou instead.
                if (transition || subTransition) {
                    pool_front.draw(canvas);
                    if (canPlay) {
                        score_back.draw(canvas);
                        score_front.draw(canvas);
                    }
                }
                break;
            case 3:
                pet.draw(canvas);
                car.draw(canvas);
                break;
            case 4:
                skateboard.draw(canvas);
                break;
        }
    }

    private void drawSubsections(Canvas canvas) {
        if (subTransition) {
            canvas.save();
            canvas.translate(subTransitionX - width, 0);
            drawSubsection(leftSub, canvas);
            canvas.translate(width, 0);
            drawSubsection(rightSub, canvas);
            canvas.restore();
        } else {
            drawSubsection(sub_state, canvas);
        }
    }

    /**
     * Reuses the drops in order as a ring. Each call moves the next drop to a random x across the
     * cloud at the cloud's vertical centre, from where update makes it fall again.
     */
    private void dropRain() {
        Sprite drop = drops[drop_ind++];
        if (drop_ind == num_drops) {
            drop_ind = 0;
        }
        drop.setCenter((float) (cloud.x + Math.random() * cloud.width), cloud.getCenterY());
    }

    /**
     * Title shown in the HUD for a section number; numbers outside 1..5 give an empty string.
     */
    public static String getSectionName(int section) {
        switch (section) {
            case 1:
                return App.getStr(R.string.house);
            case 2:
                return App.getStr(R.string.pet);
            case 3:
                return App.getStr(R.string.garden);
            case 4:
                return App.getStr(R.string.playground);
            case 5:
                return App.getStr(R.string.garage);
            default:
                return "";
        }
    }

    /**
     * Makes pou jump toward the moving ring when a floater is thrown. It predicts the ring's x at
     * the floater's landing time, with one bounce off either pool bound, and checks whether the
     * floater will land inside the ring. That result, hitRing, decides both the height pou aims
     * for and whether a later landing scores.
     */
    private void jumpToFloater(float x, float y) {
        // where the score ring will be when the floater lands, bounced off the pool edges
        double time = Math.abs((y - floaterThrowY) / float_ball.velocityY);
        float ringX = (float) (score_back.x + ringSpeed * time);
        float left = poolLeft;
        // Reflects a prediction past the left bound. For example poolLeft 100 and a raw ringX of
        // 80 give 120. On the right, with galdaLor 600, width 100 and raw x 530, the ring would
        // overrun by 30 and is placed at 470.
        if (ringX < left) {
            ringX = left - ringX + left;
        } else {
            float w = score_width;
            float right = galdaLor;
            if (ringX + w > right) {
                ringX = right - w - (ringX + w - right);
            }
        }
        float landX = (float) (x + time * float_ball.velocityX);
        if (landX >= ringX && landX <= score_width + ringX) {
            hitRing = true;
            // On a hit pou aims for the water surface minus its own height, so it stands on the
            // floater; on a miss it aims for the surface and sinks in.
            pouPoolY = waterY - pou.getHeight(poolPouScale);
        } else {
            hitRing = false;
            pouPoolY = waterY;
        }
        // Aims pou at the ring centre with an upward speed of 7% of the horizontal distance. On a
        // miss pou also gets horizontal speed; on a hit speedX keeps its current value.
        pou.speedY = Math.abs((pou.targetX = ringX + score_width / 2) - pou.x) * -0.7f / 10;
        if (!hitRing) {
            pou.speedX = (pou.targetX - pou.x) * 0.6f / scaleX;
        }
        pouJumping = true;
        app.sounds.play(Math.random() < 0.5 ? SoundPlayer.KICK_1 : SoundPlayer.KICK_2);
    }

    /**
     * Plays the ball's bounce sound at its own rate, at most once per 0.4 time units however many
     * bounces happen in between.
     */
    private void playBounce(double time) {
        if (time > nextBounceSound) {
            nextBounceSound = time + 0.4;
            app.sounds.playRate(bounceSound, bounceRate);
        }
    }

    /**
     * Recomputes sky, ground, scenery and sun from the local time of day and the current scene.
     * update calls it once every 60 time units and setScene calls it right away.
     */
    private void updateSky() {
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE) + hour * 60;

        // full light from 08:00 to 19:00, fading over three hours before and after
        float mainAlpha;
        // mainAlpha runs from 0.6 at night to 1 in full daylight. For example 06:30 is minute 390,
        // giving 0.4 * (1 - 90/180) + 0.6 = 0.8, and 20:00 is minute 1200, giving 0.4 * 120/180 +
        // 0.6 ≈ 0.867.
        if (minute > 300 && minute < 1320) {
            if (minute < 480) {
                mainAlpha = 0.39999998f * (1 - (480f - minute) / 180f) + 0.6f;
            } else if (minute <= 1140) {
                mainAlpha = 1;
            } else {
                mainAlpha = 0.39999998f * (1320f - minute) / 180f + 0.6f;
            }
        } else {
            mainAlpha = 0.6f;
        }

        // Scenes whose background colour is non-negative get a flat colour dimmed by mainAlpha.
        // Otherwise the sky is either starry or a generated blue.
        int color = scene.getBgColor();
        if (color >= 0) {
            int opaque = color - 16777216;
            sky_paint.setColor(mainAlpha != 1 ? MiscUtils.dimColor(opaque, mainAlpha) : opaque);
            sky_paint.setShader(null);
        } else if (mainAlpha == 0.6f) {
            // night: starry sky
            if (starsImg != null) {
                sky_paint.setShader(new BitmapShader(starsImg, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
            }
        } else {
            // Blue follows the light and green grows with its square. For mainAlpha 0.8, blue is
            // 204 and green is 0.66 * 204 * 204 / 255 ≈ 107.
            int blue = (int) (mainAlpha * 255);
            float b = blue;
            sky_paint.setColor(Color.argb(255, 0, (int) (0.66f * b / 255 * b), blue));
            sky_paint.setShader(null);
        }

        int groundColor = scene.getAccentColor() - 16777216;
        ground_paint.setColor(mainAlpha != 1 ? MiscUtils.dimColor(groundColor, mainAlpha) : groundColor);
        Bitmap bitmap = scene.loadPreview(app);
        if (mainAlpha != 1) {
            // At any alpha other than 1 the scene preview is replaced by a dimmed copy.
            scenery.setBitmap(MiscUtils.dimBitmap(bitmap, mainAlpha));
        } else {
            scenery.setBitmap(bitmap);
        }
        groundY = topHeight + scene.getOffset() * scaleX;
        scenery.setCenter(centerX, topHeight);

        // The sun oval is see-through in full daylight and reaches alpha 102, (1 - 0.6) * 255, at
        // night.
        sun_paint.setAlpha((int) ((1 - mainAlpha) * 255));
    }

    /**
     * Seats pou at the car's min point at a small scale and sets the pet offset to the car's max
     * point at half scale. Both speeds are zeroed so pou does not drift off the seat.
     */
    private void placeInCar() {
        pou.scale = 0.3f;
        pou.speedY = 0;
        pou.targetX = car.getMinX();
        pou.targetY = car.getMinY();
        pou.speedX = 0;
        pet.setOffset(car.getMaxX(), car.getMaxY());
        pet.setScale(0.5f);
    }

    /**
     * Sets up the garage for the current sub-section: pou in the car for 3, walking for 4. The
     * matching button image is loaded once and cached for later switches.
     */
    private void setupVehicle() {
        boolean driving = sub_state == 3;
        if (driving) {
            placeInCar();
            if (car_img == null) {
                car_img = MiscUtils.loadBitmap("outside/drive.png");
            }
        } else {
            setupWalk();
            if (skate_img == null) {
                skate_img = MiscUtils.loadBitmap("outside/skate.png");
            }
        }

        vehicle.setBitmap(driving ? car_img : skate_img);
        vehicle.setCenter(centerX, height - scaleX * 30 - vehicle.halfHeight);
        vehicle_label.setText(App.getStr(driving ? R.string.drive : R.string.skate));
        vehicle_label.setPosition(centerX, height - scaleX * 10);
    }

    /**
     * Puts the pet back at its full-size spot in the pet section, undoing the car offset and half
     * scale set by placeInCar.
     */
    private void placePet() {
        pet.setPosition(width * 0.35f, height * 0.76f);
        pet.setScale(1);
    }

    /**
     * Starts a playground round. With energy of 30 or less, play is off and pou just walks.
     * Otherwise pou, the thrown object and the moving target are reset for the goal or pool game,
     * with difficulty set by the current streak. Every path clears the round flags and sets
     * waiting. centerPou is false only after a finished goal shot, so pou then keeps its current
     * x.
     */
    private void setupGame(boolean centerPou) {
        if (db.energy <= 30) {
            canPlay = false;
            setupWalk();
        } else {
            canPlay = true;
            if (sub_state == 1) {
                // goal
                pou.scale = goalPouScale;
                pou.speedY = 0;
                if (centerPou) {
                    pou.targetX = centerX;
                }
                pou.targetY = pouGoalY;
                pou.speedX = 0;

                ball.targetX = centerX - ball.halfWidth;
                ball.targetY = ballStartY - ball.halfHeight;
                ball.velocityY = 0;
                ball.velocityX = 0;
                ball.rotationSpeed = 0;
                ball.rotation = 0;
                ball.scaleVelY = 0;
                ball.scaleVelX = 0;
                ball.scaleY = 1;
                ball.scaleX = 1;
                int score = goalGame.score.get();
                score_label.setText(App.getStr(R.string.goals_score) + ": " + score);

                // target area width depends on the score
                float gw = 100;
                if (score >= 10) {
                    if (score >= 20) {
                        if (score < 30) {
                            gw = 80;
                        } else if (score >= 40) {
                            gw = 90;
                        }
                    } else {
                        gw = 90;
                    }
                }
                float w = gw * scaleX;
                // Places the area at random with its whole width inside the inner goal span. For
                // example an inner span 100..400 and w 90 give a left edge in 100..310.
                targetRight = (targetLeft = (float) (goalInnerLeft + Math.random() * (goalInnerRight - goalInnerLeft - w))) + w;

                // target area drift depends on the score
                if (score < 5) {
                    targetSpeed = 0;
                } else if (score < 10) {
                    targetSpeed = 1;
                } else if (score < 15) {
                    targetSpeed = 0;
                } else if (score < 20) {
                    targetSpeed = 1;
                } else if (score < 25) {
                    targetSpeed = 0;
                } else if (score < 30) {
                    targetSpeed = 1;
                } else if (score < 40) {
                    targetSpeed = 2;
                } else {
                    targetSpeed = 3;
                }
                targetSpeed *= scaleX;
                if (Math.random() < 0.5) {
                    targetSpeed = -targetSpeed;
                }
            } else {
                // pool
                pou.scale = poolPouScale;
                pou.speedY = 0;
                // Pou starts at one randomly chosen side of the pool, just inside the edge,
                // standing at standLevel above the pool bottom.
                pou.targetX = centerX + (Math.random() < 0.5 ? 1 : -1) * (pool_back.halfWidth - edgeWidth);
                pou.targetY = poolBottomY - standLevel - pou.getHeight(poolPouScale);
                pou.speedX = 0;

                float_ball.targetX = centerX - float_ball.halfWidth;
                float_ball.targetY = floaterStartY - float_ball.halfHeight;
                float_ball.velocityY = 0;
                float_ball.velocityX = 0;
                float_ball.rotationSpeed = 0;
                float_ball.rotation = 0;
                float_ball.scaleVelY = 0;
                float_ball.scaleVelX = 0;
                float_ball.scaleY = 1;
                float_ball.scaleX = 1;
                int score = poolGame.score.get();
                score_label.setText(App.getStr(R.string.score) + ": " + score);

                // The ring starts at a random x so it fits between poolLeft and galdaLor.
                score_back.x = poolLeft + (float) Math.random() * (galdaLor - poolLeft - score_width);
                float ringY = score_back.y = poolBottomY - waterLevel - score_back.halfHeight;
                score_front.x = score_back.x;
                score_front.y = ringY;

                // ring drift depends on the score
                if (score < 50) {
                    // Ring drift grows with the streak: for example a score of 12 gives 2 and a
                    // score of 30 gives 5, capped at 8.33 from 50 on. It is then scaled and given
                    // a random direction.
                    ringSpeed = score / 6f;
                } else {
                    ringSpeed = 8.33f;
                }
                ringSpeed *= scaleX;
                if (Math.random() < 0.5) {
                    ringSpeed = -ringSpeed;
                }
            }
        }

        // These flags are reset on every path, so a round ended by tiredness also leaves no shot
        // in flight.
        landed = false;
        thrown = false;
        ready = false;
        poolScored = false;
        landedInside = false;
        hitFrame = false;
        missed = false;
        waiting = true;
        pouFloating = false;
        pouJumping = false;
        pou.lookAt(0, 0);
    }

    /**
     * Sends pou back to walking size at 80% of width, with its bottom at 80% of height; the speeds
     * are zeroed so it glides to the target.
     */
    private void setupWalk() {
        float s = pou.scale = pouScale;
        pou.speedY = 0;
        pou.targetX = width * 0.8f;
        pou.targetY = height * 0.8f - pou.getHeight(s);
        pou.speedX = 0;
    }

    /**
     * Slides to the other sub-section; with two sub-sections per section it always toggles. The
     * new view enters from the right, so the slide starts at width and eases down to 0.
     */
    private void nextSubsection() {
        int old = sub_state;
        leftSub = old;
        if (state == 4) {
            // Playground toggles goal and pool; the garage goes to 3 from anything but 3,
            // otherwise to 4.
            setSubState(old == 1 ? 2 : 1);
            setupGame(true);
        } else if (state == 5) {
            setSubState(old != 3 ? 3 : 4);
            setupVehicle();
        }
        rightSub = sub_state;
        subTransitionX = width;
        subReverse = true;
        subTransition = true;
        // A section slide still running is cut short by snapping its offset to its end value, so
        // the two slides never animate at once.
        if (transition) {
            transition = false;
            transitionX = reverse ? 0 : width;
        }
    }

    /**
     * Same toggle as nextSubsection, but the new view enters from the left: the slide starts at 0
     * and eases to width.
     */
    private void prevSubsection() {
        int old = sub_state;
        rightSub = old;
        if (state == 4) {
            setSubState(old == 1 ? 2 : 1);
            setupGame(true);
        } else if (state == 5) {
            setSubState(old != 3 ? 3 : 4);
            setupVehicle();
        }
        leftSub = sub_state;
        subTransitionX = 0;
        subReverse = false;
        subTransition = true;
        if (transition) {
            transition = false;
            transitionX = reverse ? 0 : width;
        }
    }

    /**
     * Stores a sub-section after forcing it into the range of the current section. In the
     * playground, 0 becomes 1 and anything other than 1 becomes 2. In the garage, 0 or any value
     * other than 3 and 4 becomes 4, except 0, which becomes 3. The choice is remembered in the app
     * so showNext and showPrev return to it. In the other sections the value is stored unchanged.
     */
    private void setSubState(int sub) {
        if (state == 4) {
            // playground: 1 goal, 2 pool
            if (sub == 0) {
                sub = 1;
            }
            if (sub == 1) {
                // The goal's grab area is narrower than the pool's.
                touchRangeX = scaleX * 50;
            } else {
                if (sub != 2) {
                    sub = 2;
                }
                touchRangeX = scaleX * 80;
            }
            app.lastPlayerSlot = sub;
        } else if (state == 5) {
            // garage: 3 car, 4 skateboard
            if (sub == 0) {
                sub = 3;
            }
            if (sub != 3 && sub != 4) {
                sub = 4;
            }
            app.lastGameSlot = sub;
        }
        sub_state = sub;
    }

    /**
     * Places every element for the current screen size and computes the bounds the games read. It
     * then reapplies the current section's setup, and on the first call applies the pending
     * section and snaps pou straight to its target.
     */
    @Override
    protected void layoutElements() {
        super.layoutElements();

        groundY = topHeight + scene.getOffset() * scaleX;
        scenery.setCenter(centerX, topHeight);
        house.setOffset(centerX, height * 0.75f);
        RectF rect = sun_rect;
        rect.right = width;
        float lightTop = house.lightTop;
        float s = scaleX;
        // The sun band starts 45 scaled units above the house's lightTop and is 100 scaled units
        // tall.
        rect.bottom = (rect.top = lightTop - 45 * s) + 100 * s;

        // Flowers are placed relative to the dirt sprite, so the dirt must be placed first.
        dirt.teleportTo(s * 25, height * 0.73f);
        float dirtY = dirt.getCenterY();
        for (FlowerStem flower : flowers) {
            flower.placeAt(dirt.x, dirtY);
        }

        float iconY = 85 * scaleX;
        float gap = scaleX * 15;
        cam_icon.teleportTo(gap, iconY);
        // The help icon mirrors the camera icon's margin from the right edge, and the arrows sit
        // one gap inside them.
        help_icon.teleportTo(width - cam_icon.x - help_icon.width, iconY);
        prev_icon.teleportTo(cam_icon.x + cam_icon.width + gap, iconY);
        next_icon.teleportTo(help_icon.x - gap - next_icon.width, iconY);
        float titleLeft = prev_icon.x + prev_icon.width;
        // Centres the title in the gap between the two arrow icons.
        hud_label.setPosition(titleLeft + (next_icon.x - titleLeft) / 2, scaleX * 124);
        prev_nake.teleportTo(0, topHeight);
        next_nake.teleportTo(width - next_nake.width, prev_nake.y);

        float labelY = height - scaleX * 10;
        float buttonBottom = labelY - 20 * scaleX;
        phone.teleportTo(scaleX * 15, buttonBottom - phone.height);
        phone_label.setPosition(phone.x, labelY);
        shop.teleportTo(width - scaleX * 15 - shop.width, buttonBottom - shop.height);
        shop_label.setPosition(width - scaleX * 15, labelY);
        door.teleportTo(centerX - door.halfWidth, buttonBottom - door.height);
        door_label.setPosition(centerX, labelY);
        cloud.teleportTo(cloudX = centerX - cloud.halfWidth, cloudY = buttonBottom - cloud.height);
        cloud_label.setPosition(centerX, labelY);

        // Rain right of this x lands on pou, which walks at 80% of width.
        rainSplitX = width * 0.8f - pou.getHeight(pouScale) * 0.8f;
        rainMaxY = height * 0.6f;
        for (int i = 0; i < num_drops; i++) {
            // Parks every drop at the bottom edge; update and draw skip drops whose y is at or
            // below height.
            drops[i].y = height;
        }

        score_label.setPosition(centerX, height - scaleX * 10);
        float h = height;
        startY = h - scaleX * 80;

        // goal
        goal.teleportTo(centerX - goal.halfWidth, h * 0.7f - goal.height);
        // pou stands 10 scaled units below the goal bottom, measured at the goal scale.
        pouGoalY = (goalBottom = goal.y + goal.height) + scaleX * 10 - pou.getHeight(goalPouScale);
        float inset = 16 * scaleX;
        float goalX = goal.x;
        goalInnerLeft = goalX + inset;
        goalInnerRight = goalX + goal.width - inset;
        float goalY = goal.y;
        goalInnerTop = inset + goalY;
        goalWinLabel.setPosition(centerX, goalY - scaleX * 10);
        float ballY = ballStartY = startY;
        ball.setCenter(centerX, ballY);

        // pool
        pool_back.setCenter(centerX, height * 0.7f);
        float poolY = pool_back.y;
        // Water surface is waterLevel above the pool bottom; the ring bounds sit two edge widths
        // in from each side.
        waterY = (poolBottomY = pool_back.height + poolY) - waterLevel;
        float poolX = pool_back.x;
        float left = poolLeft = edgeWidth * 2 + poolX;
        galdaLor = width - left;
        pool_front.x = poolX;
        pool_front.y = poolY;
        float floaterY = floaterStartY = startY;
        float_ball.setCenter(centerX, floaterY);
        tiredLabel.setPosition(centerX, height - scaleX * 10);

        // garage & pet
        car.setPosition(centerX, height * 0.76f);
        skateboard.setPosition(width * 0.32f, car.posY);
        placePet();
        walkButton.setCenter(centerX, buttonBottom - walkButton.halfHeight);
        walk_label.setPosition(centerX, height - scaleX * 10);

        // Positions just changed, so the section's setup runs again to aim pou and the thrown
        // object at the new coordinates.
        if (state == 4) {
            setupGame(true);
        } else if (state == 5) {
            setupVehicle();
        } else {
            setupWalk();
        }

        // Applies the section from the constructor once, now that positions exist. Snapping avoids
        // pou gliding in from its default place.
        if (pendingSection != 0) {
            changeState(pendingSection, pendingSubsection);
            pendingSection = 0;
            pou.snapToTarget();
            pou.resetAnimation();
        }
    }

    /**
     * Advances one frame: sky timer, slide easing, pou animation, then section-specific movement.
     * The playground hands pou's movement to the game updates.
     */
    @Override
    public void update(double time) {
        super.update(time);

        if (time > nextSkyUpdate) {
            nextSkyUpdate = 60 + time;
            updateSky();
        }

        // section and subsection sliding
        if (transition) {
            if (reverse) {
                float x = transitionX;
                // Each frame the offset covers a fifth of the distance to its end, for example
                // 720, 576, 460.8 and so on. The reverse slide ends once the offset truncates to
                // 0.
                if ((int) (transitionX = x - x / 5) == 0) {
                    transition = false;
                }
            } else {
                float x = transitionX;
                float w = width;
                // The forward slide ends once the offset plus one truncates to the screen width.
                if ((int) ((transitionX = x + (w - x) / 5) + 1) == w) {
                    transition = false;
                }
            }
        } else if (subTransition) {
            if (subReverse) {
                float x = subTransitionX;
                if ((int) (subTransitionX = x - x / 5) == 0) {
                    subTransition = false;
                }
            } else {
                float x = subTransitionX;
                float w = width;
                if ((int) ((subTransitionX = x + (w - x) / 5) + 1) == w) {
                    subTransition = false;
                }
            }
        }

        pou.update(time);
        pou.updateBlink();
        pou.updateMood();

        switch (state) {
            case 1:
                pou.moveX();
                pou.moveY();
                break;
            case 2:
                pou.moveX();
                pou.moveY();
                pet.update(time);
                break;
            case 3:
                pou.moveX();
                pou.moveY();
                for (FlowerStem flower : flowers) {
                    flower.sway(time);
                }
                // The cloud pulses while pou is dirty or the garden is withered.
                cloud.setPulsing(db.dirty || db.withered);
                cloud.pulse(time);
                cloud.stepPosition();
                for (int i = 0; i < num_drops; i++) {
                    Sprite drop = drops[i];
                    // Only drops above the bottom edge are active; parked drops stay put.
                    if (drop.y < height) {
                        drop.move();
                    }
                }
                break;
            case 4:
                if (sub_state == 1) {
                    updateGoal(time);
                } else {
                    updatePool(time);
                }
                break;
            case 5:
                pou.moveX();
                pou.moveY();
                if (sub_state == 3) {
                    pet.update(time);
                }
                break;
        }
    }

    /**
     * Runs the goal round. While waiting or ready, pou and the ball settle and the area keeps
     * drifting. After a throw, the ball flies and shrinks, pou reacts once, and the shot is judged
     * on reaching the target line or after landTime. The ball then bounces until landTime and the
     * next round is set up.
     */
    private void updateGoal(double time) {
        // ready or waiting means no shot is in flight; that case is handled by the final else.
        if (!ready && !waiting) {
            if (thrown) {
                db.tick();
                pou.moveX();
                // A pou with no vertical speed glides to its target; once kickBall gives it a jump
                // it moves under its own speed.
                if (pou.speedY == 0) {
                    pou.moveY();
                } else {
                    pou.fall();
                }
                if (ball.velocityX != 0 || ball.velocityY != 0) {
                    ball.move();
                }
                float x = ball.getCenterX();
                float y = ball.getCenterY();
                if (ball.rotationSpeed != 0) {
                    ball.rotate();
                }
                // Gravity pulls a jumping pou back to its standing line, where its vertical speed
                // is cleared.
                if (pou.y < pouGoalY) {
                    pou.speedY += pouGravity;
                } else if (pou.speedY != 0) {
                    pou.speedY = 0;
                }

                if (!landed) {
                    pou.lookAt(x, y);

                    // ball shrinks as it flies away
                    float line = ballTargetY;
                    if (y > line) {
                        // Scale runs from 1 at the start line down to 0.5 at the target line; a
                        // ball halfway between is drawn at 0.75.
                        float s = (y - line) * 0.5f / (ballStartY - line) + 0.5f;
                        ball.setScale(s, s);
                    }

                    if (time > reactTime) {
                        // Pushing reactTime far ahead lets pou react only once per throw.
                        reactTime = time + 999;
                        kickBall(true, x, y);
                    }

                    float drift = targetSpeed;
                    if (drift != 0) {
                        float left = targetLeft += drift;
                        float right = targetRight += drift;
                        if (left <= goalInnerLeft) {
                            targetSpeed = Math.abs(drift);
                        } else if (right >= goalInnerRight) {
                            targetSpeed = -Math.abs(drift);
                        }
                    }

                    // Judging happens when the ball passes the target line or when the flight runs
                    // out of time.
                    if (y < ballTargetY || time > landTime) {
                        ball.scaleVelY = 0;
                        ball.scaleVelX = 0;
                        float goalX = goal.x;
                        // Judges by where the ball is. Past the outer goal edges it misses;
                        // between the outer and inner edges it hits the frame. Inside the inner
                        // span, below goalBottom misses, above the inner top but below the goal
                        // top hits the crossbar, and above the goal misses. Between those heights,
                        // inside the scoring area scores and outside it counts as a frame hit.
                        if (x > goal.width + goalX) {
                            missed = true;
                        } else if (x > goalInnerRight) {
                            hitFrame = true;
                        } else if (x > goalInnerLeft) {
                            if (y > goalBottom) {
                                missed = true;
                            } else if (y > goalInnerTop) {
                                if (x >= targetLeft && x <= targetRight) {
                                    landedInside = true;
                                    goalGame.score.increment();
                                    goalGame.totalScore.increment();
                                    db.stats.scores.increment();
                                    showCoinsAt(x, y);
                                    refreshCoins();
                                    int score = goalGame.score.get();
                                    if (score > goalGame.bestScore.get()) {
                                        goalGame.bestScore.set(score);
                                        goalGame.recordFlag.set(267);
                                        db.achievements.unlock(630, this);
                                        db.levelUpPending = true;
                                    }
                                    score_label.setText(App.getStr(R.string.goals_score) + ": " + score);
                                    pou.cheer();
                                    app.sounds.play(SoundPlayer.REWARD);
                                    app.services.leaderboards.submit(goalGame, score);
                                } else {
                                    hitFrame = true;
                                    // pou catches the ball only if it is far enough
                                    if (ball.distanceTo(pou.x, pou.y) > pou.getHeight(goalPouScale)) {
                                        kickBall(false, x, y);
                                        // After pou's kick the ball heads away from pou at twice
                                        // its previous horizontal speed.
                                        ball.velocityX = (pou.x > x ? -1 : 1) * 2 * Math.abs(ball.velocityX);
                                    }
                                }
                            } else if (y > goal.y) {
                                hitFrame = true;
                            } else {
                                missed = true;
                            }
                        } else if (x > goalX) {
                            hitFrame = true;
                        } else {
                            missed = true;
                        }

                        // Sets how each outcome settles. A goal shrinks the ball to half inside
                        // the net; a frame hit sends it back toward the player with a lower floor;
                        // a miss leaves it small behind the goal.
                        boolean inside = landedInside;
                        if (inside) {
                            ball.scaleY = 0.5f;
                            ball.scaleX = 0.5f;
                            float sy = scaleY;
                            ballFloorY = goalBottom - 25 * sy;
                            // The vertical speed is rescaled from screen-height units to width
                            // units for the bounces inside the net.
                            ball.velocityY *= scaleX / sy;
                        } else if (hitFrame) {
                            ball.scaleY = 0.6f;
                            ball.scaleX = 0.6f;
                            ballFloorY = goalBottom + scaleY * 50;
                            ball.velocityY = -ball.velocityY;
                        } else if (missed) {
                            ball.scaleY = 0.4f;
                            ball.scaleX = 0.4f;
                            ballFloorY = goal.y + goal.halfHeight;
                        }
                        // Raises the floor by half the ball's height, so the ball rests on the
                        // floor rather than centring on it.
                        ballFloorY -= ball.height * ballFloorRatio;
                        if (!inside) {
                            // Any result other than a goal ends the streak.
                            goalGame.score.set(0);
                        }
                        landed = true;
                        landTime = time + 1;
                    }
                } else {
                    ball.followTarget();
                    ball.velocityY += ballGravity;
                    ball.dampen(0.99f);
                    if (ball.y > ballFloorY) {
                        float vy = ball.velocityY;
                        // Bounces only while it falls faster than one gravity step, so the ball
                        // comes to rest instead of shaking at the floor.
                        if (vy > ballGravity) {
                            ball.velocityY = -Math.abs(vy);
                            playBounce(time);
                        }
                    }
                    if (landedInside) {
                        // bounce inside the goal
                        float r = ballRadius;
                        // Keeps a scored ball inside the net by reflecting it off the inner walls
                        // and top, using the ball radius.
                        if (x + r > goalInnerRight) {
                            ball.velocityX = -Math.abs(ball.velocityX);
                            playBounce(time);
                        } else if (x - r < goalInnerLeft) {
                            ball.velocityX = Math.abs(ball.velocityX);
                            playBounce(time);
                        }
                        if (y - ballRadius < goalInnerTop) {
                            ball.velocityY = Math.abs(ball.velocityY);
                            playBounce(time);
                        }
                    }
                    // One time unit after judging, the round resets with pou kept in place;
                    // nextReady holds the next throw back for 0.3 units.
                    if (time > landTime) {
                        setupGame(false);
                        nextReady = time + 0.3;
                        canSlide = true;
                    }
                }
            }
        } else {
            pou.moveX();
            pou.moveY();
            ball.move();
            ball.rotate();
            ball.followTarget();
            if (canPlay) {
                float drift = targetSpeed;
                if (drift != 0) {
                    float left = targetLeft += drift;
                    float right = targetRight += drift;
                    if (left <= goalInnerLeft) {
                        targetSpeed = Math.abs(drift);
                    } else if (right >= goalInnerRight) {
                        targetSpeed = -Math.abs(drift);
                    }
                }
            }
            // waiting turns into ready once nextReady passes, which opens the grab area in
            // onTouchDown.
            if (waiting && time > nextReady) {
                ready = true;
                waiting = false;
            }
        }
    }

    /**
     * Runs the pool round. The floater flies and shrinks while the ring drifts, and pou jumps once
     * toward the ring's predicted position. The landing is judged against the pool bounds and the
     * hitRing decided at jump time. The floater then bobs on the water, pou floats, and the round
     * resets after landTime.
     */
    private void updatePool(double time) {
        if (!ready && !waiting) {
            if (thrown) {
                db.tick();
                pou.moveX();
                if (pou.speedY == 0) {
                    pou.moveY();
                } else {
                    pou.fall();
                }
                if (float_ball.velocityX != 0 || float_ball.velocityY != 0) {
                    float_ball.move();
                }
                float x = float_ball.getCenterX();
                float y = float_ball.getCenterY();

                if (!landed) {
                    // floater shrinks as it flies away
                    float line = floaterThrowY;
                    // Same shrink as the goal ball: 1 at the start line, 0.5 at the water line.
                    if (y > line) {
                        float s = (y - line) * 0.5f / (floaterStartY - line) + 0.5f;
                        float_ball.setScale(s, s);
                    }

                    if (time > reactTime) {
                        reactTime = 999 + time;
                        jumpToFloater(x, y);
                    }

                    float drift = ringSpeed;
                    if (drift != 0) {
                        // The front and back ring sprites move together and turn back at poolLeft
                        // and galdaLor.
                        score_front.x = score_back.x += drift;
                        float ringX = score_back.x;
                        if (ringX <= poolLeft) {
                            ringSpeed = Math.abs(drift);
                        } else if (ringX + score_width >= galdaLor) {
                            ringSpeed = -Math.abs(drift);
                        }
                    }

                    // Judged on crossing the water line or when the flight times out.
                    if (y < floaterThrowY || time > landTime) {
                        float_ball.scaleVelY = 0;
                        float_ball.scaleVelX = 0;
                        // Outside the ring bounds it misses. Inside them it scores only if pou's
                        // jump predicted a ring hit; otherwise the floater just lands in the
                        // water.
                        if (x > galdaLor) {
                            missed = true;
                        } else if (x > poolLeft) {
                            if (hitRing) {
                                poolScored = true;
                                poolGame.score.increment();
                                poolGame.totalScore.increment();
                                db.stats.scores.increment();
                                showCoinsAt(x, y);
                                refreshCoins();
                                int score = poolGame.score.get();
                                if (score > poolGame.bestScore.get()) {
                                    poolGame.bestScore.set(score);
                                    poolGame.recordFlag.set(267);
                                    db.achievements.unlock(660, this);
                                    db.levelUpPending = true;
                                }
                                score_label.setText(App.getStr(R.string.score) + ": " + score);
                                app.sounds.play(SoundPlayer.REWARD);
                                app.services.leaderboards.submit(poolGame, score);
                            } else {
                                landedInside = true;
                            }
                        } else {
                            missed = true;
                        }

                        if (poolScored) {
                            float_ball.scaleX = float_ball.scaleY = floaterLandScale;
                            float_ball.setCenter(x, waterY + scaleX * 2);
                            float_ball.velocityY = 0;
                            float_ball.velocityX = 0;
                        } else if (landedInside) {
                            float_ball.scaleX = float_ball.scaleY = floaterLandScale;
                            float_ball.setCenter(x, waterY + scaleX * 2);
                            float_ball.velocityY = 0;
                            float_ball.velocityX = 0;
                        } else if (missed) {
                            float_ball.scaleX = float_ball.scaleY = floaterLandScale - 0.05f;
                            // A missed floater glides on past the pool along its last direction,
                            // five horizontal and three vertical moves ahead, before stopping.
                            float_ball.targetX = float_ball.x + float_ball.velocityX * 5;
                            float_ball.targetY = float_ball.y + float_ball.velocityY * 3;
                            float_ball.velocityY = 0;
                            float_ball.velocityX = 0;
                        }
                        // Only a ring hit keeps the streak; landing in the water or missing the
                        // pool resets it to 0.
                        if (!poolScored) {
                            poolGame.score.set(0);
                        }
                        landed = true;
                        landTime = time + 1.2;
                    }
                } else {
                    float_ball.followTarget();
                    // floater bobs on the water
                    if (poolScored || landedInside) {
                        if (y < floaterThrowY) {
                            float_ball.velocityY += bobSpeed;
                        } else {
                            float_ball.velocityY -= bobSpeed;
                        }
                    }
                    float_ball.move();
                    // The pool round waits 1.2 units after judging before resetting, a little
                    // longer than the goal's one unit.
                    if (time > landTime) {
                        setupGame(false);
                        nextReady = time + 0.3;
                        canSlide = true;
                    }
                }

                // A jumping pou falls under pool gravity while watching the ring. On reaching its
                // target height it stands on the floater after a hit, or splashes into the water
                // after a miss, and from then on it floats.
                if (pouJumping) {
                    float target = pouPoolY;
                    if (pou.y < target) {
                        pou.speedY += pouPoolGravity;
                        pou.lookAt(score_back.getCenterX(), score_back.getCenterY());
                    } else {
                        if (hitRing) {
                            boolean done = landed;
                            // After the floater has landed, pou is offset by the floater's depth
                            // below the water line and takes over its bobbing speed, so both move
                            // together.
                            pou.y = target + (done ? y - floaterThrowY : scaleX * 2);
                            pou.speedY = done ? float_ball.velocityY : 0;
                            pou.cheer();
                        } else {
                            pou.y = target + scaleX * 2;
                            pou.speedY = 0;
                            app.sounds.play(Math.random() < 0.5 ? SoundPlayer.SPLASH_1 : SoundPlayer.SPLASH_2);
                        }
                        pou.speedX = 0;
                        pou.lookAt(0, 0);
                        pouJumping = false;
                        pouFloating = true;
                    }
                } else if (pouFloating) {
                    if (pou.y < pouPoolY) {
                        pou.speedY += bobSpeed;
                    } else {
                        pou.speedY -= bobSpeed;
                    }
                }
            }
        } else {
            pou.moveX();
            pou.moveY();
            float_ball.move();
            float_ball.rotate();
            float_ball.followTarget();
            if (canPlay) {
                float drift = ringSpeed;
                if (drift != 0) {
                    score_front.x = score_back.x += drift;
                    float ringX = score_back.x;
                    if (ringX <= poolLeft) {
                        ringSpeed = Math.abs(drift);
                    } else if (ringX + score_width >= galdaLor) {
                        ringSpeed = -Math.abs(drift);
                    }
                }
                pou.lookAt(score_back.getCenterX(), score_back.getCenterY());
            }
            if (waiting && time > nextReady) {
                ready = true;
                waiting = false;
            }
        }
    }

    /**
     * Paints in layers: sky, ground, scenery and sun first, then the section content, pou, buttons
     * and thrown objects in a section-dependent order, and finally the HUD when no dialog is open.
     * alpha is passed on for interpolated sprites; the camera renders with 0.
     */
    @Override
    public void draw(Canvas canvas, float alpha) {
        canvas.drawRect(0, 0, width, groundY, sky_paint);
        canvas.drawRect(0, groundY, width, height, ground_paint);
        scenery.draw(canvas);
        canvas.drawOval(sun_rect, sun_paint);

        switch (state) {
            case 1:
                drawSections(canvas);
                pou.draw(canvas);
                drawNavBar(canvas);
                door.draw(canvas);
                door_label.draw(canvas);
                break;
            case 2:
                drawSections(canvas);
                pou.draw(canvas);
                walkButton.draw(canvas);
                walk_label.draw(canvas);
                drawNavBar(canvas);
                break;
            case 3:
                drawSections(canvas);
                pou.draw(canvas);
                drawNavBar(canvas);
                for (int i = 0; i < num_drops; i++) {
                    Sprite drop = drops[i];
                    if (drop.y < height) {
                        drop.drawInterpolated(canvas, alpha);
                    }
                }
                cloud.draw(canvas);
                cloud_label.draw(canvas);
                break;
            case 4:
                // The order in the goal game decides what covers the ball.
                if (sub_state == 1) {
                    if (!ready && !waiting) {
                        // A landed shot that missed or scored is painted in a different order from
                        // one in flight or one that hit the frame.
                        if (landed && !hitFrame) {
                            if (landedInside) {
                                drawSections(canvas);
                                goalWinLabel.draw(canvas);
                                ball.drawInterpolated(canvas, alpha);
                                score_label.draw(canvas);
                                pou.draw(canvas);
                            } else {
                                ball.drawInterpolated(canvas, alpha);
                                score_label.draw(canvas);
                                drawSections(canvas);
                                pou.draw(canvas);
                            }
                        } else {
                            drawSections(canvas);
                            pou.draw(canvas);
                            ball.drawInterpolated(canvas, alpha);
                            score_label.draw(canvas);
                        }
                    } else {
                        drawSections(canvas);
                        pou.draw(canvas);
                        if (canPlay) {
                            ball.drawInterpolated(canvas, alpha);
                            score_label.draw(canvas);
                        } else {
                            door.draw(canvas);
                            tiredLabel.draw(canvas);
                        }
                    }
                } else {
                    // while sliding, the pool front is drawn with the sections
                    boolean sliding = transition || subTransition;
                    // Pool layering: the pool front goes over pou so pou looks submerged, and the
                    // ring's back and front sprites sandwich pou when it is not floating.
                    if (!ready && !waiting) {
                        if (poolScored) {
                            drawSections(canvas);
                            if (!sliding) {
                                pool_front.draw(canvas);
                            }
                            float_ball.drawInterpolated(canvas, alpha);
                            score_label.draw(canvas);
                            pou.draw(canvas);
                        } else {
                            drawSections(canvas);
                            // While pou is still standing or jumping, the ring back goes under pou
                            // and the ring front over it.
                            if (!pouFloating) {
                                if (!sliding) {
                                    score_back.draw(canvas);
                                }
                                pou.draw(canvas);
                                if (!sliding) {
                                    pool_front.draw(canvas);
                                    score_front.draw(canvas);
                                }
                            } else {
                                pou.draw(canvas);
                                if (!sliding) {
                                    pool_front.draw(canvas);
                                }
                            }
                            float_ball.drawInterpolated(canvas, alpha);
                            score_label.draw(canvas);
                        }
                    } else {
                        drawSections(canvas);
                        if (!sliding) {
                            pool_front.draw(canvas);
                        }
                        if (canPlay) {
                            if (!sliding) {
                                score_back.draw(canvas);
                                score_front.draw(canvas);
                            }
                            float_ball.drawInterpolated(canvas, alpha);
                            score_label.draw(canvas);
                        } else {
                            door.draw(canvas);
                            tiredLabel.draw(canvas);
                        }
                        pou.draw(canvas);
                    }
                }
                drawNavBar(canvas);
                break;
            case 5:
                // In the car, pou is painted before the car so the car body covers it.
                if (sub_state == 3) {
                    pou.draw(canvas);
                    drawSections(canvas);
                } else {
                    drawSections(canvas);
                    pou.draw(canvas);
                }
                vehicle.draw(canvas);
                vehicle_label.draw(canvas);
                drawNavBar(canvas);
                break;
        }

        // The HUD is hidden while a dialog is open; the naked arrows also need canSlide.
        if (dialog == null) {
            hud_label.draw(canvas);
            prev_icon.draw(canvas);
            next_icon.draw(canvas);
            if (canSlide) {
                prev_nake.draw(canvas);
                next_nake.draw(canvas);
            }
            cam_icon.draw(canvas);
            help_icon.draw(canvas);
        }

        super.draw(canvas, alpha);
    }

    /**
     * Makes every flower reload its image.
     */
    public void updateFlowers() {
        for (FlowerStem flower : flowers) {
            flower.reload();
        }
    }

    public Pet getPet() {
        return pet;
    }

    public CharacterSprite getPou() {
        return pou;
    }

    /**
     * Starts a touch once the base class has not used it. In the garden a touch on the cloud
     * starts dragging it. In the playground, when a round is ready, the touch point is recorded
     * and counts as a grab only inside the range around the resting ball. It always reports the
     * touch as handled.
     */
    @Override
    protected boolean onTouchDown(int pid, float x, float y) {
        if (!super.onTouchDown(pid, x, y) && dragTarget == null) {
            if (state == 3) {
                if (cloud.contains(x, y, false)) {
                    dragTarget = cloud;
                }
            } else if (state == 4 && canPlay && ready) {
                touchX = x;
                touchY = y;
                // For example with touchRangeX 50 and touchRangeY 50 a touch at (centerX + 40,
                // startY - 30) grabs, while one at centerX + 60 does not.
                grabbed = Math.abs(centerX - x) <= touchRangeX && Math.abs(startY - y) <= touchRangeY;
            }
        }
        return true;
    }

    /**
     * Moves to the next section in the order house, pet, garden, playground, garage, then back to
     * house. The playground and garage reopen on their last sub-section.
     */
    protected void showNext() {
        leftSection = state;
        switch (state) {
            case 1:
                changeState(2, 0);
                break;
            case 2:
                changeState(3, 0);
                break;
            case 3:
                changeState(4, app.lastPlayerSlot);
                break;
            case 4:
                changeState(5, app.lastGameSlot);
                break;
            case 5:
                changeState(1, 0);
                break;
        }
        rightSection = state;
        // The new section enters from the right, so the slide starts at width and eases to 0.
        transitionX = width;
        reverse = true;
        transition = true;
        // A running sub-section slide snaps to its end so only the section slide animates.
        if (subTransition) {
            subTransition = false;
            subTransitionX = subReverse ? 0 : width;
        }
    }

    /**
     * Handles swipes once the base class has not used them and no dialog is open. A swipe starting
     * above topHeight changes section; one starting above 70% of the height changes sub-section
     * when sliding is allowed. The swipe must travel farther than centerX; rightward goes back and
     * leftward goes forward.
     */
    @Override
    public boolean onTouchMove(int pid, float x1, float y1, float x2, float y2) {
        if (!super.onTouchMove(pid, x1, y1, x2, y2) && dialog == null) {
            if (y1 < topHeight) {
                float dx = x2 - x1;
                float half = centerX;
                if (dx > half) {
                    showPrev();
                    app.sounds.play(SoundPlayer.CLICK);
                } else if (dx < -half) {
                    showNext();
                    app.sounds.play(SoundPlayer.CLICK);
                }
            } else if (canSlide && y1 < height * 0.7) {
                float dx = x2 - x1;
                float half = centerX;
                if (dx > half) {
                    prevSubsection();
                    app.sounds.play(SoundPlayer.CLICK);
                } else if (dx < -half) {
                    nextSubsection();
                    app.sounds.play(SoundPlayer.CLICK);
                }
            }
        }
        return true;
    }

    /**
     * Back closes the open dialog or steps to its parent; with no dialog it returns to the current
     * room.
     */
    @Override
    public void onBack() {
        app.sounds.play(SoundPlayer.CLICK);
        Screen dialog = this.dialog;
        if (dialog != null) {
            Screen parent = dialog.parent;
            if (parent != null) {
                showDialog(parent);
            } else {
                closeDialog();
            }
        } else {
            app.openRoom(db.currentRoom(), db, null);
        }
    }

    /**
     * Moves to the previous section, the reverse of showNext. The new section enters from the
     * left, so the slide starts at 0 and eases to width.
     */
    protected void showPrev() {
        rightSection = state;
        switch (state) {
            case 1:
                changeState(5, app.lastGameSlot);
                break;
            case 2:
                changeState(1, 0);
                break;
            case 3:
                changeState(2, 0);
                break;
            case 4:
                changeState(3, 0);
                break;
            case 5:
                changeState(4, app.lastPlayerSlot);
                break;
        }
        leftSection = state;
        transitionX = 0;
        reverse = false;
        transition = true;
        if (subTransition) {
            subTransition = false;
            subTransitionX = subReverse ? 0 : width;
        }
    }

    /**
     * Opens settings unless settings is already the open dialog; the dialog that was open is
     * passed in.
     */
    @Override
    public void onMenu() {
        Screen dialog = this.dialog;
        if (dialog == null || !(dialog instanceof SettingsDialog)) {
            app.sounds.play(SoundPlayer.CLICK);
            showDialog(new SettingsDialog(app, db, this, this.dialog));
        }
    }

    /**
     * Switches section and sub-section, then sets pou, the pet and the sliding rule for that
     * section and updates the title. It does not start a slide; callers that want one set the
     * slide fields afterwards.
     */
    public void changeState(int section, int subsection) {
        // Returns early only when both values match, so changing just the sub-section still reruns
        // the setup.
        if (section == state && subsection == sub_state) {
            return;
        }
        state = section;
        pou.lookAt(0, 0);
        pet.lookAt(0, 0);
        // Must run before the section setup below, because setupGame and setupVehicle read
        // sub_state.
        setSubState(subsection);

        switch (section) {
            case 1:
                setupWalk();
                canSlide = false;
                break;
            case 2:
                setupWalk();
                placePet();
                canSlide = false;
                break;
            case 3:
                setupWalk();
                canSlide = false;
                break;
            case 4:
                setupGame(true);
                canSlide = true;
                break;
            case 5:
                setupVehicle();
                canSlide = true;
                break;
        }

        hud_label.setText(getSectionName(section));
    }

    /**
     * Handles drag moves with fling speeds once the base class has not used them. A dragged sprite
     * follows the finger. A move that starts and ends on pou counts as rubbing. In the playground
     * the move throws or curves the ball or throws the floater.
     */
    @Override
    public boolean onTouchMove(int pid, float x1, float y1, float x2, float y2, float velocityX, float velocityY) {
        if (!super.onTouchMove(pid, x1, y1, x2, y2, velocityX, velocityY)) {
            Sprite target = dragTarget;
            if (target != null) {
                target.dragTo(x2, y2, false);
            } else if (pou.contains(x1, y1) && pou.contains(x2, y2)) {
                // rubbing pou
                double now = SystemClock.elapsedRealtime() / 1000.0;
                // A rub pays coins only while fun is below 100 and at most once every two seconds.
                if (pou.rub(now)) {
                    db.play();
                    PetState data = db;
                    if (data.fun < 100.0 && now > nextRubReward) {
                        nextRubReward = now + 2.0;
                        data.stats.rubs.increment();
                        refreshCoins();
                        showCoinsAt(pou.x, pou.y);
                        app.sounds.play(SoundPlayer.REWARD);
                    }
                }
            } else if (state == 4 && dialog == null) {
                if (sub_state == 1) {
                    if (ready) {
                        // A throw needs a grab that then moves above the ball's centre.
                        if (grabbed && y2 < ball.getCenterY()) {
                            // throw the ball
                            float angle = (float) Math.atan2(y2 - touchY, x2 - touchX);
                            ball.velocityX = scaleX * 10 * (float) Math.cos(angle);
                            ball.velocityY = scaleY * 10 * (float) Math.sin(angle);
                            ballTargetY = goalBottom + 1.1f * velocityY * scaleX / scaleY;
                            ball.rotationSpeed = velocityX / scaleX;
                            double now = SystemClock.elapsedRealtime() / 1000.0;
                            landTime = 1.0 + now;
                            // Pou reacts and curving is allowed 0.1 units after the throw; the
                            // flight is judged after one unit at the latest.
                            reactTime = spinTime = now + 0.1;
                            grabbed = false;
                            ready = false;
                            thrown = true;
                            // A throw made with a zero streak counts as a new play.
                            if (goalGame.score.get() == 0) {
                                goalGame.timesPlayed.increment();
                            }
                            // Sub-section sliding stays off until the round resets.
                            canSlide = false;
                        }
                    } else if (thrown && !landed && SystemClock.elapsedRealtime() / 1000.0 > spinTime) {
                        // curve the ball
                        ball.velocityX += 0.03f * velocityX;
                    }
                } else if (ready && grabbed && y2 < float_ball.getCenterY()) {
                    // throw the floater
                    float angle = (float) Math.atan2(y2 - touchY, x2 - touchX);
                    float_ball.velocityX = scaleX * 10 * (float) Math.cos(angle);
                    float_ball.velocityY = scaleY * 10 * (float) Math.sin(angle);
                    // The floater is judged at the water line, so its target line is fixed, unlike
                    // the ball's.
                    floaterThrowY = waterY;
                    double now = SystemClock.elapsedRealtime() / 1000.0;
                    landTime = 1.0 + now;
                    spinTime = 0.1 + now;
                    reactTime = now + 0.15;
                    grabbed = false;
                    ready = false;
                    thrown = true;
                    if (poolGame.score.get() == 0) {
                        poolGame.timesPlayed.increment();
                    }
                    canSlide = false;
                }
            }
        }
        return true;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
    }

    /**
     * Seats pou in the car again, for example after the car has changed.
     */
    public void updateCar() {
        placeInCar();
    }

    /**
     * Dispatches taps once the base class has not used them and no dialog is open. Shop, phone,
     * arrows and camera are checked first. Section-specific buttons and help follow. It always
     * reports the tap as handled.
     */
    @Override
    public boolean onTouch(int pid, float x, float y) {
        if (!super.onTouch(pid, x, y) && dialog == null) {
            if (shop.contains(x, y, false)) {
                app.sounds.play(SoundPlayer.CLICK);
                showDialog(new ShopDialog(app, db, this, null, pou));
            } else if (phone.contains(x, y, false)) {
                app.sounds.play(SoundPlayer.CLICK);
                showDialog(new PhoneMenu(app, db, this, null));
            } else if (next_icon.contains(x, y, false)) {
                app.sounds.play(SoundPlayer.CLICK);
                showNext();
            } else if (prev_icon.contains(x, y, false)) {
                app.sounds.play(SoundPlayer.CLICK);
                showPrev();
            } else if (canSlide && next_nake.contains(x, y, false)) {
                app.sounds.play(SoundPlayer.CLICK);
                nextSubsection();
            } else if (canSlide && prev_nake.contains(x, y, false)) {
                app.sounds.play(SoundPlayer.CLICK);
                prevSubsection();
            } else if (cam_icon.contains(x, y, false)) {
                app.sounds.play(SoundPlayer.CAMERA);
                pou.lookAt(0, 0);
                pou.pose();
                pet.lookAt(0, 0);
                pet.pose();
                showDialog(new EmptyScreen(app, db, this));

                // title on the left, info on the right while taking the picture
                float oldX = hud_label.textX;
                hud_label.textX = scaleX * 15;
                hud_label.setAlign(Paint.Align.LEFT);
                prepareCapture();
                infoLabel.setPosition(width - hud_label.textX, hud_label.textY);
                infoLabel.setAlign(Paint.Align.RIGHT);

                try {
                    // Renders the whole screen into an offscreen RGB_565 bitmap with the labels on
                    // top. If memory runs out a toast is shown instead of the photo view.
                    Bitmap bitmap = Bitmap.createBitmap((int) width, (int) height, Bitmap.Config.RGB_565);
                    Canvas canvas = new Canvas(bitmap);
                    draw(canvas, 0);
                    infoLabel.draw(canvas);
                    hud_label.draw(canvas);
                    showDialog(new NewPhotoView(app, db, this, bitmap));
                } catch (OutOfMemoryError e) {
                    app.showToastAsync("Oups, not enough memory! Try again");
                }
                hud_label.textX = oldX;
                hud_label.setAlign(Paint.Align.CENTER);
            } else {
                switch (state) {
                    case 1:
                        if (door.contains(x, y, false)) {
                            app.sounds.play(SoundPlayer.CLICK);
                            app.openRoom(db.currentRoom(), db, null);
                        } else if (help_icon.contains(x, y, false)) {
                            app.sounds.play(SoundPlayer.CLICK);
                            app.showHelp(R.string.house, R.string.house_tip, true);
                        }
                        break;
                    case 2:
                        if (walkButton.contains(x, y, false)) {
                            app.sounds.play(SoundPlayer.CLICK);
                            app.startGame((GameSave) db.coinMigrator.get(24), db);
                        } else if (help_icon.contains(x, y, false)) {
                            app.sounds.play(SoundPlayer.CLICK);
                            app.showHelp(R.string.pet, R.string.pet_tip, true);
                        }
                        break;
                    case 3:
                        if (help_icon.contains(x, y, false)) {
                            app.sounds.play(SoundPlayer.CLICK);
                            app.showHelp(R.string.garden, R.string.garden_tip, true);
                        }
                        break;
                    case 4:
                        // The door responds only in tired mode, which is when draw shows it.
                        if (db.energy <= 30 && door.contains(x, y, false)) {
                            app.sounds.play(SoundPlayer.CLICK);
                            app.openRoom(5, db, null);
                        } else if (help_icon.contains(x, y, false)) {
                            app.sounds.play(SoundPlayer.CLICK);
                            GameSave game = sub_state == 1 ? goalGame : poolGame;
                            showDialog(game.getInfo().createDialog(app, db, this, game, null));
                        }
                        break;
                    case 5:
                        if (vehicle.contains(x, y, false)) {
                            app.sounds.play(SoundPlayer.CLICK);
                            if (sub_state == 3) {
                                app.startGame((GameSave) db.coinMigrator.get(21), db);
                            } else {
                                showDialog(new GameSelectList(app, db, this, null,
                                        new ArrayList<>(Arrays.asList(new Integer[]{17, 22}))));
                            }
                        } else if (help_icon.contains(x, y, false)) {
                            app.sounds.play(SoundPlayer.CLICK);
                            app.showHelp(R.string.garage, R.string.garage_tip, true);
                        }
                        break;
                }
            }
        }
        return true;
    }

    /**
     * Swaps the ball image but keeps its centre, so a different-sized ball stays in place. The
     * bounce sound and rate used by playBounce are taken from the same selection.
     */
    public void setBall(BallSelection selection) {
        BallData data = selection.getBall();
        float x = ball.getCenterX();
        float y = ball.getCenterY();
        ball.setBitmap(data.getBitmap());
        ball.setCenter(x, y);
        bounceSound = data.getBounceSound();
        bounceRate = data.getBounceRate();
    }

    /**
     * Loads a new cloud image and sets the rest position that onTouchUp returns the cloud to.
     */
    public void setCloud(Cloud item) {
        cloud.setBitmap(item.loadBitmap(app));
        cloud.teleportTo(cloudX = centerX - cloud.halfWidth, cloudY = height - scaleX * 30 - cloud.height);
    }

    /**
     * Swaps the floater image and keeps its centre, the same way setBall does.
     */
    public void setFloater(Floater item) {
        float x = float_ball.getCenterX();
        float y = float_ball.getCenterY();
        float_ball.setBitmap(item.getImage(app));
        float_ball.setCenter(x, y);
        floaterOffset = item.getOffset() * scaleX;
    }

    /**
     * index selects one of the five flowers; a value outside 0..4 throws.
     */
    public void setFlower(FlowerItem item, int index) {
        flowers.get(index).setImage(item);
    }

    /**
     * Swaps the goal image and recomputes its placement, goalBottom and pouGoalY. The inner bounds
     * are only recomputed by layoutElements.
     */
    public void setGoal(Goal item) {
        goal.setBitmap(item.loadBitmap(app));
        goal.teleportTo(centerX - goal.halfWidth, height * 0.7f - goal.height);
        pouGoalY = (goalBottom = goal.y + goal.height) + scaleX * 10 - pou.getHeight(goalPouScale);
    }

    public void setPhone(PhoneModel model) {
        phone.setBitmap(model.loadImage(app));
        float s = scaleX;
        phone.teleportTo(15 * s, height - s * 30 - phone.height);
    }

    /**
     * Loads both pool layers and the pool measures, then recomputes the water line and ring bounds
     * the same way layoutElements does.
     */
    public void setPool(Pool pool) {
        pool_back.setBitmap(pool.getBackBitmap(app));
        waterLevel = pool.getPanelTop() * scaleX;
        standLevel = pool.getPanelWidth() * scaleX;
        edgeWidth = pool.getPanelHeight() * scaleX;
        pool_back.setCenter(centerX, height * 0.7f);
        waterY = (poolBottomY = pool_back.y + pool_back.height) - waterLevel;
        float left = poolLeft = pool_back.x + edgeWidth * 2;
        galdaLor = width - left;
        pool_front.setBitmap(pool.getFrontBitmap(app));
        pool_front.x = pool_back.x;
        pool_front.y = pool_back.y;
    }

    /**
     * Changing the scene repaints the sky at once instead of waiting for the next timed refresh.
     */
    public void setScene(SceneLevel scene) {
        this.scene = scene;
        updateSky();
    }

    /**
     * Turns pou and the pet toward the finger unless a playground shot is in flight, and makes the
     * dragged cloud rain. Each drag event drops one drop from the cloud.
     */
    @Override
    protected void onDrag(int pid, float x, float y) {
        // During a thrown shot pou's gaze is left to the game code, which follows the ball.
        if (state != 4 || !canPlay || !thrown) {
            pou.lookAt(x, y);
            pet.lookAt(x, y);
        }

        // raining from the dragged cloud
        if (dialog == null) {
            Sprite target = dragTarget;
            if (target != null && target == cloud && y < rainMaxY) {
                // Rain right of rainSplitX helps only a dirty pou and pays coins when wash returns
                // true. Rain to its left helps only when the garden is withered.
                if (x > rainSplitX) {
                    if (db.dirty) {
                        dropRain();
                        if (pou.wash(this)) {
                            showCoinsAt(pou.x, pou.y);
                            refreshCoins();
                            app.sounds.play(SoundPlayer.WATERED);
                            pou.cheer();
                        }
                    }
                } else if (db.withered) {
                    dropRain();
                    // Flips toggled and continues only when it becomes true, so the flowers bend
                    // on every second event.
                    if (toggled ^= true) {
                        for (FlowerStem flower : flowers) {
                            flower.animateBend();
                        }
                        // Once the first flower stands again the garden counts as watered: coins, once.
                        if (!flowers.get(0).moving) {
                            db.applyCare(this, false);
                            showCoinsAt(flowers.get(2).getCenterX(), flowers.get(2).getCenterY());
                            refreshCoins();
                            app.sounds.play(SoundPlayer.WATERED);
                        }
                    }
                }
            }
        }
    }

    /**
     * Ends a drag. A released cloud gets its rest position as target so it glides back. Pou and
     * the pet stop looking at the finger, except while the game is using pou's gaze.
     */
    @Override
    protected boolean onTouchUp(int pid, float x, float y) {
        if (!super.onTouchUp(pid, x, y)) {
            Sprite target = dragTarget;
            if (target != null) {
                if (target == cloud) {
                    cloud.targetX = cloudX;
                    cloud.targetY = cloudY;
                }
                dragTarget = null;
            }
        }
        // && binds tighter than ||. Pou's gaze resets outside the playground, when play is off, or
        // when no shot is in flight and the game is not the pool, where updatePool keeps pou
        // watching the ring.
        if (state != 4 || !canPlay || !thrown && sub_state != 2) {
            pou.lookAt(0, 0);
        }
        if (state == 2 || state == 5) {
            pet.lookAt(0, 0);
        }
        return true;
    }

    public Plant getCar() {
        return car;
    }

    @Override
    protected int getNumUiCoins() {
        return 5;
    }

    /**
     * Reports the requested section until the first layout applies it, then the live one.
     */
    public int getSection() {
        int section = pendingSection;
        return section == 0 ? state : section;
    }

    public Blossom getSkateboard() {
        return skateboard;
    }

    public int getSubsection() {
        return sub_state;
    }

    @Override
    protected String getUiCoinBitmap() {
        return "coin/coin_sm.png";
    }

    /** Called by the pet state when the garden runs dry: the flowers wilt. */
    public void onWithered() {
        for (FlowerStem flower : flowers) {
            flower.startSway();
        }
    }

    /** The section that the help dialog's arrows lead to. */
    public void highlightHouse(int section, int subsection) {
        changeState(section, subsection);
    }

    public void setState(int section, int subsection) {
        changeState(section, subsection);
    }

    /**
     * Same as updateCar: seats pou in the car again.
     */
    public void refreshCar() {
        updateCar();
    }
}
