/*
 * Runs a side-scrolling race in which a swipe that matches the type of the next scenery row moves
 * the pet one row to the right, while a time bar drained on every logic tick ends the run when it
 * empties. Solo play keeps all state local. In multiplayer the host generates rows in batches,
 * checks client moves and stumbles, and announces each finish through numbered messages; clients
 * move at once and then apply the host's confirmations through queued moves that the game loop
 * takes. updateLogic drives each tick in turn: row generation, camera easing, ground tile
 * swapping, recycling four scenery sprites for the rows in view, applying queued moves, walking
 * pets toward their target rows, draining time and the delayed finish. Touch handlers, network
 * handlers and updateLogic share the row map, the counters and the pending-move slots, and locks
 * guard the slots that network handlers write.
 */
package me.pou.apq.game.petwalk;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.SensorEvent;
import android.util.SparseIntArray;

import me.pou.apq.App;
import me.pou.apq.R;
import me.pou.apq.game.GameView;
import me.pou.apq.game.ScrollingTexture;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.audio.SoundPlayer;
import app.expression.CharacterSprite;
import app.item.ItemPreview;
import app.net.ResponseHandler;
import app.player.Pet;
import app.games.GameSave;
import app.game2.PetState;
import app.ui3.OutlinedText;
import app.graphics.Counter;
import app.graphics.MiscUtils;

/**
 * Pet Walk game view. Each row holds a cloud, a tree or an anthill; swiping
 * the matching way (up, right or down) moves the pet on to that row, a wrong
 * swipe costs time. The time bar drains constantly and is refilled a little
 * by every row reached.
 * <p>
 * In multiplayer the host generates the rows and checks every move.
 */
public class PetWalkView extends GameView {
    /* Health/progress bar positioning. */
    private float barTop;
    /**
     * barTop and barBottom bound the time bar vertically; layoutElements puts its top at hudTop
     * and makes it 45 * uiScale tall.
     */
    private float barBottom;

    /* Time bar: the shown width eases toward the remaining time. */
    private float displayedTime;
    /**
     * Remaining time measured in pixels of bar width: it starts at screenWidth, gains are capped
     * there, and the run ends once the eased displayedTime drops below zero.
     */
    private float timeLeft;

    /**
     * Time drains only while this is set; the first swipe sets it, right or wrong, and so does
     * onGameEnded.
     */
    private boolean raceStarted;
    /**
     * Horizontal gap between each pet figure and its Pet companion, 12% of the screen width; the
     * companion sits this far to the left on the ground line.
     */
    private float horizonOffset;
    private float groundY;     // y coordinate of each row's baseline
    /**
     * Row the local pet stands on or is walking to; its target x is row * rowWidth, and the row to
     * match next is this value plus one.
     */
    private Counter playerRow;

    /* Local player has run out of time or fallen; the end is committed after a short delay. */
    private boolean finished;
    private boolean finishPending;
    /**
     * Moment after which a pending finish is committed, set half a second past the finish and
     * compared with the time passed to updateLogic.
     */
    private double finishTime;

    /**
     * Gates swipes. It is off in multiplayer after resetGame until onGameEnded turns it on, and it
     * goes off again once the local player finishes.
     */
    private boolean inputEnabled;
    /**
     * Set on touch down and cleared by the first swipe recognised, so one touch gives at most one
     * move or penalty.
     */
    private boolean swipePending;

    /* Horizontal scroll, easing toward its target. */
    private float scrollX;
    /**
     * scrollX eases toward this value, the negated world x of the pet the camera follows.
     */
    private float targetScrollX;
    /**
     * Screen x at which world x -scrollX appears: 20% of the width after reset and 50% once
     * updateLeader has picked someone to follow.
     */
    private float scrollOffset;

    /* Row generation. */
    private int maxRowReached;       // furthest row any player has reached
    private int rowsGenerated;       // how many rows (indices 0..rowsGenerated-1) have been generated
    /**
     * Rows that got sprites on the previous tick, as the half-open range firstVisibleRow to
     * lastVisibleRow; rows inside it are not reassigned.
     */
    private int firstVisibleRow;
    private int lastVisibleRow;
    /**
     * Round-robin index into rowSprites where the search for a free sprite resumes.
     */
    private int nextSpriteIndex;

    /**
     * Client only: a move request is out, and further swipes are ignored until the host's jump or
     * game data arrives.
     */
    private boolean awaitingMove;
    /**
     * Host-confirmed local move, written by the 422 handler and taken by updateLogic; both sides
     * hold syncLock.
     */
    private PetWalkIndex pendingMove;
    private ItemPreview leader;      // player the camera follows, null for the local one
    /**
     * Set by checkFinish when one player remains behind the best row; that player then finishes on
     * its first move past maxRowReached.
     */
    private boolean lastPlayerStanding;

    private Paint background = new Paint();

    /* Player pet rendering. */
    private CharacterSprite pet;
    /**
     * Second animated figure drawn with the local pet; placePet and the walk code keep it
     * horizonOffset to the left on the ground line.
     */
    private Pet petState;

    /* Jump animation speeds. */
    private float slowJumpSpeed;
    private float fastJumpSpeed;
    /**
     * Distance beyond which a pet walks at fastJumpSpeed. It equals rowWidth, so the fast pace is
     * used only while a pet is more than one row behind its target.
     */
    private float fastThreshold;

    private Bitmap groundBitmap;
    private ScrollingTexture groundTile1;
    private ScrollingTexture groundTile2;
    private Bitmap cloudBitmap;
    private Bitmap treeBitmap;
    private Bitmap anthillBitmap;

    /**
     * The loops, the window size and the sprite picker use spriteCount, while the array is created
     * with length 4, so the two must stay equal.
     */
    private int spriteCount;
    private PetWalkSprite[] rowSprites;

    private int rowsAhead;           // how many rows to generate ahead of the furthest player
    private SparseIntArray rowTypes; // rowIndex -> 1 cloud, 2 tree, 3 anthill
    /**
     * World distance between neighbouring rows, 200 * scale; row r is centred at x = r * rowWidth.
     */
    private float rowWidth;

    private Paint timeBarPaint;
    private Paint timeBarBackPaint;
    private OutlinedText timeLabel;

