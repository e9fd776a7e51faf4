/*
 * Shows a friend's home as six rooms that the player moves through with arrow buttons or wide
 * horizontal swipes, sliding the old room out as the new one eases in. Two pet sprites stand on a
 * shelf line, one built from the friend's state and one from the player's gameState, beside a
 * throwable ball that bounces off the view edges. The constructor builds sprites and paints,
 * layoutElements positions them, update advances the slide and the ball physics each tick, and
 * draw paints everything back to front. Touch handlers share draggedItem and ballDragging: while
 * the thrown ball moves, both pets get its centre through moveTo.
 */
package me.pou.apartment.room;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.hardware.SensorEvent;
import android.os.SystemClock;

import me.pou.apq.App;
import me.pou.apq.AppView;

import app.audio.SoundPlayer;
import app.ball.BallData;
import app.ball.BallSelection;
import app.callback.Callback;
import app.expression.CharacterSprite;
import app.game2.PetState;
import app.graphics.MiscUtils;
import app.photo.NewPhotoView;
import app.pillow.PillowRenderer;
import app.ui2.EmptyScreen;
import app.server.api.IconRequest;
import ui.settings.SettingsDialog;
import app.ui3.OutlinedText;
import app.ui3.Sprite;
import app.wallpaper.Wallpaper;

public class FriendRoomView extends AppView {

    private PetState gameState;
    /**
     * Taken from the friend's state listener; its locked, selected and gameType fields drive the
     * star bitmap and the count label.
     */
    private IconRequest friendInfo;
    private Paint kitchenPaint;
    private Paint bathroomPaint;
    private Paint laboratoryPaint;
    private Paint bedroomPaint;
    private Paint hallPaint;
    private Paint gameRoomPaint;
    private Paint shadowPaint;
    private PillowRenderer ballSkin;
    private PillowRenderer rightBallSkin;
    /**
     * Set in layoutElements: floorY is the top of the 80*scale strip at the bottom that draw
     * darkens with shadowPaint.
     */
    private float floorHeight;
    private float floorY;
    /**
     * Line the pets stand on, at 70% of the view height.
     */
    private float shelfY;
    /**
     * Last finger velocity seen by the seven-argument onTouchMove, not a position; it is compared
     * with the next velocity to decide whether to adopt that one.
     */
    private float lastTouchX;
    private float lastTouchY;
    /**
     * Both come from the selected BallData in setBall and are passed to playAtRate on every edge
     * bounce.
     */
    private float ballBounceVolume;
    private int ballBounceSoundId;
    private OutlinedText roomNameLabel;
    private OutlinedText friendCountLabel;
    private CharacterSprite leftBall;
    private CharacterSprite rightBall;
    private Matrix wallpaperMatrix;
    /**
     * Sprite held by the active touch, or null; only the ball is ever assigned here, and while it
     * is held update skips its physics.
     */
    private Sprite draggedItem;
    private Sprite starButton;
    private Sprite nextButton;
    private Sprite prevButton;
    private Sprite cameraButton;
    private Sprite ball;
    private Sprite doorButton;
    private Sprite rightBallShadow;
    private Sprite leftBallShadow;
    /**
     * Current room 1 to 6, in drawBackground order: kitchen, bathroom, laboratory, game room,
     * bedroom, hall. It starts at 0, so the constructor's setRoomType call applies unless 0 is
     * passed.
     */
    private int roomType;
    private float ballStartX;
    private float ballStartY;
    /**
     * While sliding, slideFromRoom is drawn shifted by slideOffset - width and slideToRoom one
     * width to its right.
     */
    private boolean sliding;
    private boolean slidingLeft;
    private int slideToRoom;
    private int slideFromRoom;
    private float slideOffset;
    /**
     * Set while the ball is dragged and kept after release until both velocity components drop
     * below scale; while set, the pets follow the ball instead of the finger.
     */
    private boolean ballDragging;

