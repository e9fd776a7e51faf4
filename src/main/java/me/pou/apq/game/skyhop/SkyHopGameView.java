/*
 * Runs a vertical hopping game on a grid of cells whose rows alternate between three and four
 * cells: each touch hops the pet one row up, to the left or right, and it falls unless the landing
 * cell holds a platform. extendTower fills rows in batches, marking platforms, coins and clocks in
 * sparse flag maps keyed by cell index. updateLogic lays out the visible rows from a fixed sprite
 * pool, eases the camera, resolves hops and drains a time bar that clocks refill. In multiplayer
 * only the host grows the tower and decides hops: clients send a tilt (421), and the host
 * broadcasts landings (422), eliminations (432) and new rows (411). Received hops wait in
 * pendingEvent fields until the game loop applies them, and resetGame sets up the start platform,
 * budgets and host fall counters that later calls read.
 */
package me.pou.apq.game.skyhop;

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
import app.items.StatefulItem;
import app.net.ResponseHandler;
import app.ui3.OutlinedText;
import app.ui3.Sprite;
import me.pou.apq.App;
import me.pou.apq.R;
import me.pou.apq.game.GameView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SkyHopGameView extends GameView {
	private Paint backgroundPaint = new Paint();

	/**
	 * hopper is the local player's sprite; startY is the y where its current hop comes to rest,
	 * the row's y lifted by playerHalfHeight.
	 */
	private CharacterSprite hopper;
	private float startY, playerHalfHeight, unitWidth, tapThresholdY;
	/**
	 * cameraOffset eases toward targetScroll; draw shifts the world by scrollBase + cameraOffset,
	 * so a targetScroll of row × floorHeight brings that row's y to scrollBase.
	 */
	private float cameraOffset, targetScroll, scrollBase;
	private Bitmap cloudBitmap;
	private Bitmap[] groundBitmaps;
	private int groundVariantCount;
	/**
	 * Per-tick motion in onBack units: a hop starts at velocity -25 and gravity adds 1.8 per tick,
	 * so the rise lasts about 14 ticks (25 / 1.8).
	 */
	private float gravity, jumpSpeed, groundOffset, cloudOffset;

	/**
	 * Pool of 14 sprites reused for the cells of the visible rows; any four consecutive rows hold
	 * 3 + 4 + 3 + 4 = 14 cells. Each sprite's offsetX holds the row it shows and its offsetY holds
	 * the cell index.
	 */
	private SpritePair[] items;
	private float floorHeight;
	private int spriteCount, poolCursor;

	/**
	 * True gives row 0 and every even row three cells; false gives row 0 four cells.
	 */
	private boolean alternateLayout;
	/**
	 * generatedUpTo is the first row not yet generated, maxFloor the highest row any player has
	 * hopped to, and lookahead the rows added per batch (14).
	 */
	private int generatedUpTo, maxFloor, lookahead;
	/**
	 * Rows laid out by the previous tick; -1 after reset so the first tick lays out every visible
	 * row.
	 */
	private int visibleFirst, visibleEnd;

	/**
	 * Cell-indexed flags; coin and clock flags, and the platform reads in updateLogic, are
	 * accessed under the coinFlags monitor because network handlers update them too.
	 */
	private SparseBooleanArray platformFlags;
	private SparseBooleanArray coinFlags;
	private SparseBooleanArray clockFlags;
	/**
	 * Cells whose tile was removed after a fall through them; updateLogic never lays these out
	 * again.
	 */
	private SparseBooleanArray clearedFlags;

	/**
	 * Countdowns of new platforms until the next coin (every 5th) or clock (every 20th).
	 */
	private Counter coinBudget, clockBudget;

	/**
	 * Set when one player is left below maxFloor; that player is then put out by the first hop
	 * above maxFloor.
	 */
	private boolean fallArmed;
	/**
	 * fallen marks the local player as out; fallTimerArmed with fallDeadline delays the end-game
	 * or hand-over step until gameTime passes the deadline.
	 */
	private boolean fallTimerArmed, fallen;
	private double fallDeadline;

	/**
	 * canDrop allows the next hop, dropInProgress is true while the local hop is airborne, and
	 * tiltSent stops a client sending a second tilt before the host confirms the first.
	 */
	private boolean canDrop, dropInProgress, tiltSent;

	/**
	 * towerCounter is the local player's row and dropIndex its cell index; a hop adds 3 (left) or
	 * 4 (right) to the cell index.
	 */
	private Counter towerCounter, dropIndex;
	/**
	 * Umbrellas shown over fallen players in multiplayer, handed out round-robin from a pool of 4.
	 */
	private int umbrellaPoolSize, umbrellaCursor;
	private Sprite[] umbrellaPool;
	private Sprite heldUmbrella;

	private SpritePair activeItem;

	/**
	 * Host-confirmed hop for the local player, stored by the 422 handler under the hostPlayer
	 * monitor and consumed by updateLogic.
	 */
	private PlatformSpec pendingEvent;

	private float hudTop, hudBottom;
	/**
	 * Time is measured in pixels of bar width: timeLeft starts at width and drains by
	 * timeDrainRate per tick, and greenBarWidth eases toward it and is drawn. A clock adds
	 * coinTimeBonus, worth 50 / 0.2 = 250 ticks.
	 */
	private float timeLeft, greenBarWidth, coinTimeBonus, timeDrainRate;
	private boolean timerRunning;
	private Paint greenPaint, redPaint;
	private OutlinedText timeLabel;

	private OutlinedText floorLabel;
	/**
	 * Remote player whose camera, score and label are shown once the local player is out; null
	 * means the local player is shown.
	 */
	private ItemPreview trackedPlayer;

	/**
	 * Host-only record of the row and column where the host fell; row 0 means not fallen.
	 */
	private Counter heightCounter, columnCounter;

	/**
	 * Loads the tile, coin, clock and umbrella bitmaps and builds the sprite pools; speeds scale
	 * by onBack and timer rates by onMenu. The hopper is built from pet.copy() with overall set to
	 * 100 and the dirty, lowHealth, wantsSleep and sleeping flags cleared.
	 */
	public SkyHopGameView(App app, PetState pet, GameSave save) {
		super(app, pet, save);

		backgroundPaint.setColor(0xFF79DAFE);

		PetState copy = pet.copy();
		copy.overall = 100;
		copy.dirty = false;
		copy.lowHealth = false;
		copy.wantsSleep = false;
		copy.sleeping = false;
		copy.light = true;

		hopper = new CharacterSprite(app, copy);
		hopper.setScale(0.27f);
		playerHalfHeight = hopper.halfHeightFor(hopper.getScale());
		hopper.zoomLevel = 10;

		groundVariantCount = 3;
		groundBitmaps = new Bitmap[groundVariantCount];
		for (int i = 0; i < groundVariantCount; i++)
			groundBitmaps[i] = MiscUtils.loadAssetBitmap("games/jump/ground" + (i + 1) + ".png");

		cloudBitmap = MiscUtils.loadAssetBitmap("games/jump/cloud.png");

		groundOffset = 6.0f * onBack;
		cloudOffset = 1.0f * onBack;

		Bitmap coinBitmap = MiscUtils.loadAssetBitmap("coin/coin_sm.png");
		Bitmap clockBitmap = MiscUtils.loadAssetBitmap("games/fall/clock.png");
		spriteCount = 14;
		items = new SpritePair[spriteCount];
		for (int i = 0; i < spriteCount; i++)
			items[i] = new SpritePair(coinBitmap, clockBitmap);
		lookahead = spriteCount;

		platformFlags = new SparseBooleanArray();
		coinFlags = new SparseBooleanArray();
		clockFlags = new SparseBooleanArray();
		clearedFlags = new SparseBooleanArray();
		clockBudget = new Counter();
		coinBudget = new Counter();
		towerCounter = new Counter();
		dropIndex = new Counter();

		Bitmap umbrellaBitmap = MiscUtils.loadAssetBitmap("games/jump/umbrella.png");
		umbrellaPoolSize = 4;
		umbrellaPool = new Sprite[umbrellaPoolSize];
		for (int i = 0; i < umbrellaPoolSize; i++)
			umbrellaPool[i] = new Sprite(umbrellaBitmap);

		gravity = 1.8f * onBack;
		jumpSpeed = 25.0f * onBack;

		greenPaint = new Paint();
		greenPaint.setColor(Color.GREEN);

		redPaint = new Paint();
		redPaint.setColor(Color.DKGRAY);

		timeLabel = new OutlinedText(App.getStringOrEmpty(R.string.time), 30, Color.WHITE, 6, Color.BLACK, app.font);
		timeDrainRate = 0.2f * onMenu;
		coinTimeBonus = 50.0f * onMenu;

		floorLabel = new OutlinedText("", 30, Color.WHITE, 6, Color.BLACK, app.font);
		floorLabel.setAlign(Paint.Align.CENTER);
	}

	/**
	 * Gives the local player the next pool umbrella unless it already holds one; the cursor wraps
	 * from 3 to 0, so a fifth hand-out reuses the first sprite.
	 */
	private void assignUmbrella() {
		if (heldUmbrella != null) return;
		Sprite u = umbrellaPool[umbrellaCursor];
		umbrellaCursor++;
		if (umbrellaCursor == umbrellaPoolSize) umbrellaCursor = 0;
		heldUmbrella = u;
	}

	/**
	 * Same round-robin hand-out for a remote player, stored in its targetSprite and sharing the
	 * cursor with the local one.
	 */
	private void assignUmbrellaTo(SkyHopGame p) {
		if (p.targetSprite != null) return;
		Sprite u = umbrellaPool[umbrellaCursor];
		umbrellaCursor++;
		if (umbrellaCursor == umbrellaPoolSize) umbrellaCursor = 0;
		p.targetSprite = u;
	}

	/**
	 * Runs only on the host after a player goes out. Counts players still in (the local one unless
	 * fallen, remote ones with selected clear); with none left an active round sends results, with
	 * one left that player is either put out or fallArmed is set.
	 */
	private void resolveLastStanding() {
		int totalAlive = 0;
		SkyHopGame lastAlive = null;
		if (!fallen) {
			lastAlive = (SkyHopGame) localPlayer;
			totalAlive = 1;
		}
		for (ItemPreview pt : playerList) {
			SkyHopGame p = (SkyHopGame) pt;
			if (!p.selected) {
				totalAlive++;
				lastAlive = p;
			}
		}
		if (totalAlive == 1) {
			// Row of the last player: towerCounter locally, column for a remote player.
			int lastStart = (lastAlive == localPlayer) ? towerCounter.get() : lastAlive.column.get();
			// A survivor at or above maxFloor goes out after 0.5 s; one below it (say row 6 with
			// maxFloor 9) keeps hopping until a landing above row 9 ends its run.
			if (lastStart >= maxFloor) {
				if (lastAlive == localPlayer) {
					fallDeadline = gameTime + 0.5;
					fallTimerArmed = true;
					fallen = true;
					hopper.settle();
				} else {
					lastAlive.progress = gameTime + 0.5;
					lastAlive.locked2 = true;
					lastAlive.selected = true;
					lastAlive.view.settle();
				}
			} else {
				fallArmed = true;
			}
		} else if (totalAlive == 0 && isActive) {
			sendResults();
		}
	}

	// Rows alternate between 3 and 4 cells; returns the index of the first cell of a row.
	private int rowBaseIndex(int row) {
		// With alternateLayout rows 0..4 start at cells 0, 3, 7, 10, 14; without it rows 0..3
		// start at 0, 4, 7, 11.
		if (alternateLayout) return (row + 1) / 2 * 3 + row / 2 * 4;
		return (row + 1) / 2 * 4 + row / 2 * 3;
	}

	/**
	 * Rows where this is true hold 3 cells and start one unit further right in columnX;
	 * alternateLayout makes them the even rows, otherwise the odd ones.
	 */
	private boolean isWideRow(int row) {
		boolean even = row % 2 == 0;
		return (alternateLayout && even) || (!alternateLayout && !even);
	}

	/**
	 * Column within row: the cell index minus row × 3.5, truncated with alternateLayout (row 3 →
	 * 10) and rounded up otherwise (row 3 → 11), matching rowBaseIndex. Off-tower landings come
	 * out as -1 or 3.
	 */
	private int adjustedFloor(int rowIndex, int row) {
		double d = row * 3.5;
		if (!alternateLayout) d = Math.ceil(d);
		return rowIndex - (int) d;
	}

	/**
	 * Row holding a cell index, with rows averaging 3.5 cells. With alternateLayout, index 6 gives
	 * 6.5 / 3.5 = 1.86 → row 1 and index 7 gives 2.14 → row 2; without it, index 3 → 0.86 → row 0
	 * and index 4 → 1.14 → row 1.
	 */
	private int floorFromX(int offsetCol) {
		double extra = alternateLayout ? 0.5 : 0;
		return (int) ((offsetCol + extra) / 3.5);
	}

	/**
	 * X in tenths of width: four-cell rows at 2, 4, 6, 8 and three-cell rows at 3, 5, 7, so adding
	 * 3 to a cell index lands one unit left and adding 4 one unit right, e.g. cell 1 (x 5) to cell
	 * 4 (x 4) or 5 (x 6).
	 */
	private float columnX(int row, int col) {
		float baseCol = isWideRow(row) ? 3 : 2;
		return baseCol * unitWidth + col * 2 * unitWidth;
	}

	/**
	 * Rows rise as negative y, one floorHeight (a third of the height) apart.
	 */
	private float floorY(int row) {
		return -row * floorHeight;
	}

	/**
	 * Linear scan by cell index; null when no pool sprite shows that cell.
	 */
	private SpritePair findItemAt(int cellIndex) {
		for (SpritePair ps : items)
			if (ps.offsetY == cellIndex) return ps;
		return null;
	}

	/**
	 * Host side of a client's tilt: derives the landing cell from the player's current cell, takes
	 * any coin or clock there, broadcasts the result as a 422 landing and queues it for
	 * updateRemotePlayer. Players already out are ignored.
	 */
	private void queueRemoteDrop(SkyHopGame p, JSONObject rdt) {
		boolean teLeft = rdt.optBoolean("tL");
		if (p.selected) return;
		int pi = p.platformIndex.get();
		int adjustedIndex = pi + (teLeft ? 3 : 4);
		boolean c = false, cl = false;
		synchronized (coinFlags) {
			c = coinFlags.get(adjustedIndex);
			cl = clockFlags.get(adjustedIndex);
			if (c) coinFlags.put(adjustedIndex, false);
			if (cl) clockFlags.put(adjustedIndex, false);
		}
		// The message carries the start cell; receivers add 3 or 4 themselves.
		sendLanding(p.itemId, pi, teLeft, c, cl);
		synchronized (p) {
			// Only one hop waits per player; a tilt arriving before the last one is applied is
			// broadcast but not queued.
			if (p.pendingEvent == null) p.pendingEvent = new PlatformSpec(pi, teLeft, c, cl);
		}
	}

	/**
	 * Client side of a 422 landing: queues the hop for the local player under hostPlayer or for
	 * the matching remote player under its own monitor, then clears the taken coin or clock at the
	 * landing cell.
	 */
	private void applyRemoteHop(JSONObject msg) {
		int pId = msg.optInt("pI");
		boolean teLeft = msg.optBoolean("tL");
		int pi = msg.optInt("fPPI");
		int adjustedIndex = pi + (teLeft ? 3 : 4);
		boolean c = msg.optBoolean("cCo");
		boolean cl = msg.optBoolean("cCl");
		if (pId == localPlayerId) synchronized (hostPlayer) {
			pendingEvent = new PlatformSpec(pi, teLeft, c, cl);
		}
		else {
			SkyHopGame opp = (SkyHopGame) findPlayer(pId);
			if (opp != null) synchronized (opp) {
				opp.pendingEvent = new PlatformSpec(pi, teLeft, c, cl);
			}
		}
		synchronized (coinFlags) {
			if (c) coinFlags.put(adjustedIndex, false);
			if (cl) clockFlags.put(adjustedIndex, false);
		}
	}

	/**
	 * The laid-out sprite moves off screen to x = -width, and the cleared flag keeps later layouts
	 * from showing the tile again.
	 */
	private void clearSlot(int cellIndex) {
		SpritePair ps = findItemAt(cellIndex);
		if (ps != null) ps.x = -width;
		clearedFlags.put(cellIndex, true);
	}

	private void clearCellIfOpen(int row, int col) {
		if (!isSkipCell(row, col))
			clearSlot(rowBaseIndex(row) + col);
	}

	/**
	 * True for landings outside the tower. With alternateLayout, a left hop from cell 3 (row 1,
	 * column 0) reaches cell 6, column 6 - 7 = -1 of row 2; a right hop from cell 6 reaches 10,
	 * column 3 of the three-cell row 2.
	 */
	private boolean isSkipCell(int row, int col) {
		if (col == -1) return true;
		return isWideRow(row) && col == 3;
	}

	/**
	 * Adds batches of lookahead rows until generatedUpTo is more than lookahead rows above
	 * maxFloor, optionally broadcasting each batch as 411 so clients merge the new rows.
	 */
	private void extendTower(boolean broadcast) {
		// From reset (maxFloor 1, generatedUpTo 1) one batch makes rows 1..14 and sets
		// generatedUpTo to 15; reaching row 2 gives 2 + 14 > 15 and triggers rows 15..28.
		while (maxFloor + lookahead > generatedUpTo) {
			for (int stepRow = generatedUpTo, targetRow = generatedUpTo + lookahead; stepRow < targetRow; stepRow++) {
				boolean even = stepRow % 2 == 0;
				boolean hasWide = (even && alternateLayout) || (!even && !alternateLayout);
				int base = rowBaseIndex(stepRow);
				int cellCount = hasWide ? 3 : 4;
				for (int colIdx = 0; colIdx < cellCount; colIdx++) {
					int idx = base + colIdx;
					// idx - 4 is the cell whose right hop lands here; column 0 of a four-cell row
					// is excluded because idx - 4 there lies in another row.
					boolean hasDirect = (hasWide || colIdx > 0) && platformFlags.get(idx - 4);
					boolean hasDiagonal = hasDirect && colIdx > 0 && platformFlags.get(idx - 1);
					// A platform only appears where a hop from a platform below lands: from idx -
					// 4, at 10% once the left neighbour is already a platform, or from idx - 3 at
					// 50%, certain for the last cell of a three-cell row. The column test drops
					// the last cell of a four-cell row, whose idx - 3 is in the same row.
					boolean existWasHit = (hasDirect && (!hasDiagonal || Math.random() < 0.10)) || ((hasWide || colIdx < 3) && platformFlags.get(idx - 3) && (Math.random() < 0.5 || (hasWide && colIdx == 2)));
					if (existWasHit) {
						platformFlags.put(idx, true);
						// Both budgets count down on each new platform and the coin test runs
						// first, so from fresh budgets the 5th, 10th, 15th and 20th platforms get
						// coins and the still-overdue clock goes on the 21st.
						coinBudget.decrement();
						clockBudget.decrement();
						if (coinBudget.get() <= 0) {
							coinBudget.set(5);
							synchronized (coinFlags) {
								coinFlags.put(idx, true);
							}
						} else if (clockBudget.get() <= 0) {
							clockBudget.set(20);
							synchronized (coinFlags) {
								clockFlags.put(idx, true);
							}
						}
					}
				}
			}
			// The broadcast covers only the rows of the batch just made.
			generatedUpTo += lookahead;
			if (broadcast)
				broadcastMessage(411, buildStateJson(generatedUpTo - lookahead).toString());
		}
	}

	/**
	 * Chooses whom the view follows once the local player is out: the highest remote player still
	 * in, else the highest of all unless the local player is higher, in which case trackedPlayer
	 * becomes null. scrollBase moves to 0.6 of the height.
	 */
	private void followLeader() {
		SkyHopGame best = null;
		for (ItemPreview pt : playerList) {
			SkyHopGame p = (SkyHopGame) pt;
			if (!p.selected && (best == null || p.column.get() > best.column.get())) best = p;
		}
		if (best == null) {
			for (ItemPreview pt : playerList) {
				SkyHopGame p = (SkyHopGame) pt;
				if (best == null || p.column.get() > best.column.get()) best = p;
			}
			if (towerCounter.get() > best.column.get()) {
				trackedPlayer = null;
				floorLabel.text = "";
				targetScroll = -floorY(towerCounter.get());
				scrollBase = height * 0.6f;
				scoreText.setText(scoreTitle + ": " + scoreCounter.get());
				setCoinsText(coinCounter.get());
				hopper.settle();
				return;
			}
			best.view.settle();
		}
		trackedPlayer = best;
		floorLabel.setText(best.title);
		targetScroll = -floorY(best.column.get());
		scrollBase = height * 0.6f;
		scoreText.setText(scoreTitle + ": " + best.score.get());
		setCoinsText(best.coinCounter.get());
	}

	/**
	 * Lists the platform (gr), coin (co) and clock (cl) cells from the start of fromRow up to the
	 * start of generatedUpTo, plus nDR, the new generatedUpTo.
	 */
	private JSONObject buildStateJson(int fromRow) {
		JSONObject json = new JSONObject();
		try {
			JSONArray grounds = new JSONArray();
			JSONArray coins = new JSONArray();
			JSONArray clocks = new JSONArray();
			int fromIdx = rowBaseIndex(fromRow);
			int toIdx = rowBaseIndex(generatedUpTo);
			for (int i = fromIdx; i < toIdx; i++) {
				if (platformFlags.get(i)) grounds.put(i);
				if (coinFlags.get(i)) coins.put(i);
				if (clockFlags.get(i)) clocks.put(i);
			}
			json.put("gr", grounds);
			json.put("co", coins);
			json.put("cl", clocks);
			json.put("nDR", generatedUpTo);
		} catch (JSONException e) {}
		return json;
	}

	/**
	 * Callers hold the coinFlags monitor. Flags are only set, never cleared; a missing list makes
	 * the client ask again with 321, and generatedUpTo takes nDR either way, 0 when absent.
	 */
	private void applyGameState(JSONObject json) {
		JSONArray groundsArr = json.optJSONArray("gr");
		JSONArray coinsArr = json.optJSONArray("co");
		JSONArray clocksArr = json.optJSONArray("cl");
		if (groundsArr == null || coinsArr == null || clocksArr == null) {
			localPlayer.connection.send(321, "{}");
		} else {
			int count = groundsArr.length();
			for (int i = 0; i < count; i++)
				platformFlags.put(groundsArr.optInt(i), true);
			count = coinsArr.length();
			for (int i = 0; i < count; i++)
				coinFlags.put(coinsArr.optInt(i), true);
			count = clocksArr.length();
			for (int i = 0; i < count; i++)
				clockFlags.put(clocksArr.optInt(i), true);
		}
		generatedUpTo = json.optInt("nDR");
	}

	/**
	 * A client sends only its direction; the host derives the cell from its own record.
	 */
	private void sendTiltDirection(boolean teLeft) {
		try {
			JSONObject tilt = new JSONObject();
			tilt.put("tL", teLeft);
			localPlayer.connection.send(421, tilt.toString());
		} catch (Exception e) {}
	}

	/**
	 * Broadcasts a resolved hop as 422: player id (0 for the host), start cell, direction and
	 * whether a coin or clock was taken.
	 */
	private void sendLanding(int player, int idx, boolean teLeft, boolean c, boolean cl) {
		try {
			JSONObject landMsg = new JSONObject();
			landMsg.put("pI", player);
			landMsg.put("fPPI", idx);
			landMsg.put("tL", teLeft);
			landMsg.put("cCo", c);
			landMsg.put("cCl", cl);
			broadcastMessage(422, landMsg.toString());
		} catch (Exception e) {}
	}

	private void sendFallen(int player) {
		try {
			JSONObject fell = new JSONObject();
			fell.put("pI", player);
			broadcastMessage(432, fell.toString());
		} catch (Exception e) {}
	}

	/**
	 * Applies a remote player's hop on the game thread: moves it to the landing cell's row and
	 * column and launches the jump. On a platform it scores the row and takes a coin or clock;
	 * otherwise it is put out after 0.6 s. kind is read as the start cell, breakable as the left
	 * flag, moving as coin taken and springy as clock taken.
	 */
	private void applyRemoteDrop(SkyHopGame p, PlatformSpec ev) {
		CharacterSprite view = p.view;
		p.landed = false;
		int pi = ev.kind + (ev.breakable ? 3 : 4);
		p.platformIndex.set(pi);
		int col = floorFromX(ev.kind);
		int strip = col + 1;
		int adjustedIndex = adjustedFloor(pi, strip);
		p.column.set(strip);
		// playSound receives the landing cell's x; minHeight below is where the jump comes to
		// rest.
		view.playSound = columnX(strip, adjustedIndex);
		p.minHeight = floorY(strip) - p.startHeight;
		if (trackedPlayer == p) targetScroll = -floorY(strip);
		view.velocityY = -jumpSpeed;
		if (!isSkipCell(strip, adjustedIndex) && platformFlags.get(pi)) {
			p.score.set(strip);
			if (trackedPlayer == p) scoreText.setText(scoreTitle + ": " + strip);
			if (strip > maxFloor && fallArmed) {
				p.progress = gameTime + 0.5;
				p.locked2 = true;
				p.selected = true;
				view.settle();
			}
			SpritePair collectible = findItemAt(pi);
			// A coin raises this player's counter; a clock raises its time (speedY), capped at
			// width.
			if (ev.moving) {
				p.coinCounter.add(1);
				if (trackedPlayer == p) setCoinsText(p.coinCounter.get());
				if (collectible != null) {
					app.sounds.playAtVolume(SoundPlayer.coin, 0.1f);
					collectible.setLeftVisible(false);
					if (collectible == activeItem) activeItem = null;
				}
			} else if (ev.springy) {
				p.speedY += coinTimeBonus;
				if (p.speedY > width) p.speedY = width;
				if (collectible != null) {
					app.sounds.playAtVolume(SoundPlayer.potion, 0.1f);
					collectible.setRightVisible(false);
					if (collectible == activeItem) activeItem = null;
				}
			}
		} else {
			// Only the host keeps the fall position, which getGameData sends as fR and fC.
			if (isHost) {
				p.fallRow.set(strip);
				p.fallColumn.set(adjustedIndex);
			}
			p.progress = gameTime + 0.6;
			p.locked2 = true;
			p.selected = true;
		}
		if (strip > maxFloor) maxFloor = strip;
		p.jumping = true;
		app.sounds.playAtVolume(Math.random() > 0.5 ? SoundPlayer.hu2Sound1 : SoundPlayer.hu2Sound2, 0.1f);
	}

	/**
	 * Starts a local hop from cell column and launches the hopper toward the landing cell one row
	 * up. Score, pickups and falls are settled here only in single player or on the host; a client
	 * gets them from the host's 422.
	 */
	private void performDrop(boolean teLeft, int column) {
		canDrop = false;
		// Example with alternateLayout: a right hop from cell 1 gives cell 5, row floorFromX(1) +
		// 1 = 1 and column 5 - 3 = 2.
		int adjustedIndex = column + (teLeft ? 3 : 4);
		dropIndex.set(adjustedIndex);
		int col = floorFromX(column);
		int strip = col + 1;
		int adjustedFloor = adjustedFloor(adjustedIndex, strip);
		towerCounter.set(strip);
		hopper.playSound = columnX(strip, adjustedFloor);
		startY = floorY(strip) - playerHalfHeight;
		targetScroll = -floorY(strip);
		hopper.velocityY = -jumpSpeed;
		if (!isSkipCell(strip, adjustedFloor) && platformFlags.get(adjustedIndex)) {
			if (!isMultiplayer || isHost) {
				scoreCounter.set(strip);
				scoreText.setText(scoreTitle + ": " + strip);
			}
			// With fallArmed, rising above the best row reached so far ends the last player's run
			// after 0.5 s.
			if (strip > maxFloor && fallArmed) {
				fallDeadline = gameTime + 0.5;
				fallTimerArmed = true;
				fallen = true;
				hopper.settle();
			}
			if (!isMultiplayer || isHost) {
				boolean c = false, cl = false;
				synchronized (coinFlags) {
					c = coinFlags.get(adjustedIndex);
					cl = clockFlags.get(adjustedIndex);
					coinFlags.put(adjustedIndex, false);
					clockFlags.put(adjustedIndex, false);
				}
				// The host reports itself as player 0 and sends the start cell.
				if (isMultiplayer) sendLanding(0, column, teLeft, c, cl);
				SpritePair collectible = findItemAt(adjustedIndex);
				if (c) {
					addCoins(1);
					// The taker id lets the landing step in updateLogic show the pickup only on
					// the player who took it.
					if (isMultiplayer && collectible != null) collectible.coinTakerId = localPlayerId;
				} else if (cl) {
					timeLeft += coinTimeBonus;
					if (timeLeft > width) timeLeft = width;
					if (isMultiplayer && collectible != null) collectible.clockTakerId = localPlayerId;
				}
			}
		} else {
			if (!isMultiplayer || isHost) {
				if (isMultiplayer) sendLanding(0, column, teLeft, false, false);
				if (isMultiplayer) {
					// A non-zero heightCounter tells getGameData to report a fall position
					// (fR/fC) rather than a platform index; row 0 is never a fall row, so 0 works
					// as "not fallen".
					heightCounter.set(strip);
					columnCounter.set(adjustedFloor);
				}
				// The 0.6 s delay lets the fall play before the run ends.
				fallDeadline = gameTime + 0.6;
				fallTimerArmed = true;
				fallen = true;
			}
		}
		if (strip > maxFloor) maxFloor = strip;
		dropInProgress = true;
		app.sounds.play(Math.random() > 0.5 ? SoundPlayer.hu2Sound1 : SoundPlayer.hu2Sound2);
	}

	/**
	 * Per-tick step for one remote player: applies a queued hop, moves its view and umbrella,
	 * settles the jump on landing, drains its time and, after the elimination delay, hands over
	 * the view and lets the host check the round.
	 */
	private void updateRemotePlayer(SkyHopGame p, double now) {
		synchronized (p) {
			PlatformSpec ev = p.pendingEvent;
			if (ev != null) {
				applyRemoteDrop(p, ev);
				p.pendingEvent = null;
			}
		}
		CharacterSprite view = p.view;
		view.easeX();
		view.applyVelocityY();
		Sprite umb = p.targetSprite;
		if (umb != null)
			umb.teleportTo(view.posX - umb.halfWidth, view.posY - p.startHeight * 0.8f - umb.height);
		if (p.jumping) {
			// Gravity applies while rising or above minHeight; the first tick at or below it
			// settles the jump.
			if (view.velocityY < 0 || view.posY < p.minHeight)
				view.velocityY += gravity;
			else {
				p.jumping = false;
				int pi = p.platformIndex.get();
				int st = p.column.get();
				// A missing or off-tower cell is a fall: the tile is removed and the player gets
				// an umbrella.
				boolean skipped = isSkipCell(st, adjustedFloor(pi, st));
				if (!skipped && platformFlags.get(pi)) {
					view.posY = p.minHeight;
					view.velocityY = 0;
					if (!p.selected) p.landed = true;
				} else {
					if (!skipped) clearSlot(pi);
					assignUmbrellaTo(p);
					view.velocityY = 0;
				}
			}
		}
		if (!p.selected && timerRunning) {
			// speedY is this player's remaining time and speedX its shown bar, closing a fifth of
			// the gap each tick.
			p.speedY -= timeDrainRate;
			p.speedX += (p.speedY - p.speedX) / 5.0f;
			if (trackedPlayer == p) {
				greenBarWidth = p.speedX;
				float ratio = greenBarWidth / width;
				// fades from green to red as the remaining time runs out
				greenPaint.setColor(Color.rgb((int) (ratio < 0.5 ? 255 : 255 * (1.0 - ((ratio - 0.5) * 2.0))), (int) (ratio > 0.5 ? 255 : 510 * ratio), 0));
			}
			// Only the host puts out a remote player whose bar ran out, telling everyone with 432.
			if (isHost && p.speedX < 0) {
				sendFallen(p.itemId);
				p.progress = now + 0.5;
				p.locked2 = true;
				p.selected = true;
			}
		}
		// locked2 with progress holds the follow-up until the delay passes; clearing locked2 makes
		// it run once.
		if (p.selected && p.locked2 && now > p.progress) {
			p.locked2 = false;
			if (trackedPlayer == p) followLeader();
			if (isHost) resolveLastStanding();
		}
		view.moveTo(0, -scrollBase - cameraOffset);
	}

	/**
	 * Puts one starting platform per player on row 0 in the given order and places each player
	 * there. Three players use a three-cell row 0 (slots 0..2); two use the middle slots 1 and 2
	 * of a four-cell row; one or four start at slot 0.
	 */
	private void applyInitialLayout(JSONArray starterOrder) {
		int queeCount = starterOrder.length();
		alternateLayout = queeCount == 3;
		int start = queeCount == 2 ? 1 : 0;
		int end = start + queeCount;
		int orderIdx = 0;
		for (int slot = start; slot < end; slot++) {
			platformFlags.put(slot, true);
			int playerId = starterOrder.optInt(orderIdx++);
			if (playerId == localPlayerId) {
				hopper.placeAt(columnX(0, slot), startY);
				dropIndex.set(slot);
			} else {
				SkyHopGame p = (SkyHopGame) findPlayer(playerId);
				if (p != null) {
					p.view.placeAt(columnX(0, slot), p.minHeight);
					p.platformIndex.set(slot);
				}
			}
		}
	}

	@Override
	protected void layoutElements() {
		super.layoutElements();
		cameraButton.teleportTo(scoreText.textX, scoreText.textY + onBack * 10);
		cameraButton.teleportTo(width - onBack * 15 - cameraButton.width, pauseButton.y + pauseButton.height + onBack * 10);
		// Touches below this line, under the camera button, count as hops.
		tapThresholdY = cameraButton.y + cameraButton.height + onBack * 10;
		// Ten horizontal units for columnX and three rows per screen height.
		unitWidth = width / 10.0f;
		floorHeight = height / 3.0f;
		float hudHeight = 45.0f * onBack;
		hudBottom = height;
		hudTop = height - hudHeight;
		timeLabel.setPosition(onBack * 15, hudTop + hudHeight / 2.0f + onBack * 11);
		floorLabel.setPosition(onTouchDown, height - 10 * onBack);
	}

	@Override
	public void onSensorChanged(SensorEvent arg0) {}

	/**
	 * Animates the hopper and each remote view every frame; movement happens in updateLogic.
	 */
	@Override
	public void update(double dt) {
		super.update(dt);
		hopper.animate(dt);
		if (isMultiplayer)
			for (ItemPreview pt : playerList)
				pt.view.animate(dt);
	}

	/**
	 * Host snapshot for clients: cells from the request's sRI row (0 without a request) plus
	 * per-player score, coins, either cell (pPI) or fall row and column (fR, fC), and time as a
	 * fraction of width (tR).
	 */
	@Override
	protected JSONObject getGameData(JSONObject request) {
		JSONObject json = buildStateJson(request == null ? 0 : request.optInt("sRI"));
		try {
			JSONArray players = new JSONArray();
			JSONObject own = new JSONObject();
			own.put("pI", 0);
			own.put("sc", scoreCounter.get());
			own.put("cC", coinCounter.get());
			if (heightCounter.get() == 0) {
				own.put("pPI", dropIndex.get());
			} else {
				own.put("fR", heightCounter.get());
				own.put("fC", columnCounter.get());
			}
			own.put("tR", greenBarWidth / width);
			players.put(own);
			for (ItemPreview pt : playerList) {
				SkyHopGame p = (SkyHopGame) pt;
				JSONObject other = new JSONObject();
				other.put("pI", p.itemId);
				other.put("sc", p.score.get());
				other.put("cC", p.coinCounter.get());
				if (p.fallRow.get() == 0) {
					other.put("pPI", p.platformIndex.get());
				} else {
					other.put("fR", p.fallRow.get());
					other.put("fC", p.fallColumn.get());
				}
				other.put("tR", p.speedX / width);
				players.put(other);
			}
			json.put("pS", players);
		} catch (Exception e) {}
		return json;
	}

	/**
	 * A touch below tapThresholdY while a hop is allowed goes left when x is left of onTouchDown.
	 * The host hops at once; a client sends one tilt, hops locally and waits for the 422 before it
	 * may tilt again.
	 */
	@Override
	protected void onDrag(int pointerIdx, float x, float y) {
		if (syncPaddles != null) return;
		if (y > tapThresholdY && canDrop) {
			boolean teLeft = x < onTouchDown;
			if (isMultiplayer) {
				if (isHost) performDrop(teLeft, dropIndex.get());
				else if (!tiltSent) {
					tiltSent = true;
					sendTiltDirection(teLeft);
					performDrop(teLeft, dropIndex.get());
				}
			} else {
				performDrop(teLeft, dropIndex.get());
				// Single player starts the time bar on the first hop.
				if (!timerRunning) timerRunning = true;
			}
		}
	}

	/**
	 * Main tick: grows the tower (single player and host), eases the camera, lays out newly
	 * visible rows, applies the host's confirmation on clients, advances the local jump and time,
	 * runs the delayed fall step and updates remote players.
	 */
	@Override
	public void updateLogic(double now) {
		if (!isMultiplayer || isHost) extendTower(isMultiplayer);
		// A fifth of the gap per tick: from 0 toward 900 the offset goes 180, 324, 439 and so on.
		cameraOffset += (targetScroll - cameraOffset) / 5.0f;
		// Four rows from the bottom of the view are shown; rows laid out last tick are skipped.
		int viewTop = Math.max(0, (int) (cameraOffset / floorHeight));
		int viewBot = viewTop + 4;
		for (int strip = viewTop; strip < viewBot; strip++) {
			if (strip >= visibleFirst && strip < visibleEnd) continue;
			boolean even = strip % 2 == 0;
			boolean wideRow = (even && alternateLayout) || (!even && !alternateLayout);
			int base = rowBaseIndex(strip);
			int cellCount = wideRow ? 3 : 4;
			for (int col = 0; col < cellCount; col++) {
				int tileIndex = base + col;
				boolean cloud;
				synchronized (coinFlags) {
					cloud = !platformFlags.get(tileIndex);
				}
				// Row 0 shows its starting platforms but no clouds.
				if (cloud && strip == 0) continue;
				if (clearedFlags.get(tileIndex)) continue;
				// take the next pool sprite that is not showing one of the visible rows
				SpritePair ps;
				int skipCount = 0;
				do {
					ps = items[poolCursor++];
					if (poolCursor == spriteCount) poolCursor = 0;
					skipCount++;
				} while (skipCount <= spriteCount + 1 && ps.offsetX != strip && ps.offsetX >= viewTop && ps.offsetX < viewBot);
				ps.offsetX = strip;
				ps.offsetY = tileIndex;
				// Platforms get a random ground variant and empty cells a cloud, each lifted by
				// its own offset.
				if (cloud) ps.setBitmap(cloudBitmap);
				else ps.setBitmap(groundBitmaps[(int) (Math.random() * groundVariantCount)]);
				ps.teleportTo(columnX(strip, col) - ps.halfWidth,
						ps.y = floorY(strip) - (cloud ? cloudOffset : groundOffset));
				if (Math.random() < 0.5) ps.scaleX = -ps.scaleX;
				if (ps == activeItem) activeItem = null;
				boolean c = false, cl = false;
				synchronized (coinFlags) {
					c = coinFlags.get(tileIndex);
					cl = clockFlags.get(tileIndex);
				}
				// A coin hides a clock on the same cell; the first sprite with either becomes
				// activeItem.
				if (c) {
					ps.setLeftVisible(true);
					if (activeItem == null) activeItem = ps;
				} else ps.setLeftVisible(false);
				if (!c && cl) {
					ps.setRightVisible(true);
					if (activeItem == null) activeItem = ps;
				} else ps.setRightVisible(false);
			}
		}
		visibleFirst = viewTop;
		visibleEnd = viewBot;
		if (isMultiplayer && !isHost) {
			PlatformSpec ev = null;
			synchronized (hostPlayer) {
				if (pendingEvent != null) {
					ev = pendingEvent;
					pendingEvent = null;
				}
			}
			if (ev != null) {
				boolean teLeft = ev.breakable;
				int prevIndex = dropIndex.get();
				int newIndex = ev.kind + (teLeft ? 3 : 4);
				boolean c = ev.moving, cl = ev.springy;
				// A hop not already made locally (different dropIndex) starts now, dropping any
				// umbrella left from a fall.
				if (prevIndex != newIndex) {
					if (heldUmbrella != null) {
						heldUmbrella.teleportTo(-width, 0);
						heldUmbrella = null;
					}
					performDrop(teLeft, ev.kind);
				}
				int col = floorFromX(ev.kind);
				int strip = col + 1;
				int adjustedIndex = adjustedFloor(newIndex, strip);
				if (strip > maxFloor) maxFloor = strip;
				// The host's result decides the score and any fall here, since a client's own
				// performDrop settles neither.
				if (isSkipCell(strip, adjustedIndex) || !platformFlags.get(newIndex)) {
					fallDeadline = gameTime + 0.6;
					fallTimerArmed = true;
					fallen = true;
				} else {
					scoreCounter.set(strip);
					if (trackedPlayer == null)
						scoreText.setText(scoreTitle + ": " + strip);
					if (c || cl) {
						if (c) addCoins(1);
						if (cl) {
							timeLeft += coinTimeBonus;
							if (timeLeft > width) timeLeft = width;
						}
						SpritePair collectible = findItemAt(newIndex);
						if (collectible != null) {
							// If the local hop has already landed the pickup shows at once;
							// otherwise the sprite is marked as taken locally and the landing step
							// shows it.
							boolean inJump = (prevIndex == newIndex && !dropInProgress) || prevIndex > newIndex;
							if (c) {
								if (inJump) {
									app.sounds.play(SoundPlayer.coin);
									spawnAt(collectible.x + collectible.icon.getCenterX(), scrollBase + cameraOffset + collectible.y + collectible.icon.getCenterY());
									collectible.setLeftVisible(false);
									if (collectible == activeItem) activeItem = null;
								} else collectible.coinTakerId = localPlayerId;
							} else if (cl) {
								if (inJump) {
									app.sounds.play(SoundPlayer.potion);
									collectible.setRightVisible(false);
									if (collectible == activeItem) activeItem = null;
								} else collectible.clockTakerId = localPlayerId;
							}
						}
					}
				}
				// The next touch may send a tilt again.
				tiltSent = false;
				pendingEvent = null;
			}
		}
		hopper.easeX();
		hopper.applyVelocityY();
		if (heldUmbrella != null)
			heldUmbrella.teleportTo(hopper.posX - heldUmbrella.halfWidth,
					hopper.posY - playerHalfHeight * 0.8f - heldUmbrella.height);
		// Gravity applies while rising or above startY; the first tick at or below it decides
		// between landing and falling.
		if (dropInProgress) {
			if (hopper.velocityY < 0 || hopper.posY < startY)
				hopper.velocityY += gravity;
			else {
				dropInProgress = false;
				int pi = dropIndex.get();
				int st = towerCounter.get();
				boolean skipped = isSkipCell(st, adjustedFloor(pi, st));
				if (!skipped && platformFlags.get(pi)) {
					hopper.posY = startY;
					hopper.velocityY = 0;
					if (!fallen) canDrop = true;
					SpritePair collectible = findItemAt(pi);
					if (collectible != null) {
						// In multiplayer the pickup shows only if this player is the recorded
						// taker.
						if (collectible.hasCoin && (!isMultiplayer || collectible.coinTakerId == localPlayerId)) {
							app.sounds.play(SoundPlayer.coin);
							spawnAt(collectible.x + collectible.icon.getCenterX(), scrollBase + cameraOffset + collectible.y + collectible.icon.getCenterY());
							collectible.setLeftVisible(false);
							if (collectible == activeItem) activeItem = null;
						} else if (collectible.hasClock && (!isMultiplayer || collectible.clockTakerId == localPlayerId)) {
							app.sounds.play(SoundPlayer.potion);
							collectible.setRightVisible(false);
							if (collectible == activeItem) activeItem = null;
						}
					}
				} else {
					// No platform: the tile is removed; in multiplayer the hopper stops under an
					// umbrella, in single player it keeps falling until the fall timer ends the
					// game.
					if (!skipped) clearSlot(pi);
					if (isMultiplayer) {
						assignUmbrella();
						hopper.velocityY = 0;
					}
				}
			}
		}
		if (!fallen && timerRunning) {
			timeLeft -= timeDrainRate;
			greenBarWidth += (timeLeft - greenBarWidth) / 5.0f;
			float ratio = greenBarWidth / width;
			// At ratio 1 the colour is (0, 255, 0), at 0.75 (127, 255, 0), at 0.5 (255, 255, 0),
			// at 0.25 (255, 127, 0) and at 0 (255, 0, 0).
			greenPaint.setColor(Color.rgb((int) (ratio < 0.5 ? 255 : 255 * (1.0 - ((ratio - 0.5) * 2.0))), (int) (ratio > 0.5 ? 255 : 510 * ratio), 0));
			// Running out ends a single-player game; in multiplayer only the host acts here,
			// putting itself out and telling everyone.
			if ((!isMultiplayer || isHost) && greenBarWidth < 0) {
				if (!isMultiplayer)
					endGame(false, app.getResources().getString(R.string.game_time_up));
				else {
					sendFallen(0);
					fallDeadline = now + 0.5;
					fallTimerArmed = true;
					fallen = true;
				}
			}
		}
		// Once the delay passes: single player ends the game; multiplayer hands the view to the
		// leader and the host checks the round.
		if (fallen && fallTimerArmed && now > fallDeadline) {
			fallTimerArmed = false;
			if (!isMultiplayer) endGame(false, app.getResources().getString(R.string.game_fell));
			else {
				followLeader();
				if (isHost) resolveLastStanding();
			}
		}
		if (isMultiplayer)
			for (ItemPreview pt : playerList)
				updateRemotePlayer((SkyHopGame) pt, now);
		if (activeItem == null) hopper.moveTo(0, -scrollBase - cameraOffset);
		else
			hopper.moveTo(activeItem.x + activeItem.icon.getCenterX(), activeItem.y + activeItem.icon.getCenterY());
	}

	/**
	 * Draws the sky, the world shifted by scrollBase + cameraOffset, then the label and time bar
	 * in screen space, green up to greenBarWidth and dark grey after. While syncPaddles is set
	 * only the sky and base layer are drawn.
	 */
	@Override
	public void draw(Canvas c, float interpolation) {
		c.drawRect(0, 0, width, height, backgroundPaint);
		if (syncPaddles == null) {
			c.save();
			c.translate(0, scrollBase + cameraOffset);
			for (SpritePair ps : items) ps.draw(c);
			for (Sprite u : umbrellaPool) u.draw(c);
			if (isMultiplayer)
				for (ItemPreview pt : playerList) pt.view.draw(c);
			hopper.drawAt(c, interpolation);
			c.restore();
			if (trackedPlayer != null) floorLabel.draw(c);
			c.drawRect(0, hudTop, greenBarWidth, hudBottom, greenPaint);
			c.drawRect(greenBarWidth, hudTop, width, hudBottom, redPaint);
			timeLabel.draw(c);
		}
		super.draw(c, interpolation);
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
	 * Host start of a round: the host as player 0 then each remote id, laid out locally, followed
	 * by the first rows without a broadcast, since fR carries them from row 0 along with the order
	 * in pO.
	 */
	@Override
	protected JSONObject getInitialMultiplayerGameData() {
		JSONObject msg = new JSONObject();
		try {
			JSONArray quee = new JSONArray();
			quee.put(0);
			for (StatefulItem oth : playerList)
				quee.put(oth.itemId);
			msg.put("pO", quee);
			applyInitialLayout(quee);
			extendTower(false);
			msg.put("fR", buildStateJson(0));
		} catch (JSONException e) {}
		return msg;
	}

	/**
	 * Asks for cells from the first row this client lacks.
	 */
	@Override
	protected JSONObject getLatestGameInfoRequestData() {
		JSONObject json = new JSONObject();
		try {
			json.put("sRI", generatedUpTo);
		} catch (Exception e) {}
		return json;
	}

	@Override
	protected void onNewGameData(JSONObject json) {
		applyInitialLayout(json.optJSONArray("pO"));
		synchronized (coinFlags) {
			applyGameState(json.optJSONObject("fR"));
		}
	}

	/**
	 * Client resync: merges the cells, then puts each player on its reported cell or, if fallen,
	 * on its fall position with an umbrella, copying score, coins and time.
	 */
	@Override
	protected void onRemoteGameData(JSONObject json) {
		synchronized (coinFlags) {
			applyGameState(json);
		}
		JSONArray playerArr = json.optJSONArray("pS");
		if (playerArr != null) {
			int count = playerArr.length();
			for (int i = 0; i < count; i++) {
				JSONObject j = playerArr.optJSONObject(i);
				int pId = j.optInt("pI");
				if (pId == localPlayerId) {
					scoreCounter.set(j.optInt("sc"));
					coinCounter.set(j.optInt("cC"));
					// tR is a fraction of width: 0.5 on a 1080-pixel-wide view gives 540.
					timeLeft = (float) (j.optDouble("tR") * width);
					greenBarWidth = timeLeft;
					dropInProgress = false;
					int fallRow = j.optInt("fR");
					int fallColumn = j.optInt("fC");
					if (fallRow > 0) {
						clearCellIfOpen(fallRow, fallColumn);
						hopper.velocityY = 0;
						hopper.placeAt(columnX(fallRow, fallColumn), floorY(fallRow) - playerHalfHeight);
						assignUmbrella();
						canDrop = false;
						if (trackedPlayer == null) targetScroll = -floorY(fallRow);
					} else {
						int pi = j.optInt("pPI");
						dropIndex.set(pi);
						// pPI is a cell index; floorFromX and adjustedFloor turn it into row and
						// column.
						int row = floorFromX(pi);
						int col = adjustedFloor(pi, row);
						hopper.velocityY = 0;
						hopper.placeAt(columnX(row, col), floorY(row) - playerHalfHeight);
						canDrop = true;
						if (trackedPlayer == null) targetScroll = -floorY(row);
						if (heldUmbrella != null) {
							heldUmbrella.teleportTo(-width, 0);
							heldUmbrella = null;
						}
					}
					tiltSent = false;
				} else {
					SkyHopGame p = (SkyHopGame) findPlayer(pId);
					if (p != null) {
						CharacterSprite view = p.view;
						p.score.set(j.optInt("sc"));
						if (trackedPlayer == p) scoreText.setText(scoreTitle + ": " + p.score.get());
						p.coinCounter.set(j.optInt("cC"));
						if (trackedPlayer == p) setCoinsText(p.coinCounter.get());
						p.speedY = (float) (j.optDouble("tR") * width);
						p.speedX = p.speedY;
						p.jumping = false;
						int fallRow = j.optInt("fR");
						int fallColumn = j.optInt("fC");
						if (fallRow > 0) {
							clearCellIfOpen(fallRow, fallColumn);
							view.velocityY = 0;
							view.placeAt(columnX(fallRow, fallColumn), floorY(fallRow) - p.startHeight);
							assignUmbrellaTo(p);
							p.landed = false;
							if (trackedPlayer == p) targetScroll = -floorY(fallRow);
						} else {
							int pi = j.optInt("pPI");
							p.platformIndex.set(pi);
							int row = floorFromX(pi);
							int col = adjustedFloor(pi, row);
							view.velocityY = 0;
							view.placeAt(columnX(row, col), floorY(row) - p.startHeight);
							p.landed = true;
							if (trackedPlayer == p) targetScroll = -floorY(row);
						}
					}
				}
			}
		}
	}

	/**
	 * Opens play: hops allowed, remote players marked landed and the timer running.
	 */
	@Override
	protected void onGameEnded() {
		super.onGameEnded();
		canDrop = true;
		for (ItemPreview pt : playerList)
			((SkyHopGame) pt).landed = true;
		timerRunning = true;
	}

	/**
	 * Clears the tower and per-round state. Single player gets a three-cell row 0 with one
	 * platform at cell 1; multiplayer waits for the start layout.
	 */
	@Override
	protected void resetGame() {
		super.resetGame();
		scoreText.setText(scoreTitle + ": 0");
		timerRunning = false;
		greenBarWidth = width;
		timeLeft = width;
		greenPaint.setColor(Color.GREEN);
		targetScroll = 0;
		cameraOffset = 0;
		// Puts row 0 half a floor above the bottom of the view.
		scrollBase = height - floorHeight * 0.5f;
		fallen = false;
		towerCounter.set(0);
		startY = -playerHalfHeight;
		hopper.velocityY = 0;
		if (isMultiplayer)
			for (ItemPreview pt : playerList) {
				SkyHopGame p = (SkyHopGame) pt;
				p.refresh();
				p.speedX = width;
				p.speedY = width;
			}
		trackedPlayer = null;
		for (SpritePair ps : items) {
			ps.teleportTo(-width, 0);
			ps.offsetX = -1;
		}
		platformFlags.clear();
		coinFlags.clear();
		clockFlags.clear();
		clearedFlags.clear();
		coinBudget.set(5);
		clockBudget.set(20);
		maxFloor = 1;
		generatedUpTo = 1;
		if (!isMultiplayer) {
			alternateLayout = true;
			platformFlags.put(1, true);
			hopper.placeAt(onTouchDown, startY);
			dropIndex.set(1);
		}
		if (isMultiplayer && isHost) {
			// New counters start at 0, the not-fallen value read by getGameData.
			heightCounter = new Counter();
			columnCounter = new Counter();
		}
		visibleEnd = -1;
		visibleFirst = -1;
		// In multiplayer drops stay blocked until onGameEnded, so no one can hop before the round
		// begins.
		canDrop = !isMultiplayer;
		dropInProgress = false;
		tiltSent = false;
		pendingEvent = null;
		fallArmed = false;
		activeItem = null;
		for (Sprite u : umbrellaPool)
			u.teleportTo(-width, 0);
		heldUmbrella = null;
	}

	/**
	 * Client handlers: 411 merges new rows, 422 queues a confirmed hop, and 431 and 432 both put a
	 * player out after 0.5 s.
	 */
	@Override
	protected void onJoinedGame() {
		localPlayer.connection.setHandler(411, new ResponseHandler() {
			@Override
			public void onResponse(ItemPreview item, JSONObject json) {
				synchronized (coinFlags) {
					applyGameState(json);
				}
			}
		});
		localPlayer.connection.setHandler(422, new ResponseHandler() {
			@Override
			public void onResponse(ItemPreview item, JSONObject json) {
				applyRemoteHop(json);
			}
		});
		localPlayer.connection.setHandler(431, new ResponseHandler() {
			@Override
			public void onResponse(ItemPreview item, JSONObject json) {
				int pId = json.optInt("pI");
				if (pId == localPlayerId) {
					fallDeadline = gameTime + 0.5;
					fallTimerArmed = true;
					fallen = true;
				} else {
					SkyHopGame p = (SkyHopGame) findPlayer(pId);
					if (p != null) {
						p.progress = gameTime + 0.5;
						p.locked2 = true;
						p.selected = true;
					}
				}
			}
		});
		localPlayer.connection.setHandler(432, new ResponseHandler() {
			@Override
			public void onResponse(ItemPreview item, JSONObject json) {
				int pId = json.optInt("pI");
				if (pId == localPlayerId) {
					fallDeadline = gameTime + 0.5;
					fallTimerArmed = true;
					fallen = true;
				} else {
					SkyHopGame p = (SkyHopGame) findPlayer(pId);
					if (p != null) {
						p.progress = gameTime + 0.5;
						p.locked2 = true;
						p.selected = true;
					}
				}
			}
		});
	}

	@Override
	protected void onGameStart() {
		// Host handler for clients' tilts, ignored while syncPaddles is set.
		registerHandler(421, new ResponseHandler() {
			@Override
			public void onResponse(ItemPreview item, JSONObject json) {
				if (syncPaddles != null) return;
				queueRemoteDrop((SkyHopGame) item, json);
			}
		});
	}

	/**
	 * Puts the reported player out with the same 0.5 s delay as a fall.
	 */
	@Override
	protected void onPlayerUpdate(ItemPreview item) {
		SkyHopGame p = (SkyHopGame) item;
		p.progress = gameTime + 0.5;
		p.locked2 = true;
		p.selected = true;
	}

}