    /**
     * Per-tick drain is slowStep when the pet is not boosted and fastStep when it is. With scale 2
     * and screenWidth 1080 the unboosted drain is 0.9 px per tick, so a full bar lasts about 1200
     * ticks without gains.
     */
    private float slowStep;
    private float fastStep;
    /**
     * A wrong swipe takes penaltyStep off timeLeft and each row reached adds gainStep; at scale 2
     * that is 50 px lost against 10 px gained.
     */
    private float penaltyStep;
    private float gainStep;

    private OutlinedText leaderLabel;
    /**
     * Minimum finger travel, 50 * uiScale, before the seven-argument onTouchMove accepts a swipe.
     */
    private float swipeThreshold;
    // Guards pendingMove, which a network handler writes and the game loop reads.
    private final Object syncLock = new Object();

    /**
     * Prepares the pet figures, the bitmaps and the tuning constants scaled by scale and uiScale;
     * values that depend on layout are set later in layoutElements and resetGame.
     */
    public PetWalkView(App app, PetState petData, GameSave save) {
        super(app, petData, save);

        background.setColor(0xFF44D7FF);

        // Dedicated copy of the pet for the game.
        PetState gamePet = petData.copy();
        // The game figure is built from the copy with full overall value and the sleep, health and
        // dirt flags cleared, so these settings are made on the copy rather than on petData.
        gamePet.overall = 100.0;
        gamePet.wantsSleep = false;
        gamePet.lowHealth = false;
        gamePet.dirty = false;
        gamePet.sleeping = false;
        gamePet.light = true;

        pet = new CharacterSprite(app, gamePet);
        pet.setScale(0.3f);

        petState = new Pet();
        petState.setSize(0.5f);
        petState.setAlpha(1.0f);
        petState.setFrame(petData.frames.current);

        slowJumpSpeed = 9f * scale;
        fastJumpSpeed = 15f * scale;
        fastThreshold = scale * 200f;

        // Two ground tiles are swapped around to scroll endlessly.
        groundBitmap = MiscUtils.loadAssetBitmap("games/petwalk/ground.png");
        // Two tiles of the same bitmap, each a screen wide, are kept side by side and swapped in
        // updateLogic so the ground always covers the view.
        groundTile1 = new ScrollingTexture(groundBitmap, true);
        groundTile2 = new ScrollingTexture(groundBitmap, true);
        cloudBitmap = MiscUtils.loadAssetBitmap("games/petwalk/cloud.png");
        treeBitmap = MiscUtils.loadAssetBitmap("games/petwalk/tree.png");
        anthillBitmap = MiscUtils.loadAssetBitmap("games/petwalk/anthill.png");

        spriteCount = 4;
        rowSprites = new PetWalkSprite[4];
        for (int i = 0; i < spriteCount; i++) {
            rowSprites[i] = new PetWalkSprite();
        }

        // Rows are generated 20 at a time, and generateRows keeps at least 20 rows beyond
        // maxRowReached.
        rowsAhead = 20;
        rowTypes = new SparseIntArray();
        rowWidth = scale * 200f;
        timeBarPaint = new Paint();
        timeBarPaint.setColor(0xFF00FF00);
        timeBarBackPaint = new Paint();
        timeBarBackPaint.setColor(0xFF444444);
        timeLabel = new OutlinedText(
            App.getStringOrEmpty(R.string.time),
            30f, Color.WHITE, 6f, Color.BLACK, app.font);

        slowStep = 0.45f * scale;
        fastStep = 0.25f * scale;
        penaltyStep = 25f * scale;
        gainStep = scale * 5f;
        leaderLabel = new OutlinedText("",
            30f, Color.WHITE, 6f, Color.BLACK, app.font);
        leaderLabel.setAlign(Paint.Align.CENTER);

        swipeThreshold = uiScale * 50f;
    }

    @Override
    protected void layoutElements() {
        super.layoutElements();
        // Layout values depend on the screen size, so resetGame must run after this for groundY
        // and the tile offsets to match.
        horizonOffset = 0.12f * screenWidth;
        groundTile1.width = screenWidth;
        groundTile2.width = screenWidth;
        float barHeight = 45f * uiScale;
        barTop = hudTop;
        barBottom = hudTop + barHeight;
        timeLabel.setPosition(15f * uiScale, hudTop + barHeight / 2f + uiScale * 11f);
        leaderLabel.setPosition(centerX, screenHeight - uiScale * 10f);
    }

    @Override
    public void update(double time) {
        // Runs every frame and only advances animations; game state changes happen in updateLogic.
        super.update(time);
        pet.animate(time);
        petState.animate(time);
        if (isMultiplayer) {
            for (ItemPreview p : playerList) {
                p.view.animate(time);
                ((PetWalkPlayer) p).petState.animate(time);
            }
        }
    }

    @Override
    protected void resetGame() {
        super.resetGame();
        scoreLabel.setText(scoreTitle + ": 0");
        raceStarted = false;
        // A full bar equals screenWidth; the shown value starts there as well, so the bar does not
        // ease in from zero.
        displayedTime = timeLeft = screenWidth;
        timeBarPaint.setColor(0xFF00FF00);
        playerRow = new Counter();
        finished = false;
        groundY = screenHeight - uiScale * 100f;
        placePet(pet, petState, 0f);
        if (isMultiplayer) {
            for (ItemPreview p : playerList) {
                PetWalkPlayer opponent = (PetWalkPlayer) p;
                opponent.shownTime = opponent.timeLeft = screenWidth;
                placePet(opponent.view, opponent.petState, 0f);
            }
        }
        leader = null;
        targetScrollX = 0f;
        scrollX = 0f;
        // At the start the pet appears one fifth of the screen width from the left edge.
        scrollOffset = screenWidth * 0.2f;

        // Reset row state and bank all scenery sprites off-screen.
        maxRowReached = 0;
        rowsGenerated = 0;
        rowTypes.clear();
        for (PetWalkSprite scene : rowSprites) {
            // Row -1 lies below any firstRow, which is never negative, so every sprite counts as
            // free for the first assignment.
            scene.x = -screenWidth;
            scene.row = -1; // no row assigned
        }
        // An empty range makes updateLogic assign sprites to every row of the first window.
        firstVisibleRow = 0;
        lastVisibleRow = 0;

        // tile2 starts at the world x of the screen's left edge, -scrollOffset while scrollX is 0,
        // and tile1 directly to its left.
        groundTile2.setOffsetX(-scrollOffset);
        groundTile1.setOffsetX(groundTile2.offsetX - screenWidth);
        groundTile1.offsetY = groundTile2.offsetY = groundY;

        // Solo play accepts swipes at once; multiplayer waits for onGameEnded.
        inputEnabled = !isMultiplayer;
        swipePending = false;
        awaitingMove = false;
        pendingMove = null;
        lastPlayerStanding = false;
    }