    public FriendRoomView(App app, PetState state, int roomType) {
        super(app, state);

        friendInfo = state.listener;
        gameState = app.gameState;

        roomNameLabel = new OutlinedText("", 28.f, Color.WHITE, 7.f, Color.BLACK, app.font, 170.f * scale);
        roomNameLabel.setAlign(Paint.Align.CENTER);

        wallpaperMatrix = new Matrix();

        cameraButton = new Sprite(MiscUtils.loadAssetBitmap("icons/camera.png"));
        nextButton = new Sprite(MiscUtils.loadAssetBitmap("icons/next.png"));
        prevButton = new Sprite(MiscUtils.loadAssetBitmap("icons/prev.png"));

        leftBall = new CharacterSprite(app, state);
        leftBall.setScale(0.7f);

        // The player's pet is also stored in the base view's avatar field.
        rightBall = avatar = new CharacterSprite(app, gameState);
        rightBall.setScale(0.7f);

        shadowPaint = new Paint();
        shadowPaint.setColor(Color.BLACK);
        shadowPaint.setAlpha(100);

        kitchenPaint = new Paint();
        setKitchenWallpaper(state.wallpapers.wallpaperK);

        bathroomPaint = new Paint();
        setBathroomWallpaper(state.wallpapers.wallpaperT);

        laboratoryPaint = new Paint();
        setLaboratoryWallpaper(state.wallpapers.wallpaperL);

        gameRoomPaint = new Paint();
        setGameRoomWallpaper(state.wallpapers.wallpaperG);

        // Created without a bitmap; setBall supplies it, and layoutElements later moves it to its
        // home spot.
        ball = new Sprite(null).enableFiltering();
        setBall(state.cosmetics.selected);

        bedroomPaint = new Paint();
        setBedroomWallpaper(state.wallpapers.wallpaperB);

        // Each pet's pillow preview becomes a shadow sprite, drawn only in the bedroom.
        ballSkin = state.mirrors.pillow.getPillow();
        leftBallShadow = new Sprite(ballSkin.getPreview(false));
        leftBallShadow.setScale(0.7f, 0.7f);

        rightBallSkin = gameState.mirrors.pillow.getPillow();
        rightBallShadow = new Sprite(rightBallSkin.getPreview(false));
        rightBallShadow.setScale(0.7f, 0.7f);

        hallPaint = new Paint();
        setHallWallpaper(state.wallpapers.wallpaperH);

        // The name gets L when locked and R when selected, e.g. locked but not selected loads
        // star/starL.png.
        starButton = new Sprite(MiscUtils.loadAssetBitmap(
            "star/star" + (friendInfo.locked ? "L" : "") + (friendInfo.selected ? "R" : "") + ".png"));
        starButton.enableFiltering();

        friendCountLabel = new OutlinedText("x" + friendInfo.gameType, 20.f, Color.BLACK, 4.f, Color.WHITE, app.font, 150.f * scale);
        friendCountLabel.setAlign(Paint.Align.CENTER);

        doorButton = new Sprite(MiscUtils.loadAssetBitmap("room/door.png"));
        doorButton.enableFiltering();

        // Runs last so the room label text is set for the initial room.
        setRoomType(roomType);
    }

    /**
     * Fills the view with the given room's paint; room 5 also draws both pillow shadows, so they
     * slide with the bedroom. Any other id draws nothing.
     */
    private void drawBackground(int roomType, Canvas c) {
        switch (roomType) {
            case 1:
                c.drawRect(0, 0, width, height, kitchenPaint);
                break;
            case 2:
                c.drawRect(0, 0, width, height, bathroomPaint);
                break;
            case 3:
                c.drawRect(0, 0, width, height, laboratoryPaint);
                break;
            case 4:
                c.drawRect(0, 0, width, height, gameRoomPaint);
                break;
            case 5:
                c.drawRect(0, 0, width, height, bedroomPaint);
                rightBallShadow.draw(c);
                leftBallShadow.draw(c);
                break;
            case 6:
                c.drawRect(0, 0, width, height, hallPaint);
                break;
        }
    }

    /**
     * During a slide the from-room sits at slideOffset - width and the to-room at slideOffset.
     * With width 1000 and slideOffset 1000 the from-room fills the screen; as slideOffset falls to
     * 0 the to-room moves in from the right.
     */
    private void drawWalls(Canvas c) {
        if (sliding) {
            c.save();
            c.translate(slideOffset - width, 0);
            drawBackground(slideFromRoom, c);
            c.translate(width, 0);
            drawBackground(slideToRoom, c);
            c.restore();
        } else drawBackground(roomType, c);
    }

