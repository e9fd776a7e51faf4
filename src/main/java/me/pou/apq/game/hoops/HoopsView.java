/*
 * Runs a timed basketball minigame in which the player drags from a random aim point to set a shot
 * and the shot is simulated in a JBox2D world. On release, onTouchUp stores the shot and makes the
 * character hop; once updateLogic sees the character rise past the aim height, it spawns a physics
 * ball with that velocity. The contact listener sorts each collision by the other body's user
 * data: ground, the entry sensor, the scoring sensor, or a rim or backboard block. A time bar
 * drains each tick and is refilled by scores. The game ends once the bar is empty, three seconds
 * have passed and no shot is still in flight.
 */
package me.pou.apq.game.hoops;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.SensorEvent;

import app.ball.BallData;
import app.audio.SoundPlayer;
import app.expression.CharacterSprite;
import app.game2.PetState;
import app.games.GameSave;
import app.graphics.MiscUtils;
import app.ui3.OutlinedText;
import app.ui3.Sprite;

import java.util.ArrayList;

import me.pou.apq.App;
import me.pou.apq.R;
import me.pou.apq.game.GameView;
import me.pou.apq.game.PhysicsSprite;
import me.pou.apq.game.ScrollingTexture;

import org.jbox2d.callbacks.ContactImpulse;
import org.jbox2d.callbacks.ContactListener;
import org.jbox2d.collision.Manifold;
import org.jbox2d.collision.shapes.PolygonShape;
import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.BodyDef;
import org.jbox2d.dynamics.BodyType;
import org.jbox2d.dynamics.FixtureDef;
import org.jbox2d.dynamics.World;
import org.jbox2d.dynamics.contacts.Contact;

/**
 * Screen pixels map to physics metres by dividing by pixelsPerMeter, and y is negated, so a screen
 * y of s becomes a body y of -s / pixelsPerMeter.
 */
public class HoopsView extends GameView
{
	/**
	 * Amount added to the character's velocityY on each logic tick of the hop, which slows its
	 * climb. It is recomputed for every shot in onTouchUp.
	 */
	private float shotImpulse;
	private Bitmap ballBitmap;

	// physics
	private float pixelsPerMeter;
	private World physicsWorld;
	/**
	 * Spawn position and velocity captured at release and used later in updateLogic, when the ball
	 * is actually created.
	 */
	private float dragStartX, dragStartY, dragVelocityX, dragVelocityY;
	/**
	 * All six static bodies are built together in updateLogic, so a non-null backboardBody means
	 * the whole set exists and must be destroyed before it is rebuilt.
	 */
	private Body backboardBody, rimLeftBody, rimRightBody, netLeftBody, netMidBody, netRightBody;
	/**
	 * Identity markers stored as body user data: leftRimTag marks the upper entry sensor and
	 * rightRimTag marks the lower scoring sensor below it.
	 */
	private Object leftRimTag, rightRimTag;

	private Paint skyPaint;
	private ScrollingTexture groundSprite;

	private float playerRestY; // resting y position of the player
	private CharacterSprite playerBall;

	/**
	 * Vertical band of the time bar, placed right under the HUD.
	 */
	private float hoopTop, hoopBottom;
	private float splitStepRate;
	/**
	 * Pixel position the bar boundary is heading to. splitX eases toward it, and everything left
	 * of splitX is drawn as remaining time.
	 */
	private float splitTargetX;
	private float splitX;
	private Paint leftScreenPaint, rightScreenPaint;
	private Sprite netSprite;
	private Sprite netStandSprite;

	private OutlinedText timeLabel;

	private float scoreIncrement;

	private boolean ballReleased;
	private boolean readyToAim;
	private float aimOriginX, aimOriginY;