    private void placePet(CharacterSprite view, Pet shadow, float x) {
        // The figure's y leaves 90% of its scaled height above groundY; the companion Pet goes
        // horizonOffset to its left on the ground line.
        view.setPosition(x, groundY - view.heightAt(view.getScale()) * 0.9f);
        shadow.setPosition(view.x - horizonOffset, groundY);
        view.stopTilt();
        shadow.stopPulsing();
    }

    /** Points the camera and the HUD at the furthest player still walking. */
    private void updateLeader() {
        // Unfinished opponents are searched first, so while any of them is walking the local
        // player is never chosen.
        PetWalkPlayer best = null;
        for (ItemPreview p : playerList) {
            PetWalkPlayer opponent = (PetWalkPlayer) p;
            if (!opponent.finished && (best == null || opponent.row.get() > best.row.get())) {
                best = opponent;
            }
        }
        // With no opponent walking, the furthest opponent overall is compared with the local row;
        // the local pet wins only with a strictly greater row, so a tie goes to the opponent.
        if (best == null) {
            for (ItemPreview p : playerList) {
                PetWalkPlayer opponent = (PetWalkPlayer) p;
                if (best == null || opponent.row.get() > best.row.get()) {
                    best = opponent;
                }
            }
            if (playerRow.get() > best.row.get()) {
                // Player in the lead
                leader = null;
                leaderLabel.text = "";
                targetScrollX = -playerRow.get() * rowWidth;
                scrollOffset = screenWidth * 0.5f;
                scoreLabel.setText(scoreTitle + ": " + scoreCounter.get());
                setCoinsText(coinCounter.get());
                // The chosen leader's figure plays its fall animation, here the local pet and
                // below the furthest opponent.
                pet.fall();
                return;
            }
            best.view.fall();
        }
        leader = best;
        leaderLabel.setText(best.title);
        targetScrollX = -best.row.get() * rowWidth;
        // Following a pet centres it: scrollOffset moves from 20% to 50% of the screen width.
        scrollOffset = screenWidth * 0.5f;
        scoreLabel.setText(scoreTitle + ": " + best.score.get());
        setCoinsText(best.coins.get());
    }

    @Override
    protected void onNewGameData(JSONObject data) {
        applyRowData(data);
    }

    /** Fills in rows so that enough rows are generated ahead of the furthest player. */
    private void generateRows(boolean broadcast) {
        // Adds batches of rowsAhead until rowsGenerated exceeds maxRowReached + rowsAhead - 1.
        // Example: from 0 generated, one batch makes rows 0..19; when maxRowReached reaches 1, 21
        // > 20 adds rows 20..39.
        while (maxRowReached + rowsAhead > rowsGenerated) {
            int firstNewIndex = rowsGenerated;
            rowsGenerated += rowsAhead;
            for (int r = firstNewIndex; r < rowsGenerated; r++) {
                // Math.random() is below 1, so the cast yields 1, 2 or 3 with equal chance: cloud,
                // tree or anthill.
                int direction = (int) (Math.random() * 3.0 + 1.0);
                rowTypes.put(r, direction);
            }
            // Only the new batch is broadcast: buildRowsData starts at rowsGenerated - rowsAhead,
            // so the second batch sends rows 20..39.
            if (broadcast)
                broadcastMessage(411, buildRowsData(rowsGenerated - rowsAhead).toString());
        }
    }

    @Override
    protected JSONObject getInitialMultiplayerGameData() {
        // Rows are generated without a broadcast here because the returned data, which starts at
        // row 0, carries them.
        generateRows(false);
        return buildRowsData(0);
    }

    @Override
    protected JSONObject getLatestGameInfoRequestData() {
        JSONObject jso = new JSONObject();
        try {
            // Tells the other side how many rows this device holds, so its getGameData sends rows
            // from that index on.
            jso.put("sOI", rowsGenerated);
        } catch (Exception ignored) {}
        return jso;
    }

    @Override
    protected void onGameStart() {
        // Client requests (421) and stumbles (431) are dropped while an overlay is shown.
        registerHandler(421, new ResponseHandler() {
            @Override public void onResponse(ItemPreview sender, JSONObject data) {
                if (overlay != null) return;
                onMoveRequest((PetWalkPlayer) sender, data);
            }
        });
        registerHandler(431, new ResponseHandler() {
            @Override public void onResponse(ItemPreview sender, JSONObject data) {
                if (overlay != null) return;
                applyPetStumble((PetWalkPlayer) sender, data);
            }
        });
    }

    @Override
    protected void onJoinedGame() {
        // Handlers on the connection: 411 row batches, 422 confirmed jumps, 432 penalties and 441
        // finishes.
        localPlayer.connection.register(411, new ResponseHandler() {
            @Override public void onResponse(ItemPreview sender, JSONObject data) {
                applyRowData(data);
            }
        });
        localPlayer.connection.register(422, new ResponseHandler() {
            @Override public void onResponse(ItemPreview sender, JSONObject data) {
                applyPetJump(data);
            }
        });
        localPlayer.connection.register(432, new ResponseHandler() {
            @Override public void onResponse(ItemPreview sender, JSONObject data) {
                applyPetPenalty(data);
            }
        });
        localPlayer.connection.register(441, new ResponseHandler() {
            @Override public void onResponse(ItemPreview sender, JSONObject data) {
                int playerId = data.optInt("pI");
                // A finish is recorded here and committed half a second later by updateLogic or
                // updateOpponent.
                if (playerId == localPlayerId) {
                    finishTime = gameTime + 0.5;
                    finishPending = true;
                    finished = true;
                    inputEnabled = false;
                } else {
                    PetWalkPlayer opponent = (PetWalkPlayer) findPlayer(playerId);
                    if (opponent != null) {
                        opponent.finishTime = gameTime + 0.5;
                        opponent.finishPending = true;
                        opponent.finished = true;
                    }
                }
            }
        });
    }

