/*
 * Runs a side-scrolling hop game in which each tap moves the player's character one hop (left half
 * of the screen) or two hops (right half) along a row of numbered hops. Some hops are blocked and
 * drop the character into the water; others hold a coin or a clock, and a clock refills a time bar
 * that drains every tick. The hop layout lives in three sparse index sets: generateHops fills them
 * in batches, and buildHopState and applyHopState move them between host and other players. In
 * multiplayer the host resolves every hop (its own in hopTo, the others' in applyOpponentHop) and
 * broadcasts the result, while a non-host sends only a direction and applies the host's answer in
 * updateLogic. updateLogic drives scrolling, platform recycling, bobbing, hop and sink animation,
 * time decay and the end checks, and resetGame must run before play because it creates hopCounter
 * and sets the starting positions.
 */
package me.pou.apq.game.waterhop;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.SensorEvent;
import android.util.SparseBooleanArray;

import app.audio.SoundPlayer;
import app.expression.CharacterSprite;
import app.game2.PetState;
import app.games.GameSave;
import app.graphics.Counter;
import app.graphics.MiscUtils;
import app.item.ItemPreview;
import app.net.ResponseHandler;
import app.ui3.OutlinedText;
import app.ui3.Sprite;
import floaters.Floater;
import me.pou.apq.App;
import me.pou.apq.R;
import me.pou.apq.game.GameView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WaterHopGameView extends GameView {
  /**
   * Reports nDH under "sHI". getGameData reads the same key from its info argument and uses it as
   * the first hop index to serialize.
   */
  @Override protected JSONObject getLatestGameInfoRequestData() {
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("sHI", nDH);
    } catch (Exception ignored) {
    }
    return jsonObject;
  }

  /**
   * Builds a full snapshot. It holds the hop layout from the index in info (index 0, so the whole
   * layout, when info is null) and one entry per player with id, score, coins, hop index and time
   * bar. The first entry, with id 0, describes this view's own player. The rest come from
   * playerList, using the same WaterhopLevel members that onRemoteGameData restores.
   */
  @Override protected JSONObject getGameData(JSONObject info) {
    JSONObject jsonObject = buildHopState(info == null ? 0 : info.optInt("sHI"));
    try {
      JSONArray pS = new JSONArray();
      JSONObject playerData;
      {
        playerData = new JSONObject();

        playerData.put("pI", 0);
        playerData.put("sc", scoreCounter.get());
        playerData.put("cC", coinCounter.get());
        playerData.put("hI", hopCounter.get());
        // The bar is sent as a fraction of screen width so it scales across screens. For example,
        // a playerProgress of 540 on a 1080-wide screen is sent as 0.5, and onRemoteGameData
        // multiplies that by the receiver's own width.
        playerData.put("tR", playerProgress / screenWidth);

        pS.put(playerData);
      }

      // For each opponent, pauseTimer is sent as its score, fadeTimer as its coins, particles as
      // its hop index and speedX as its bar. advanceOpponent and updateOpponent keep these members
      // up to date.
      for (ItemPreview itemPreview : playerList) {
        WaterhopLevel wlevel = (WaterhopLevel) itemPreview;
        playerData = new JSONObject();

        playerData.put("pI", wlevel.itemId);
        playerData.put("sc", wlevel.pauseTimer.get());
        playerData.put("cC", wlevel.fadeTimer.get());
        playerData.put("hI", wlevel.particles.get());
        playerData.put("tR", wlevel.speedX / screenWidth);

        pS.put(playerData);
      }

      jsonObject.put("pS", pS);
    } catch (Exception ignored) {
    }
    return jsonObject;
  }

  /**
   * Number of hop indices generated so far. Indices 0 to nDH-1 already have their blocked, coin
   * and clock state decided.
   */
  private int nDH;
  private Paint backgroundPaint;
  private boolean gameStarted;
  private CharacterSprite frog;
  /**
   * playerProgress is the drawn bar width in pixels. It eases toward targetProgress, which drops
   * by progressDecay each tick and rises by timeBonus on a clock. resetGame sets both to
   * screenWidth.
   */
  private float playerProgress, targetProgress, progressDecay;

  private Bitmap platformBitmap;
  private HopSprite[] platforms;
  /**
   * platformCount sprites are recycled across hops. firstVisibleIndex and lastVisibleIndex are the
   * half-open hop range placed on the previous tick, nextPlatformIndex is the round-robin cursor
   * into platforms, and hopSpawnBatch is how many hops generateHops adds per pass.
   */
  private int platformCount, nextPlatformIndex, firstVisibleIndex, lastVisibleIndex,
      hopSpawnBatch;

  /**
   * isHopping runs from hopTo until the frog lands or reaches the water. hopAnimating is set once
   * the frog has sunk after a blocked hop, which makes it bob around waterLevel instead of baseY.
   * gameOver stops time decay and re-enabling of hops.
   */
  private boolean hopAnimating, isHopping, gameOver;
  /**
   * baseY is the frog's standing y, set in resetGame. hopHeight is the horizontal distance between
   * hops, so hop i sits at scene x = i * hopHeight.
   */
  private float frogOffset, baseY, hopHeight, platformDepth;

  // Hop indices without a platform, with a coin and with a clock.
  private SparseBooleanArray blockedHops, coinHops, clockHops;
  /**
   * lastBonusSpawned holds whether the previously generated hop was blocked, which keeps two
   * blocked hops from following each other. lastHopPending makes the last remaining player end
   * once it passes maxHopIndex. endTime and endTimerActive delay game-over handling. inputLocked
   * keeps a non-host from sending a second hop before the host answers.
   */
  private boolean lastBonusSpawned, lastHopPending, endTimerActive, inputLocked;
  private double endTime;

  /**
   * waterSprites form a ring of splash sprites, and waveIndex picks the next one that showWaveAt
   * moves.
   */
  private int waveIndex, waveCount;
  private Sprite[] waterSprites;
  private float waterLevel;


  private Paint lossPaint, progressPaint;
  private OutlinedText timeLabel;
  private float panelBottom, panelTop;

  /**
   * Background wave sprites are reused from left to right. newX2 is the next scene x at which one
   * is placed, waveSpacing apart, with a random y between waveMinY and waveMaxY.
   */
  private int waveSpriteIndex, waveSpriteCount;
  private float waveMinY, waveMaxY, waveEndX, waveSpacing;
  private Bitmap waveBitmap;
  private Sprite waves[];

  /**
   * newMinSpeed is the upward speed given at the start of a hop, and newTopSpeed is added to it
   * each tick while hopping. With scale 1 a hop starts at -10 and turns downward after 7 ticks of
   * +1.5.
   */
  private float newTopSpeed;
  private float newMinSpeed;
  private float timeBonus;
  /**
   * These count down only over unblocked hops. A coin is placed when the coin counter reaches zero
   * (reset to 5). A clock is placed when no coin is due and the clock counter has reached zero
   * (reset to 20).
   */
  private Counter clockSpawnTimer;
  private Counter coinSpawnTimer;

  public WaterHopGameView(App app, PetState petState, GameSave gameSave) {
    super(app, petState, gameSave);

    backgroundPaint = new Paint();
    backgroundPaint.setColor(0xff44d7ff);

    //init frog
    {
      // Overrides several flags on the copied state before building the sprite, so the character's
      // look does not follow petState's values for them.
      PetState state = petState.copy();
      state.overall = 100;
      state.dirty = false;
      state.lowHealth = false;
      state.wantsSleep = false;
      state.sleeping = false;
      state.light = true;
      frog = new CharacterSprite(app, state);
      frog.setScale(0.3f);
    }

    //init platforms
    {
      Floater floater = petState.floaters.selected;
      platformBitmap = floater.getImage(app);
      Bitmap coinBitmap = MiscUtils.loadAssetBitmap("coin/coin_sm.png"),
          clockBitmap = MiscUtils.loadAssetBitmap("games/fall/clock.png");
      // Seven sprites cover the hops visible at once; updateLogic reassigns them to new hop
      // indices as the view scrolls.
      platformCount = 7;
      platforms = new HopSprite[platformCount];
      for (int i = 0; i < platformCount; i++) {
        platforms[i] = new HopSprite(floater, platformBitmap, coinBitmap, clockBitmap);
      }

      // layoutElements subtracts platformDepth from the platform bitmap's height to decide how far
      // above waterLevel the platform top sits.
      platformDepth = floater.getPrice() * scale;
      hopSpawnBatch = 25;

      blockedHops = new SparseBooleanArray();
      coinHops = new SparseBooleanArray();
      clockHops = new SparseBooleanArray();

      clockSpawnTimer = new Counter();
      coinSpawnTimer = new Counter();
    }

    hopHeight = 150 * widthScale;
    {
      Bitmap bitmap = MiscUtils.loadAssetBitmap("games/hop/water.png");
      waterSprites = new Sprite[waveCount = 4];
      for (int i = 0; i < waveCount; i++) waterSprites[i] = new Sprite(bitmap);
    }

    // gravity and frogOffset drive the small bob of resting platforms and characters. The speeds
    // drive the hop arc.
    gravity = scale * 0.1f;
    frogOffset = scale * 4;
    newTopSpeed = scale * 1.5f;
    newMinSpeed = scale * 10;

    progressPaint = new Paint();
    progressPaint.setColor(Color.GREEN);

    lossPaint = new Paint();
    lossPaint.setColor(Color.DKGRAY);

    timeLabel = new OutlinedText(App.getStringOrEmpty(R.string.time), 30, 0xffffffff, 6, 0xff000000, app.font);

    // A clock adds timeBonus, which equals 120 ticks of progressDecay, since 30 / 0.25 = 120.
    progressDecay = 0.25f * widthScale;
    timeBonus = 30 * widthScale;

    waveBitmap = MiscUtils.loadAssetBitmap("games/hop/wave.png");
    waves = new Sprite[waveSpriteCount = 4];
    for (int i = 0; i < waveSpriteCount; i++) waves[i] = new Sprite(waveBitmap);

    leaderLabel = new OutlinedText("", 30, 0xffffffff, 6, 0xff000000, app.font);
    leaderLabel.setAlign(Paint.Align.CENTER);
  }

  /**
   * Derives all layout from screen size. For example, a 1920-high screen puts waterLevel at 1632.
   */
  @Override protected void layoutElements() {
    super.layoutElements();

    waterLevel = screenHeight * 0.85f;

    float platformHeight = platformBitmap.getHeight() - platformDepth;
    // The platform top is placed so the platform bitmap, less platformDepth, stands above the
    // water line.
    platformTop = waterLevel - platformHeight;

    timeLabel.setPosition(scale * 15, topMargin + scale * 45 * 0.5f + scale * 11);

    panelTop = topMargin;
    panelBottom = topMargin + scale * 45;
    waveMinY = panelBottom + scale * 10;
    waveMaxY = waterLevel - scale * 20;
    // Extends half a wave bitmap past the right edge, so a new wave is placed before it scrolls
    // into view.
    waveEndX = screenWidth + waveBitmap.getWidth() / 2;
    // With four wave sprites the spacing is a third of the screen width, so the four of them span
    // the screen plus one gap.
    waveSpacing = screenWidth / (waveSpriteCount - 1);

    leaderLabel.setPosition(centerX, screenHeight - scale * 10);
  }

  /**
   * Advances sprite animation time for the local frog and, in multiplayer, every opponent.
   * Movement is handled separately in updateLogic.
   */
  @Override public void update(double time) {
    super.update(time);
    frog.advanceTime(time);
    if (isMultiplayer) {
      for (ItemPreview item : playerList) item.view.advanceTime(time);
    }
  }

  /**
   * Taps below the top margin hop only when canHop is set and no overlay is shown. The host
   * resolves its own hop directly. A non-host locks input, sends the direction to the host and
   * starts the hop locally for feedback, then takes the host's result through pendingRemoteHop. In
   * single player the first tap starts the time decay.
   */
  @Override protected void onDrag(int action, float x, float y) {
    if (overlay == null && y > topMargin && canHop) {
      boolean left = x < centerX;

      if (isMultiplayer) {
        if (isHost) hopTo(left, hopCounter.get());
        else if (!inputLocked) {
          inputLocked = true;
          sendHopInput(left);
          hopTo(left, hopCounter.get());
        }
      } else {
        hopTo(left, hopCounter.get());
        if (!gameStarted) {
          gameStarted = true;
        }
      }
    }
  }

  /**
   * Cleared when a hop starts and set again on landing unless the game is over, so only one hop
   * runs at a time.
   */
  private boolean canHop;

  /**
   * Starts a hop of one (left) or two hops from the given hop index.
   */
  private void hopTo(boolean left, int from) {
    canHop = false;

    // Set new frog position and animate.

    int newDrawFrom = from + (left ? 1 : 2);
    hopCounter.set(newDrawFrom);
    float newViewX = newDrawFrom * hopHeight;
    frog.playSound = newViewX;
    targetScrollX = -newViewX;
    frog.drawAt = baseY;
    frog.velocityY = -newMinSpeed;

    // Only the authority sets the score here. A non-host gets its score from the host's result in
    // updateLogic.
    if (!isMultiplayer || isHost) {
      scoreCounter.set(newDrawFrom);
      scoreText.setText(scoreTitle + ": " + newDrawFrom);
    }

    // On a blocked hop the authority schedules game over 0.8 s later, leaving time for the sink
    // animation. Every client shows the splash.
    if (blockedHops.get(newDrawFrom)) {
      if (!isMultiplayer || isHost) {
        if (isMultiplayer) sendHopEvent(0, from, left, false, false);

        endTime = gameTime + 0.8;
        endTimerActive = true;
        gameOver = true;
      }

      showWaveAt(newDrawFrom);
    } else {
      // When only this player remains and it passes the furthest hop reached, its game ends after
      // 0.5 s with the end animation (see resolveLastAlive).
      if (newDrawFrom > maxHopIndex && lastHopPending) {
        endTime = gameTime + 0.5;
        endTimerActive = true;
        gameOver = true;
        frog.playEndAnimation();
      }

      // Process collectibles on this hop

      if (!isMultiplayer || isHost) {
        boolean hasCoin, hasClock;
        synchronized (coinHops) {
          hasCoin = coinHops.get(newDrawFrom);
          hasClock = clockHops.get(newDrawFrom);
          coinHops.put(newDrawFrom, false);
          clockHops.put(newDrawFrom, false);
        }

        // The host reports its own hop with id 0, the id getGameData also uses for it.
        if (isMultiplayer) sendHopEvent(0, from, left, hasCoin, hasClock);

        HopSprite platform = findPlatform(newDrawFrom);
        if (hasCoin) {
          addCoins(1);

          // In multiplayer the coin effect waits for landing. The landing code in updateLogic
          // plays it only when coinOwnerId equals localPlayerId.
          if (isMultiplayer && platform != null) platform.coinOwnerId = localPlayerId;
        } else if (hasClock) {
          targetProgress += timeBonus;
          // Clamps the bar at full width. For example, 1070 plus a bonus of 30 on a 1080 screen
          // stays at 1080.
          if (targetProgress > screenWidth) targetProgress = screenWidth;

          if (isMultiplayer && platform != null) platform.clockOwnerId = localPlayerId;
        }
      }
    }

    // maxHopIndex is the furthest hop reached by any player. resolveLastAlive compares against it.
    if (newDrawFrom > maxHopIndex) maxHopIndex = newDrawFrom;

    isHopping = true;

    app.musicPlayer.play(Math.random() > 0.5 ? SoundPlayer.hu2Sound1 : SoundPlayer.hu2Sound2);
  }

  /**
   * Makes a platform dip by moving it frogOffset below platformTop and giving it a small upward
   * velocity, so the bob loop in updateLogic springs it back. Characters standing on that hop and
   * not mid-hop, local or opponent, are pushed down with it. A null platform is ignored, since
   * findPlatform returns null for a hop with no sprite.
   */
  private void refreshPlatformFrog(HopSprite platform) {
    if (platform == null) return;

    synchronized (platform) {
      platform.y = platformTop + frogOffset;
      platform.velocityY = -gravity;

      if (!isHopping && hopCounter.get() == platform.hopIndex) {
        frog.drawAt = baseY + frogOffset;
        frog.velocityY = -gravity;
      }

      if (isMultiplayer) {
        for (ItemPreview item : playerList) {
          WaterhopLevel plevel = (WaterhopLevel) item;
          if (plevel.particles.get() == platform.hopIndex && !plevel.paused) {
            plevel.view.drawAt = plevel.gravity + frogOffset;
            plevel.view.velocityY = -gravity;
          }
        }
      }
    }
  }

  /**
   * Sends only the direction. The host computes the starting hop from its own record of this
   * player's hop index.
   */
  private void sendHopInput(boolean left) {
    try {
      JSONObject data = new JSONObject();
      data.put("sH", left);
      localPlayer.owner.sendMessage(421, data.toString());
    } catch (Exception ignored) {
    }
  }

  /**
   * Broadcasts a resolved hop: player id, starting hop, direction, and whether a coin or clock was
   * taken. Receivers recompute the target as fHI plus 1 or 2.
   */
  private void sendHopEvent(int playerId, int from, boolean left, boolean coin, boolean clock) {
    try {
      JSONObject data = new JSONObject();
      data.put("pI", playerId);
      data.put("fHI", from);
      data.put("sH", left);
      data.put("cCo", coin);
      data.put("cCl", clock);

      broadcastMessage(422, data.toString());
    } catch (Exception ignored) {
    }
  }

  /**
   * Broadcast when a player's bar runs out. Handlers for 432 end that player 0.5 s later.
   */
  private void sendDoneEvent(int id) {
    try {
      JSONObject data = new JSONObject();
      data.put("pI", id);

      broadcastMessage(432, data.toString());
    } catch (Exception ignored) {
    }
  }

  private float gravity;

  /**
   * Uses the four splash sprites in turn, so a fifth splash moves the oldest one. Each splash is
   * centered on the hop's x at waterLevel.
   */
  private void showWaveAt(int hopIndex) {
    Sprite waterSprite = waterSprites[waveIndex++];
    if (waveIndex == waveCount) waveIndex = 0;

    waterSprite.teleportTo((hopIndex * hopHeight - waterSprite.halfWidth), waterLevel);
  }

  /**
   * The local player's hop index. resetGame recreates it, so nothing may read it before the first
   * reset.
   */
  private Counter hopCounter;

  private OutlinedText leaderLabel;

  /**
   * The opponent the camera, score and label follow once the local player is out. Null means they
   * follow the local frog.
   */
  private ItemPreview focusedPlayer;

  /**
   * Sets canHop, each opponent's jumping flag and gameStarted, which lets taps and the bar decay
   * run.
   */
  @Override protected void onGameEnded() {
    super.onGameEnded();

    canHop = true;
    for (ItemPreview item : playerList) {
      WaterhopLevel plevel = (WaterhopLevel) item;
      plevel.jumping = true;
    }

    gameStarted = true;
  }

  /**
   * Ends an opponent the same way messages 431 and 432 do: marked selected, with locked2 set to
   * run the end handling 0.5 s later.
   */
  @Override protected void onPlayerUpdate(ItemPreview player) {
    WaterhopLevel plevel = (WaterhopLevel) player;
    plevel.progress = gameTime + 0.5;
    plevel.locked2 = true;
    plevel.selected = true;
  }

  /**
   * The host generates the first batch without broadcasting it, since the whole layout from hop 0
   * is returned here instead.
   */
  @Override protected JSONObject getInitialMultiplayerGameData() {
    generateHops(false);
    return buildHopState(0);
  }

  /**
   * Only the host handles 421, the hop direction sent by sendHopInput. Inputs arriving while an
   * overlay is shown are dropped.
   */
  @Override protected void onGameStart() {
    registerHandler(421, new ResponseHandler() {
      @Override public void onResponse(ItemPreview fromPlayer, JSONObject data) {
        if (overlay != null) return;
        applyOpponentHop((WaterhopLevel) fromPlayer, data);
      }
    });
  }

  /**
   * Joined players merge layout updates (411) under the coinHops lock, apply hop results (422) and
   * end a player 0.5 s after 431 or 432. When the id is their own, the delay ends this view's
   * game.
   */
  @Override protected void onJoinedGame() {
    localPlayer.owner.addHandler(411, new ResponseHandler() {
      @Override public void onResponse(ItemPreview fromPlayer, JSONObject data) {
        synchronized (coinHops) {
          applyHopState(data);
        }
      }
    });

    localPlayer.owner.addHandler(422, new ResponseHandler() {
      @Override public void onResponse(ItemPreview fromPlayer, JSONObject data) {
        applyRemoteHop(data);
      }
    });

    localPlayer.owner.addHandler(431, new ResponseHandler() {
      @Override public void onResponse(ItemPreview fromPlayer, JSONObject data) {
        int playerId = data.optInt("pI");

        if (playerId == localPlayerId) {
          WaterHopGameView.this.endTime = gameTime + 0.5;
          endTimerActive = true;
          gameOver = true;
        } else {
          WaterhopLevel plevel = (WaterhopLevel) findPlayer(playerId);
          if (plevel != null) {
            plevel.progress = gameTime + 0.5;
            plevel.locked2 = true;
            plevel.selected = true;
          }
        }
      }
    });

    localPlayer.owner.addHandler(432, new ResponseHandler() {
      @Override public void onResponse(ItemPreview fromPlayer, JSONObject data) {
        int playerId = data.optInt("pI");

        if (playerId == localPlayerId) {
          WaterHopGameView.this.endTime = gameTime + 0.5;
          endTimerActive = true;
          gameOver = true;
        } else {
          WaterhopLevel plevel = (WaterhopLevel) findPlayer(playerId);
          if (plevel != null) {
            plevel.progress = gameTime + 0.5;
            plevel.locked2 = true;
            plevel.selected = true;
          }
        }
      }
    });
  }

  @Override public void onSensorChanged(SensorEvent event) {
  }

  // Generates hops in batches until enough are known ahead of the furthest hop.
  private void generateHops(boolean trySend2) {
    while (true) {
      if (maxHopIndex + hopSpawnBatch <= nDH) return;

      int to = nDH + hopSpawnBatch;

      for (int i = nDH; i < to; i++) {
        // Choose whether to block this hop
        boolean block;
        // Hops 0 to 5 are never blocked. Each later hop is blocked with a 30% chance, unless the
        // previous hop was blocked.
        block = i > 5 && !lastBonusSpawned && Math.random() < 0.3f;
        if (block) {
          blockedHops.put(i, true);
        } else {
          // Tracing from resetGame with no blocked hops: the coin counter goes 5 to 0 by hop 4, so
          // coins land on hops 4, 9, 14 and 19. At hop 19 the clock counter also reaches 0, but
          // the coin wins, and the clock, still at or below 0, is placed on hop 20.
          coinSpawnTimer.decrement();
          clockSpawnTimer.decrement();

          if (coinSpawnTimer.get() <= 0) {
            coinSpawnTimer.set(5);
            synchronized (coinHops) {
              coinHops.put(i, true);
            }
          } else if (clockSpawnTimer.get() <= 0) {
            clockSpawnTimer.set(20);
            synchronized (coinHops) {
              clockHops.put(i, true);
            }
          }
        }

        lastBonusSpawned = block;
      }

      nDH = to;

      if (trySend2) {
        // Sends the layout from the batch's first index, so receivers merge only the new hops.
        broadcastMessage(411, buildHopState(to - hopSpawnBatch).toString());
      }
    }
  }

  /**
   * Once the local player is out, picks whom the camera, label, score and coin display follow: the
   * furthest opponent still in play, keeping the earlier one on a tie. If none remain, it picks
   * the furthest opponent overall. If the local player went further than that opponent, the view
   * returns to the local frog with its end animation.
   */
  private void updateLeader() {
    WaterhopLevel leader = null;
    for (ItemPreview item : playerList) {
      WaterhopLevel plevel = (WaterhopLevel) item;
      if (!plevel.selected
          && (leader == null || plevel.particles.get() > leader.particles.get())) {
        leader = plevel;
      }
    }

    if (leader == null) {
      for (ItemPreview aPlayerList : playerList) {
        WaterhopLevel plevel = (WaterhopLevel) aPlayerList;
        if (leader == null || plevel.particles.get() > leader.particles.get()) {
          leader = plevel;
        }
      }

      if (hopCounter.get() > (leader).particles.get()) {
        focusedPlayer = null;
        leaderLabel.text = "";

        targetScrollX = -hopCounter.get() * hopHeight;
        // Centers the followed character, while resetGame starts the view at a fifth of the width.
        scrollBase = screenWidth * 0.5f;

        scoreText.setText(scoreTitle + ": " + scoreCounter.get());
        setCoinsText(coinCounter.get());

        frog.playEndAnimation();
        return;
      } else {
        leader.view.playEndAnimation();
      }
    }

    focusedPlayer = leader;

    leaderLabel.setText(leader.title);
    targetScrollX = -leader.particles.get() * hopHeight;
    scrollBase = screenWidth * 0.5f;
    scoreText.setText(scoreTitle + ": " + leader.pauseTimer.get());
    setCoinsText(leader.fadeTimer.get());
  }

  /**
   * Serializes blocked, coin and clock indices from `from` up to nDH as the arrays ga, co and cl,
   * plus nDH itself. The local arrays shadow the fields, which is why the fields are read through
   * this.
   */
  private JSONObject buildHopState(int from) {
    JSONObject jsonObject = new JSONObject();
    try {
      JSONArray hops = new JSONArray(),
          coinHops = new JSONArray(),
          clockHops = new JSONArray();

      for (int i = from; i < nDH; i++) {
        if (this.blockedHops.get(i)) hops.put(i);
        if (this.coinHops.get(i)) coinHops.put(i);
        if (this.clockHops.get(i)) clockHops.put(i);
      }

      jsonObject.put("ga", hops);
      jsonObject.put("co", coinHops);
      jsonObject.put("cl", clockHops);
      jsonObject.put("nDH", nDH);
    } catch (JSONException ignored) {
    }
    return jsonObject;
  }

  /**
   * applyHopState expects the caller to hold the coinHops lock.
   */
  @Override protected void onNewGameData(JSONObject data) {
    synchronized (coinHops) {
      applyHopState(data);
    }
  }

  /**
   * Scans the seven sprites. A sprite keeps its hopIndex until reused, and resetGame sets unused
   * ones to -1, so null means no sprite currently holds that hop.
   */
  private HopSprite findPlatform(int hopIndex) {
    for (HopSprite platform : platforms) {
      if (platform.hopIndex == hopIndex) return platform;
    }
    return null;
  }

  // Host: handles a hop input sent by another player and broadcasts its result.
  private void applyOpponentHop(WaterhopLevel plevel, JSONObject data) {
    boolean left = data.optBoolean("sH");
    if (!plevel.selected) {
      int from = plevel.particles.get();
      int newHopIndex = from + (left ? 1 : 2);
      boolean hasCoin, hasClock;
      synchronized (coinHops) {
        hasCoin = coinHops.get(newHopIndex);
        hasClock = clockHops.get(newHopIndex);
        if (hasCoin) coinHops.put(newHopIndex, false);
        if (hasClock) clockHops.put(newHopIndex, false);
      }

      sendHopEvent(plevel.itemId, from, left, hasCoin, hasClock);

      synchronized (plevel) {
        if (plevel.state == null) {
          plevel.state = new HopState(from, left, hasCoin, hasClock);
        }
      }
    }
  }

  /**
   * Merges by setting entries true and never clears any. If any array is missing, it sends 321
   * with an empty object and merges nothing. nDH is still overwritten, becoming 0 when the key is
   * absent.
   */
  private void applyHopState(JSONObject data) {
    JSONArray ga = data.optJSONArray("ga"),
        co = data.optJSONArray("co"),
        cl = data.optJSONArray("cl");

    if (ga == null || co == null || cl == null) {
      // Signal that the data is corrupt.
      localPlayer.owner.sendMessage(321, "{}");
    } else {
      for (int i = 0, len = ga.length(); i < len; i++) {
        int num = ga.optInt(i);
        blockedHops.put(num, true);
      }

      for (int i = 0, len = co.length(); i < len; i++) {
        int num = co.optInt(i);
        coinHops.put(num, true);
      }

      for (int i = 0, len = cl.length(); i < len; i++) {
        int num = cl.optInt(i);
        clockHops.put(num, true);
      }
    }

    // Update # of known hops.
    nDH = data.optInt("nDH");
  }

  /**
   * For this player the result goes to pendingRemoteHop, under the hostPlayer lock that
   * updateLogic also takes. For an opponent it replaces that player's queued state. The taken
   * pickups are then cleared so they are not shown on newly placed platforms.
   */
  private void applyRemoteHop(JSONObject data) {
    int targetPlayerId = data.optInt("pI");

    boolean left = data.optBoolean("sH");
    int from = data.optInt("fHI");
    int newDrawFrom = from + (left ? 1 : 2);
    boolean hasCoin = data.optBoolean("cCo");
    boolean hasClock = data.optBoolean("cCl");

    if (targetPlayerId == localPlayerId) {
      synchronized (hostPlayer) {
        pendingRemoteHop = new HopState(from, left, hasCoin, hasClock);
      }
    } else {
      WaterhopLevel player = (WaterhopLevel) findPlayer(targetPlayerId);
      if (player != null) {
        synchronized (player) {
          player.state = new HopState(from, left, hasCoin, hasClock);
        }
      }
    }

    synchronized (coinHops) {
      if (hasCoin) coinHops.put(newDrawFrom, false);
      if (hasClock) clockHops.put(newDrawFrom, false);
    }
  }

  /**
   * Places a character sunk at the hop's x, frogOffset below the water line, with a splash. The
   * small upward velocity starts its bob.
   */
  private void snapFrogTo(CharacterSprite view, int hopIndex) {
    showWaveAt(hopIndex);

    view.placeAt(hopIndex * hopHeight, waterLevel + frogOffset);
    view.velocityY = -gravity;
  }

  /**
   * scrollOffset eases toward targetScrollX, and scrollBase is the screen x where the followed hop
   * is drawn. For example, hop 4 with hopHeight 150 gives a target of -600; on a 1080 screen with
   * scrollBase 216, hop 4 then appears at x 216.
   */
  private float scrollOffset, targetScrollX, scrollBase;

  private float newX2;
  private int maxHopIndex;

  private float platformTop;

  @Override public void updateLogic(double time) {
    // Only the authority generates hops. In multiplayer each new batch is broadcast.
    if (!isMultiplayer || isHost) generateHops(isMultiplayer);

    // Moves a fifth of the remaining distance per tick. From 0 toward -600 the steps give -120,
    // then -216, then -293.
    float newScrollX = scrollOffset + (targetScrollX - scrollOffset) / 5f;
    scrollOffset = newScrollX;

    // Finds the hop at the screen's left edge. With a scroll of -600, scrollBase 216 and hopHeight
    // 150, (600 - 216) / 150 = 2.56, so the window covers hops 2 to 8.
    int leftIndex = Math.max(0, (int) ((-newScrollX - scrollBase) / hopHeight));
    int rightIndex = leftIndex + platformCount;
    for (int i = leftIndex; i < rightIndex; i++) {
      boolean blocked;
      synchronized (coinHops) {
        blocked = blockedHops.get(i);
      }
      // Only hops that entered the window since the last tick get a sprite. Blocked hops get none
      // and show open water.
      if ((i < firstVisibleIndex || i >= lastVisibleIndex)
          && !blocked
      ) {
        // Take the next platform that is not already showing a visible hop.
        HopSprite s;
        // Searches round-robin for a sprite that already holds this hop or lies outside the new
        // window. After platformCount + 1 tries it takes the last sprite examined.
        int attempts = 0;
        while (true) {
          s = platforms[nextPlatformIndex++];
          if (nextPlatformIndex == platforms.length) nextPlatformIndex = 0;
          if (attempts >= platformCount + 1) break;
          if (s.hopIndex == i || s.hopIndex < leftIndex || s.hopIndex >= rightIndex) break;
          attempts++;
        }
        s.hopIndex = i;
        float newViewX = i * hopHeight;
        // Rests the sprite at platformTop with no velocity, so it stays still until a landing dips
        // it.
        s.teleportTo(newViewX - s.halfWidth, platformTop);
        s.velocityY = 0;

        // A reused sprite can no longer be the hovered platform. The first sprite placed with a
        // coin or clock becomes the new one.
        if (s == hoveredPlatform) hoveredPlatform = null;

        //Update hover information
        boolean hasCoin, hasClock;
        synchronized (coinHops) {
          hasCoin = coinHops.get(i);
          hasClock = clockHops.get(i);
        }

        if (hasCoin) {
          s.showCoin = true;
          if (hoveredPlatform == null) hoveredPlatform = s;
        } else s.showCoin = false;

        // A clock is shown only when the hop has no coin, matching hopTo, where a coin takes
        // precedence.
        if (!hasCoin && hasClock) {
          s.showClock = true;
          if (hoveredPlatform == null) hoveredPlatform = s;
        } else s.showClock = false;
      }
    }
    firstVisibleIndex = leftIndex;
    lastVisibleIndex = rightIndex;

    // Animate spawned platforms.
    {
      int n = platforms.length;
      for (int i = 0; i < n; i++) {
        Sprite s = platforms[i];

        // Only sprites dipped by refreshPlatformFrog move. Their velocity is pushed toward
        // platformTop each tick, so they oscillate around it.
        if (s.velocityY != 0) {
          s.stepPosition();

          // Bob around the platform's resting height.
          if (s.y < platformTop) s.velocityY += gravity;
          else s.velocityY -= gravity;
        }
      }
    }

    // Apply the hop result received from the host.

    if (isMultiplayer && !isHost) {
      // Takes and clears the pending result under the same lock applyRemoteHop uses.
      HopState remoteHopState;
      synchronized (hostPlayer) {
        remoteHopState = pendingRemoteHop;
        if (remoteHopState != null) pendingRemoteHop = null;
      }

      if (remoteHopState != null) {
        // The code reads the direction from visible and the starting hop from stage.
        final boolean left = remoteHopState.visible;
        int oldHopIndex = hopCounter.get();
        int newHopIndex = remoteHopState.stage + (left ? 1 : 2);
        boolean hasCoin = remoteHopState.coinFlag;
        boolean hasClock = remoteHopState.clockFlag;

        // If the local prediction from onDrag already moved the frog to this hop, no second hop is
        // started. Otherwise the hop is replayed from the host's starting index.
        if (oldHopIndex != newHopIndex) {
          hopTo(left, remoteHopState.stage);
        }

        //Update coins/progress and such.
        scoreCounter.set(newHopIndex);
        if (focusedPlayer == null) scoreText.setText(scoreTitle + ": " + newHopIndex);

        if (newHopIndex > maxHopIndex) maxHopIndex = newHopIndex;

        if (blockedHops.get(newHopIndex)) {
          endTime = gameTime + 0.8;
          endTimerActive = true;
          gameOver = true;
        } else if (hasCoin || hasClock) {
          if (hasCoin) addCoins(1);
          if (hasClock) {
            targetProgress += timeBonus;
            if (targetProgress > screenWidth) targetProgress = screenWidth;
          }

          HopSprite platform = findPlatform(newHopIndex);
          if (platform != null) {
            // When the frog already stands on or past the hop, the pickup effect plays at once.
            // Otherwise ownership is recorded, so the landing code below plays it.
            boolean viewIsPast = (oldHopIndex == newHopIndex && !isHopping)
                || oldHopIndex > newHopIndex;

            if (hasCoin) {
              if (viewIsPast) {
                app.musicPlayer.play(SoundPlayer.coin);
                showCoinEffect(scrollBase + scrollOffset + platform.x + platform.frame1.getCenterX(),
                    platform.y + platform.frame1.getCenterY());
                platform.showCoin = false;
                if (platform == hoveredPlatform) hoveredPlatform = null;
              } else {
                platform.coinOwnerId = localPlayerId;
              }
            } else if (hasClock) {
              if (viewIsPast) {
                app.musicPlayer.play(SoundPlayer.potion);
                platform.showClock = false;
                if (platform == hoveredPlatform) hoveredPlatform = null;
              } else {
                platform.clockOwnerId = localPlayerId;
              }
            }
          }
        }

        // Lets the next tap be sent.
        inputLocked = false;
        pendingRemoteHop = null;
      }
    }

    // Animate frog.

    frog.easeX();
    // When not hopping, the frog bobs around baseY, or around waterLevel after sinking.
    if (frog.velocityY != 0) {
      frog.applyVelocityY();

      if (!isHopping) {
        if (hopAnimating) {
          if (frog.drawAt < waterLevel) frog.velocityY += gravity;
          else frog.velocityY -= gravity;
        } else {
          if (frog.drawAt < baseY) frog.velocityY += gravity;
          else frog.velocityY -= gravity;
        }
      }
    }

    if (isHopping) {
      int hopIdx = hopCounter.get();

      // On an unblocked hop the frog falls until it reaches baseY and then lands. On a blocked hop
      // it keeps falling to the water and sinks.
      if (!blockedHops.get(hopIdx)) {
        if (frog.drawAt < baseY) frog.velocityY += newTopSpeed;
        else {
          //Finish jump.
          isHopping = false;
          if (!gameOver) canHop = true;

          HopSprite landedPlatform = findPlatform(hopIdx);
          if (landedPlatform != null) {
            refreshPlatformFrog(landedPlatform);

            // In multiplayer the effect plays only if the host gave this player the pickup.
            if (landedPlatform.showCoin && (!isMultiplayer || landedPlatform.coinOwnerId == localPlayerId)) {
              app.musicPlayer.play(SoundPlayer.coin);
              showCoinEffect(scrollBase + scrollOffset + landedPlatform.x + landedPlatform.frame1.getCenterX(),
                  landedPlatform.y + landedPlatform.frame1.getCenterY());
              landedPlatform.showCoin = false;
              if (landedPlatform == hoveredPlatform) hoveredPlatform = null;
            } else if (landedPlatform.showClock && (!isMultiplayer || landedPlatform.clockOwnerId == localPlayerId)) {
              app.musicPlayer.play(SoundPlayer.potion);
              landedPlatform.showClock = false;
              if (landedPlatform == hoveredPlatform) hoveredPlatform = null;
            }
          } else {
            // With no sprite on the landing hop, the frog stands still at baseY.
            frog.drawAt = baseY;
            frog.velocityY = 0;
          }
        }
      } else if (frog.drawAt < waterLevel) {
        frog.velocityY += newTopSpeed;
      } else {
        isHopping = false;
        hopAnimating = true;
        frog.drawAt = waterLevel + frogOffset;
        frog.velocityY = -gravity;

        app.musicPlayer.play(Math.random() < 0.5 ? SoundPlayer.waterSplash : SoundPlayer.waterSplash2);
      }
    }

    // Decay player's progress

    if (!gameOver && gameStarted) {
      // Once started, the bar drains and its color shifts from green through yellow to red. A
      // ratio of 0.75 gives red 127 and green 255; a ratio of 0.25 gives red 255 and green 127.
      targetProgress -= progressDecay;
      playerProgress += (targetProgress - playerProgress) / 5f;
      float ratio = playerProgress / screenWidth;
      progressPaint.setColor(Color.rgb(
          ratio < 0.5 ? 255 : (int) ((1.0 - (ratio - 0.5) * 2.0) * 255.0),
          !(ratio > 0.5) ? (int) (ratio * 510.0F) : 255,
          0
      ));

      // When the bar empties, single player ends at once with the time-up message. The host
      // instead broadcasts its own done event (id 0) and ends 0.5 s later.
      if ((!isMultiplayer || isHost) && playerProgress < 0) {
        if (!isMultiplayer) {
          endGame(false, app.getResources().getString(R.string.game_time_up));
        } else {
          sendDoneEvent(0);

          endTime = time + 0.5;
          endTimerActive = true;
          gameOver = true;
        }
      }
    }

    // After the delay, single player shows the fell message. In multiplayer the view switches to
    // the leader, and the host checks who is still playing.
    if (gameOver && endTimerActive && time > endTime) {
      endTimerActive = false;
      if (!isMultiplayer) {
        endGame(false, app.getResources().getString(R.string.game_fell));
      } else {
        updateLeader();
        if (isHost) resolveLastAlive();
      }
    }

    if (isMultiplayer) {
      for (int i = 0, len = playerList.size(); i < len; i++) {
        WaterhopLevel plevel = (WaterhopLevel) playerList.get(i);
        updateOpponent(plevel, time);
      }
    }

    // Update wave positions

    while (newX2 < -scrollOffset + waveEndX) {
      Sprite waveSprite = waves[waveSpriteIndex++];
      if (waveSpriteIndex == waveSpriteCount) waveSpriteIndex = 0;

      waveSprite.teleportTo(
          newX2 - waveSprite.halfWidth,
          waveMinY + (float) Math.random() * (waveMaxY - waveMinY));
      newX2 += waveSpacing;
    }

    // Passes the hovered platform's center to frog.moveTo, or a point at the right edge in scene
    // coordinates when none is hovered.
    if (hoveredPlatform == null) {
      frog.moveTo(-scrollOffset + screenWidth, 0);
    } else {
      frog.moveTo(
          hoveredPlatform.x + hoveredPlatform.frame1.getCenterX(),
          hoveredPlatform.y + hoveredPlatform.frame1.getCenterY());
    }
  }

  /**
   * Mirrors the local frog's animation for one opponent. Here paused marks a hop in progress,
   * finished marks sunk, gravity is the standing y, and speedY and speedX are the target and drawn
   * bar. selected marks out, with locked2 and progress holding its pending end time.
   */
  private void updateOpponent(WaterhopLevel plevel, double time) {
    // Consumes a queued hop under the player's lock, which the message handlers also take.
    synchronized (plevel) {
      HopState state = plevel.state;

      if (state != null) {
        // Process new hop.
        advanceOpponent(plevel, state);
        plevel.state = null;
      }
    }

    CharacterSprite frog = plevel.view;

    frog.easeX();
    if (frog.velocityY != 0) {
      frog.applyVelocityY();

      if (!plevel.paused) {
        if (plevel.finished) {
          if (frog.drawAt < waterLevel) frog.velocityY += gravity;
          else frog.velocityY -= gravity;
        } else {
          if (frog.drawAt < plevel.gravity) frog.velocityY += gravity;
          else frog.velocityY -= gravity;
        }
      }
    }

    if (plevel.paused) {
      int hopCount = plevel.particles.get();
      if (!blockedHops.get(hopCount)) {
        if (frog.drawAt < plevel.gravity) frog.velocityY += newTopSpeed;
        else {
          plevel.paused = false;
          if (!plevel.selected) plevel.jumping = true;

          HopSprite landedPlatform = findPlatform(hopCount);

          if (landedPlatform != null) refreshPlatformFrog(landedPlatform);
          else {
            frog.drawAt = plevel.gravity;
            frog.velocityY = 0;
          }
        }
      } else {
        if (frog.drawAt < waterLevel) {
          frog.velocityY += newTopSpeed;
        } else {
          plevel.paused = false;
          plevel.finished = true;
          frog.drawAt = waterLevel + frogOffset;
          frog.velocityY = -gravity;

          app.musicPlayer.playScaled(Math.random() < 0.5 ? SoundPlayer.waterSplash : SoundPlayer.waterSplash2, 0.1f);
        }
      }
    }

    if (!plevel.selected && gameStarted) {
      // Each opponent's bar drains locally. When the camera follows this opponent, the top bar
      // shows its values.
      plevel.speedY -= progressDecay;
      plevel.speedX += (plevel.speedY - plevel.speedX) / 5f;

      if (focusedPlayer == plevel) {
        playerProgress = plevel.speedX;
        float k2 = playerProgress / screenWidth;
        progressPaint.setColor(Color.rgb(
            k2 < 0.5 ? 255 : (int) ((1.0 - (k2 - 0.5) * 2.0) * 255.0),
            !(k2 > 0.5) ? (int) (k2 * 510.0F) : 255,
            0));
      }

      //If the remaining progress is below 0, you lose.
      if (isHost && plevel.speedX < 0) {
        sendDoneEvent(plevel.itemId);
        plevel.progress = time + 0.5;
        plevel.locked2 = true;
        plevel.selected = true;
      }
    }

    // Runs once per knockout, since locked2 is cleared. It then updates the followed player and
    // lets the host check who is left.
    if (plevel.selected && plevel.locked2) {
      if (time > plevel.progress) {
        plevel.locked2 = false;

        if (focusedPlayer == plevel) updateLeader();
        if (isHost) resolveLastAlive();
      }
    }

    plevel.view.moveTo(-scrollOffset + screenWidth, 0);
  }

  /**
   * Counts the players still in: the local one if not gameOver, plus each opponent not selected.
   * With one left, it ends that player at once if it is at or beyond maxHopIndex, and otherwise
   * sets lastHopPending. For example, a survivor on hop 40 with maxHopIndex 42 keeps playing until
   * a hop takes it past 42. With none left and the view active, results are sent.
   */
  private void resolveLastAlive() {
    // See if there are any players left.
    WaterhopLevel lastAlivePlayer = null;
    int aliveCount = 0;

    if (!gameOver) {
      aliveCount++;
      lastAlivePlayer = (WaterhopLevel) localPlayer;
    }

    for (ItemPreview item : playerList) {
      WaterhopLevel plevel = (WaterhopLevel) item;
      if (!plevel.selected) {
        aliveCount++;
        lastAlivePlayer = plevel;
      }
    }

    if (aliveCount == 1) {
      // The last player left stops once it has reached the furthest hop.
      if ((lastAlivePlayer == localPlayer
          ? hopCounter : lastAlivePlayer.particles).get() >= maxHopIndex) {
        if (lastAlivePlayer == localPlayer) {
          endTime = gameTime + 0.5;
          endTimerActive = true;
          gameOver = true;

          frog.playEndAnimation();
        } else {
          lastAlivePlayer.progress = gameTime + 0.5;
          lastAlivePlayer.locked2 = true;
          lastAlivePlayer.selected = true;

          lastAlivePlayer.view.playEndAnimation();
        }
      } else {
        lastHopPending = true;
      }
    } else if (aliveCount == 0 && isActive) {
      sendResults();
    }
  }


  /**
   * Applies a resolved hop to an opponent: it updates the hop index and score and starts the hop
   * arc. A blocked hop shows a splash and ends the player 0.8 s later. A pickup raises coins or
   * the clamped bar and hides it from the sprite. Sounds play at a tenth of their volume.
   */
  private void advanceOpponent(WaterhopLevel plevel, HopState state) {
    CharacterSprite view = plevel.view;

    final boolean left = state.visible;
    int newHopIndex = state.stage + (left ? 1 : 2);
    boolean hasCoin = state.coinFlag;
    boolean hasClock = state.clockFlag;

    plevel.jumping = false;
    plevel.particles.set(newHopIndex);
    view.playSound = newHopIndex * hopHeight;
    if (focusedPlayer == plevel) targetScrollX = -newHopIndex * hopHeight;

    view.drawAt = plevel.gravity;
    view.velocityY = -newMinSpeed;

    // Update the score of this player.

    plevel.pauseTimer.set(newHopIndex);
    if (focusedPlayer == plevel) scoreText.setText(scoreTitle + ": " + newHopIndex);

    if (blockedHops.get(newHopIndex)) {
      showWaveAt(newHopIndex);

      plevel.progress = gameTime + 0.8;
      plevel.locked2 = true;
      plevel.selected = true;
    } else {
      if (newHopIndex > maxHopIndex && lastHopPending) {
        plevel.progress = gameTime + 0.5;
        plevel.locked2 = true;
        plevel.selected = true;

        plevel.view.playEndAnimation();
      }

      // Update collectibles, if any.

      HopSprite platform = findPlatform(newHopIndex);
      if (hasCoin) {
        plevel.fadeTimer.add(1);
        if (focusedPlayer == plevel) {
          setCoinsText(plevel.fadeTimer.get());
        }

        if (platform != null) {
          app.musicPlayer.playScaled(SoundPlayer.coin, 0.1f);
          platform.showCoin = false;
          if (platform == hoveredPlatform) hoveredPlatform = null;
        }
      } else if (hasClock) {
        plevel.speedY += timeBonus;
        if (plevel.speedY > screenWidth) plevel.speedY = screenWidth;

        if (platform != null) {
          app.musicPlayer.playScaled(SoundPlayer.potion, 0.1f);
          platform.showClock = false;
          if (platform == hoveredPlatform) hoveredPlatform = null;
        }
      }
    }

    if (newHopIndex > maxHopIndex) maxHopIndex = newHopIndex;

    plevel.paused = true;
    app.musicPlayer.playScaled(Math.random() > 0.5 ? SoundPlayer.hu2Sound1 : SoundPlayer.hu2Sound2, 0.1f);
  }

  /**
   * Guarded by the hostPlayer lock. It is written by applyRemoteHop and consumed by updateLogic.
   */
  private HopState pendingRemoteHop;

  @Override protected int getNumUiCoins() {
    return 1;
  }

  @Override protected String getUiCoinBitmap() {
    return "coin/coin_sm.png";
  }

  /**
   * Draws the bar first (green up to playerProgress, gray for the rest), then the scene shifted by
   * scrollBase + scrollOffset. Splashes come last so they cover sinking characters. Nothing but
   * the background is drawn while an overlay is shown.
   */
  @Override public void draw(Canvas canvas, float alpha) {
    canvas.drawRect(0, 0, screenWidth, screenHeight, backgroundPaint);
    if (overlay == null) {

      canvas.drawRect(0, panelTop, playerProgress, panelBottom, progressPaint);
      canvas.drawRect(playerProgress, panelTop, screenWidth, panelBottom, lossPaint);
      timeLabel.draw(canvas);

      {
        canvas.save();
        canvas.translate(scrollBase + scrollOffset, 0);

        // Draw waves

        for (Sprite wave : waves) wave.draw(canvas);

        for (HopSprite platform : platforms) platform.draw(canvas);

        if (isMultiplayer) {
          for (ItemPreview item : playerList) item.view.drawSimple(canvas);
        }

        frog.draw(canvas, alpha);

        // Drawn above the frog so that it disappears under the water.

        for (Sprite sprite : waterSprites) sprite.draw(canvas);


        canvas.restore();
      }

      if (focusedPlayer != null) leaderLabel.draw(canvas);


    }

    super.draw(canvas, alpha);
  }

  /**
   * Resynchronizes from a snapshot: it merges the layout, then restores each player's score,
   * coins, hop and bar. A player on a blocked hop is shown sunk; otherwise it stands on the hop
   * with a platform dip. Any hop in progress is dropped, and the local input lock is released.
   */
  @Override
  protected void onRemoteGameData(JSONObject data) {
    synchronized (coinHops) {
      applyHopState(data);
    }

    JSONArray players = data.optJSONArray("pS");
    if (players != null) {
      for (int i = 0, len = players.length(); i < len; i++) {
        JSONObject playerData = players.optJSONObject(i);
        int itemId = playerData.optInt("pI");
        if (itemId == localPlayerId) {
          scoreCounter.set(playerData.optInt("sc"));
          coinCounter.set(playerData.optInt("cC"));

          int hi = playerData.optInt("hI");
          hopCounter.set(hi);
          // For example, a tR of 0.5 on a 720-wide screen restores both values to 360.
          playerProgress = targetProgress = (float) (playerData.optDouble("tR") * screenWidth);

          isHopping = false;
          hopAnimating = blockedHops.get(hi);
          if (hopAnimating) {
            snapFrogTo(frog, hi);
            canHop = false;
          } else {
            frog.placeAt(hi * hopHeight, baseY);
            refreshPlatformFrog(findPlatform(hi));
            canHop = true;
          }

          if (focusedPlayer == null) targetScrollX = -hi * hopHeight;
          inputLocked = false;
        } else {
          WaterhopLevel plevel = (WaterhopLevel) findPlayer(itemId);
          if (plevel != null) {
            plevel.pauseTimer.set(playerData.optInt("sc"));
            if (focusedPlayer == plevel) scoreText.setText(scoreTitle + ": " + plevel.pauseTimer.get());
            plevel.fadeTimer.set(playerData.optInt("cC"));
            if (focusedPlayer == plevel) setCoinsText(plevel.fadeTimer.get());

            int hi = playerData.optInt("hI");
            plevel.particles.set(hi);
            plevel.speedX = plevel.speedY = (float) (playerData.optDouble("tR") * screenWidth);
            plevel.paused = false;

            if (blockedHops.get(hi)) {
              plevel.finished = true;
              snapFrogTo(plevel.view, hi);
            } else {
              plevel.finished = false;
              plevel.view.placeAt(hi * hopHeight, plevel.gravity);
              refreshPlatformFrog(findPlatform(hi));
            }

            if (focusedPlayer == plevel) targetScrollX = -hi * hopHeight;
          }
        }
      }
    }
  }

  /**
   * Must run before play. It recreates hopCounter, refills the bar, resets positions and clears
   * the layout and counters. Every platform is parked off-screen with hopIndex -1 except
   * platforms[0], which sits dipped on hop 0.
   */
  @Override protected void resetGame() {
    super.resetGame();

    scoreText.setText(scoreTitle + ": " + 0);
    gameStarted = false;
    playerProgress = targetProgress = screenWidth;
    progressPaint.setColor(Color.GREEN);

    hopCounter = new Counter();

    gameOver = false;

    // Places the frog's scaled height above waterLevel, so that height sets its standing line.
    baseY = this.waterLevel - frog.getScaledHeight(frog.getScale());
    frog.placeAt(0, baseY + frogOffset);
    frog.velocityY = -gravity;

    if (isMultiplayer) {
      for (ItemPreview item : playerList) {
        WaterhopLevel plevel = (WaterhopLevel) item;
        plevel.speedX = plevel.speedY = screenWidth;

        plevel.gravity = waterLevel - plevel.view.getScaledHeight(plevel.view.getScale());
        plevel.view.placeAt(0, plevel.gravity + frogOffset);
        plevel.view.velocityY = -gravity;
      }
    }

    focusedPlayer = null;
    scrollOffset = targetScrollX = 0;
    scrollBase = screenWidth * 0.2f;
    maxHopIndex = 0;
    nDH = 0;
    blockedHops.clear();
    coinHops.clear();
    clockHops.clear();
    coinSpawnTimer.set(5);
    clockSpawnTimer.set(20);
    lastBonusSpawned = false;

    for (HopSprite hopSprite : platforms) {
      hopSprite.teleportTo(-screenWidth, 0);
      hopSprite.showClock = hopSprite.showCoin = false;
      hopSprite.hopIndex = -1;
    }

    HopSprite platformSprite = platforms[0];
    platformSprite.teleportTo(-platformSprite.halfWidth, platformTop);
    platformSprite.y += frogOffset;
    platformSprite.velocityY = -gravity;
    platformSprite.hopIndex = 0;

    // With hop 0 already placed and the cursor at sprite 1, the first updateLogic fills the
    // remaining hops without reassigning platform 0.
    firstVisibleIndex = 0;
    lastVisibleIndex = 1;
    nextPlatformIndex = 1;

    // In single player taps work at once. In multiplayer canHop stays false until onGameEnded sets
    // it.
    canHop = !isMultiplayer;
    hopAnimating = isHopping = inputLocked = false;
    pendingRemoteHop = null;
    lastHopPending = false;

    for (Sprite sprite : waterSprites) sprite.teleportTo(-screenWidth, 0);

    for (Sprite wave : waves) wave.teleportTo(-screenWidth, 0);

    // Starts the wave row at a random offset within one spacing.
    newX2 = (float) Math.random() * waveSpacing;
    hoveredPlatform = null;
  }

  /**
   * The first sprite placed with a coin or clock. It is cleared when collected or reused, and its
   * center is passed to frog.moveTo.
   */
  private HopSprite hoveredPlatform;
}
