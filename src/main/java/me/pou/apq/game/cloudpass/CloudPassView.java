/*
 * Runs a side-scrolling flying game: holding a touch pushes the character up against gravity while
 * pairs of cloud columns scroll left, and touching a column ends the run. Each updateLogic step
 * applies physics, spawns columns and pickups from fixed pools, drifts the gap with random wind,
 * tests collisions and pickups, and updates the score. Collecting the clock halves scroll speed
 * and score rate until slowMotionEnd. draw offsets the scrolling sprites by alpha times
 * scrollSpeed between steps, and resetGame reads playerNormalAnchor_, which layoutElements sets.
 */
package me.pou.apq.game.cloudpass;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.hardware.SensorEvent;

import app.audio.SoundPlayer;
import app.expression.CharacterSprite;
import app.game2.PetState;
import app.graphics.Geometry;
import app.graphics.MiscUtils;
import app.games.GameSave;
import app.ui3.Sprite;

import me.pou.apq.App;
import me.pou.apq.R;
import me.pou.apq.game.GameView;

public class CloudPassView extends GameView
{
	/**
	 * Base sizes in unscaled units; the constructor and resetGame multiply them by density or
	 * scale into the underscored fields.
	 */
	static final float pipeGap = 400, minPipeGap = 120;
	static final float columnWidth = 80, columnHeight = 250;
	static final float cornerRadius = 20;
	static final float playerNormalAnchor = 0.4f;
	static final int numCoins = 3;
	static final float coinRadius = 40;
	static final float secondsPerCoin = 2;
	static final float clockRadius = 40;
	private static final int clockSpawnDelay = 20;
	/**
	 * clockSpawnDelay and slowMotionSeconds are added to the updateLogic time stamp to schedule
	 * the next clock and the end of slow motion.
	 */
	static final int slowMotionSeconds = 4;

    private CharacterSprite player;
    private float playerRadius, scrollSpeed, jumpAcceleration, gravityFactor;
    private boolean slowMotion;
    private double slowMotionEnd;

    /**
     * playerNormalAnchor_ is the screen x at which columns are tested against the player; spawnX
     * is the x that nextColumnX must pass before new columns are created.
     */
    private float columnWidth_, columnHeight_, playerNormalAnchor_, spawnX;
    private float distanceScore, scoreRate;
	private int displayedScore;

    private float gapHeight;

	/**
	 * nextColumn is the next slot in the ring of column sprites; nextColumnX is the right edge of
	 * the newest column.
	 */
	private int nextColumn, columnCount;
	private float nextColumnX, gapHeights[], gapPerScore, minGapHeight, wind, windSpeed, windMax;

	private Sprite topColumns[], bottomColumns[], lastColumn;

	private double nextWindTime;

	private int coinCount, nextCoin;
	private float coinRadius_;
	private double nextCoinTime;
	private float coinCullX;
	private Sprite coins[];
	/**
	 * Pickup whose center the character is steered toward; when null, the character is steered to
	 * (width, 0).
	 */
	private Sprite cameraTarget;

	private Paint paint = new Paint();
	private boolean isPressed;

	private float clockRadius_;
	private double nextClockTime;
	private Sprite clock;
	private float clockCullX;

	// ===== constructor =======