    @Override
    protected void onGameEnded() {
        super.onGameEnded();
        // After the base class ends the game, swipes are accepted and time drains without waiting
        // for a first swipe.
        inputEnabled = true;
        raceStarted = true;
    }

    @Override
    public void draw(Canvas canvas, float fadeIn) {
        // Sky background
        canvas.drawRect(0f, 0f, screenWidth, screenHeight, background);
        if (overlay == null) {
            // Filled part from 0 to displayedTime, grey remainder to the right edge.
            canvas.drawRect(0f, barTop, displayedTime, barBottom, timeBarPaint);
            canvas.drawRect(displayedTime, barTop, screenWidth, barBottom, timeBarBackPaint);

            timeLabel.draw(canvas);

            // Ground and scenery, offset by the horizontal scroll position
            canvas.save();
            // Inside this block a world x is drawn at screen x = world x + scrollOffset + scrollX.
            canvas.translate(scrollOffset + scrollX, 0f);

            // Opponents are drawn first, so the ground, the scenery and the local pet cover them.
            if (isMultiplayer) {
                for (ItemPreview p : playerList) {
                    ((PetWalkPlayer) p).petState.draw(canvas);
                    p.view.draw(canvas);
                }
            }

            groundTile1.draw(canvas);
            groundTile2.draw(canvas);

            for (PetWalkSprite scene : rowSprites)
                scene.draw(canvas);

            // Player's pet
            petState.draw(canvas);
            pet.draw(canvas);
            canvas.restore();
            // The leader's name is shown only while the camera follows an opponent.
            if (leader != null) leaderLabel.draw(canvas);
        }
        super.draw(canvas, fadeIn);
    }

    @Override
    protected void onPlayerUpdate(ItemPreview player) {
        // Marks the opponent finished; the commit runs half a second later in updateOpponent.
        PetWalkPlayer opponent = (PetWalkPlayer) player;
        opponent.finishTime = gameTime + 0.5;
        opponent.finishPending = true;
        opponent.finished = true;
    }

    @Override
    protected int getNumUiCoins() {
        return 1;
    }

    @Override
    protected String getUiCoinBitmap() {
        return "coin/coin_sm.png";
    }

    @Override
    protected JSONObject getGameData(JSONObject jso) {
        // A null request gets every row from 0; otherwise rows start at the count the requester
        // reported.
        int startRow = jso == null ? 0 : jso.optInt("sOI");
        JSONObject data = buildRowsData(startRow);
        try {
            JSONArray players = new JSONArray();
            JSONObject localState = new JSONObject();
            // The host describes itself as player id 0, as it does in its jump, penalty and finish
            // messages.
            localState.put("pI", 0);
            localState.put("sc", scoreCounter.get());
            localState.put("cC", coinCounter.get());
            localState.put("oI", playerRow.get());
            // Time is sent as a fraction of the bar, so a receiver with a different screenWidth
            // scales it to its own width.
            localState.put("tR", displayedTime / screenWidth);
            players.put(localState);
            for (ItemPreview p : playerList) {
                PetWalkPlayer opponent = (PetWalkPlayer) p;
                JSONObject opponentState = new JSONObject();
                opponentState.put("pI", opponent.itemId);
                opponentState.put("sc", opponent.score.get());
                opponentState.put("cC", opponent.coins.get());
                opponentState.put("oI", opponent.row.get());
                opponentState.put("tR", opponent.shownTime / screenWidth);
                players.put(opponentState);
            }
            data.put("pS", players);
        } catch (Exception ignored) {}
        return data;
    }

    @Override
    protected void onRemoteGameData(JSONObject g) {
        // Rows are merged first so the sprite lookups below can find the rows that arrive in the
        // same message.
        applyRowData(g);
        JSONArray players = g.optJSONArray("pS");
        if (players != null) for (int i = 0, len = players.length(); i < len;
             i++) {
            JSONObject opponentState = players.optJSONObject(i);
            int playerId = opponentState.optInt("pI");
            // The local entry replaces score, coins, row and time outright and moves the pet there
            // without walking.
            if (playerId == localPlayerId) {
                scoreCounter.set(opponentState.optInt("sc"));
                coinCounter.set(opponentState.optInt("cC"));
                int row = opponentState.optInt("oI");
                playerRow.set(row);
                displayedTime = timeLeft =
                    (float) (opponentState.optDouble("tR") * screenWidth);
                placePet(pet, petState, row * rowWidth);
                // With spriteCount 4 the loop visits rows row - 3 to row and makes their sprites
                // transparent, since those rows are behind or under the pet.
                for (int passedRow = row - spriteCount; ++passedRow <= row; ) {
                    PetWalkSprite passed = findSpriteAt(passedRow);
                    if (passed != null) passed.setAlpha(0);
                }
                // The next row's sprite is restored to an unrotated, opaque state with a random
                // horizontal flip.
                PetWalkSprite sprite = findSpriteAt(row + 1);
                if (sprite != null) {
                    sprite.setRotation(0f);
                    sprite.setScale(Math.random() < 0.5 ? 1f : -1f, 1f);
                    sprite.setAlpha(255);
                    sprite.alphaStep = 0;
                }
                if (leader == null) targetScrollX = -row * rowWidth;
                // The snapshot settles any outstanding request, so swipes are accepted again.
                awaitingMove = false;
            } else {
                PetWalkPlayer opponent = (PetWalkPlayer) findPlayer(playerId);
                if (opponent != null) {
                    opponent.score.set(opponentState.optInt("sc"));
                    if (leader == opponent) {
                        scoreLabel.setText(scoreTitle + ": " +
                            opponent.score.get());
                    }
                    opponent.coins.set(opponentState.optInt("cC"));
                    if (leader == opponent) {
                        setCoinsText(opponent.coins.get());
                    }
                    int row = opponentState.optInt("oI");
                    opponent.row.set(row);
                    opponent.shownTime = opponent.timeLeft =
                        (float) (opponentState.optDouble("tR") * screenWidth);
                    placePet(opponent.view, opponent.petState, row * rowWidth);
                    if (leader == opponent) targetScrollX = -row * rowWidth;
                }
            }
        }
    }

