/*
 * Base for the mini-game views. It runs a game clock that moves only while no screen covers the
 * game, draws a score, coin and button HUD over the subclass's drawing, and turns back, menu,
 * pause and touch input into pause menus, screenshots or play screens. Subclasses supply
 * updateLogic and the hooks in the override region, and share the counters and player fields with
 * this class. A round starts through startSinglePlayer, startHostGame or joinGame; each one calls
 * resetGame, sets isActive and then calls handleBackPressed to restart the clock. In multiplayer
 * the host installs handlers on every remote connection and a guest on its own, and both sides
 * exchange numbered JSON messages through them.
 */
package me.pou.apq.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import app.audio.SoundPlayer;
import app.game2.PetState;
import app.games.GameSave;
import app.games.GameType;
import app.graphics.Counter;
import app.graphics.MiscUtils;
import app.item.ConnectionListener;
import app.item.ItemPreview;
import app.items.RandomNamedItem;
import app.items.StatefulItem;
import app.multiplayer.MultiplayerLobby;
import app.net.ResponseHandler;
import app.photo.NewPhotoView;
import app.ui2.Screen;
import app.ui3.OutlinedText;
import app.ui3.Sprite;

import me.pou.apq.App;
import me.pou.apq.AppView;
import me.pou.apq.R;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class GameView extends AppView {

    /**
     * Game time after which a guest sends its next latency report. resetGame sets it to 1, and
     * update moves it 0.95 s past each report.
     */
    private double nextSyncTime;
    /**
     * Seconds of play. update computes it as savedGameTime plus the time since startTime, so it
     * stays frozen while a screen is shown.
     */
    protected double gameTime;
    /**
     * gameTime captured by setScreen when a screen covers the game, so the clock resumes from
     * there instead of counting the paused interval.
     */
    protected double savedGameTime;
    /**
     * elapsedRealtime in milliseconds when the clock was last restarted. It is reset by resetGame,
     * handleBackPressed and startSinglePlayer.
     */
    protected long startTime;
    /**
     * True from a round start until the round ends or is quit. handleBackPressed reads it as
     * "resume the round", and the host's 2 s timer skips its end step when it is false.
     */
    protected boolean isActive;
    protected OutlinedText hintLabel;
    protected boolean isMultiplayer;
    protected boolean isHost;
    /**
     * Set by onGameEnded and cleared by resetGame. It hides readyText in multiplayer and lets
     * handleBackPressed exchange game data and resume sound.
     */
    protected boolean finished;
    /**
     * 0 on the host. On a guest it is the itemId of the host's item, which applyPlayerScores
     * compares entries against to update hostPlayer.
     */
    protected int localPlayerId;
    protected StatefulItem localPlayer;
    protected StatefulItem hostPlayer;
    /**
     * The remote list passed to startHostGame or joinGame. On a guest it includes the host's item.
     */
    protected ArrayList players;
    /**
     * Targets of broadcastMessage, registerHandler and findPlayer. On the host this is the same
     * list as players; on a guest it is the local item followed by every non-host remote.
     */
    protected ArrayList<StatefulItem> playerList;
    protected RandomNamedItem gameInfo;

    protected GameSave session;
    protected GameType gameMode;
    protected double frameTime;

    protected Sprite pauseButton;
    private boolean cameraEnabled;
    protected Sprite cameraButton;

    protected Counter scoreCounter;
    protected String scoreTitle;
    protected OutlinedText scoreText;

    protected Counter coinCounter;
    protected OutlinedText coinText;
    protected Sprite coinIcon;

    protected boolean hasReadyText;
    private OutlinedText readyText;

    protected boolean needsInitialScreen;

    /** scoreCounter, scoreText, scoreTitle and session under the names the games read them by;
     * set with them in the constructor only */
    protected Counter Score, score;
    protected OutlinedText Hud, hud, label, scoreLabel;
    protected String slidingScene;
    protected GameSave gameSave;

    /** uiScaleX and uiScaleY under the names some games read them by as floats (other than the
     * onBack and onMenu hooks); set in the constructor only */
    protected float onBack, onMenu;
    /** centerX and centerY under the names some games read them by as floats (other than the
     * onTouchDown and onTouchMove hooks); set in setDimensions only */
    protected float onTouchDown, onTouchMove;

    /**
     * Builds the HUD from the session's game type. The camera button exists only when hasTimeLimit
     * is true, and readyText only when usesMusicToggle is true, so cameraEnabled and hasReadyText
     * guard the uses that follow. Sizes scale with density. The alias fields are filled here so
     * games that read them see the same objects.
     */
    public GameView(App app, PetState pet, GameSave session) {
        super(app, pet);

        this.session = session;
        gameSave = session;
        gameMode = session.getGameType();
        onBack = uiScaleX;
        onMenu = uiScaleY;

        // Fixed step of one sixtieth of a second, about 0.0167 s, for subclasses to read.
        frameTime = 1 / 60.0;

        pauseButton = new Sprite(MiscUtils.loadAssetBitmap("icons/pause.png"));
        cameraEnabled = session.getGameType().hasTimeLimit();
        if (cameraEnabled) {
            cameraButton = new Sprite(MiscUtils.loadAssetBitmap("icons/camera.png"));
        }

        scoreCounter = new Counter();
        scoreTitle = App.getStringOrEmpty(R.string.score);
        scoreText = new OutlinedText("", 33, Color.WHITE, 6, Color.BLACK, app.font, 225 * density);
        Score = score = scoreCounter;
        Hud = hud = label = scoreLabel = scoreText;
        slidingScene = scoreTitle;

        coinCounter = new Counter();
        coinText = new OutlinedText("", 20, Color.YELLOW, 3, Color.BLACK, app.font);
        coinIcon = new Sprite(MiscUtils.loadAssetBitmap("coin/coin_tiny.png"));

        hasReadyText = gameMode.usesMusicToggle();
        if (hasReadyText) {
            readyText =
                    new OutlinedText(App.getStringOrEmpty(R.string.game_ready), 100, Color.WHITE, 30, Color.BLACK, app.font, 450 * density);
            readyText.setAlign(Paint.Align.CENTER);
        }

        needsInitialScreen = true;
    }

    //region Override these methods
    protected JSONObject getInitialMultiplayerGameData() {
        // The default is an empty object. The host sends the result to every remote as message 341
        // at round start; a guest's 341 handler reruns joinGame with it, and joinGame passes it to
        // onNewGameData.
        return new JSONObject();
    }

    protected JSONObject getLatestGameInfoRequestData() {
        // A guest sends this as message 351 from handleBackPressed. The host's 351 handler answers
        // with getGameData for that request, sent as message 352.
        return new JSONObject();
    }

    protected JSONObject getGameData(JSONObject requestData) {
        // sendGameData passes null here, and the host's 351 handler passes the guest's request.
        // Both callers call toString on the result, so a multiplayer game must return an object.
        return null;
    }

    protected void onNewGameData(JSONObject data) {

    }

    protected void onRemoteGameData(JSONObject data) {

    }

    protected void onGameStart() {

    }

    protected void onGameEnded() {
        // Runs on the host from the 2 s timer, on the Timer's own thread, and on a guest when a
        // 342 message arrives. Setting finished hides readyText and makes handleBackPressed
        // exchange game data. Only the host starts the mode's music here, but both sides count the
        // round in numMultiplayer.
        finished = true;

        app.musicPlayer.play(SoundPlayer.readyGo);
        if (isHost) {
            app.sfxPlayer.start(gameMode.getMusicRes());
        }

        session.numMultiplayer.increment();
    }

    protected void onPlayerUpdate(ItemPreview itemPreview) {

    }

    protected void onJoinedGame() {

    }

    protected void onScreenshotStart() {

    }

    protected void onAfterScreenshot() {

    }
    //endregion

    protected void resetGame() {
        // Zeroes the clock, both counters and the coin text. In multiplayer, localPlayer (on the
        // host) or hostPlayer (on a guest) must already be set, because it is refreshed along with
        // every playerList entry.
        savedGameTime = 0;
        gameTime = 0;
        startTime = SystemClock.elapsedRealtime();
        clearCoinFlights();

        scoreCounter.setValue(0);

        coinCounter.setValue(0);
        coinText.setText("0");

        if (isMultiplayer) {
            finished = false;

            if (isHost) {
                localPlayer.refresh();
            } else {
                hostPlayer.refresh();
            }

            for (ItemPreview player : playerList) {
                player.refresh();
            }

            if (!isHost) {
                // A guest sends its first latency report once gameTime passes 1 s.
                nextSyncTime = 1;
            }
        }
    }

    private void sendLatestGameInfo() {
        // Guest side: asks the host for fresh game data with message 351 over the local
        // connection.
        JSONObject data = getLatestGameInfoRequestData();
        localPlayer.owner.send(351, data.toString());
    }

    private void sendGameData() {
        // Host side: sends game data to every remote as message 352 without a request, so
        // getGameData receives null.
        JSONObject data = getGameData(null);
        broadcastMessage(352, data.toString());
    }

    /**
     * Receives the total game time in seconds, not a per-frame delta. update calls it once per
     * frame while no screen is shown.
     */
    protected abstract void updateLogic(double time);

    @Override
    public void setShowingDefaultTopBar(boolean on) {
        super.setShowingDefaultTopBar(on);

        // The top bar is refreshed only when it is being shown.
        if (on) {
            updateTopBar();
        }
    }

    @Override
    protected void layoutElements() {
        super.layoutElements();

        // The coin row sits under the score text. The pause button sits at the right edge with the
        // same margin as the score text has on the left, and the camera button sits 15 dp to the
        // left of pause.
        scoreText.setPosition(15 * density, 37 * density);

        coinIcon.teleportTo(scoreText.textX, scoreText.textY + 9 * density);
        coinText.setPosition(coinIcon.x + coinIcon.width + 5 * density, coinIcon.y + 18 * density);

        pauseButton.teleportTo(width - scoreText.textX - pauseButton.width, 10 * density);
        if (cameraEnabled) {
            cameraButton.teleportTo(pauseButton.x - 15 * density - cameraButton.width, pauseButton.y);
        }

        if (hasReadyText) {
            readyText.setPosition(centerX, centerY + 40 * density);
        }

        // The first layout shows the mode's play screen with no GameInfo, because width and height
        // are known by then. Clearing the flag keeps later relayouts from showing it again.
        if (needsInitialScreen) {
            showScreen(gameMode.createPlayScreen(app, pet, this, session, null));
            needsInitialScreen = false;
        }
    }

    @Override
    public void setScreen(Screen screen) {
        // Any screen shown over the game pauses the music, shows the top bar and unregisters the
        // sensor for falling modes. handleBackPressed undoes each of these steps when the round
        // resumes.
        app.sfxPlayer.pause();
        setShowingDefaultTopBar(true);
        if (gameMode.isFalling()) {
            app.unregisterSensor();
        }

        // Saving here freezes the clock: update stops advancing gameTime while a screen is shown,
        // and handleBackPressed resets startTime, so paused time is skipped. Example: pausing at
        // 12.5 s stores 12.5, and 2000 ms after resuming, gameTime is 14.5.
        savedGameTime = gameTime;
        super.setScreen(screen);
    }

    @Override
    public void update(double dt) {
        super.update(dt);
        // While a screen covers the game, no logic, pet tick or sync runs.
        if (currentScreen != null) {
            return;
        }

        // Milliseconds since startTime are converted to seconds and added to the saved time.
        gameTime = savedGameTime + (1.0 * ((SystemClock.elapsedRealtime() - startTime)) / 1000.0);
        updateLogic(gameTime);
        pet.tick();

        // Guests report their latency estimate to the host about once a second
        if (isMultiplayer && !isHost) {
            if (gameTime > nextSyncTime) {
                nextSyncTime = gameTime + 0.95;

                // scale keeps the send time so the 222 reply handler can measure the round trip.
                // weight, the current estimate, goes out as the l field; the host's 221 handler
                // stores it on this guest's item and replies with 222.
                localPlayer.scale = gameTime;
                localPlayer.owner.send(221,
                        "{\"l\":" + localPlayer.weight + "}");
            }
        }
    }

    @Override
    public void draw(Canvas canvas, float interpolation) {
        super.draw(canvas, interpolation);
        // The HUD is skipped while a screen is shown.
        if (currentScreen != null) {
            return;
        }

        scoreText.draw(canvas);
        coinIcon.draw(canvas);
        coinText.draw(canvas);

        pauseButton.draw(canvas);
        if (cameraEnabled) {
            cameraButton.draw(canvas);
        }

        // readyText shows from the multiplayer start until onGameEnded sets finished.
        if (isMultiplayer) {
            if (!finished) {
                readyText.draw(canvas);
            }
        }
    }

    @Override
    public boolean onTouch(int pointer, float x, float y) {
        // The superclass gets the touch first. While a screen is shown, the game ignores the
        // touch.
        if (super.onTouch(pointer, x, y)) {
            return true;
        } else if (currentScreen != null) {
            return false;
        }

        // A camera press renders the current frame, the mode name, nameLabel and
        // drawScreenshotOverlay into an offscreen bitmap, then opens that bitmap in NewPhotoView.
        if (cameraEnabled && cameraButton.pressAt(x, y, false)) {
            app.musicPlayer.play(SoundPlayer.camera);

            // Hide buttons
            pauseButton.setAlpha(0);
            cameraButton.setAlpha(0);

            onScreenshotStart();

            // The mode-name label is built once, right-aligned 15 dp from the right edge, and
            // reused for later shots.
            if (hintLabel == null) {
                hintLabel =
                        new OutlinedText(gameMode.getName(), 30, Color.WHITE, 6, Color.BLACK,
                                app.font);
                hintLabel.setAlign(Paint.Align.RIGHT);
                hintLabel.setPosition(width - 15 * density, 35 * density);
            }

            updateNameLabel();
            // nameLabel from the superclass is restyled and placed 30 dp under the mode name,
            // right-aligned with it.
            nameLabel.setTextSize(26);
            nameLabel.setStrokeWidth(6);
            nameLabel.setPosition(hintLabel.textX, hintLabel.textY + 30 * density);
            nameLabel.setAlign(Paint.Align.RIGHT);

            try {
                // The bitmap is RGB_565 at the view's size. No screen is shown at this point, so
                // draw renders the full frame. An OutOfMemoryError only shows a toast and leaves
                // the game running.
                Bitmap bm = Bitmap.createBitmap((int) width, (int) height, Bitmap.Config.RGB_565);
                Canvas canvas1 = new Canvas(bm);

                draw(canvas1, 0);
                hintLabel.draw(canvas1);
                nameLabel.draw(canvas1);
                drawScreenshotOverlay(canvas1);

                showScreen(new NewPhotoView(app, pet, this, bm));
            } catch (OutOfMemoryError e) {
                app.showToastAsync("Oups, not enough memory! Try again");
            } catch (Exception e) {
                /* Do nothing */
            }

            // Show buttons
            pauseButton.setAlpha(255);
            cameraButton.setAlpha(255);

            onAfterScreenshot();

            return true;
        } else if (pauseButton.pressAt(x, y, false)) {
            // The pause button opens a PauseMenu, which stops the clock through setScreen.
            app.musicPlayer.play(SoundPlayer.click);
            showScreen(new PauseMenu(app, pet, this));

            return true;
        } else {
            return false;
        }
    }

    protected void drawScreenshotOverlay(Canvas canvas) {

    }

    @Override
    public void handleBackPressed() {
        // With isActive set, this resumes the round. In a finished multiplayer game the host first
        // pushes game data and a guest requests it, and sound resumes; an unfinished multiplayer
        // game resumes without sound; a single-player game always resumes sound. Resetting
        // startTime keeps paused time out of gameTime. The round-start methods call this to start
        // the clock.
        if (isActive) {
            if (isMultiplayer) {
                if (finished) {
                    if (isHost) {
                        sendGameData();
                    } else {
                        sendLatestGameInfo();
                    }

                    app.sfxPlayer.resume();
                }
            } else {
                app.sfxPlayer.resume();
            }

            setShowingDefaultTopBar(false);
            if (gameMode.isFalling()) {
                app.registerSensor();
            }

            startTime = SystemClock.elapsedRealtime();
            super.handleBackPressed();
        } else if (currentScreen != null) {
            // Walk up to the lobby or the topmost screen
            Screen screen = currentScreen;
            while (true) {
                Screen parent = screen.parent;
                // The walk stops at a MultiplayerLobby even when it has a parent. A screen with no
                // parent is shown itself.
                if (parent == null || screen instanceof MultiplayerLobby) {
                    break;
                }

                screen = parent;
            }

            showScreen(screen);
        } else {
            // With no active round and no screen, the game is left through showGameViewAsync.
            app.showGameViewAsync(4, pet, null);
        }
    }

    @Override
    public void onBack() {
        // A GameOverDialog, PauseMenu or TiredDialog leaves the game. Other screens go back to
        // their parent, or to a new PauseMenu when they have none. With no screen, a PauseMenu
        // opens.
        super.onBack();

        app.musicPlayer.play(SoundPlayer.click);

        if (currentScreen == null) {
            showScreen(new PauseMenu(app, pet, this));
        } else if (currentScreen instanceof GameOverDialog || currentScreen instanceof PauseMenu ||
                currentScreen instanceof TiredDialog) {
            app.showGameViewAsync(4, pet, null);
        } else {
            Screen parent = currentScreen.parent;
            if (parent != null) {
                showScreen(parent);
            } else {
                showScreen(new PauseMenu(app, pet, this));
            }
        }
    }

    @Override
    public void onMenu() {
        // The menu key does nothing while a screen is shown.
        if (currentScreen != null) {
            return;
        }

        app.musicPlayer.play(SoundPlayer.click);
        showScreen(new PauseMenu(app, pet, this));
    }

    @Override
    public void setDimensions(int width, int height) {
        super.setDimensions(width, height);
        // The alias floats are refreshed here because centerX and centerY change with the
        // dimensions.
        onTouchDown = centerX;
        onTouchMove = centerY;
    }

    /* Other names the games use for spawnCoin */
    protected void spawnEffect(float x, float y) {
        spawnCoin(x, y);
    }

    protected void showCoinPopup(float x, float y) {
        spawnCoin(x, y);
    }

    protected void spawnSparkle(float x, float y) {
        spawnCoin(x, y);
    }

    protected void showEffect(float x, float y) {
        spawnCoin(x, y);
    }

    protected void showCoinEffect(float x, float y) {
        spawnCoin(x, y);
    }

    protected void spawnCoinEffect(float x, float y) {
        spawnCoin(x, y);
    }

    protected void spawnCoinAt(float x, float y) {
        spawnCoin(x, y);
    }

    protected void spawnPopup(float x, float y) {
        spawnCoin(x, y);
    }

    protected void spawnCoinsAt(float x, float y) {
        spawnCoin(x, y);
    }

    protected void showCoinBurst(float x, float y) {
        spawnCoin(x, y);
    }

    protected void coinBurst(float x, float y) {
        spawnCoin(x, y);
    }

    protected void showPopup(float x, float y) {
        spawnCoin(x, y);
    }

    protected void showCoins(float x, float y) {
        spawnCoin(x, y);
    }

    protected void spawnAt(float x, float y) {
        spawnCoin(x, y);
    }

    protected void setCoinsText(int coins) {
        // Shows the count as plain decimal text, for example "7".
        coinText.setText("" + coins);
    }

    protected void addCoins(int amount) {
        // Coins always count toward the round's counter and text, but only single-player rounds
        // add them to the session and the pet's stats. Example: addCoins(3) while 4 is showing
        // displays 7.
        coinCounter.add(amount);

        setCoinsText(coinCounter.getValue());

        if (!isMultiplayer) {
            session.coinsCollected.add(amount);
            pet.stats.coinsFromGames.add(amount);
        }
    }

    public void quitGame() {
        // The host sends 321 to every remote. A guest sends 321 to its connection and asks it to
        // close. Both sides then return to the play screen with no GameInfo and stop the music.
        if (isMultiplayer) {
            if (isHost) {
                broadcastMessage(321, "{}");
            } else {
                localPlayer.owner.send(321, "{}");
                localPlayer.owner.requestClose();
            }
        }

        showScreen(gameMode.createPlayScreen(app, pet, this, session, null));

        isActive = false;
        app.sfxPlayer.stop();
    }

    protected void endGame(boolean won, String message) {
        // Ends with no extra data. The GameInfo passed to the play screen carries the final score
        // and coin counts.
        endGameWithExtra(won, message, null);
    }

    /** Another name the games use for endGameWithExtra */
    protected void endGameWithData(boolean won, String message, Object extra) {
        endGameWithExtra(won, message, extra);
    }

    protected void endGameWithExtra(boolean won, String message, Object extra) {
        // isActive is cleared before the play screen is shown, so a later back press navigates
        // instead of resuming.
        app.musicPlayer.play(won ? SoundPlayer.win : SoundPlayer.lose);
        isActive = false;
        showScreen(gameMode.createPlayScreen(app, pet, this, session,
                new GameInfo(won, message, scoreCounter.getValue(), coinCounter.getValue(), extra)));
    }

    protected void sendResults() {
        // Host-side end of a multiplayer round. It stores its own score and coins in localPlayer's
        // pauseTimer and fadeTimer, increments moveTimer on each winner, broadcasts every score
        // and the winner ids as 391, and shows a MultiplayerLobby over the play screen. Any
        // exception skips the remaining steps, which leaves the round active.
        try {
            localPlayer.pauseTimer.setValue(scoreCounter.getValue());
            localPlayer.fadeTimer.setValue(coinCounter.getValue());

            ArrayList winners = getWinners();
            JSONArray jsonWinners = new JSONArray();
            for (StatefulItem item : ((ArrayList<StatefulItem>) winners)) {
                jsonWinners.put(item.itemId);
                item.moveTimer.increment();
            }

            JSONArray playerScores = new JSONArray();
            JSONObject playerScore = new JSONObject();
            // The host lists itself with pI 0, the same as its localPlayerId, followed by each
            // remote.
            playerScore.put("pI", 0);
            playerScore.put("sc", localPlayer.pauseTimer.getValue());
            playerScore.put("cC", localPlayer.fadeTimer.getValue());
            playerScore.put("nW", localPlayer.moveTimer.getValue());
            playerScores.put(playerScore);

            for (StatefulItem item : ((ArrayList<StatefulItem>) playerList)) {
                playerScore = new JSONObject();
                playerScore.put("pI", item.itemId);
                playerScore.put("sc", item.pauseTimer.getValue());
                playerScore.put("cC", item.fadeTimer.getValue());
                playerScore.put("nW", item.moveTimer.getValue());
                playerScores.put(playerScore);
            }

            JSONObject data = new JSONObject();
            data.put("pS", playerScores);
            data.put("wI", jsonWinners);
            broadcastMessage(391, data.toString());

            // The lobby wraps a fresh play screen as its parent, which handleBackPressed's walk
            // can reach.
            Screen lobby =
                    gameMode.createPlayScreen(app, pet, this, session, null);
            lobby = new MultiplayerLobby(app, pet, this, lobby, gameInfo, localPlayer, players, true,
                    winners);
            showScreen(lobby);

            isActive = false;
            app.sfxPlayer.stop();
        } catch (Exception e) {
            /* Do nothing */
        }
    }

    protected ArrayList getWinners() {
        // Starts with the local player as the leader, using scoreCounter; remote scores come from
        // pauseTimer. A remote with an equal score joins the list, and a higher one replaces it.
        // Example: local 5 and remotes 7, 7, 3 give the two 7s; local 5 and remotes 5, 2 give
        // local and the first remote.
        ArrayList<StatefulItem> winners = new ArrayList<StatefulItem>();

        winners.add(localPlayer);
        int highestScore = scoreCounter.getValue();

        for (StatefulItem remotePlayer : (ArrayList<StatefulItem>) players) {
            int score = remotePlayer.pauseTimer.getValue();
            if (score == highestScore) {
                winners.add(remotePlayer);
            } else if (score > highestScore) {
                winners.clear();
                winners.add(remotePlayer);
                highestScore = score;
            }
        }

        return winners;
    }

    public void startGame() {
        // Restarts a host round with the stored info, local player and remotes.
        startHostGame(gameInfo, localPlayer, players);
    }

    protected void broadcastMessage(int msgId, String msg) {
        // Sends over each playerList item's connection. On a guest that list includes its own
        // item.
        for (ItemPreview remoteItem : playerList) {
            remoteItem.owner.send(msgId, msg);
        }
    }

    protected void broadcastExcept(int msgId, String msg, ItemPreview exception) {
        for (ItemPreview remoteItem : playerList) {
            // The excluded item is skipped by reference, not by itemId.
            if (remoteItem == exception) {
                continue;
            }

            remoteItem.owner.send(msgId, msg);
        }
    }

    protected StatefulItem findPlayer(int itemId) {
        // Linear search of playerList. It returns null when no itemId matches, and its callers
        // check for that.
        for (StatefulItem remoteItem : (ArrayList<StatefulItem>) playerList) {
            if (remoteItem.itemId == itemId) {
                return remoteItem;
            }
        }

        return null;
    }

    /* The name beach volley uses for registerHandler */
    protected void addMessageHandler(int msgId, final ResponseHandler handler) {
        registerHandler(msgId, handler);
    }

    protected void registerHandler(int msgId, final ResponseHandler handler) {
        // Registers the same handler on each playerList connection.
        for (ItemPreview item : playerList) {
            item.owner.registerHandler(msgId, handler);
        }
    }

    protected void applyPlayerScores(JSONObject data) {
        // Guest-side counterpart of sendResults. It copies sc, cC and nW from each pS entry into
        // the matching item's pauseTimer, fadeTimer and moveTimer, then rebuilds the winner list
        // from wI and shows the same lobby the host shows. Entries whose pI equals localPlayerId
        // update hostPlayer, and ids with no match in playerList are skipped. A missing pS or wI
        // array leaves the scores or the winners unset but still shows the lobby.
        JSONArray scores = data.optJSONArray("pS");
        if (scores != null) {
            for (int i = 0, size = scores.length(); i < size; i++) {
                JSONObject playerScore = scores.optJSONObject(i);
                int playerId = playerScore.optInt("pI");
                if (playerId == localPlayerId) {
                    hostPlayer.pauseTimer.setValue(playerScore.optInt("sc"));
                    hostPlayer.fadeTimer.setValue(playerScore.optInt("cC"));
                    hostPlayer.moveTimer.setValue(playerScore.optInt("nW"));
                } else {
                    StatefulItem localItem = findPlayer(playerId);
                    if (localItem != null) {
                        localItem.pauseTimer.setValue(playerScore.optInt("sc"));
                        localItem.fadeTimer.setValue(playerScore.optInt("cC"));
                        localItem.moveTimer.setValue(playerScore.optInt("nW"));
                    }
                }
            }
        }

        ArrayList winners = new ArrayList();
        JSONArray jsonWinners = data.optJSONArray("wI");
        if (jsonWinners != null) {
            for (int i = 0, size = jsonWinners.length(); i < size; i++) {
                int playerId = jsonWinners.optInt(i);
                if (playerId == localPlayerId) {
                    winners.add(hostPlayer);
                } else {
                    StatefulItem localItem = findPlayer(playerId);
                    if (localItem != null) {
                        winners.add(localItem);
                    }
                }
            }
        }

        Screen lobby = gameMode.createPlayScreen(app, pet, this, session, null);
        lobby = new MultiplayerLobby(app, pet, this, lobby, gameInfo, localPlayer, players, true,
                winners);
        showScreen(lobby);

        isActive = false;
        app.sfxPlayer.stop();
    }

    public final void startHostGame(RandomNamedItem info, StatefulItem local,
                                    final ArrayList remotes) {
        // Host entry point. Every remote's connection has its handlers cleared and replaced, so
        // earlier handlers stop firing. The fields are set before resetGame refreshes localPlayer,
        // the handlers exist before the 341 start message goes out, and isActive is set before
        // handleBackPressed so that the call resumes the round instead of navigating.
        isMultiplayer = true;
        isHost = true;
        localPlayerId = 0;
        localPlayer = local;
        players = remotes;
        playerList = remotes;
        gameInfo = info;

        final GameView self = this;
        final ConnectionListener connectionListener = new ConnectionListener() {
            @Override
            public void onPlayer(ItemPreview remote) {
                try {
                    JSONObject data = new JSONObject();
                    data.put("pI", remote.itemId);
                    data.put("f", true);
                    String json = data.toString();
                    broadcastExcept(322, json, remote);
                } catch (Exception e) {
                    /* Do nothing */
                }

                app.showMessage("", app.getString(R.string.player_left_game).replace("#", remote.title));
                showScreen(gameMode.createPlayScreen(app, pet, self, session, null));

                isActive = false;
                app.sfxPlayer.stop();

                broadcastMessage(321, "{}");
            }
        };
        final ResponseHandler abortHandler = new ResponseHandler() {
            @Override
            public void onResponse(ItemPreview remote, JSONObject data) {
                connectionListener.onPlayer(remote);

                remote.owner.close();
            }
        };
        final ResponseHandler quitHandler = new ResponseHandler() {
            @Override
            public void onResponse(ItemPreview remote, JSONObject data) {
                String json = getGameData(data).toString();
                remote.owner.send(352, json);
            }
        };
        final ResponseHandler syncHandler = new ResponseHandler() {
            @Override
            public void onResponse(ItemPreview remote, JSONObject data) {
                remote.weight = (float) data.optDouble("l");
                remote.owner.send(222, "{}");
            }
        };

        for (ItemPreview remote : ((ArrayList<ItemPreview>) remotes)) {
            remote.owner.clearHandlers();
            remote.owner.listener = connectionListener;
            remote.owner.registerHandler(321, abortHandler);
            remote.owner.registerHandler(351, quitHandler);
            remote.owner.registerHandler(221, syncHandler);
        }

        onGameStart();
        resetGame();

        JSONObject sentData = getInitialMultiplayerGameData();
        try {
            broadcastMessage(341, sentData.toString());
        } catch (Exception e) {
            /* Do nothing */
        }

        isActive = true;
        handleBackPressed();

        app.musicPlayer.play(SoundPlayer.ready);
        // After 2 s, if the round is still active, the host sends 342 to the guests and runs
        // onGameEnded itself; the guests' 342 handler does the same on their side. The task runs
        // on the Timer's own thread.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                if (!isActive) {
                    return;
                }

                broadcastMessage(342, "{}");
                onGameEnded();
            }
        }, 2000);
    }

    public final void joinGame(RandomNamedItem info, StatefulItem local, ArrayList remotes,
                               JSONObject data) {
        // Guest entry point. The remote flagged isHost becomes hostPlayer and supplies
        // localPlayerId, and every other remote joins playerList after the local item. Only the
        // local connection gets handlers, after its old ones are cleared. The 341 handler calls
        // joinGame again with the host's new start data, so a new host round rebuilds this whole
        // state.
        isMultiplayer = true;
        isHost = false;
        localPlayer = local;
        players = remotes;
        gameInfo = info;
        playerList = new ArrayList<StatefulItem>();

        playerList.add(local);
        for (StatefulItem remote : (ArrayList<StatefulItem>) remotes) {
            if (remote.isHost) {
                hostPlayer = remote;
                localPlayerId = remote.itemId;
            } else {
                playerList.add(remote);
            }
        }

        local.owner.clearHandlers();

        final GameView self = this;
        // A connection event on the local connection shows the connection-lost message, returns to
        // the play screen and stops the music.
        local.owner.listener = new ConnectionListener() {
            @Override
            public void onPlayer(ItemPreview remote) {
                app.showMessage("", app.getString(R.string.connection_lost));
                showScreen(gameMode.createPlayScreen(app, pet, self, session, null));

                isActive = false;
                app.sfxPlayer.stop();
            }
        };
        // A 321 shows the player-left message with the sender's title, closes that connection and
        // ends the round.
        local.owner.registerHandler(321, new ResponseHandler() {
            @Override
            public void onResponse(ItemPreview remote, JSONObject data) {
                app.showMessage("", app.getString(R.string.player_left_game).replace("#", remote.title));
                remote.owner.close();
                showScreen(gameMode.createPlayScreen(app, pet, self, session, null));

                isActive = false;
                app.sfxPlayer.stop();
            }
        });
        // A 323 shows the removed message, closes the connection and ends the round.
        local.owner.registerHandler(323, new ResponseHandler() {
            @Override
            public void onResponse(ItemPreview remote, JSONObject data) {
                app.showMessage("", app.getString(R.string.removed_from_game));
                remote.owner.close();
                showScreen(gameMode.createPlayScreen(app, pet, self, session, null));

                isActive = false;
                app.sfxPlayer.stop();
            }
        });
        // With f true, a player left: the player is named if known, the connection is closed and
        // the round ends. With f false, a known player is passed to onPlayerUpdate, and unknown
        // ids are ignored.
        local.owner.registerHandler(322, new ResponseHandler() {
            @Override
            public void onResponse(ItemPreview remote, JSONObject data) {
                StatefulItem itemPreview = findPlayer(data.optInt("pI"));
                if (data.optBoolean("f")) {
                    if (itemPreview != null) {
                        app.showMessage(
                                "", app.getString(R.string.player_left_game)
                                        .replace("#", itemPreview.title));
                    }

                    remote.owner.close();
                    showScreen(gameMode.createPlayScreen(app, pet, self, session, null));

                    isActive = false;
                    app.sfxPlayer.stop();
                } else if (itemPreview != null) {
                    onPlayerUpdate(itemPreview);
                }
            }
        });
        local.owner.registerHandler(342, new ResponseHandler() {
            @Override
            public void onResponse(ItemPreview remote, JSONObject data) {
                onGameEnded();
            }
        });
        local.owner.registerHandler(352, new ResponseHandler() {
            @Override
            public void onResponse(ItemPreview remote, JSONObject data) {
                onRemoteGameData(data);
            }
        });
        local.owner.registerHandler(341, new ResponseHandler() {
            @Override
            public void onResponse(ItemPreview remote, JSONObject data) {
                joinGame(gameInfo, localPlayer, players, data);
            }
        });
        local.owner.registerHandler(391, new ResponseHandler() {
            @Override
            public void onResponse(ItemPreview remote, JSONObject data) {
                applyPlayerScores(data);
            }
        });
        local.owner.registerHandler(222, new ResponseHandler() {
            @Override
            public void onResponse(ItemPreview remote, JSONObject data) {
                // Half of the round trip time, smoothed over previous measurements
                float delta = 0.5f * (float) (gameTime - localPlayer.scale);
                if (localPlayer.weight == 0) {
                    localPlayer.weight = delta;
                } else {
                    localPlayer.weight = 0.9f * delta + 0.1f * localPlayer.weight;
                }
            }
        });

        // onJoinedGame runs before resetGame. onNewGameData runs after it, so the host's data
        // lands on the reset state.
        onJoinedGame();
        resetGame();

        onNewGameData(data);

        isActive = true;
        handleBackPressed();

        app.sfxPlayer.stop();
        app.musicPlayer.play(SoundPlayer.ready);
    }

    public boolean isMultiplayerGame() {
        return isMultiplayer;
    }

    public boolean isHostPlayer() {
        return isHost;
    }

    public void startSinglePlayer() {
        // The round is marked single-player before resetGame, so no player fields are needed. The
        // method starts the mode's music and counts one play in numPlayers.
        isMultiplayer = false;
        resetGame();

        app.sfxPlayer.start(gameMode.getMusicRes());

        startTime = SystemClock.elapsedRealtime();
        isActive = true;
        handleBackPressed();
        session.numPlayers.increment();
    }

    @Override
    public void onPause() {
        // Moving to the background pauses the round, unless a screen already covers it.
        super.onPause();
        if (currentScreen != null) {
            return;
        }

        showScreen(new PauseMenu(app, pet, this));
    }

    @Override
    public void onClose() {
        // Clears the shared ColorPalettes listener and stops the music. For modes with readyText
        // it also releases wifiSharer and stops bluetooth when that is active. If a round is
        // active, it clears each listener before sending 321 and requesting a close on the local
        // connection and on each peer, and skips peers without a connection.
        super.onClose();

        ColorPalettes.changeListener = null;

        app.sfxPlayer.stop();

        if (hasReadyText) {
            app.wifiSharer.release();
            if (app.isBluetoothActive()) {
                app.bluetooth.stop();
            }

            if (isActive) {
                if (localPlayer != null && localPlayer.owner != null) {
                    localPlayer.owner.listener = null;
                    localPlayer.owner.send(321, "{}");
                    localPlayer.owner.requestClose();
                }

                if (players != null) {
                    for (Object object : players) {
                        StatefulItem peer = (StatefulItem) object;
                        if (peer.owner == null) {
                            continue;
                        }

                        peer.owner.listener = null;
                        peer.owner.send(321, "{}");
                        peer.owner.requestClose();
                    }
                }
            }
        }
    }
}
