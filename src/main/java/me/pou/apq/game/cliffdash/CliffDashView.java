/*
 * Runs a three-lane side-scroller in which the skateboarding pet rides right while the world
 * scrolls left and speeds up over time. updateLogic is the per-tick driver. It fills tile slots
 * ahead of the player from fixed pools of ground tiles, bridges, rocks and coins, and decides
 * falling and landing from what lies under the front wheel. It also checks pickups and crashes and
 * updates the distance score. Swipes set a target lane through moveLaneUp and moveLaneDown, while
 * draw offsets the world by scrollX and interpolates within a tick. resetGame relies on
 * layoutElements having filled laneY.
 */
package me.pou.apq.game.cliffdash;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.hardware.SensorEvent;

import app.audio.SoundPlayer;
import app.deck.ScreenScale;
import app.expression.CharacterSprite;
import app.game2.PetState;
import app.games.GameSave;
import app.graphics.MiscUtils;
import app.ui3.Sprite;

import me.pou.apq.App;
import me.pou.apq.R;
import me.pou.apq.game.GameView;
import me.pou.apq.game.ScrollingTexture;
import me.pou.apq.game.OutsideActor;

public class CliffDashView extends GameView {
    private Paint skyPaint;

	private CharacterSprite camera;

	/**
	 * Screen x of the front wheel; layoutElements sets it to 15% of the width and draw shifts the
	 * world by it.
	 */
	private float xOffset;
	private float playerScale;
	private OutsideActor skateboarder;
	/**
	 * Distance from skateboarder.x forward to the front wheel; updateLogic places the player so
	 * that x plus this equals -scrollX.
	 */
	private float playerOffsetX;
	private float playerHalfHeight;

	private int laneCount;
	/**
	 * Surface y per lane, with the top lane at index 0; a larger index is lower on screen.
	 */
	private float[] laneY;
	/**
	 * Tolerance for treating the player as standing on a lane's surface.
	 */
	private float laneSnapDistance;

	/**
	 * Decreases by scrollSpeed each tick, so -scrollX is the front wheel's world x.
	 */
	private float scrollX;
	private float scrollSpeed;
	private float scrollAcceleration;
	private float maxScrollSpeed;

	private float distance;
	private int displayedDistance;

	/**
	 * Falling past this y ends the game; it lies 200 scale units below the screen bottom.
	 */
	private float fallLimit;
	private boolean inAir;
	private boolean reachedEnd;
	private boolean crashed;
	private boolean canLand;

	/**
	 * Armed by a touch down while the player can land, and cleared after one lane change, so one
	 * touch gives at most one move.
	 */
	private boolean swipePending;

	private Bitmap groundBitmap;
	private float tileWidth;
	private int tileCount;
	private ScrollingTexture[] groundTiles;
	private int nextTileIndex;
	/**
	 * First tile slot not yet filled; lower slots are skipped so each slot is filled once.
	 */
	private int nextSpawnIndex;

	private int bridgeCount;
	private Bridge[] bridges;
	private int nextBridgeIndex;
	/**
	 * Once now passes this, the next slot becomes a bridge gap instead of ground.
	 */
	private double nextBridgeTime;

	private Bitmap rockBitmap;
	private Bitmap hayBitmap;
	private int rockCount;
	private Sprite[] rocks;
	private int nextRockIndex;
	private double nextRockTime;
	/**
	 * Horizontal hit width of a rock or hay roll, used instead of the bitmap width.
	 */
	private float rockSpan;
	private float hayChanceStep;
	private float maxHayChance;
	/**
	 * Odds that a new obstacle is a rolling hay bale; it starts at 0.1 and grows with each hay
	 * spawned.
	 */
	private float hayChance;

	private int coinCount;
	private Sprite[] coins;
	private float coinPickupRadius;
	private int nextCoinIndex;
	/**
	 * Coin the camera sprite points toward; cleared when it is picked up.
	 */
	private Sprite nearestCoin;
	private double nextCoinTime;