    @Override
    protected boolean onTouchDown(int pointerIndex, float x, float y) {
        // Only a touch the base class did not handle can start a swipe; the event is reported as
        // consumed either way.
        if (!super.onTouchDown(pointerIndex, x, y)) {
            if (overlay == null && inputEnabled) swipePending = true;
        }
        return true;
    }

    @Override
    public boolean onTouchMove(int pointerIndex, float startX, float startY, float endX,
             float endY) {
        // Recognises a swipe from its dominant axis alone, with no distance threshold; a mostly
        // leftward move matches nothing and leaves swipePending set.
        if (!super.onTouchMove(pointerIndex, startX, startY, endX, endY)) {
            if (overlay == null && swipePending && inputEnabled) {
                float deltaX = endX - startX;
                float deltaY = endY - startY;
                if (Math.abs(deltaY) > Math.abs(deltaX)) {
                    if (endY > startY) {
                        onSwipeDown();
                        swipePending = false;
                    } else {
                        onSwipeUp();
                        swipePending = false;
                    }
                } else if (endX > startX) {
                    onSwipeRight();
                    swipePending = false;
                }
            }
        }
        return true;
    }

    @Override
    public boolean onTouchMove(int pointerIndex, float startX, float startY, float x,
            float y, float lastX, float lastY) {
        // Same axis rule as the five-argument version, but a swipe counts only after it passes
        // swipeThreshold.
        if (!super.onTouchMove(pointerIndex, startX, startY, x, y, lastX, lastY)) {
            if (overlay == null && swipePending && inputEnabled) {
                float deltaY = y - startY;
                float deltaX = x - startX;
                if (Math.abs(deltaY) > Math.abs(deltaX)) {
                    // Example with uiScale 2: the finger must travel more than 100 px down, up or
                    // right along the dominant axis.
                    if (deltaY > swipeThreshold) { onSwipeDown(); swipePending = false; }
                    else if (startY - y > swipeThreshold) { onSwipeUp(); swipePending = false; }
                } else if (deltaX > swipeThreshold) { onSwipeRight(); swipePending = false; }
            }
        }
        return true;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // No accelerometer interaction
    }

    @Override
    public void updateLogic(double time) {
        // Solo play and the host generate rows; only a multiplayer host broadcasts the new
        // batches.
        if (!isMultiplayer || isHost) {
            generateRows(isMultiplayer);
        }
        // Smooth-scroll toward the target.
        scrollX += (targetScrollX - scrollX) / 5f;

        // When one ground tile goes entirely off-screen, swap it to the other side.
        if (groundTile2.offsetX < -scrollX - scrollOffset) {
            groundTile1.setOffsetX(groundTile2.offsetX);
            groundTile2.setOffsetX(groundTile1.offsetX + screenWidth);
        } else if (groundTile1.offsetX > -scrollX - scrollOffset) {
            groundTile2.setOffsetX(groundTile1.offsetX);
            groundTile1.setOffsetX(groundTile2.offsetX - screenWidth);
        }

        // Reposition scenery sprites as their rows scroll into view.
        int firstRow = Math.max(0, (int) ((-scrollX - scrollOffset + centerX) / rowWidth));
        int lastRow = spriteCount + firstRow;
        for (int row = firstRow; row < lastRow; row++) {
            // Rows already in last tick's range keep their sprites; only rows entering the window
            // are assigned.
            if (row < firstVisibleRow || row >= lastVisibleRow) {
                // Take the next sprite that already shows this row or whose row is out of view.
                PetWalkSprite scene;
                int tries = 0;
                while (true) {
                    scene = rowSprites[nextSpriteIndex++];
                    if (nextSpriteIndex == spriteCount) nextSpriteIndex = 0;
                    // After spriteCount + 1 tries the sprite just taken is used anyway, so the
                    // search always ends.
                    if (tries++ >= spriteCount + 1) break;
                    // A sprite is free when it already shows this row or its row lies outside the
                    // new window.
                    if (scene.row == row || scene.row < firstRow || scene.row >= lastRow) break;
                }

                scene.row = row;
                scene.setRotation(0f);
                scene.setScale(Math.random() < 0.5 ? 1f : -1f, 1f);
                scene.setAlpha(255);
                scene.alphaStep = 0;
                // A row not yet received reads as 0 from rowTypes and matches no case, so the
                // sprite keeps its previous bitmap.
                int direction = rowTypes.get(row);
                switch (direction) {
                    case 1: // cloud
                        scene.setBitmap(cloudBitmap);
                        scene.pivotY = 0f;
                        break;
                    case 2: // tree
                        scene.setBitmap(treeBitmap);
                        scene.pivotY = scene.height;
                        break;
                    case 3: // anthill
                        scene.setBitmap(anthillBitmap);
                        scene.pivotY = scene.height;
                        break;
                }
                // The bitmap is set before this line because the position uses the sprite's
                // halfWidth and height; the sprite is centred on the row's x and stands on
                // groundY.
                scene.setPosition(row * rowWidth - scene.halfWidth, groundY - scene.height);
                if (direction == 1) {
                    // Clouds are raised 30 * uiScale, and that raised y becomes their resting
                    // targetY.
                    scene.targetY = scene.y -= uiScale * 30f;
                }
            }
        }
        firstVisibleRow = firstRow;
        lastVisibleRow = lastRow;
        // Apply a move confirmed by the host (multiplayer client only).
        if (isMultiplayer && !isHost) {
            PetWalkIndex move;
            // The slot is read and cleared together under syncLock, the lock the 422 handler holds
            // when writing it.
            synchronized (syncLock) {
                move = pendingMove;
                if (move != null) {
                    pendingMove = null;
                }
            }
            if (move != null) {
                int newRow = move.index + 1;
                // A client already moved when it swiped, so moveToRow runs only when the confirmed
                // row differs from playerRow, for instance after a snapshot placed the pet
                // elsewhere.
                if (playerRow.get() != newRow) {
                    moveToRow(move.index);
                }
                scoreCounter.set(newRow);
                if (leader == null) scoreLabel.setText(scoreTitle + ": " + newRow);
                if (newRow > maxRowReached) maxRowReached = newRow;
                // For a client, time gain and coins come only from the host's confirmation;
                // moveToRow grants them only in solo play and on the host.
                timeLeft += gainStep;
                if (timeLeft > screenWidth) timeLeft = screenWidth;
                // Every sixth row (6, 12, 18, …) gives a coin; the sound and the flying coin need
                // a sprite on that row.
                boolean canAddCoin = newRow % 6 == 0;
                if (canAddCoin) addCoins(1);
                PetWalkSprite scene = findSpriteAt(newRow);
                if (scene != null && canAddCoin) {
                    app.sfx.play(SoundPlayer.coin);
                    spawnCoin(scrollOffset + scrollX + scene.getCenterX(), scene.getCenterY());
                }
                awaitingMove = false;
                pendingMove = null;
            }
        }
        // Player's pet: walk toward its target row, faster when far behind.
        if (pet.x < pet.targetX) {
            if (pet.targetX - pet.x > fastThreshold) {
                if (pet.velocityX != fastJumpSpeed) { petState.speed = fastJumpSpeed; pet.velocityX = fastJumpSpeed; }
            } else {
                if (pet.velocityX != slowJumpSpeed) { petState.speed = slowJumpSpeed; pet.velocityX = slowJumpSpeed; }
            }
            pet.applyVelocityX();
            petState.step();
            // Reaching or passing targetX stops the tilt and the pulsing that moveToRow started.
            if (pet.x >= pet.targetX) {
                pet.stopTilt();
                petState.stopPulsing();
            }
        }

        for (PetWalkSprite scene : rowSprites) {
            // One transform animates at a time: position until y reaches targetY, then rotation,
            // then horizontal scale; fading runs alongside.
            if (scene.y != scene.targetY) scene.easeY();
            else if (scene.rotation != 0f) scene.stepRotation();
            else if (scene.scaleX != 1f) scene.stepScale();
            if (scene.alphaStep != 0) scene.stepAlpha();
        }
        if (!finished && raceStarted) {
            // displayedTime follows timeLeft by one fifth of the gap per tick, so penalties and
            // gains show as a smooth change.
            timeLeft -= pet.boosted ? fastStep : slowStep;
            displayedTime += (timeLeft - displayedTime) / 5f;
            float healthFraction = displayedTime / screenWidth;
            // Colour runs from green through yellow to red. f = 0.75 gives red 127 and green 255,
            // f = 0.5 gives 255 and 255, and f = 0.25 gives 255 and 127.
            timeBarPaint.setColor(Color.rgb(
                healthFraction < 0.5
                    ? 255 : (int) ((1.0 - (healthFraction - 0.5) * 2.0) * 255.0),
                healthFraction > 0.5
                    ? 255 : (int) (healthFraction * 510f),
                0));

            // Time is up: game over (solo) or announce the finish (multiplayer host).
            if ((!isMultiplayer || isHost) && displayedTime < 0f) {
                if (!isMultiplayer) {
                    endGame(false, app.getResources().getString(R.string.game_time_up));
                } else {
                    sendFinishMessage(0);
                    finishTime = time + 0.5;
                    finishPending = true;
                    finished = true;
                    inputEnabled = false;
                }
            }
        }
        // Half a second after finishing, commit it.
        if (finished && finishPending && time > finishTime) {
            finishPending = false;
            if (!isMultiplayer) {
                endGame(false, app.getResources().getString(R.string.game_fell));
            } else {
                // In multiplayer the camera moves to another player, and the host then decides
                // whether the match is over.
                updateLeader();
                if (isHost) {
                    checkFinish();
                }
            }
        }
        if (isMultiplayer) {
            for (ItemPreview p : playerList) {
                updateOpponent((PetWalkPlayer) p, time);
            }
        }
        // The offset follows the scroll each tick, after every position change above.
        pet.setOffset(-scrollX + screenWidth, 0f);
        petState.setOffset(-scrollX + screenWidth, 0f);
    }

