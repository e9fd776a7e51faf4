/*
 * Runs a side-scrolling jetpack game. The constructor builds the trunk, coin, ground and cloud
 * sprites once, layoutElements sizes them to the screen, and resetGame parks everything off-screen
 * before each round. Each updateLogic tick scrolls the world left and moves the player right by
 * the same amount. It also recycles four trunk pairs and two coin slots along a list of random gap
 * heights, and checks collisions. draw translates the canvas by the scroll, so objects keep world
 * coordinates while the player stays at a fixed screen column. Touches only queue a jump, which
 * the next tick applies.
 */
package me.pou.apq.game.jetpou;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.hardware.SensorEvent;

import java.util.ArrayList;

import me.pou.apq.App;
import me.pou.apq.R;
import me.pou.apq.game.GameView;
import me.pou.apq.game.ScrollingTexture;

import app.audio.SoundPlayer;
import app.expression.CharacterSprite;
import app.games.GameSave;
import app.graphics.Counter;
import app.graphics.Geometry;
import app.graphics.MiscUtils;
import app.game2.PetState;
import app.ui3.Sprite;

public class JetPouView extends GameView
{
	private float					cliffY;
	private ScrollingTexture		cliff;
	private boolean					dead;
	private float					scrollSpeed;
	private float					trunkHalfWidth;
	private CharacterSprite			player;
	private float					woodHeight;
	private float					thrust;				// Added to the player's vertical speed every tick while airborne
	private float					coinRadius;
	private JetpackSprite			jetpack;
	private boolean					jumpPressed;
	private float					jumpImpulse;
	private Bitmap					groundBitmap;
	private Sprite[]				trunks;
	private Counter					trunkCounter;
	private float					bigCoinRadius;
	private int						bestScore;
	private float					playerHalfHeight;			private double			deathTime;
	/**
	 * Total scroll in pixels; starts at 0 and falls by scrollSpeed each flying tick, so adding it
	 * to a world x gives the screen x.
	 */
	private float					scrollDistance;
	private float					trunkSpacing;
	private float					gapHeight;
	/**
	 * Screen x of the world origin, 30% of the screen width; the player stays at this column while
	 * flying.
	 */
	private float 					groundOffset;
	/**
	 * Round-robin index into coins, wrapping at coinSlotCount.
	 */
	private int						coinCursor;
	/**
	 * Screen y of the ground surface; the player is clamped to it and dies on moving below it.
	 */
	private float					ceilingY;
	private Sprite					cloud;
	private Counter					scoreCounter3;
	private int						trunkCount;
	private float 					woodWidth;
	private boolean					flying;
	/**
	 * Round-robin index of the trunk pair to reuse next.
	 */
	private int						trunkCursor;
	private Paint					paint	= new Paint();
	private Sprite					bigCoin;
	private int						coinsPerBatch;
	private Sprite[]				trunkTops;
	private int						coinCount;
	/**
	 * World x where the next trunk pair will be placed; advances by trunkSpacing per trunk.
	 */
	private float					nextTrunkX;
	private Sprite[]				coins;
	private int						coinSlotCount;
	private float					cloudSpeed;
	private float					cloudResetY;
	private boolean					deathPending;
	/**
	 * Coin whose centre is passed to player.moveTo in step 4; cleared when it is collected or
	 * passed.
	 */
	private Sprite					standingCoin;
	private ScrollingTexture		groundA;
	private ScrollingTexture		groundB;
	private ArrayList<Integer>		coinValues;	// Vertical gap positions of the trunks, in density units