	private int laneIndex;
	private float targetLaneY;
	
	private float gravity;

	private float swipeThreshold;

	public CliffDashView(App context, PetState player, GameSave gameData) {
		super(context, player, gameData);

		skyPaint = new Paint();
		skyPaint.setColor(0xFF79DAFE);

		// Full stats and cleared mood flags make the small character sprite look healthy without
		// changing the player's own state.
		PetState superPlayer = player.copy();
		superPlayer.overall = 100;
		superPlayer.dirty = false;
		superPlayer.lowHealth = false;
		superPlayer.wantsSleep = false;
		superPlayer.sleeping = false;
		superPlayer.light = true;
		camera = new CharacterSprite(context, superPlayer);
		camera.setScale(0.2f);
		
		playerScale = 0.42f;
		
		skateboarder = new OutsideActor(playerScale, player.rugs.selectedDeck, player.curtains.selectedItem, camera);
		playerOffsetX = ScreenScale.getRatio() * scale * playerScale;
		playerHalfHeight = scale * 10;
		skateboarder.animationSpeed = 5;

		laneCount = 3;
		laneY = new float[laneCount];
		laneSnapDistance = scale * 10;

		groundBitmap = MiscUtils.loadAssetBitmap("games/cliffdash/ground.png");

		tileWidth = 200 * uiScale;
		// Covers 800 UI units plus two spare slots: 800/200 + 2 gives 6 tiles.
		tileCount = (int) Math.ceil((800 * uiScale / tileWidth) + 2);
		groundTiles = new ScrollingTexture[tileCount];
		ScrollingTexture tile;
		for (int i = 0; i < tileCount; i++) {
			tile = new ScrollingTexture(groundBitmap, true);
			tile.width = (float) Math.ceil(tileWidth);
			groundTiles[i] = tile;
		}

		bridgeCount = 2;
		bridges = new Bridge[bridgeCount];
		Bridge bridge;
		for (int i = 0; i < bridgeCount; i++) {
			bridge = new Bridge();
			// Same width as a tile, so a bridge fills exactly one ground slot.
			bridge.width = (float) Math.ceil(tileWidth);
			bridges[i] = bridge;
		}

		rockBitmap = MiscUtils.loadAssetBitmap("games/cliff/rock.png");
		hayBitmap = MiscUtils.loadAssetBitmap("games/cliffdash/hayroll.png");
		rockCount = 5;
		rocks = new Sprite[rockCount];
		Sprite rock;
		for (int i = 0; i < rockCount; i++) {
			// The bitmap is set at spawn time, when each pooled obstacle becomes either a rock or
			// hay.
			rock = new Sprite(null);
			rocks[i] = rock;
		}
		rockSpan = scale * 30;
		hayChanceStep = 0.05f;
		maxHayChance = 1;

		Bitmap coinBitmap = MiscUtils.loadAssetBitmap("coin/coin_sm.png");
		coinCount = 3;
		coins = new Sprite[coinCount];
		Sprite coin;
		for (int i = 0; i < coinCount; i++) {
			coin = new Sprite(coinBitmap);
			coins[i] = coin;
		}
		coinPickupRadius = scale * 50;

		gravity = scale * 0.6f;

		swipeThreshold = scale * 50;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
	}