    private void updateOpponent(PetWalkPlayer other, double time) {
        // Apply a pending move.
        synchronized (other) {
            PetWalkIndex move = other.pendingMove;
            if (move != null) {
                applyOpponentMove(other, move);
                other.pendingMove = null;
            }
        }

        Pet otherPet = other.petState;
        CharacterSprite sprite = other.view;
        if (sprite.x < sprite.targetX) {
            if (sprite.targetX - sprite.x > fastThreshold) {
                if (sprite.velocityX != fastJumpSpeed) { otherPet.speed = fastJumpSpeed; sprite.velocityX = fastJumpSpeed; }
            } else {
                if (sprite.velocityX != slowJumpSpeed) { otherPet.speed = slowJumpSpeed; sprite.velocityX = slowJumpSpeed; }
            }
            sprite.applyVelocityX();
            otherPet.step();
            if (sprite.x >= sprite.targetX) {
                sprite.stopTilt();
                otherPet.stopPulsing();
            }
        }

        // Opponent time drain.
        if (!other.finished && raceStarted) {
            other.timeLeft -= sprite.boosted ? fastStep : slowStep;
            other.shownTime += (other.timeLeft - other.shownTime) / 5f;
            // While the camera follows this opponent, the HUD bar shows its time and colour.
            if (leader == other) {
                displayedTime = other.shownTime;
                float healthFraction = other.shownTime / screenWidth;
                timeBarPaint.setColor(Color.rgb(
                    healthFraction < 0.5
                        ? 255 : (int) ((1.0 - (healthFraction - 0.5) * 2.0) * 255.0),
                    healthFraction > 0.5
                        ? 255 : (int) (healthFraction * 510f),
                    0));
            }
            // Only the host ends an opponent on time, broadcasting 441 with that opponent's
            // itemId.
            if (isHost && other.shownTime < 0f) {
                sendFinishMessage(other.itemId);
                other.finishTime = time + 0.5;
                other.finishPending = true;
                other.finished = true;
            }
        }

        // Opponent delayed finish check.
        if (other.finished && other.finishPending && time > other.finishTime) {
            other.finishPending = false;
            // The camera moves on only if it was following the player who just finished.
            if (leader == other) updateLeader();
            if (isHost) {
                checkFinish();
            }
        }

        sprite.setOffset(-scrollX + screenWidth, 0f);
        otherPet.setOffset(-scrollX + screenWidth, 0f);
    }