	/**
	 * The ball currently in flight. It is cleared when the ball touches the ground or is removed,
	 * and the time-up ending waits for it to be null.
	 */
	private PhysicsSprite activeBall;
	/**
	 * The most recently spawned ball, which the character follows via moveTo.
	 */
	private PhysicsSprite lastBall;
	/**
	 * Raw list that holds only PhysicsSprite instances and is cast on each use.
	 */
	private ArrayList ballList;
	private float aimCircleRadius;

	private Paint aimCirclePaint;
	private float aimX, aimY;
	private boolean aiming;
	private boolean shotPending;
	private Sprite arrowSprite;


	private Paint trajectoryPaint;

	private Sprite cloudSprite;
	private float cloudResetX;

	private float cloudSpeed;

	private Paint aimLinePaint;
	private float trajectoryDotRadius;

	private float[] trajectoryX, trajectoryY;
	private int trajectoryPointCount;

	/**
	 * Set by layoutElements and consumed by the next updateLogic, so the bodies are built from the
	 * current width and height.
	 */
	private boolean needsPhysicsSetup;
	private boolean hasStarted;
	/**
	 * Taken from the selected ball's data and passed to playAtRate on every solid contact.
	 */
	private int uiCoinX;
	private float uiCoinY;
	private boolean timeUpPending;
	private boolean timeExpired;
	private double timeUpDeadline;

	public HoopsView (App app, PetState state, GameSave gameSave)
	{
		super (app, state, gameSave);

		skyPaint = new Paint();
		skyPaint.setColor(0xff44d7ff);

		// The copy is forced into a healthy, clean, awake look, so the small character never shows
		// the pet's sleep or sickness states.
		PetState ballState = state.copy();
		ballState.overall = 100;
		ballState.dirty = false;
		ballState.lowHealth = false;
		ballState.wantsSleep = false;
		ballState.sleeping = false;
		ballState.light = true;
		playerBall = new CharacterSprite(app, ballState);
		playerBall.setScale(0.25f);

		shotImpulse = 1.5f * density;
		pixelsPerMeter = 60 * density;

		// Negative y gravity points down the screen because screen y is negated when converted to
		// body positions.
		physicsWorld = new World(new Vec2(0, -5));
		physicsWorld.setAllowSleep(true);
		physicsWorld.setWarmStarting(true);
		physicsWorld.setSubStepping(false);
		physicsWorld.setContinuousPhysics(true);
		setupPhysicsListener();

		BallData ballData = state.cosmetics.selected.getBall();
		uiCoinX = ballData.getTextColor();
		uiCoinY = ballData.getScale();
		ballBitmap = ballData.getBitmap();

		ballList = new ArrayList();

		aimCircleRadius = density * 15;
		aimCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		aimCirclePaint.setColor(0xffff8800);
		aimLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		aimLinePaint.setStyle(Paint.Style.STROKE);
		aimLinePaint.setStrokeWidth(10 * density);
		aimLinePaint.setStrokeCap(Paint.Cap.ROUND);

		arrowSprite = new Sprite(MiscUtils.loadAssetBitmap("games/hoops/arrow.png")).enableFiltering();

		trajectoryPointCount = 11;
		trajectoryX = new float[trajectoryPointCount];
		trajectoryY = new float[trajectoryPointCount];
		trajectoryPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		trajectoryPaint.setColor(0xffff8800);
		trajectoryDotRadius = 5 * density;

		netSprite = new Sprite(MiscUtils.loadAssetBitmap("games/hoops/net.png")).enableFiltering();
		netSprite.pivotY = 0;

		netStandSprite = new Sprite(MiscUtils.loadAssetBitmap("games/hoops/netstand.png"));

		leftRimTag = new Object();
		rightRimTag = new Object();

		groundSprite = new ScrollingTexture(MiscUtils.loadAssetBitmap("games/jetpou/ground.png"), true);

		leftScreenPaint = new Paint();
		leftScreenPaint.setColor(0xff00ff00);

		rightScreenPaint = new Paint();
		rightScreenPaint.setColor(0xff444444);

		timeLabel = new OutlinedText(App.getStringOrEmpty (R.string.time), 30, 0xffffffff, 6, 0xff000000, app.font);

		splitStepRate = 0.15f * unit;
		scoreIncrement = 30 * unit;

		cloudSprite = new Sprite(MiscUtils.loadAssetBitmap("games/fall/cloud.png"));
		cloudSpeed = 0.5f * unit;
		cloudResetX = -cloudSprite.width;
	}