	@Override
	protected void layoutElements() {
		super.layoutElements();
		
		xOffset = width * 0.15f;
		fallLimit = height + scale * 200;
		// Lanes sit 150 scale apart, with the lowest 20 scale above the bottom.
		laneY[0] = height - scale * 320;
		laneY[1] = height - scale * 170;
		laneY[2] = height - scale * 20;
		
		for (ScrollingTexture tile : groundTiles) {
			// All ground tiles are drawn at the top lane's y.
			tile.offsetY = laneY[0];
		}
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
	public void update(double dTime) {
		super.update(dTime);

		camera.animate(dTime);
	}

	@Override
	public void draw(Canvas c, float dTime) {
		c.drawRect(0, 0, width, height, skyPaint);

		if (syncPaddles == null) {
			c.save();
			// Puts world x -scrollX at xOffset, and subtracts scrollSpeed*dTime to interpolate
			// motion between logic ticks.
			c.translate(xOffset + scrollX - (scrollSpeed * dTime), 0);
			for (ScrollingTexture tile : groundTiles) {
				tile.draw(c);
			}
			for (Bridge bridge : bridges) {
				bridge.draw(c);
			}
			for (Sprite rock : rocks) {
				rock.draw(c);
			}
			for (Sprite coin : coins) {
				coin.draw(c);
			}

			c.save();
			// Cancels that interpolation for the player, who moves with the scroll and so stays
			// fixed on screen.
			c.translate(scrollSpeed * dTime, 0);
			skateboarder.draw(c);
			c.restore();
			c.restore();
		}

		super.draw(c, dTime);
	}

	@Override
	protected boolean onTouchDown(int id, float screenX, float screenY) {
		if (!super.onTouchDown(id, screenX, screenY)) {
			// A swipe is armed only when the player can land, so no lane change starts mid-fall or
			// after a crash.
			if (syncPaddles == null && canLand) {
				swipePending = true;
			}
		}

		return true;
	}

	/**
	 * Steps to the next larger lane index, one lane lower on screen, counted from the surface
	 * nearest the player rather than from laneIndex. It does nothing from the bottom lane; if
	 * getClosestSurfaceIndex returns -1 it goes to lane 0.
	 */
	private void moveLaneUp() {
		int i = getClosestSurfaceIndex();
		if (i < laneCount - 1) {
			laneIndex = ++i;
			targetLaneY = laneY[laneIndex];
			skateboarder.targetY = targetLaneY;
			app.soundPlayer.play(Math.random() > 0.5 ? SoundPlayer.hu2Sound1 : SoundPlayer.hu2Sound2);
			// The move is a glide toward targetY, not a fall, so gravity stops.
			inAir = false;
			canLand = true;
		}
	}

	/**
	 * Mirror of moveLaneUp toward index 0, one lane higher on screen; a -1 from
	 * getClosestSurfaceIndex leaves everything unchanged.
	 */
	private void moveLaneDown() {
		int i = getClosestSurfaceIndex();
		if (i > 0) {
			laneIndex = --i;
			targetLaneY = laneY[laneIndex];
			skateboarder.targetY = targetLaneY;
			app.soundPlayer.play(Math.random() > 0.5 ? SoundPlayer.hu2Sound1 : SoundPlayer.hu2Sound2);
			inAir = false;
			canLand = true;
		}
	}

	@Override
	public boolean onTouchMove(int id, float startX, float startY, float endX, float endY) {
		if (!super.onTouchMove(id, startX, startY, endX, endY)) {
			if (syncPaddles == null && swipePending && !crashed) {
				// A quick flick shorter than swipeThreshold: a downward one moves toward the larger
				// lane index.
				if (endY > startY) {
					moveLaneUp();
					swipePending = false;
				} else {
					moveLaneDown();
					swipePending = false;
				}
			}
		}

		return true;
	}

	@Override
	protected void resetGame() {
		super.resetGame();

		scoreText.setText(scoreTitle + ": 0");

		displayedDistance = 0;
		distance = 0;

		scrollX = 0;
		scrollSpeed = 10 * uiScale;
		scrollAcceleration = 0.0003f * uiScale;
		maxScrollSpeed = 20 * uiScale;
		inAir = false;
		canLand = true;
		swipePending = false;
		crashed = false;
		reachedEnd = false;

		// Integer division gives lane 1, the middle one.
		laneIndex = laneCount / 2;
		targetLaneY = laneY[laneIndex];
		skateboarder.setPosition(-playerOffsetX, targetLaneY);

		for (ScrollingTexture tile : groundTiles) {
			// Parks pooled objects to the left of the start, behind the front wheel, until
			// spawning moves them.
			tile.offsetX = -width;
		}
		nextSpawnIndex = -1;

		for (Bridge bridge : bridges) {
			bridge.x = -width;
		}
		// The first bridge comes once now passes 3 to 5; each later one adds another 3 to 5.
		nextBridgeTime = 3 + (Math.random() * 2);

		for (Sprite rock : rocks) {
			rock.x = -width;
		}
		nextRockTime = 0.5;
		hayChance = 0.1f;

		for (Sprite coin : coins) {
			coin.x = -width;
		}
		nextCoinTime = 0.1;
		nearestCoin = null;
	}

	@Override
	public boolean onTouchMove(int id, float startX, float startY, float endX, float endY, float vX, float vY) {
		if (!super.onTouchMove(id, startX, startY, endX, endY, vX, vY)) {
			if (syncPaddles == null && swipePending && !crashed) {
				// A drag longer than swipeThreshold in y picks the direction; shorter drags leave
				// the swipe armed.
				if (endY - startY > swipeThreshold) {
					moveLaneUp();
					swipePending = false;
				} else if (startY - endY > swipeThreshold) {
					moveLaneDown();
					swipePending = false;
				}
			}
		}

		return true;
	}

	/**
	 * Among bridges spanning the front wheel's x, returns the highest one at or below the player,
	 * or null; a smaller y is higher.
	 */
	private Bridge getBridgeUnderSkateboardFrontWheel() {
		Bridge b = null;
		for (Bridge bridge : bridges) {
			if (bridge.x < -scrollX && -scrollX < bridge.x + bridge.width) {
				if (bridge.y >= skateboarder.y) {
					if (b == null || bridge.y < b.y) {
						b = bridge;
					}
				}
			}
		}
		return b;
	}

	/**
	 * Returns a ground tile spanning the front wheel's x, ignoring height; null means the wheel is
	 * over a gap.
	 */
	private ScrollingTexture getGroundUnderSkateboardFrontWheel() {
		for (ScrollingTexture tile : groundTiles) {
			if (tile.offsetX < -scrollX && -scrollX < tile.offsetX + tile.width) {
				return tile;
			}
		}
		return null;
	}

	/**
	 * Returns a bridge spanning the wheel at exactly the target lane's y, which means the player
	 * is gliding onto it.
	 */
	private Bridge getUpperBridgeSkateboardWillLandOn() {
		for (Bridge bridge : bridges) {
			if (bridge.x < -scrollX && -scrollX < bridge.x + bridge.width) {
				if (bridge.y == targetLaneY) {
					return bridge;
				}
			}
		}
		return null;
	}

	/**
	 * Scans from the top lane and returns the first lane the player is above, or less than
	 * laneSnapDistance below; returns -1 past every lane. A y midway between lanes 0 and 1 gives
	 * 1.
	 */
	private int getClosestSurfaceIndex() {
		for (int i = 0; i < laneCount; i++) {
			if (skateboarder.y < laneY[i] || skateboarder.y - laneY[i] < laneSnapDistance) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public void updateLogic(double now) {
		scrollX -= scrollSpeed;
		skateboarder.x = -scrollX - playerOffsetX;
		skateboarder.setWheelSpeed(scrollSpeed * 2);
		skateboarder.animateWheels(now);

		// Slot i starts at world x i*tileWidth. With tileWidth 200, xOffset 100 and scrollX -750,
		// startIndex is floor(650/200) = 3.
		int startIndex = (int) Math.floor((-scrollX - xOffset) / tileWidth);
		int endIndex = startIndex + tileCount;
		for (int i = startIndex; i < endIndex; i++) {
			if (i < nextSpawnIndex) {
				continue;
			}
			// This slot gets a bridge at a random lane instead of ground, which leaves a gap in
			// the ground.
			if (now > nextBridgeTime) {
				nextBridgeTime += 3 + (Math.random() * 2);

				// Pools are reused round-robin; with 2 bridges, the third spawn moves the first
				// one.
				Bridge bridge = bridges[nextBridgeIndex++];
				if (nextBridgeIndex == bridgeCount) {
					nextBridgeIndex = 0;
				}

				bridge.x = i * tileWidth;
				bridge.laneIndex = (int) (Math.random() * laneCount);
				bridge.y = laneY[bridge.laneIndex];

			} else {
				ScrollingTexture tile = groundTiles[nextTileIndex++];
				if (nextTileIndex == tileCount) {
					nextTileIndex = 0;
				}

				tile.setOffsetX(i * tileWidth);

				// Stays -1 when no coin spawns here, which lets the rock loop accept any lane.
				int coinLane = -1;
				if (now > nextCoinTime) {
					// Coin and rock timers restart from the current time rather than adding to
					// the old value, unlike the bridge timer.
					nextCoinTime = now + 1.1;
					Sprite coin = coins[nextCoinIndex++];
					if (nextCoinIndex == coinCount) {
						nextCoinIndex = 0;
					}
					coin.x = tile.offsetX + tile.width / 2 - coin.halfWidth;
					coinLane = (int) (Math.random() * laneCount);
					coin.y = laneY[coinLane] - coin.height * 2;
					// Tracks the new coin only if none is tracked or the tracked one is already
					// behind the player.
					if (nearestCoin == null || nearestCoin.x < skateboarder.x) {
						nearestCoin = coin;
					}
				}

				if (now > nextRockTime) {
					nextRockTime = now + 0.5;
					Sprite rock = rocks[nextRockIndex++];
					if (nextRockIndex == rockCount) {
						nextRockIndex = 0;
					}

					// Hay appears only when a bridge is due within 1 time unit; each hay raises
					// the chance by 0.05, up to 1.
					boolean rollAHay = Math.random() < hayChance && nextBridgeTime - now < 1;
					if (rollAHay) {
						if (hayChance < maxHayChance) {
							hayChance += hayChanceStep;
						}
						rock.setBitmap(hayBitmap);
					} else {
						rock.setBitmap(rockBitmap);
					}

					rock.x = tile.offsetX + tile.width / 2;
					int lane;
					// Keeps the rock off the coin's lane; with three lanes a free lane always
					// exists.
					do {
						lane = (int) (Math.random() * laneCount);
					} while (lane == coinLane);
							
					rock.y = laneY[lane] - rock.height;
					
					if (rollAHay) {
						// Hay rolls left toward the player while spinning; rocks reset rotation
						// and speed because a pooled sprite may last have been hay.
						rock.velocityX = -scale * 5;
						rock.rotationSpeed = -5;
					} else {
						rock.rotation = 0;
						rock.rotationSpeed = 0;
						rock.velocityX = 0;
					}
				}
			}
		}
		nextSpawnIndex = endIndex;

		// Over a gap while settled on its lane, the player falls from rest unless a bridge spans
		// the wheel at the target lane or at the player's own height; a lower bridge becomes the
		// new target lane.
		if (getGroundUnderSkateboardFrontWheel() == null) {
			if (!inAir && Math.abs(skateboarder.y - skateboarder.targetY) < laneSnapDistance) {
				if (getUpperBridgeSkateboardWillLandOn() == null) {
					Bridge bridge = getBridgeUnderSkateboardFrontWheel();
					if (bridge == null || bridge.y > skateboarder.y) {
						inAir = true;
						skateboarder.velocityY = 0;
						canLand = false;
						if (bridge != null) {
							targetLaneY = laneY[laneIndex = bridge.laneIndex];
							skateboarder.targetY = targetLaneY;
						}
					}
				}
			}
		} else if (inAir && !crashed) {
			// Back over ground while falling, the target becomes the first lane below the player;
			// below every lane, reachedEnd is set and the target stays.
			for (int i = 0; i < laneCount; i++) {
				if (skateboarder.y < laneY[i]) {
					targetLaneY = laneY[laneIndex = i];
					skateboarder.targetY = targetLaneY;
					break;
				}
				if (i == laneCount - 1) {
					reachedEnd = true;
				}
			}
		}
		if (inAir) {
			// Checked before moving, so a landing counts only when this tick's fall crosses the
			// target from above.
			boolean goingDown = skateboarder.y < targetLaneY;
			skateboarder.velocityY += gravity;
			skateboarder.applyVelocityY();
			// Crashed players never land; they fall until fallLimit ends the game.
			if (!crashed && goingDown && skateboarder.y >= targetLaneY) {
				skateboarder.y = targetLaneY;
				inAir = false;
				canLand = true;
			}
			if (skateboarder.y > fallLimit) {
				endGame(false, app.getString(R.string.game_fell));
			}
		} else {
			// On a surface the player glides toward targetY and snaps once within one scale unit.
			if (skateboarder.y != skateboarder.targetY) {
				skateboarder.moveToTarget();
				if (Math.abs(skateboarder.y - skateboarder.targetY) < scale) {
					skateboarder.y = skateboarder.targetY;
					skateboarder.tilt = 0;
				}
			}
			// Tilt follows the remaining gap: being 20 scale above the target gives 10.
			skateboarder.tilt = (skateboarder.targetY - skateboarder.y) * 0.5f / scale;
		}
		skateboarder.updateTransform();

		for (Sprite coin : coins) {
			if (coin.distanceTo(skateboarder.getCenterX(), skateboarder.getCenterY()) < coinPickupRadius) {
				addCoins(1);
				// Adding the draw offset to the coin's world x gives its screen x for the effect.
				spawnCoinEffect(xOffset + scrollX + coin.x, coin.y);
				if (coin == nearestCoin) {
					nearestCoin = null;
				}
				// Parking the coin behind the player keeps it from being counted again.
				coin.x = -width;
				app.soundPlayer.play(SoundPlayer.coin);
				camera.onCoinCollected();
			}
		}

		// The hit point is the front wheel's x, playerHalfHeight above the player's y.
		float footLeft = skateboarder.x + playerOffsetX;
		float footTop = skateboarder.y - playerHalfHeight;
		for (Sprite r : rocks) {
			if (r.velocityX != 0) {
				r.applyVelocityX();
				r.updateTransform();
			}
			if (!crashed && r.x < footLeft && footLeft < r.x + rockSpan && r.y < footTop && footTop < r.y + r.height) {

				// A hit starts a fall the player can't recover from: 10 scale of downward speed,
				// tilt 20 and crashed set, so the player drops past fallLimit.
				inAir = true;
				canLand = false;
				skateboarder.velocityY = scale * 10;
				skateboarder.tilt = 20;
				crashed = true;

				app.soundPlayer.play(SoundPlayer.crash);
			}
		}

		// At the starting speed of 10 uiScale this adds 1 per tick; the score shown is
		// distance/10.
		distance += scrollSpeed / (uiScale * 10);
		if (distance / 10 != displayedDistance) {
			displayedDistance = (int) (distance / 10);
			scoreCounter.setValue(displayedDistance);
			scoreText.setText(scoreTitle + ": " + displayedDistance);
		}

		// Speed grows by 0.0003 uiScale per tick from 10 to 20 uiScale, which takes about 33,000
		// ticks.
		if (scrollSpeed < maxScrollSpeed) {
			scrollSpeed += scrollAcceleration;
		}

		// The camera sprite moves toward the tracked coin's offset from the player, or to (width,
		// 0) when no coin is tracked.
		if (nearestCoin == null) {
			camera.moveTo(width, 0);
		} else {
			camera.moveTo(-skateboarder.x + nearestCoin.getCenterX(), -skateboarder.y + nearestCoin.getCenterY());
		}
	}
}