    private JSONObject buildRowsData(int fromRow) {
        JSONObject data = new JSONObject();
        try {
            JSONArray directions = new JSONArray();
            // Rows fromRow to rowsGenerated - 1 are sent in order; the receiver stores entry i at
            // row sOI + i.
            for (int row = fromRow; row < rowsGenerated; row++)
                directions.put(rowTypes.get(row));
            data.put("oT", directions);
            data.put("sOI", fromRow);
            data.put("nDO", rowsGenerated);
        } catch (JSONException ignored) {}
        return data;
    }

    private void applyRowData(JSONObject data) {
        // Merges a row batch into rowTypes at the offset given by sOI.
        JSONArray directions = data.optJSONArray("oT");
        int startRow = data.optInt("sOI");
        if (directions == null) {
            // Without a row array, the client sends 321 with an empty body over its connection.
            localPlayer.connection.send(321, "{}");
        } else for (int i = 0, len = directions.length(); i < len; i++) {
            int direction = directions.optInt(i);
            rowTypes.put(startRow + i, direction);
        }
        // rowsGenerated is taken from nDO, the sender's total, rather than counted from the array;
        // optInt gives 0 when the key is absent.
        rowsGenerated = data.optInt("nDO");
    }

    private void moveToRow(int rowIdx) {
        // rowIdx is the row being left; the pet's target becomes the next row's x and the camera
        // target follows it.
        int newRow = rowIdx + 1;
        playerRow.set(newRow);
        float targetX = newRow * rowWidth;
        pet.targetX = targetX;
        targetScrollX = -targetX;
        petState.targetX = targetX - horizonOffset;
        if (!isMultiplayer || isHost) {
            scoreCounter.set(newRow);
            scoreLabel.setText(scoreTitle + ": " + newRow);
        }
        // The last player left finishes once past everyone else's best row.
        if (newRow > maxRowReached && lastPlayerStanding) {
            finishTime = gameTime + 0.5;
            finishPending = true;
            finished = true;
            inputEnabled = false;
            pet.fall();
        }
        if (!isMultiplayer || isHost) {
            // The host sends its own jump as player 0 with the type of the row reached, which
            // clients check in applyPetJump.
            if (isMultiplayer) sendJumpMessage(0, rowIdx, rowTypes.get(newRow));
            if (newRow % 6 == 0) {
                addCoins(1);
                app.sfx.play(SoundPlayer.coin);
                PetWalkSprite scene = findSpriteAt(newRow);
                if (scene != null) {
                    spawnCoin(scrollOffset + scrollX + scene.getCenterX(), scene.getCenterY());
                }
            }
            timeLeft += gainStep;
            if (timeLeft > screenWidth) timeLeft = screenWidth;
        }
        // maxRowReached drives row generation, so moving ahead here makes the next updateLogic add
        // a batch when needed.
        if (newRow > maxRowReached) {
            maxRowReached = newRow;
        }

        pet.startTilt(true);
        petState.setPulsing(true);
        app.sfx.play(SoundPlayer.click);
    }

    /**
     * Applies a move the host accepted for an opponent, with the same target, score, coin and time
     * rules as moveToRow, but the camera and HUD change only when this opponent is the leader.
     */
    private void applyOpponentMove(PetWalkPlayer opponent, PetWalkIndex message) {
        CharacterSprite view = opponent.view;
        int newRow = message.index + 1;
        opponent.row.set(newRow);
        float targetX = view.targetX = newRow * rowWidth;
        if (leader == opponent) targetScrollX = -targetX;
        opponent.petState.targetX = view.targetX - horizonOffset;
        opponent.score.set(newRow);
        if (leader == opponent) scoreLabel.setText(scoreTitle + ": " + newRow);
        // Same last-player rule as in moveToRow, checked before maxRowReached is raised.
        if (newRow > maxRowReached && lastPlayerStanding) {
            opponent.finishTime = gameTime + 0.5;
            opponent.finishPending = true;
            opponent.finished = true;
            view.fall();
        }
        // Every sixth row gives the opponent a coin, shown in the HUD only while it is the leader.
        if (newRow % 6 == 0) {
            opponent.coins.add(1);
            if (leader == opponent) setCoinsText(opponent.coins.get());
        }
        if (newRow > maxRowReached) {
            maxRowReached = newRow;
        }
        view.startTilt(true);
        opponent.petState.setPulsing(true);
        opponent.timeLeft += gainStep;
        if (opponent.timeLeft > screenWidth) opponent.timeLeft = screenWidth;
    }

    /** Host side: ends the match when nobody is left, or lets the last player run on. */
    private void checkFinish() {
        // Counts who is still walking: the local player if not finished plus every unfinished
        // opponent, keeping the last one found.
        PetWalkPlayer lastPlayer;
        int remaining;
        if (!finished) {
            lastPlayer = (PetWalkPlayer) localPlayer;
            remaining = 1;
        } else {
            lastPlayer = null;
            remaining = 0;
        }
        for (ItemPreview p : playerList) {
            PetWalkPlayer opponent = (PetWalkPlayer) p;
            if (!opponent.finished) {
                remaining++;
                lastPlayer = opponent;
            }
        }
        // With exactly one player left, that player may finish now or run on.
        if (remaining == 1) {
            Counter lastRow = lastPlayer == localPlayer ?
                playerRow : lastPlayer.row;
            // A last player already at or beyond every best row finishes at once; otherwise
            // lastPlayerStanding lets it run until it passes maxRowReached.
            if (lastRow.get() >= maxRowReached) {
                if (lastPlayer == localPlayer) {
                    finishTime = gameTime + 0.5;
                    finishPending = true;
                    finished = true;
                    inputEnabled = false;
                    pet.fall();
                } else {
                    lastPlayer.finishTime = gameTime + 0.5;
                    lastPlayer.finishPending = true;
                    lastPlayer.finished = true;
                    lastPlayer.view.fall();
                }
            } else {
                lastPlayerStanding = true;
            }
        } else if (remaining == 0 && isActive) {
            sendResults();
        }
    }

    private void sendFinishMessage(int finishingPlayerId) {
        try {
            JSONObject jso = new JSONObject();
            jso.put("pI", finishingPlayerId);
            broadcastMessage(441, jso.toString());
        } catch (Exception ignored) {}
    }