    private void drawSectionForeground(int id, Canvas c) {
        // A friend's rooms have nothing drawn in front of the pets.
    }

    /**
     * Uses the same translation as drawWalls so any foreground stays aligned with its room during
     * a slide.
     */
    private void drawForeground(Canvas c) {
        if (sliding) {
            c.save();
            c.translate(slideOffset - width, 0);
            drawSectionForeground(slideFromRoom, c);
            c.translate(width, 0);
            drawSectionForeground(slideToRoom, c);
            c.restore();
        } else drawSectionForeground(roomType, c);
    }

    /**
     * A nonzero colour gives a solid fill and colour 0 means a tiled bitmap. If that bitmap is
     * null the paint keeps its previous colour or shader.
     */
    private void applyWallpaper(Paint p, Wallpaper wp) {
        int clr = wp.color;
        if (clr != 0) {
            // plain colour wallpaper, made fully opaque
            p.setColor(clr + 0xFF000000);
            p.setShader(null);
        } else {
            Bitmap wallpaperBitmap = wp.getBitmap(app);
            if (wallpaperBitmap != null) {
                BitmapShader shader = new BitmapShader(wallpaperBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                // The shader shares wallpaperMatrix, which layoutElements later translates by centerX.
                // The shader here only keeps whatever matrix is set when this call runs.
                shader.setLocalMatrix(wallpaperMatrix);
                p.setShader(shader);
            }
        }
    }

    /**
     * Recomputes positions from width, height, centerX and scale; the floor, shelf and ball home
     * values set here are read by update, draw and the touch handlers.
     */
    @Override
    protected void layoutElements() {
        super.layoutElements();

        shelfY = 0.7f * height;

        wallpaperMatrix.setTranslate(centerX, 0);

        // Pet bottoms rest on shelfY; the friend's pet sits at three quarters of the width and the
        // player's at one quarter.
        leftBall.setPosition(width * 0.75f, shelfY - leftBall.height);
        rightBall.setPosition(width * 0.25f, shelfY - rightBall.height);

        // Top row at 85*scale: camera inset btnX from the left, prev one btnX gap after it, next
        // mirrored so its right edge is as far from the right side as the camera is from the left.
        float btnY = 85 * scale;
        float btnX = 15.f * scale;
        cameraButton.teleportTo(btnX, btnY);
        prevButton.teleportTo(cameraButton.x + cameraButton.width + btnX, btnY);
        nextButton.teleportTo(width - cameraButton.x - nextButton.width, btnY); //right-aligned

        // Centred in the gap between prev and next, e.g. a prev right edge at 100 and a next left
        // edge at 300 give 200.
        roomNameLabel.setPosition(prevButton.x + prevButton.width + (nextButton.x - (prevButton.x + prevButton.width)) / 2, 124.f * scale);

        floorHeight = 80.f * scale;
        floorY = height - floorHeight;

        float btnPad = 65.f * scale;
        // Baseline 65*scale above the bottom, shared by the star, the door and the ball home.
        float bottomControlsY = height - btnPad;

        // Each shadow is centred on its pet's x and placed below shelfY by the pillow's offset
        // times 0.88*scale.
        leftBallShadow.teleportTo(leftBall.x - leftBallShadow.halfWidth, shelfY + ballSkin.getOffsetY() * 0.88f * scale);
        rightBallShadow.teleportTo(rightBall.x - rightBallShadow.halfWidth, shelfY + rightBallSkin.getOffsetY() * 0.88f * scale);

        starButton.setPosition(64.f * scale, bottomControlsY);
        friendCountLabel.setPosition(starButton.getCenterX(), height - 12.f * scale);

        doorButton.setPosition(centerX, 5.f * scale + bottomControlsY);

        // Home spot for the ball, 68*scale from the right edge; tapping the ball sends it back
        // here.
        ballStartX = width - 68.f * scale;
        ballStartY = bottomControlsY;

        ball.setPosition(ballStartX, ballStartY);
    }

    /**
     * Earliest time, in seconds of elapsedRealtime, for the next stroke coin; it starts at 0, so
     * the first accepted stroke pays at once.
     */
    private double nextShareTime;

    @Override
    public void update(double dt) {
        super.update(dt);

        // Each tick the offset covers one fifth of the remaining distance. Sliding left from 1000
        // it goes 800, 640, 512 and stops once it truncates to 0; sliding right, the +1 ends it
        // once the offset is within 1 of width, since the easing only approaches it.
        if (sliding) {
            if (slidingLeft && (int)(slideOffset -= slideOffset / 5.f) == 0) sliding = false;
            else if (!slidingLeft && (int)((slideOffset += (width - slideOffset) / 5.f) + 1) == width) sliding = false;
        }

        leftBall.animate(dt);
        rightBall.animate(dt);

        // The ball runs free physics only while it is not held. A held ball follows the finger in
        // onTouchMove.
        if (draggedItem != ball) {
            ball.stepPosition();
            ball.stepRotation();
            ball.damp(0.99f);

            // At most one edge is handled per tick. The absolute value points the velocity away
            // from the wall, so a ball still past the edge next tick is not flipped back in; spin
            // is reset from the horizontal speed on every hit, top and bottom included. The top
            // bound is topY, not 0.
            if (ball.x < 0) {
                ball.velocityX = Math.abs(ball.velocityX);
                ball.rotationSpeed = ball.velocityX / scale;
                app.musicPlayer.playAtRate(ballBounceSoundId, ballBounceVolume);
            } else if (ball.x + ball.width > width) {
                ball.velocityX = -Math.abs(ball.velocityX);
                ball.rotationSpeed = ball.velocityX / scale;
                app.musicPlayer.playAtRate(ballBounceSoundId, ballBounceVolume);
            } else if (ball.y < topY) {
                ball.velocityY = Math.abs(ball.velocityY);
                ball.rotationSpeed = ball.velocityX / scale;
                app.musicPlayer.playAtRate(ballBounceSoundId, ballBounceVolume);
            } else if (ball.y + ball.height > height) {
                ball.velocityY = -Math.abs(ball.velocityY);
                ball.rotationSpeed = ball.velocityX / scale;
                app.musicPlayer.playAtRate(ballBounceSoundId, ballBounceVolume);
            }
            // After release the throw ends once both speeds are below scale and the pets go back
            // through moveTo(0, 0); until then gameState.relax() is called every tick.
            if (ballDragging) {
                if ((Math.abs(ball.velocityX) < scale) && (Math.abs(ball.velocityY) < scale)) {
                    ballDragging = false;
                    leftBall.moveTo(0, 0);
                    rightBall.moveTo(0, 0);
                } else gameState.relax();
            }
        }

        // Also runs while the ball is held, so the pets track the ball centre both during the drag
        // and during the flight.
        if (ballDragging) {
            float tX = ball.getCenterX(), tY = ball.getCenterY();
            leftBall.moveTo(tX, tY);
            rightBall.moveTo(tX, tY);
        }
    }

    /**
     * Advances the room 1 to 2, ..., 6 back to 1, and starts a leftward slide from offset width
     * with the old room in view. An id outside 1 to 6 leaves the room unchanged and slides it onto
     * itself.
     */
    protected void goNextRoom() {
        slideFromRoom = roomType;
        switch (roomType) {
            case 1: setRoomType(2); break;
            case 2: setRoomType(3); break;
            case 3: setRoomType(4); break;
            case 4: setRoomType(5); break;
            case 5: setRoomType(6); break;
            case 6: setRoomType(1); break;
        }
        slideToRoom = roomType;
        slideOffset = width;
        slidingLeft = true;
        sliding = true;
    }

    /**
     * Mirror of goNextRoom: the earlier room becomes the left side, slideFromRoom, drawn off
     * screen at offset 0, and the slide runs rightward until it fills the view.
     */
    protected void goPreviousRoom() {
        slideToRoom = roomType;
        switch (roomType) {
            case 1: setRoomType(6); break;
            case 2: setRoomType(1); break;
            case 3: setRoomType(2); break;
            case 4: setRoomType(3); break;
            case 5: setRoomType(4); break;
            case 6: setRoomType(5); break;
        }
        slideFromRoom = roomType;
        slideOffset = 0;
        slidingLeft = false;
        sliding = true;
    }

    /**
     * Skips the label update when the room is unchanged; the name comes from RoomView.getRoomName.
     */
    public void setRoomType(int roomType) {
        if (this.roomType == roomType) return;
        roomNameLabel.setText(RoomView.getRoomName(roomType));
        this.roomType = roomType;
    }

    /**
     * Back to front: walls, pets, foreground, floor shade, door, star and count, ball, then the
     * top controls only while no screen is open, and the base view's UI last. A held ball is drawn
     * at its raw position and a free one is interpolated between physics ticks.
     */
    @Override
    public void draw(Canvas c, float interp) {
        drawWalls(c);
        leftBall.draw(c);
        rightBall.draw(c);
        drawForeground(c);

        c.drawRect(0, floorY, width, height, shadowPaint);
        doorButton.draw(c);

        starButton.draw(c);
        friendCountLabel.draw(c);

        if (draggedItem == ball) ball.draw(c);
        else ball.drawInterpolated(c, interp);

        if (currentScreen == null) {
            cameraButton.draw(c);

            roomNameLabel.draw(c);

            prevButton.draw(c);
            nextButton.draw(c);
        }

        super.draw(c, interp);
    }

    /**
     * Only when the base view does not take the press and nothing is held does a press on the ball
     * grab it. The touch is always reported as handled.
     */
    @Override
    protected boolean onTouchDown(int id, float mx, float my) {
        if (!super.onTouchDown(id, mx, my)) {
            if ((draggedItem == null) && ball.pressAt(mx, my, false)) draggedItem = ball;
        }
        return true;
    }

    /**
     * A swipe that starts above topLimit with no screen open changes room once its horizontal
     * travel exceeds centerX: right goes back, left goes forward. With centerX 500, a drag from x
     * 100 to 650 gives dX 550 and goes back.
     */
    @Override
    public boolean onTouchMove(int id, float x1, float y1, float x2, float y2) {
        if (!super.onTouchMove(id, x1, y1, x2, y2)) {
            if (y1 < topLimit && currentScreen == null) {
                float dX = x2 - x1;
                if (dX > centerX) {
                    goPreviousRoom();
                    app.musicPlayer.play(SoundPlayer.click);
                } else if (dX < -centerX) {
                    goNextRoom();
                    app.musicPlayer.play(SoundPlayer.click);
                }
            }
        } return true;
    }

    /**
     * Steps out of a nested screen to its parent and closes a top-level screen. With no screen
     * open it asks the app to open the view for the player's state code.
     */
    @Override
    public void onBack() {
        app.musicPlayer.play(SoundPlayer.click);
        if (currentScreen != null) {
            if (currentScreen.parent != null) {
                showScreen(currentScreen.parent);
            } else closeScreen();
        } else app.openView(gameState.getStateCode(), gameState, null);
    }

    /**
     * Opens settings unless a settings dialog is already showing, passing the current screen to
     * the dialog.
     */
    @Override
    public void onMenu() {
        if (currentScreen == null || !(currentScreen instanceof SettingsDialog)) {
            app.musicPlayer.play(SoundPlayer.click);
            showScreen(new SettingsDialog(app, gameState, this, currentScreen));
        }
    }

    /**
     * A held item follows the finger. The finger velocity becomes the ball's only if neither
     * component dropped by more than 10 since the last move, so slowing just before release keeps
     * the faster throw: after 40, a new vx of 25 fails 25 > 30 and 40 stays. With nothing held, a
     * move that starts and stays on a pet strokes it.
     */
    @Override
    public boolean onTouchMove(int id, float x1, float y1, float cx, float cy, float vx, float vy) {
        if (!super.onTouchMove(id, x1, y1, cx, cy, vx, vy)) {
            if (draggedItem != null) {
                draggedItem.setTarget(cx, cy, false);
                if (draggedItem == ball) {
                    ball.setTarget(cx, cy, true);
                    if (Math.abs(vx) > Math.abs(lastTouchX) - 10.f && Math.abs(vy) > Math.abs(lastTouchY) - 10.f) {
                        ball.velocityX = vx;
                        ball.velocityY = vy;
                    }
                    lastTouchX = vx;
                    lastTouchY = vy;
                    ballDragging = true;
                }
            } else if (leftBall.isTouchingAt(x1, y1) && leftBall.isTouchingAt(cx, cy)) {
                leftBall.stroke(((double) SystemClock.elapsedRealtime()) / 1000.0);
            } else if (rightBall.isTouchingAt(x1, y1) && rightBall.isTouchingAt(cx, cy)) {
                // Only the player's pet pays out: a stroke that stroke() accepts calls
                // gameState.play(), and while fun is below 100 it gives one coin at most every 2
                // seconds.
                double now = ((double) SystemClock.elapsedRealtime()) / 1000.0;
                if (rightBall.stroke(now)) {
                    gameState.play();
                    if (gameState.fun < 100.0 && now > nextShareTime) {
                        nextShareTime = now + 2.0;
                        gameState.coins.counter.increment();
                        spawnCoin(rightBall.x, rightBall.y);
                        app.musicPlayer.play(SoundPlayer.coin);
                    }
                }
            }
        }
        return true;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
    }

    @Override
    protected int getNumUiCoins() {
        return 1;
    }

    @Override
    protected String getUiCoinBitmap() {
        return "coin/coin_sm.png";
    }

    /**
     * Handles taps the base view leaves, only with no screen open, checking next, prev, door,
     * ball, star and camera in that order; the first hit wins.
     */
    @Override
    public boolean onTouch(int id, float x, float y) {
        if (!super.onTouch(id, x, y)) {
            if (currentScreen == null) {
                if (nextButton.pressAt(x, y, false)) {
                    app.musicPlayer.play(SoundPlayer.click);
                    goNextRoom();
                } else if (prevButton.pressAt(x, y, false)) {
                    app.musicPlayer.play(SoundPlayer.click);
                    goPreviousRoom();
                } else if (doorButton.pressAt(x, y, false)) {
                    app.musicPlayer.play(SoundPlayer.click);
                    app.showFriendOutside(1, 0, petState);
                } else if (ball.pressAt(x, y, false)) {
                    app.musicPlayer.play(SoundPlayer.click);
                    ball.rotationSpeed = 0;
                    ball.velocityY = 0;
                    ball.velocityX = 0;
                    ball.targetX = ballStartX - ball.width / 2;
                    ball.targetY = ballStartY - ball.height / 2;
                    ballDragging = false;
                } else if (starButton.pressAt(x, y, false)) {
                    // The sound depends on the state before the toggle. setLike asks for the
                    // opposite locked state, and onDone re-reads friendInfo for the bitmap, the
                    // count and the friend's pet celebration.
                    app.musicPlayer.play(friendInfo.locked ? SoundPlayer.click : SoundPlayer.potion);
                    app.serverClient.setLike(friendInfo, !friendInfo.locked, new Callback() {
                        @Override
                        public void onDone() {
                            starButton.setBitmap(MiscUtils.loadAssetBitmap("star/star" + (friendInfo.locked ? "L" : "") +
                                    (friendInfo.selected ? "R" : "") + ".png"));
                            friendCountLabel.setText("x" + friendInfo.gameType);

                            if (friendInfo.locked) {
                                leftBall.celebrate(((double) SystemClock.elapsedRealtime()) / 1000.0);
                            }
                        }
                    });
                } else if (cameraButton.pressAt(x, y, false)) {
                    // The EmptyScreen makes draw skip the top controls. The labels are then laid
                    // out for the photo: info on the left at the room label's height, home
                    // mirrored on the right, room name centred at home's old height.
                    app.musicPlayer.play(SoundPlayer.camera);
                    if (!ballDragging) {
                        leftBall.moveTo(0, 0);
                        leftBall.resetExpression();

                        rightBall.moveTo(0, 0);
                        rightBall.resetExpression();
                    }
                    showScreen(new EmptyScreen(app, petState, this));
                    hideControls();
                    infoLabel.setPosition(scale * 15.f, roomNameLabel.textY);
                    float roomLabelY = homeLabel.textY;
                    homeLabel.setPosition(width - infoLabel.textX, infoLabel.textY);
                    homeLabel.setAlign(Paint.Align.RIGHT);

                    float roomLabelX = roomNameLabel.textX;
                    roomNameLabel.setPosition(centerX, roomLabelY);
                    try {
                        // RGB_565 holds no alpha and uses 2 bytes per pixel. The scene is drawn
                        // with interp 0 and the two labels are added by hand, since draw leaves
                        // the room label out while a screen is open.
                        Bitmap bitmap = Bitmap.createBitmap((int) width, (int) height, Bitmap.Config.RGB_565);
                        Canvas c = new Canvas(bitmap);
                        draw(c, 0);
                        infoLabel.draw(c);
                        roomNameLabel.draw(c);
                        showScreen(new NewPhotoView(app, petState, this, bitmap));
                    } catch (OutOfMemoryError t) {
                        app.showToastAsync("Oups, not enough memory! Try again");
                    }
                    // Restoring reads back the swapped values: infoLabel.textY now holds the room
                    // label's original y and roomNameLabel.textY holds home's.
                    homeLabel.setPosition(centerX, roomNameLabel.textY);
                    homeLabel.setAlign(Paint.Align.CENTER);
                    roomNameLabel.setPosition(roomLabelX, infoLabel.textY);
                }
            }
        }
        return true;
    }

    /**
     * A ball with no horizontal speed is recentred at centerX on the home line. getTextColor gives
     * the bounce sound id and getScale gives its playAtRate value.
     */
    public void setBall(BallSelection selection) {
        BallData bd = selection.getBall();
        ball.setBitmap(bd.getBitmap());
        if (ball.velocityX == 0) ball.setPosition(centerX, ballStartY);
        ballBounceSoundId = bd.getTextColor();
        ballBounceVolume = bd.getScale();
    }

    /**
     * Each wallpaper setter rebuilds one room's paint; the change shows when that room is next
     * drawn.
     */
    public void setGameRoomWallpaper(Wallpaper wallpaper) {
        applyWallpaper(gameRoomPaint, wallpaper);
    }

    public void setKitchenWallpaper(Wallpaper wallpaper) {
        applyWallpaper(kitchenPaint, wallpaper);
    }

    public void setBathroomWallpaper(Wallpaper wallpaper) {
        applyWallpaper(bathroomPaint, wallpaper);
    }

    public void setLaboratoryWallpaper(Wallpaper wallpaper) {
        applyWallpaper(laboratoryPaint, wallpaper);
    }

    public void setBedroomWallpaper(Wallpaper wallpaper) {
        applyWallpaper(bedroomPaint, wallpaper);
    }

    public void setHallWallpaper(Wallpaper wallpaper) {
        applyWallpaper(hallPaint, wallpaper);
    }

    /**
     * While no throw is in progress, the pets get the finger position.
     */
    @Override
    public void onDrag(int id, float mx, float my) {
        if (!ballDragging) {
            leftBall.moveTo(mx, my);
            rightBall.moveTo(mx, my);
        }
    }

    /**
     * A released ball is clamped inside 0..width and topY..height so the free physics starts in
     * bounds. The pets reset unless a throw is in progress, even when the base view took the
     * touch.
     */
    @Override
    protected boolean onTouchUp(int id, float x, float y) {
        if (!super.onTouchUp(id, x, y)) {
            if (draggedItem != null) {
                if (draggedItem == ball) {
                    if (ball.x < 0) ball.x = 0;
                    else if (ball.x + ball.width > width) ball.x = width - ball.width;

                    if (ball.y < topY) ball.y = topY;
                    else if (ball.y + ball.height > height) ball.y = height - ball.height;
                }
                draggedItem = null;
            }
        }
        if (!ballDragging) {
            leftBall.moveTo(0, 0);
            rightBall.moveTo(0, 0);
        }
        return true;
    }
}