	public CloudPassView(App app, PetState character, GameSave saveData)
    {
		super(app, character, saveData);

		paint.setColor(0xFF79DAFE);

    	// character sprite
		character = character.copy();
		character.overall = 100;
		character.dirty = false;
		character.lowHealth = false;
		character.wantsSleep = false;
		character.sleeping = false;
		character.light = true;

    	player = new CharacterSprite(app, character);
		player.setScale(0.2f);
    	playerRadius = 10 * density;

    	// cloud columns: all sprites share one bitmap; bottom columns are flipped vertically
        columnWidth_ = columnWidth * scale;
        columnHeight_ = columnHeight * density;
        float cornerRadius_ = cornerRadius * density;
    	int columnWidthInt = (int) Math.ceil(columnWidth_);
		int columnHeightInt = (int) Math.ceil(columnHeight_);
		Bitmap cloudColumnBitmap = Bitmap.createBitmap(columnWidthInt, columnHeightInt, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(cloudColumnBitmap);
        Path cloudColumnPath = new Path();
		// The top edge is a curve reaching cornerRadius_ at both sides; bottom columns draw the
		// same bitmap with scaleY = -1 so the curved end faces the gap.
		cloudColumnPath.moveTo(0, cornerRadius_);
		cloudColumnPath.cubicTo(0, 0, columnWidthInt, 0, columnWidthInt, cornerRadius_);
		cloudColumnPath.lineTo(columnWidthInt, columnHeightInt);
		cloudColumnPath.lineTo(0, columnHeightInt);
		cloudColumnPath.close();
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setColor(0xFFFFFFFF);
		p.setAlpha(200);
		c.drawPath(cloudColumnPath, p);
		columnCount = 12;
		topColumns = new Sprite[columnCount];
		for (int i = 0; i < columnCount; i ++) topColumns[i] = new Sprite(cloudColumnBitmap);
		bottomColumns = new Sprite[columnCount];
		for (int i = 0; i < columnCount; i ++)
		{
            Sprite s = new Sprite(cloudColumnBitmap);
			s.scaleY = -1;
			bottomColumns[i] = s;
		}
		gapHeights = new float[columnCount];
		minGapHeight = minPipeGap * density;
		// The gap shrinks by gapPerScore each step down to minGapHeight; at density 1 it goes from
		// 400 to 120 in 2800 steps.
		gapPerScore = 0.1f * density;
    	windMax = 50 * density;

        // coins
        Bitmap coinBitmap = MiscUtils.loadAssetBitmap("coin/coin_sm.png");
		coinCount = numCoins;
		coins = new Sprite[numCoins];
		for (int i = 0; i < coinCount; i ++) coins[i] = new Sprite(coinBitmap);
        coinRadius_ = coinRadius * density;
		// A pickup whose x is at or below its cull x counts as inactive, so it is not drawn, moved
		// or tested.
		coinCullX = -coins[0].width;

		// clock
        Bitmap clockBitmap = MiscUtils.loadAssetBitmap("games/fall/clock.png");
		clock = new Sprite(clockBitmap);
		clockRadius_ = clockRadius * density;
		clockCullX = -clock.width;
	}

	// ===== screen =======

    @Override
	protected void layoutElements()
	{
		super.layoutElements();
		playerNormalAnchor_ = playerNormalAnchor * width;
		// Half a column past the right edge, so columns are placed before they scroll into view.
		spawnX = width + columnWidth_ / 2;
	}

	// ===== game loop =======

	@Override
	public void update(double elapsed)
	{
		super.update(elapsed);

		player.animate(elapsed);
	}

	@Override
	public void draw(Canvas canvas, float alpha)
	{
		canvas.drawRect(0, 0, width, height, paint);

		if (introScreen == null)
		{
			// character
			player.drawAt(canvas, alpha);

			// scrolling elements
			canvas.save();
			// The player is drawn before this translate so only columns and pickups are offset by
			// the interpolated scroll.
			canvas.translate(-alpha * scrollSpeed, 0);

			// columns
			for (int i = 0; i < columnCount; i ++)
			{
				topColumns[i].draw(canvas);
				bottomColumns[i].draw(canvas);
			}

			// coins
			for (int i = 0; i < coinCount; i ++)
			{
				Sprite coin = coins[i];
				if (coin.x > coinCullX) coin.draw(canvas);
			}

			// clock
			if (clock.x > clockCullX) clock.draw(canvas);

			canvas.restore();
		}

		super.draw(canvas, alpha);
	}

	@Override
	public void updateLogic(double timeStamp)
	{
		// player
    	player.velocityY += gravityFactor;
    	// At density 1 a held press gives a net of 0.15 upward per step, against 0.15 downward
    	// when released.
    	if (isPressed) player.velocityY -= jumpAcceleration;
		player.applyVelocityY();

        // scroll
		nextColumnX -= scrollSpeed;

		// generate column
		while (nextColumnX <= spawnX)
		{
			int i = nextColumn;
			nextColumn ++;
			if (nextColumn == columnCount) nextColumn = 0;

			// The gap is stored per slot because gapHeight keeps shrinking while the column is
			// still on screen.
			gapHeights[i] = gapHeight;

			Sprite tc = topColumns[i];
			// The gap runs from tc.y - gapHeight up to tc.y, centered on centerY and shifted by
			// wind.
			tc.teleportTo(lastColumn == null ? 0 : lastColumn.x + columnWidth_, centerY + gapHeight / 2 + wind);
			bottomColumns[i].teleportTo(tc.x, tc.y - gapHeight - columnHeight_);

			lastColumn = tc;
			nextColumnX = tc.x + columnWidth_;

			// coin
			if (timeStamp > nextCoinTime)
			{
				nextCoinTime = timeStamp + secondsPerCoin;

                Sprite coin = coins[nextCoin ++];
                if (nextCoin == coinCount) nextCoin = 0;
				// Places the pickup between 10% and 90% of the gap below tc.y; with a 400 gap that
				// is 40 to 360, minus halfHeight to center it.
				coin.teleportTo(nextColumnX, tc.y - 0.1f * gapHeight - 0.8f * gapHeight * (float) Math.random() - coin.halfHeight);
				// Only an empty target is replaced, so the character follows the earlier pickup
				// first.
				if (cameraTarget == null) cameraTarget = coin;
			}

			// clock
			if (timeStamp > nextClockTime)
			{
				nextClockTime = timeStamp + clockSpawnDelay;

				clock.teleportTo(nextColumnX, tc.y - 0.1f * gapHeight - 0.8f * gapHeight * (float) Math.random() - clock.halfHeight);
				if (cameraTarget == null) cameraTarget = clock;
			}
		}

    	if (gapHeight > minGapHeight) gapHeight -= gapPerScore;

    	// wind
    	wind += windSpeed;
    	// Wind drift changes at random intervals of 1 to 4 time units or whenever wind passes
    	// windMax, where it is clamped; the new speed lies in [-2, 2) times density.
    	if (timeStamp > nextWindTime || Math.abs(wind) > windMax)
    	{
    		if (wind < -windMax) wind = -windMax;
    		else if (wind > windMax) wind = windMax;
    		windSpeed = ((float) Math.random() * 4 - 2) * density;
    		nextWindTime = timeStamp + 1 + Math.random() * 3;
    	}

		// collision, off-screen
		for (int i = 0; i < columnCount; i ++)
		{
			Sprite t = topColumns[i], b = bottomColumns[i];
			t.x -= scrollSpeed;
			b.x -= scrollSpeed;

			// Only a column spanning the anchor x is tested; the return skips pickups, score and
			// camera for this step.
			if (t.x < playerNormalAnchor_ && playerNormalAnchor_ < t.x + columnWidth_)
			{
				if (player.drawY + playerRadius > t.y || player.drawY - playerRadius < t.y - gapHeights[i])
				{
					endGame(false, app.getResources().getString(R.string.game_hit_cloud));
					app.musicPlayer.play(SoundPlayer.sfxMmn);
					return;
				}
			}
		}

		// collect coin
		for (int i = 0; i < coinCount; i ++)
		{
			Sprite coin = coins[i];
			// Collecting moves the coin to -width, below coinCullX, which deactivates it until it
			// is reused.
			if (coin.x > coinCullX)
			{
				coin.x -= scrollSpeed;
				if (Geometry.distance(player.draw, player.drawY, coin.getCenterX(), coin.getCenterY()) < coinRadius_)
				{
					if (coin == cameraTarget)
					{
						player.moveTo(width, 0);
						cameraTarget = null;
					}
					addCoins(1);
					spawnEffect(coin.x, coin.y);
					coin.x = -width;
					app.musicPlayer.play(SoundPlayer.coin);
					player.celebrate();
				}
				else if (coin.x < playerNormalAnchor_ && coin == cameraTarget)
				{
					player.moveTo(width, 0);
					cameraTarget = null;
				}
			}
		}

		// collect clock
        Sprite c = clock;
		if (c.x > clockCullX)
		{
			c.x -= scrollSpeed;
			if (Geometry.distance(player.draw, player.drawY, c.getCenterX(), clock.getCenterY()) < clockRadius_)
			{
				if (clock == cameraTarget)
				{
					player.moveTo(width, 0);
					cameraTarget = null;
				}
				setSlowMotion(true);
				// A clock collected during slow motion pushes slowMotionEnd later.
				slowMotionEnd = timeStamp + slowMotionSeconds;
				clock.x = -width;
				app.musicPlayer.play(SoundPlayer.potion);
				player.celebrate();
			}
			else if (clock.x < playerNormalAnchor_ && clock == cameraTarget)
			{
				player.moveTo(width, 0);
				cameraTarget = null;
			}
		}

		// score
		distanceScore += scoreRate;
		if (distanceScore / 10 != displayedScore)
		{
			displayedScore = (int) (distanceScore / 10);
			scoreCounter.setValue(displayedScore);
			scoreText.setText(scoreTitle + ": " + displayedScore);
		}

		// slow motion
		if (slowMotion && timeStamp > slowMotionEnd) setSlowMotion(false);

		// camera, player movement
		if (cameraTarget == null) player.moveTo(width, 0);
		else player.moveTo(cameraTarget.getCenterX(), cameraTarget.getCenterY());
	}

	// ===== input =======

	@Override
	public boolean onTouchDown(int index, float x, float y)
	{
		boolean handled = super.onTouchDown(index, x, y);
		// Touches handled by the base view or above playTopY do not press; true is returned in
		// every case.
		if (!handled && introScreen == null && y > playTopY) isPressed = true;
		return true;
	}

	@Override
	public boolean onTouchUp(int index, float x, float y)
	{
		boolean handled = super.onTouchUp(index, x, y);
		if (!handled && introScreen == null) isPressed = false;
		return true;
	}

	@Override
	public void onSensorChanged(SensorEvent event) { }

	// ===== system =======

	@Override
	protected void resetGame()
	{
		super.resetGame();

		// reset variables
		displayedScore = 0;
		distanceScore = 0;
		scoreText.setText(scoreTitle + ": 0");
		gravityFactor = 0.15f * density;
		jumpAcceleration = 0.3f * density;

		setSlowMotion(false);

		isPressed = false;

    	// Starts with an upward kick of 2.4 times density.
    	player.velocityY = -8 * jumpAcceleration;
		player.placeAt(playerNormalAnchor_ - player.getTiltRange, height / 2f);

		// Zero is at or below spawnX, so the first step fills the screen with columns starting at
		// x 0.
		nextColumnX = 0;
		gapHeight = pipeGap * density;
		wind = 0;
		nextWindTime = 0;

		for (int i = 0; i < columnCount; i ++)
		{
			// Parked at -width so none lies at the anchor before new columns are placed.
			topColumns[i].x = bottomColumns[i].x = -width;
		}
		lastColumn = null;

		// The first coin can appear once the time stamp exceeds 1, the first clock after
		// clockSpawnDelay.
		nextCoinTime = 1;

		nextClockTime = clockSpawnDelay;

		// place sprites offscreen
        for (int i = 0; i < coinCount; i ++) coins[i].x = -width;
        clock.x = -width;
		cameraTarget = null;
    	player.moveTo(width, 0);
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

	private void setSlowMotion(boolean set)
    {
        slowMotion = set;
        // Slow motion halves both scroll speed and score rate, and the background color marks the
        // mode.
        scrollSpeed = (set ? 2.5f : 5) * scale;
        scoreRate = set ? 0.25f : 0.5f;
        paint.setColor(set ? 0xFFFE79F3 : 0xFF79DAFE);
    }
}