    private void penalizePlayer() {
        // The host broadcasts its own penalty as player 0; a client reports a stumble and loses
        // time only when the host's 432 comes back.
        if (isMultiplayer) {
            if (isHost) {
                sendPenaltyMessage(0);
            } else {
                sendStumbleMessage();
            }
        }
        if (!isMultiplayer || isHost) {
            timeLeft -= penaltyStep;
        }
        app.sfx.play(SoundPlayer.fail);
    }

    private void sendPenaltyMessage(int pId) {
        try {
            JSONObject jso = new JSONObject();
            jso.put("pI", pId);
            broadcastMessage(432, jso.toString());
        } catch (Exception ignored) {}
    }

    private void sendStumbleMessage() {
        localPlayer.connection.send(431, "{}");
    }

    /**
     * Applies a host-announced penalty to the local player or to the opponent with that id; an
     * unknown id is ignored.
     */
    private void applyPetPenalty(JSONObject data) {
        int playerId = data.optInt("pI");
        if (playerId == localPlayerId) {
            timeLeft -= penaltyStep;
        } else {
            PetWalkPlayer opponent = (PetWalkPlayer) findPlayer(playerId);
            if (opponent != null) opponent.timeLeft -= penaltyStep;
        }
    }

    /**
     * Host side: a stumble from a finished opponent is ignored; otherwise the penalty is broadcast
     * and applied here as well.
     */
    private void applyPetStumble(PetWalkPlayer opponent, JSONObject jso) {
        if (!opponent.finished) {
            sendPenaltyMessage(opponent.itemId);
            opponent.timeLeft -= penaltyStep;
        }
    }

    /** Host side: a client asks to move on; accept it if the swipe matches the next row. */
    private void onMoveRequest(PetWalkPlayer opponent, JSONObject jso) {
        int row = opponent.row.get();
        int direction = jso.optInt("tOT");
        // The requested type is checked against the row after the opponent's current one; a
        // mismatch or a finished opponent gets no reply.
        if (!opponent.finished && rowTypes.get(row + 1) == direction) {
            sendJumpMessage(opponent.itemId, row, direction);
            synchronized (opponent) {
                // A move already queued and not yet applied is kept; the later one is broadcast
                // but not queued here.
                if (opponent.pendingMove == null) {
                    opponent.pendingMove = new PetWalkIndex(row);
                }
            }
        }
    }

    private void applyPetJump(JSONObject jso) {
        int playerId = jso.optInt("pI");
        int fromRow = jso.optInt("fOI");
        int direction = jso.optInt("tOT");
        // A type that does not match this device's row map, including a row not yet received (0),
        // drops the jump.
        if (rowTypes.get(fromRow + 1) == direction) {
            if (playerId == localPlayerId) {
                synchronized (syncLock) {
                    pendingMove = new PetWalkIndex(fromRow);
                }
            } else {
                PetWalkPlayer opponent = (PetWalkPlayer) findPlayer(playerId);
                if (opponent != null) synchronized (opponent) {
                    opponent.pendingMove = new PetWalkIndex(fromRow);
                }
            }
        }
    }

    private void sendJumpMessage(int playerId, int fromRow, int direction) {
        try {
            JSONObject data = new JSONObject();
            data.put("pI", playerId);
            data.put("fOI", fromRow);
            data.put("tOT", direction);
            broadcastMessage(422, data.toString());
        } catch (Exception ignored) {}
    }

    private void sendMoveMessage(int direction) {
        try {
            JSONObject jso = new JSONObject();
            jso.put("tOT", direction);
            localPlayer.connection.send(421, jso.toString());
        } catch (Exception ignored) {}
    }

    private void advanceRow() {
        // A client moves at once and also asks the host; coins and time gains wait for the host's
        // 422.
        if (isMultiplayer && !isHost) {
            // Ask the host to confirm the move.
            awaitingMove = true;
            // The request carries the next row's type, which equals the swiped direction because
            // the swipe handlers call this only on a match.
            sendMoveMessage(rowTypes.get(playerRow.get() + 1));
        }
        moveToRow(playerRow.get());
    }

    private void onSwipeRight() {
        // Right matches a tree (2); a matching tree fades while turned by 90 degrees, and
        // stepRotation then runs while its rotation is not 0.
        if (isMultiplayer && !isHost && awaitingMove) return;
        int newRow = playerRow.get() + 1;
        if (rowTypes.get(newRow) == 2) {
            PetWalkSprite scene = findSpriteAt(newRow);
            if (scene != null) {
                scene.alphaStep = -15;
                scene.rotation += 90f;
            }
            advanceRow();
        } else {
            penalizePlayer();
        }
        // The race clock starts on the first swipe, even a wrong one.
        if (!raceStarted) raceStarted = true;
    }

    private void onSwipeUp() {
        if (isMultiplayer && !isHost && awaitingMove) return;
        int newRow = playerRow.get() + 1;
        // Up matches a cloud (1); its sprite is lifted 100 * uiScale above targetY and fades, and
        // updateLogic calls easeY while y differs from targetY.
        if (rowTypes.get(newRow) == 1) {
            PetWalkSprite scene = findSpriteAt(newRow);
            if (scene != null) {
                scene.alphaStep = -15;
                scene.y -= uiScale * 100f;
            }
            advanceRow();
        } else {
            penalizePlayer();
        }
        if (!raceStarted) raceStarted = true;
    }

    private void onSwipeDown() {
        if (isMultiplayer && !isHost && awaitingMove) return;
        int newRow = playerRow.get() + 1;
        // Down matches an anthill (3); its sprite is squashed to zero scale, and updateLogic calls
        // stepScale while scaleX differs from 1.
        if (rowTypes.get(newRow) == 3) {
            PetWalkSprite scene = findSpriteAt(newRow);
            if (scene != null) scene.scaleX = scene.scaleY = 0f;
            advanceRow();
        } else {
            penalizePlayer();
        }
        if (!raceStarted) raceStarted = true;
    }

    /**
     * Returns the recycled sprite assigned to row, or null when no sprite in the four-sprite
     * window has that row.
     */
    private PetWalkSprite findSpriteAt(int row) {
        for (PetWalkSprite scene : rowSprites) {
            if (scene.row == row) return scene;
        }
        return null;
    }
}