	/**
	 * Called at reset and after every landing, so each shot starts from a new point.
	 */
	private void placeAimOrigin()
	{
		// place anywhere from 20%-60% of width and 30%-60% height
		aimOriginX = ((float) Math.random() * 0.4f + 0.2f) * width;
		aimOriginY = ((float) Math.random() * 0.3f + 0.3f) * height;
		// Set from the aim origin minus the character's radius.
		playerBall.playSound = aimOriginX - playerBall.radius;
		arrowSprite.setPosition(aimOriginX, aimOriginY);
	}

	private void clearActiveBall(PhysicsSprite ball)
	{
		if (activeBall == ball) activeBall = null;
	}

	/**
	 * Reached for any solid static body other than the ground, meaning a rim block or the
	 * backboard. The flag later turns a score into the cheaper 2-point one.
	 */
	private void markRimTouched(PhysicsSprite ball)
	{
		if (!ball.awake) ball.awake = true;
	}

	/**
	 * Scores only if the ball has already passed the entry sensor and has not scored yet. A ball
	 * that enters the lower sensor from below, or touches it twice, is ignored. Example: a clean
	 * shot is worth 3 points, 3 coins, the potion sound and 1.5 × scoreIncrement of time, while a
	 * shot that touched a rim is worth 2 points, 1 coin and 1 × scoreIncrement.
	 */
	private void scoreBall(PhysicsSprite ball)
	{
		if (!ball.destroyed || ball.settled) return;

		ball.settled = true;
		scoreCounter.add(ball.awake ? 2 : 3);
		scoreText.setText(scoreTitle + ": " + scoreCounter.getValue());

		if (!timeExpired)
		{
			// add time to the bar
			splitTargetX += scoreIncrement * (ball.awake ? 1 : 1.5f);
			// Clamps the target so the bar can never overfill past the screen edge.
			if (splitTargetX > width) splitTargetX = width;
		}

		addCoins(ball.awake ? 1 : 3);

		showEffect(ball.getCenterX(), ball.getCenterY());

		app.soundPlayer.play(ball.awake ? SoundPlayer.coin : SoundPlayer.potion);
		playerBall.resetAnim();
		netSprite.targetScaleY = 1.2f;	// bounce net
	}

	private void markNetCrossed(PhysicsSprite ball)
	{
		if (!ball.destroyed) ball.destroyed = true;
	}

	/**
	 * Each block checks one side of the contact. If that side is not a ball, the other side is
	 * treated as the ball and cast. Ball-to-ball contacts skip both blocks, and static bodies
	 * never touch each other, so each cast gets a ball.
	 */
	private void setupPhysicsListener()
	{
		physicsWorld.setContactListener(new ContactListener() {
			@Override
			public void endContact(Contact contact) {
			}

			@Override
			public void beginContact(Contact contact) {
				// ball contact
				if (!(contact.m_fixtureA.m_body.m_userData instanceof PhysicsSprite))
				{
					if (contact.m_fixtureA.m_body.m_userData == groundSprite)
						clearActiveBall((PhysicsSprite) contact.m_fixtureB.m_body.m_userData);
					else if (contact.m_fixtureA.m_body.m_userData == leftRimTag)
						markNetCrossed((PhysicsSprite) contact.m_fixtureB.m_body.m_userData);
					else if (contact.m_fixtureA.m_body.m_userData == rightRimTag)
						scoreBall((PhysicsSprite) contact.m_fixtureB.m_body.m_userData);
					else markRimTouched((PhysicsSprite) contact.m_fixtureB.m_body.m_userData);
				}

				if (!(contact.m_fixtureB.m_body.m_userData instanceof PhysicsSprite))
				{
					if (contact.m_fixtureB.m_body.m_userData == groundSprite)
						clearActiveBall((PhysicsSprite) contact.m_fixtureA.m_body.m_userData);
					else if (contact.m_fixtureB.m_body.m_userData == leftRimTag)
						markNetCrossed((PhysicsSprite) contact.m_fixtureA.m_body.m_userData);
					else if (contact.m_fixtureB.m_body.m_userData == rightRimTag)
						scoreBall((PhysicsSprite) contact.m_fixtureA.m_body.m_userData);
					else markRimTouched((PhysicsSprite) contact.m_fixtureA.m_body.m_userData);
				}

				// ball sound
				if ((!contact.m_fixtureA.m_isSensor) && !contact.m_fixtureB.m_isSensor)
					app.soundPlayer.playAtRate(uiCoinX, uiCoinY);
			}
			@Override
			public void preSolve(Contact contact, Manifold oldManifold) {}

			@Override
			public void postSolve(Contact contact, ContactImpulse impulse) {}
		});
	}