	public JetPouView(App app2, PetState pokemon, GameSave gameSave)
	{
		super(app2, pokemon, gameSave);

		paint.setColor(0xff79dafe);

		// Work on a copy of the PetState so the original is left untouched
		PetState clone = pokemon.copy();
		// These overrides apply only to the copy given to the game's character sprite.
		clone.overall = 100.0;
		clone.dirty = false;
		clone.lowHealth = false;
		clone.wantsSleep = false;
		clone.sleeping = false;
		clone.light = true;
		player = new CharacterSprite(app2, clone);
		player.setScale(0.2f);

		trunkHalfWidth = 10 * uiScale;
		playerHalfHeight = 10 * density;

		jetpack = new JetpackSprite(MiscUtils.loadAssetBitmap("games/jetpou/jetpack.png"), MiscUtils.loadAssetBitmap("games/jetpou/fire.png"));
		float effectiveSize = pokemon.size;
		// Offsets scale with pet size: at size 1 and density 2 the jetpack sits at (-360, -300).
		jetpack.teleportTo(-(80 * effectiveSize + 100) * density, -(50 * effectiveSize + 100) * density);
		jetpack.rotation = 33;
		player.setOverlay(jetpack);

		woodWidth = 80 * uiScale;
		woodHeight = 350 * density;
		float holeStartY = 10 * density;

		// The bitmap is rounded up to whole pixels; the path is a rectangle whose top holeStartY
		// pixels form a rounded cap via a cubic curve, filled with the tiled trunk texture.
		int holeStartYInt = (int) Math.ceil(woodWidth);
		int holeEndY = (int) Math.ceil(woodHeight);
		Bitmap wood = Bitmap.createBitmap(holeStartYInt, holeEndY, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(wood);
		Path trunkPath = new Path();
		trunkPath.moveTo(0, holeStartY);
		trunkPath.cubicTo(0, 0, holeStartYInt, 0, holeStartYInt, holeStartY);
		trunkPath.lineTo(holeStartYInt, holeEndY);
		trunkPath.lineTo(0, holeEndY);
		trunkPath.close();
		Paint trunkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		trunkPaint.setShader(new BitmapShader(MiscUtils.loadAssetBitmap("games/jetpou/trunk.png"), Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
		canvas.drawPath(trunkPath, trunkPaint);

		// The wood texture is stretched across the width and drawn into the same bitmap, so every
		// trunk sprite below shares one prebuilt image.
		Sprite wood2 = new Sprite(MiscUtils.loadAssetBitmap("games/jetpou/wood.png"));
		wood2.setPosition(woodWidth / 2, holeStartY);
		wood2.setScale(woodWidth / wood2.width, 1);
		wood2.draw(canvas);

		trunks = new Sprite[trunkCount = 4];
		for (int i = 0; i < trunkCount; i++)
		{
			trunks[i] = new Sprite(wood);
		}

		// Top trunks reuse that bitmap flipped vertically, so the rounded end faces down into the
		// gap.
		trunkTops = new Sprite[trunkCount];
		for (int i = 0; i < trunkCount; i++)
		{
			Sprite top = new Sprite(wood);
			top.scaleY = -1;
			trunkTops[i] = top;
		}

		trunkCounter = new Counter();

		trunkSpacing = 260 * uiScale;
		gapHeight = 130 * density;

		scoreCounter3 = new Counter();

		coinValues = new ArrayList<Integer>();
		coinsPerBatch = 15;

		Bitmap coinSprite = MiscUtils.loadAssetBitmap("coin/coin_sm.png");
		// Only two small-coin sprites exist and are reused round-robin.
		coins = new Sprite[coinSlotCount = 2];
		for (int i = 0; i < coinSlotCount; i++)
		{
			coins[i] = new Sprite(coinSprite);
		}

		bigCoin = new Sprite(MiscUtils.loadAssetBitmap("coin/coins_5_sm.png"));

		coinRadius = 40 * density;
		bigCoinRadius = 60 * density;

		groundBitmap = MiscUtils.loadAssetBitmap("games/jetpou/ground.png");

		groundA = new ScrollingTexture(groundBitmap, true);
		groundB = new ScrollingTexture(groundBitmap, true);

		cliff = new ScrollingTexture(MiscUtils.loadAssetBitmap("games/cliff/ground.png"), true);

		cloud = new Sprite(MiscUtils.loadAssetBitmap("games/fall/cloud.png"));
		cloudSpeed = .5f * uiScale;
		cloudResetY = -cloud.width;
	}

	/**
	 * Keeps at least coinsPerBatch gap heights beyond the best score, adding 15 at a time; each is
	 * 75 plus a random int below 310, so 75 to 384. At reset one batch makes 15; once bestScore
	 * reaches 1, 16 > 15 adds a second batch.
	 */
	private void generateCoins(boolean deterministic)
	{
		while (bestScore + coinsPerBatch > coinCount)
		{
			for (int limit = coinCount + coinsPerBatch; coinCount < limit; coinCount++)
			{
				Integer coinValue = (int) (Math.random() * (153 + 157)) + 75;
				coinValues.add(coinValue);
			}
		}
	}

	/**
	 * deathTime, 0.8 s ahead, and deathPending let updateLogic end the game only after the delay
	 * and once the player has fallen to the ground.
	 */
	private void die()
	{
		deathTime = gameTime + 0.8;
		deathPending = true;
		dead = true;
		app.musicPlayer.play(SoundPlayer.sfxMiei);
	}

	@Override
	protected void layoutElements()
	{
		super.layoutElements();

		groundOffset = 0.3f * screenWidth;
		groundA.width = groundB.width = screenWidth;
		ceilingY = screenHeight - 20 * density;
		cliff.offsetY = screenHeight / 2;
		// cliff.width reaches 20*uiScale past the player's column; cliffY is its negative,
		// compared against scrollDistance in draw.
		cliff.width = groundOffset + 20 * uiScale;
		cliffY = -cliff.width;
	}

	@Override
	public void update(double delta)
	{
		super.update(delta);

		player.animate(delta);
	}

	@Override
	public void draw(Canvas canvas, float interpolation)
	{
		// Fills the sky colour set in the constructor before any sprite.
		canvas.drawRect(0, 0, screenWidth, screenHeight, paint);

		if (syncPaddles == null)
		{
			cloud.draw(canvas);

			canvas.save();

			// Scrolling game objects
			if (flying)
			{
				canvas.translate(groundOffset + scrollDistance - scrollSpeed * interpolation, 0);   // Interpolate between the last two scroll positions
			}
			else
			{
				canvas.translate(groundOffset, 0);
			}

			for (int i = 0; i < trunkCount; i++)
			{
				trunks[i].draw(canvas);
				trunkTops[i].draw(canvas);
			}

			// Draw the cliff once it's on-screen
			if (scrollDistance > cliffY)
			{
				cliff.draw(canvas);
			}

			groundA.draw(canvas);
			groundB.draw(canvas);

			if (flying && !dead)
			{
				canvas.save();
				canvas.translate(scrollSpeed * interpolation, 0);    // Undo the scroll interpolation for the player, who moves along with the scroll
				player.drawAt(canvas, interpolation);
				canvas.restore();
			}
			else
			{
				player.draw(canvas);
			}

			for (Sprite coin : coins)
			{
				// Parked sprites sit at -screenWidth, so x <= 0 hides them.
				if (coin.x > 0) coin.draw(canvas);
			}
			if (bigCoin.x > 0) bigCoin.draw(canvas);

			canvas.restore();
		}

		super.draw(canvas, interpolation);
	}

	@Override
	public boolean onTouchDown(int b, float x, float y)
	{
		if (!super.onTouchDown(b, x, y) && syncPaddles == null)
		{
			// Touches below the HUD only queue a jump, applied on the next tick, and show the
			// flame for 0.15 s; the first such touch also starts flying.
			if (y > hudBottom && !dead)
			{
				if (player.y > 0)
				{
					jumpPressed = true;
					app.musicPlayer.play(SoundPlayer.rocketShort);
					jetpack.startFire(gameTime + 0.15);
				}
				if (!flying) flying = true;
			}
		}
		return true;
	}

	@Override
	protected void resetGame()
	{
		super.resetGame();

		scoreText.setText(scoreTitle + ": 0");
		dead = false;
		flying = false;
		scrollDistance = 0;
		scrollSpeed = 3 * uiScale;
		thrust = 0.4f * density;
		jumpImpulse = 7 * density;
		jumpPressed = false;
		player.velocityY = 0;
		// Stands the player on the cliff, 90% of its scaled height above cliff.offsetY.
		player.setPosition(0, cliff.offsetY - player.getScaledHeight(player.getScale()) * 0.9f);
		jetpack.stopFire();

		for (int i = 0; i < trunkCount; i++)
		{
			// Parked off-screen until step 2 places them.
			trunks[i].x = trunkTops[i].x = -screenWidth;
		}
		trunkCounter.setValue(0);
		// In world coordinates this is the right screen edge, so the first trunk appears there on
		// the first flying tick.
		nextTrunkX = screenWidth - groundOffset;

		scoreCounter3.setValue(0);
		coinValues.clear();
		bestScore = coinCount = 0;
		for (int i = 0; i < coinSlotCount; i++) coins[i].x = -screenWidth;
		bigCoin.x = -screenWidth;

		// groundB starts at the screen's left edge and groundA one screen width to its left.
		groundB.setOffsetX(-groundOffset);
		groundA.setOffsetX(groundB.offsetX - screenWidth);
		groundA.offsetY = groundB.offsetY = ceilingY;

		cliff.setOffsetX(-groundOffset);
		cloud.setPosition(0.7f * screenWidth, 0.7f * ceilingY);

		standingCoin = null;

		player.moveTo(screenWidth, 0);
	}

	@Override
	public void onSensorChanged(SensorEvent sensorEvent)
	{
	}

	@Override
	public void updateLogic(double time)
	{
		// Step 0: Generate the trunk gap positions
		if (!isMultiplayer || isHost)
		{
			// Gap heights are generated only in single-player or on the host.
			generateCoins(isMultiplayer);
		}

		// Step 1a: Scroll the ground
		if (flying)
		{
			scrollDistance -= scrollSpeed;

			// -scrollDistance - groundOffset is the world x of the screen's left edge. With width
			// 1000 and groundOffset 300, the first tick puts that edge at -297, past groundB at
			// -300, so groundA becomes -300 and groundB 700; the next swap waits until the edge
			// passes 700.
			if (groundB.offsetX < -scrollDistance - groundOffset)
			{
				groundA.setOffsetX(groundB.offsetX);
				groundB.setOffsetX(groundA.offsetX + screenWidth);
			}
			else if (groundA.offsetX > -scrollDistance - groundOffset)
			{
				groundB.setOffsetX(groundA.offsetX);
				groundA.setOffsetX(groundB.offsetX - screenWidth);
			}

			// Step 1b: Control player
			if (!dead)
			{
				Sprite nextTrunk = null;
				// Picks the leftmost trunk whose centre is still ahead of the player.
				for (Sprite otherTrunk : trunks)
				{
					if (player.x < otherTrunk.getCenterX() && (nextTrunk == null || otherTrunk.x < nextTrunk.x)) nextTrunk = otherTrunk;
				}
				// Moving right by the scroll step keeps the player at a fixed screen column.
				player.x += scrollSpeed;
				// Score once the player passes the center of the next trunk
				if (nextTrunk != null && player.x >= nextTrunk.getCenterX())
				{
					scoreCounter3.increment();

					int currentScore = scoreCounter3.getValue();
					scoreCounter.setValue(currentScore);
					scoreText.setText(scoreTitle + ": " + currentScore);

					if (currentScore > bestScore) bestScore = currentScore;
					// Pitch rises 0.1 per point and wraps every 20: score 5 plays at 1.4, 19 at
					// 2.8, 20 at 0.9.
					app.musicPlayer.playAtRate(SoundPlayer.point, 0.9f + 0.1f * (currentScore % 20));
				}

				if (jumpPressed)
				{
					jumpPressed = false;
					// Negative y velocity moves up; thrust then pulls it back down each tick.
					player.velocityY = -jumpImpulse;
				}
			}

			// Velocity applies only above the ground, so y can overshoot ceilingY for one tick;
			// step 3 turns that overshoot into die(), and the clamp here next tick sets y exactly
			// to ceilingY, which the end-of-round check needs.
			if (player.y < ceilingY)
			{
				player.applyVelocityY();
			}
			else if (player.y > ceilingY)
			{
				player.velocityY = 0;
				player.y = ceilingY;
			}

			if (player.y < ceilingY) player.velocityY += thrust;
			jetpack.updateFire(time);

			// Step 2: Generate trunks
			while (-scrollDistance - groundOffset + screenWidth > nextTrunkX)
			{
				int slot = trunkCursor;
				trunkCursor++;
				if (trunkCursor == trunkCount) trunkCursor = 0;

				int nextTrunk = trunkCounter.getValue();
				// Stops when no gap height exists yet for this trunk index; later ticks retry.
				if (nextTrunk >= coinValues.size()) break;

				Sprite nextWood = trunks[slot];
				// The gap is gapHeight tall, centred at the stored value times density: value 100
				// at density 2 puts the bottom trunk at 330 and the gap from 70 to 330.
				nextWood.teleportTo(nextTrunkX, coinValues.get(nextTrunk) * density + gapHeight / 2);
				trunkTops[slot].teleportTo(nextWood.x, nextWood.y - gapHeight - woodHeight);
				nextTrunkX += trunkSpacing;
				trunkCounter.increment();

				// Even-indexed trunks get a small coin at the gap centre; the first one placed
				// while none is held becomes standingCoin.
				if (nextTrunk % 2 == 0)
				{
					Sprite nextCoin = coins[coinCursor++];
					if (coinCursor == coinSlotCount) coinCursor = 0;
					nextCoin.teleportTo(nextWood.getCenterX() - nextCoin.halfWidth, nextWood.y - gapHeight * 0.5f - nextCoin.halfHeight);
					if (standingCoin == null) standingCoin = nextCoin;
				}
				// Trunk index 19, 39 and so on, every 20th trunk, also gets the big coin.
				if (++nextTrunk % 20 == 0)
				{
					bigCoin.teleportTo(nextWood.getCenterX() - bigCoin.halfWidth, nextWood.y - gapHeight * 0.5f - bigCoin.halfHeight);
				}
			}

			// Step 3: Detect collisions and coins
			if (!dead)
			{
				for (Sprite trunk : trunks)
				{
					// Horizontal overlap with the trunk widened by trunkHalfWidth, then a vertical
					// test outside the gap by playerHalfHeight; the return skips coins, the cloud
					// and step 4 this tick.
					if (trunk.x < player.x + trunkHalfWidth && player.x - trunkHalfWidth < trunk.x + woodWidth)
					{
						if (player.y + playerHalfHeight > trunk.y || player.y - playerHalfHeight < trunk.y - gapHeight)
						{
							die();
							return;
						}
					}
				}
				for (int i = 0; i < coinSlotCount; i++)
				{
					Sprite coin = coins[i];
					if (coin.x > 0)
					{
						if (Geometry.distance(player.x, player.y, coin.getCenterX(), coin.getCenterY()) < coinRadius)
						{
							if (coin == standingCoin) standingCoin = null;
							addCoins(1);
							// Coins use world coordinates, so adding the translation gives the
							// effect's screen position.
							spawnCoinEffect(groundOffset + scrollDistance + coin.x, coin.y);
							coin.x = -screenWidth;
							app.musicPlayer.play(SoundPlayer.coin);
							player.onCoinCollected();
						}
						else if (coin.x < player.x && coin == standingCoin)
						{
							// A standingCoin the player has flown past without collecting is
							// dropped as the target.
							player.moveTo(screenWidth, 0);
							standingCoin = null;
						}
					}
				}
				if (bigCoin.x > 0)
				{
					if (Geometry.distance(player.x, player.y, bigCoin.getCenterX(), bigCoin.getCenterY()) < bigCoinRadius)
					{
						addCoins(5);
						bigCoin.x = -screenWidth;
						app.musicPlayer.play(SoundPlayer.buy);
					}
				}

				// y only exceeds ceilingY right after applyVelocityY above.
				if (player.y > ceilingY)
				{
					die();
				}
			}

			// Waits for the 0.8 s delay and for the player resting exactly on the ground;
			// multiplayer never calls endGame here.
			if (dead && deathPending && time > deathTime && player.y == ceilingY)
			{
				deathPending = false;
				if (!isMultiplayer) endGame(false, app.getResources().getString(R.string.game_fell));
			}

			// The cloud drifts left and wraps to the right edge once fully off-screen.
			if ((cloud.x -= cloudSpeed) < cloudResetY) cloud.x = screenWidth;
		}

		// Step 4: Move character
		if (standingCoin == null)
		{
			// Without a standingCoin the target is the right screen edge in world coordinates;
			// this also runs before flying starts.
			player.moveTo(-scrollDistance + screenWidth, 0);
		}
		else
		{
			player.moveTo(standingCoin.getCenterX(), standingCoin.getCenterY());
		}
	}

	@Override
	protected int getNumUiCoins()
	{
		return 1;
	}

	@Override
	protected String getUiCoinBitmap()
	{
		return "coin/coin_sm.png";
	}
}