	@Override
	protected void layoutElements()
	{
		super.layoutElements();

		// Layout values derive from the width, height and HUD, so the physics bodies must be
		// rebuilt after this method runs.
		hoopTop = hudBottom;
		float hoopHeight = 45 * density;
		hoopBottom = hoopTop + hoopHeight;
		timeLabel.setPosition(15 * density, hoopTop + hoopHeight / 2 + 11 * density);

		float groundY = height - 20 * density;

		// ground
		groundSprite.setOffsetX(0);
		groundSprite.offsetY = groundY;
		groundSprite.width = width;

		// The character's resting y, which puts the bottom of the character on the ground line.
		playerRestY = groundY - playerBall.radius;

		// The rim bodies in updateLogic use the same width × 0.8 anchor, so the net art and the
		// colliders line up.
		netSprite.teleportTo(width * 0.8f, groundY - 191 * density);
		netStandSprite.teleportTo(netSprite.x + 63 * density, groundY - netStandSprite.height);

		needsPhysicsSetup = true;
	}

	@Override
	public void update (double deltaS)
	{
		super.update(deltaS);

		playerBall.animate(deltaS);
	}

	@Override
	public void draw(Canvas g, float t)
	{
		// Everything below is painted back to front: sky, time bar, cloud, ground, character,
		// balls, net and stand, then the aiming aids. super.draw comes last so the HUD and
		// overlays sit on top.
		g.drawRect(0, 0, width, height, skyPaint);

		if (overlay == null)
		{
			g.drawRect(0, hoopTop, splitX, hoopBottom, leftScreenPaint);
			g.drawRect(splitX, hoopTop, width, hoopBottom, rightScreenPaint);
			timeLabel.draw(g);

			cloudSprite.draw(g);
			groundSprite.draw(g);

			playerBall.draw(g);
			// Balls are drawn with the frame fraction t between logic steps for smooth motion.
			for (PhysicsSprite ball : (ArrayList<PhysicsSprite>)ballList) ball.drawInterpolated(g, t);

			netSprite.draw(g);
			netStandSprite.draw(g);

			if (!timeExpired)
			{
				if (aiming) // drawing aiming line and dots
				{
					g.drawLine(aimOriginX, aimOriginY, aimX, aimY, aimLinePaint);
					arrowSprite.draw(g);

					for (int i = 0; i < trajectoryPointCount; i++)
						g.drawCircle(trajectoryX[i], trajectoryY[i], trajectoryDotRadius, trajectoryPaint);
				}
				else if (readyToAim) g.drawCircle(aimOriginX, aimOriginY, aimCircleRadius, aimCirclePaint);
			}
		}

		super.draw(g, t);
	}

	@Override
	protected void onAfterScreenshot()
	{
		super.onAfterScreenshot();
		aimCirclePaint.setAlpha(255);
	}

	@Override
	protected void onScreenshotStart()
	{
		super.onScreenshotStart();
		// Hides the idle aim circle while a screenshot is taken, and onAfterScreenshot restores
		// it.
		aimCirclePaint.setAlpha(0);
	}

	@Override
	protected void resetGame()
	{
		super.resetGame();
		scoreText.setText(scoreTitle + ": 0");
		// The timer stays frozen until the first shot sets hasStarted again.
		hasStarted = false;

		// A full bar means splitX equals the width, with no grey part shown.
		splitX = splitTargetX = width;
		leftScreenPaint.setColor(0xff00ff00);
		timeExpired = false;

		activeBall = null;
		playerBall.setPosition(width * 0.2f, playerRestY);
		ballReleased = false;
		placeAimOrigin();
		readyToAim = true;
		aiming = false;

		// Walks backwards so that removing an entry does not skip the next one.
		for (int i = ballList.size() - 1; i >= 0; i--)
		{
			((PhysicsSprite)ballList.get(i)).destroyBody();
			ballList.remove(i);
		}
		lastBall = null;

		cloudSprite.setPosition(centerX, centerY  * 0.7f);
	}

	@Override
	public void onSensorChanged (SensorEvent event)
	{
	}

	@Override
	protected void onDrag(int pointerId, float x, float y)
	{
		if ((overlay != null) || timeExpired) return;

		if ( (!aiming) && readyToAim && (y > hudBottom)) aiming = true; // sloppy drawing area detection

		if (aiming)
		{
			aimX = x;
			aimY = y;

			// atan2 of the vector from the touch to the origin, converted to degrees with 3.14 and
			// offset by 90 so the arrow art points along the shot.
			arrowSprite.rotation = (float) Math.atan2(aimOriginY - y, aimOriginX - x) * 180 / 3.14f + 90;

			// The preview uses the same velocity formula as onTouchUp, so the dots show the shot
			// that release will fire.
			float velX = 3 * (aimOriginX - x) * unit / density;
			float velY = 3 * (aimOriginY - y);
			// 2.5 is half of the world's gravity of 5 m/s², giving the ½·g·t² term in pixels.
			float gravity = 2.5f * pixelsPerMeter;
			for (int i = 0; i < trajectoryPointCount; i++)
			{
				// Samples t = 0.15, 0.30 … 1.65 for the 11 dots. Example with density 2
				// (pixelsPerMeter 120, gravity 300), an origin y of 400 and a touch y of 500: velY
				// = -300, so the first dot's y = 0.0225·300 - 45 + 400 = 361.75.
				float t = 0.15f + (i * 0.15f);
				trajectoryX[i] = aimOriginX + t * velX;
				trajectoryY[i] = (float)Math.pow(t, 2) * gravity + t * velY + aimOriginY;
			}
		}
	}

	@Override
	public void updateLogic(double logicTimeS)
	{
		if (needsPhysicsSetup)
		{
			needsPhysicsSetup = false;

			if (backboardBody != null)
			{
				physicsWorld.destroyBody(backboardBody);
				physicsWorld.destroyBody(rimLeftBody);
				physicsWorld.destroyBody(rimRightBody);
				physicsWorld.destroyBody(netLeftBody);
				physicsWorld.destroyBody(netMidBody);
				physicsWorld.destroyBody(netRightBody);
			}

			BodyDef bodyDef = new BodyDef();
			bodyDef.type = BodyType.STATIC;

			// ground
			bodyDef.position.set(centerX / pixelsPerMeter, -(height - 10 * density) / pixelsPerMeter);
			backboardBody = physicsWorld.createBody(bodyDef);
			PolygonShape shape = new PolygonShape();
			shape.setAsBox(centerX / pixelsPerMeter, 10 * density / pixelsPerMeter);

			FixtureDef fixtureDef = new FixtureDef();
			fixtureDef.shape = shape;
			fixtureDef.density = 0.0f;
			fixtureDef.friction = 0.6f;
			backboardBody.createFixture(fixtureDef);
			backboardBody.m_userData = groundSprite;

			// rims
			bodyDef.position.set( (width * 0.8f + 2 * density) / pixelsPerMeter, -(height - 209 * density) / pixelsPerMeter);
			rimLeftBody = physicsWorld.createBody(bodyDef);
			shape.setAsBox(2 * density / pixelsPerMeter, 2 * density / pixelsPerMeter);
			rimLeftBody.createFixture(fixtureDef);
			rimLeftBody.m_userData = netStandSprite;

			bodyDef.position.x += 60 * density  / pixelsPerMeter;
			rimRightBody = physicsWorld.createBody(bodyDef);
			rimRightBody.createFixture(fixtureDef);
			rimRightBody.m_userData = netStandSprite;

			// backboard
			bodyDef.position.x  += 5 * density / pixelsPerMeter;
			// The backboard sits 5dp right of the right rim and is centred at screen y height -
			// 244dp with a half-height of 46dp. Its friction of 2.0 stays set on fixtureDef for
			// both sensors below.
			bodyDef.position.y  = -(height - 244 * density) / pixelsPerMeter;
			netLeftBody = physicsWorld.createBody(bodyDef);
			shape.setAsBox(2 * density / pixelsPerMeter, 46 * density / pixelsPerMeter);
			fixtureDef.friction = 2.0f;
			netLeftBody.createFixture(fixtureDef);
			netLeftBody.m_userData = netStandSprite;

			// net entry sensor
			bodyDef.position.set((width * 0.8f + 32 * density) / pixelsPerMeter, -(height - 225 * density) / pixelsPerMeter);
			netMidBody = physicsWorld.createBody(bodyDef);
			shape.setAsBox(32 * density / pixelsPerMeter, 2 * density / pixelsPerMeter);
			fixtureDef.isSensor = true;
			netMidBody.createFixture(fixtureDef);
			netMidBody.m_userData = leftRimTag;

			// net scoring area
			bodyDef.position.y  -= 50 * density / pixelsPerMeter;
			netRightBody = physicsWorld.createBody(bodyDef);
			netRightBody.createFixture(fixtureDef);
			netRightBody.m_userData = rightRimTag;
		}

		if (ballReleased) // ball was tossed
		{
			playerBall.velocityY += shotImpulse;
			playerBall.applyVelocityY();

			// The ball appears only when the hopping character rises above the aim point, not at
			// the moment of release.
			if (shotPending && (playerBall.drawAt < aimOriginY)) // exceeded aiming point?
			{
				shotPending = false;
				PhysicsSprite ball = new PhysicsSprite(ballBitmap, physicsWorld, pixelsPerMeter, 0.35f,
						dragStartX, dragStartY, dragVelocityX, dragVelocityY, 1.0f, 1.0f, 0.8f);
				// The expiry is compared with logicTimeS in the sync loop below.
				ball.expireTime = logicTimeS + 10; // expire ball after 10 seconds
				ballList.add(ball);
				activeBall = ball;
				lastBall = ball;
			}
			// Landing clamps the character to its rest height, stops the hop and offers a new aim
			// point.
			if (playerBall.drawAt > playerRestY) // return to original spot
			{
				playerBall.drawAt = playerRestY;
				playerBall.velocityY = 0;
				ballReleased = false;

				placeAimOrigin();
				readyToAim = true;
			}
		}
		else playerBall.updateIdle();

		// Steps by frameTime with 4 velocity iterations and 1 position iteration.
		physicsWorld.step((float)frameTime, 4, 1);

		for (int i = ballList.size() - 1; i >= 0; i--) // sync ball
		{
			PhysicsSprite ball = (PhysicsSprite)ballList.get(i);
			ball.syncFromBody();

			// Balls leaving the screen sideways, or older than 10 seconds, are removed, and both
			// ball references are cleared so the time-up check and the character do not hold a
			// dead ball.
			if ((ball.x < 0) || (ball.x > width) || (logicTimeS > ball.expireTime))
			{
				ball.destroyBody();
				ballList.remove(i);
				if (ball == activeBall) activeBall = null;
				if (ball == lastBall) lastBall = null;
			}
		}

		// time down?
		if (!timeExpired && hasStarted)
		{
			splitTargetX -= splitStepRate;
			// Moves splitX a fifth of the remaining gap toward its target each tick, so refills
			// and drains glide.
			splitX = splitX + (splitTargetX - splitX) / 5;

			// left screen color gradient
			float c = splitX / width;
			leftScreenPaint.setColor(Color.rgb(c < 0.5 ? 255 : (int)((1-(c-0.5)*2) * 255),
					c > 0.5 ? 255 : (int)(c*510),
					0));

			if (splitX < 0)
			{
				// Once splitX is below zero, the deadline is set three seconds ahead.
				timeUpDeadline = gameTime + 3;
				timeUpPending =  true;
				timeExpired = true;
			}
		}

		// game over after active ball scores or misses
		if (timeExpired && timeUpPending && logicTimeS > timeUpDeadline && activeBall == null)
		{
			timeUpPending = false;
			endGame( false, App.getStringOrEmpty (R.string.game_time_up));
		}

		// net bounce animation
		if (netSprite.scaleY != netSprite.targetScaleY)
		{
			netSprite.stepScale();
			if (Math.abs(netSprite.scaleY - netSprite.targetScaleY) < 0.05)
			{
				netSprite.scaleY = netSprite.targetScaleY;
				if (netSprite.scaleY > 1) netSprite.targetScaleY = 1;
			}
		}

		// where should we draw the character?
		if (lastBall == null) playerBall.moveTo(width, centerY);
		else playerBall.moveTo(lastBall.getCenterX(), lastBall.getCenterY());

		// cloud movement
		cloudSprite.x -= cloudSpeed;
		// The cloud wraps to the right edge only after it has fully left the left side.
		if (cloudSprite.x < cloudResetX) cloudSprite.x = width;
	}

	@Override
	protected boolean onTouchUp(int pointerId, float x, float y)
	{
		// Always returns true, so the touch is consumed whether or not a shot fires.
		boolean handled = super.onTouchUp(pointerId, x, y);
		if (handled || (overlay != null) || !aiming || timeExpired) return true; // no more processing

		aiming = false;

		dragStartX = aimOriginX;
		dragStartY = aimOriginY;
		// Example with density 2: an origin at (300, 400) and a release at (200, 500) give
		// dragVelocityX = 300·unit/2 and dragVelocityY = -300.
		dragVelocityX = 3 * (dragStartX - x) * unit / density;
		dragVelocityY = 3 * (dragStartY - y);

		shotPending = true;

		// The distance from the character to a point 20dp above the aim origin sets both the
		// launch speed and the deceleration. Example: drawAt 700, aim y 400 and density 2 give
		// 340, so velocityY = -51 and shotImpulse = 3.4 per tick.
		float impulseDist = playerBall.drawAt - (dragStartY - 20 * density);
		playerBall.velocityY = -0.15f * impulseDist;
		shotImpulse = impulseDist * 0.01f  ; // higher point = higher vel;
		ballReleased = true;
		app.soundPlayer.play( (Math.random() < 0.5) ? SoundPlayer.hu2Sound1 : SoundPlayer.hu2Sound2 );
		readyToAim = false;

		// The first shot starts the timer.
		if (!hasStarted)	// start the game
		{
			hasStarted = true;
		}

		return true;
	}

	@Override
	protected int getNumUiCoins()
	{
		// One coin slot is shown in the HUD, using the small coin image below.
		return 1;
	}

	@Override
	protected String getUiCoinBitmap()
	{
		return "coin/coin_sm.png";
	}
}
