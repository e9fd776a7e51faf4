/*
 * Runs a side-scrolling driving game on a jbox2d world whose ground is rebuilt from a list of
 * generated hill heights. resetGame reads the current terrain's parameters and creates a fresh
 * world, car and segment pool, so it must run before updateLogic or draw use them. Each
 * updateLogic call generates heights ahead of the car and turns indices that enter the view window
 * into textured segments with edge-chain bodies and pickups. It then steps the world, eases the
 * camera and zoom toward the chassis, and applies the flags that the contact listener set during
 * the step. A draining time bar, refilled by pickups, and a car hit both end the run through
 * finishRun, after which the game waits for the car to settle before calling endGame.
 */
package me.pou.apq.game.hilldrive;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.hardware.SensorEvent;
import android.util.SparseBooleanArray;

import java.util.ArrayList;

import app.audio.SoundPlayer;
import org.jbox2d.callbacks.ContactImpulse;
import org.jbox2d.callbacks.ContactListener;
import app.expression.CharacterSprite;
import org.jbox2d.collision.Manifold;
import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.contacts.Contact;
import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.BodyDef;
import org.jbox2d.dynamics.FixtureDef;
import org.jbox2d.dynamics.World;
import app.graphics.Counter;
import app.graphics.Geometry;
import app.graphics.MiscUtils;
import app.item.ItemPreview;
import me.pou.apq.App;
import me.pou.apq.R;
import me.pou.apq.game.GameView;
import app.player.Pet;
import app.games.GameSave;
import app.ui2.Screen;
import org.jbox2d.collision.shapes.EdgeShape;
import app.game2.PetState;
import app.terrain.TerrainType;
import app.ui3.OutlinedText;
import app.ui3.Sprite;

public class HillDriveView extends GameView {
	private boolean pressingLeft;
	private HillDriveCar vehicle;
	/**
	 * Pool of reusable ground segments, sized in resetGame to cover the view window; each one
	 * records in bodyIndex the terrain index it currently shows.
	 */
	private PathSprite[] segments;
	private int segmentCount;
	private World physicsWorld;
	private float segmentWidth;
	private float segmentSpacing;
	private float heightScale;
	private float friction;
	private float scoreFactor;
	private Bitmap hillTexture;
	private SwitchableSprite[] pickups;
	private int pickupCount;
	private boolean pressingRight;
	private Paint backgroundPaint;
	private CharacterSprite camera;
	private Pet parallax;
	/**
	 * Game time after which the engine sound rate is next updated; zero forces an update on the
	 * next tick.
	 */
	private double nextProgressTime;
	private float originX;
	private float originY;
	private float zoom;
	private float targetZoom;
	private float cameraX;
	private float cameraY;
	private boolean slopeUp;
	private float slope;
	private float initialSlope;
	private float maxSlope;
	private float slopeIncrement;
	private float lastHeight;
	/**
	 * Heights in world units, one per terrain index; segment i spans heights i and i+1 and also
	 * reads i-1 and i+2 for its curve.
	 */
	private ArrayList<Float> heights;
	private SparseBooleanArray builtSegments;
	private int visibleStart;
	private int visibleEnd;
	/**
	 * Highest whole number of segment widths the chassis has passed; it drives both scoring and
	 * how far ahead terrain is generated.
	 */
	private int lastDistanceMark;
	/**
	 * Number of heights generated per batch, five view windows' worth.
	 */
	private int batchSize;
	private int generatedCount;
	private boolean finished2;
	private boolean inputEnabled;
	private boolean hasInput;
	/**
	 * Game time, two seconds after finishRun, from which the end-of-game check may fire.
	 */
	private double endCheckTime;
	private boolean endPending;
	/**
	 * First live pickup placed in the view; the character sprite is moved onto it, or ahead of the
	 * chassis when this is null.
	 */
	private SwitchableSprite focusPickup;
	/**
	 * Indices whose segment spawns a non-bonus pickup; collecting one deletes its entry and
	 * refills the time bar.
	 */
	private SparseBooleanArray hazardSegments;
	private Counter hazardInterval;
	private Counter hazardCooldown;
	/**
	 * Indices whose segment spawns a bonus pickup; updateLogic reads this map and hazardSegments
	 * while synchronized on this map.
	 */
	private SparseBooleanArray bonusSegments;
	private Counter bonusCooldown;
	private Counter bonusInterval;
	private float targetCameraX;
	private float targetCameraY;
	private float trackThickness;
	private Paint trackPaint;
	/**
	 * Target width of the time bar in pixels, starting at the view width; it is never floored at
	 * zero.
	 */
	private float progress;
	private boolean timedOut;
	private Paint emptyPaint;
	private Paint fillPaint;
	/**
	 * Drawn width of the time bar, easing a fifth of the way toward progress each tick; the run
	 * times out once it drops below zero.
	 */
	private float fillWidth;
	private float barTop;
	private float barBottom;
	private OutlinedText timeText;
	private float progressDrain;
	private float progressGain;
	private Counter scoreCounter2;
	private Sprite cloud;
	private float cloudSpeed;
	private float cloudResetX;

	/**
	 * Builds the paints, pickups, texts and sprites that persist across runs; the physics world,
	 * terrain and car are created later in resetGame.
	 */
	public HillDriveView(App app, PetState gameState, GameSave gameSave) {
		super(app, gameState, gameSave);
		backgroundPaint = new Paint();
		backgroundPaint.setColor(0xFF44D7FF);
		originY = 200 * onBack;
		// Pet copy without status effects
		PetState chassisState = gameState.copy();
		chassisState.overall = 100.0;
		chassisState.dirty = false;
		chassisState.lowHealth = false;
		chassisState.wantsSleep = false;
		chassisState.sleeping = false;
		chassisState.light = true;
		camera = new CharacterSprite(app, chassisState);
		parallax = new Pet();
		parallax.setFrames(gameState.frames.current);
		heightScale = 60 * onBack;
		heights = new ArrayList<Float>();
		builtSegments = new SparseBooleanArray();
		bonusSegments = new SparseBooleanArray();
		hazardSegments = new SparseBooleanArray();
		bonusInterval = new Counter();
		hazardInterval = new Counter();
		hazardCooldown = new Counter();
		bonusCooldown = new Counter();
		Bitmap coin = MiscUtils.loadAssetBitmap("coin/coin_sm.png");
		Bitmap clock = MiscUtils.loadAssetBitmap("games/fall/clock.png");
		// Eight pooled pickups, each able to show either the coin or the clock bitmap, are reused
		// as their segments scroll out of view.
		pickupCount = 8;
		pickups = new SwitchableSprite[8];
		for (int i = 0; i < pickupCount; i++) {
			pickups[i] = new SwitchableSprite(coin, clock);
		}
		fillPaint = new Paint();
		fillPaint.setColor(Color.GREEN);
		emptyPaint = new Paint();
		emptyPaint.setColor(Color.DKGRAY);
		String timeLabel = App.getStringOrEmpty(R.string.time);
		timeText = new OutlinedText(timeLabel, 30.0f, Color.WHITE, 6.0f, Color.BLACK, app.font);
		// progressDrain is subtracted from the bar on every tick once the player has touched, and
		// progressGain is added per collected non-bonus pickup.
		progressDrain = 0.15f * onMenu;
		progressGain = onMenu * 30.0f;
		scoreCounter2 = new Counter();
		cloud = new Sprite(MiscUtils.loadAssetBitmap("games/fall/cloud.png"));
		cloudSpeed = onMenu * 0.5f;
		cloudResetX = -cloud.width;
	}

	/**
	 * Ends play without stopping the simulation: input is cut, the motor is stopped, zoom returns
	 * to 1, and endCheckTime marks when updateLogic may begin checking whether the car has
	 * settled.
	 */
	private void finishRun() {
		endCheckTime = gameTime + 2.0;
		endPending = true;
		finished2 = true;
		inputEnabled = false;
		vehicle.stopMotor();
		targetZoom = 1.0f;
		playMusic();
	}

	/**
	 * Contacts are only recorded here. A pickup touched by anything gets pendingUpdate, and a body
	 * whose user data is a CharacterSprite touching anything but a pickup counts as a hit. Both
	 * fixtures are checked because either side may hold the pickup or the sprite. Pickup bodies
	 * are destroyed later in updateLogic, after step returns, because jbox2d locks the world
	 * during the step in which these callbacks run.
	 */
	private void setupContactListener() {
		ContactListener contactListener = new ContactListener() {
			@Override
			public void beginContact(Contact contact) {
				Object userData = contact.m_fixtureA.m_body.m_userData;
				if (userData != null) {
					if (userData instanceof SwitchableSprite) {
						((SwitchableSprite) userData).pendingUpdate = true;
					} else if (userData instanceof CharacterSprite) {
						Object userDataB = contact.m_fixtureB.m_body.m_userData;
						if (!(userDataB instanceof SwitchableSprite)) {
							HillDriveView.onVehicleHit(HillDriveView.this);
						}
					}
				}
				userData = contact.m_fixtureB.m_body.m_userData;
				if (userData != null) {
					if (userData instanceof SwitchableSprite) {
						((SwitchableSprite) userData).pendingUpdate = true;
					} else if (userData instanceof CharacterSprite) {
						Object userDataA = contact.m_fixtureA.m_body.m_userData;
						if (!(userDataA instanceof SwitchableSprite)) {
							HillDriveView.onVehicleHit(HillDriveView.this);
						}
					}
				}
			}

			@Override
			public void endContact(Contact contact) {
			}

			@Override
			public void preSolve(Contact contact, Manifold oldManifold) {
			}

			@Override
			public void postSolve(Contact contact, ContactImpulse impulse) {
			}
		};
		physicsWorld.setContactListener(contactListener);
	}

	private void playMusic() {
		app.soundPlayer.startLoop(SoundPlayer.engine);
	}

	/**
	 * Static bridge that lets the anonymous listener reach the private hit handler.
	 */
	static void onVehicleHit(HillDriveView view) {
		view.handleVehicleHit();
	}

	/**
	 * Appends heights in batches until generatedCount exceeds lastDistanceMark by more than
	 * batchSize, keeping terrain well ahead of the car. Starting from slopeUp false, index 0 keeps
	 * lastHeight, index 1 steps down and index 2 steps up, each by a random amount below the
	 * current slope.
	 */
	private void generateTerrain(boolean isMaster) {
		while (lastDistanceMark + batchSize > generatedCount) {
			int i = generatedCount;
			int nextCount = batchSize + i;
			for (int idx = i; idx < nextCount; ++idx) {
				float elevation = lastHeight;
				if (idx > 0) {
					// Alternate up and down steps of random size
					int sign = slopeUp ? -1 : 1;
					elevation = (float) (((double) elevation) + sign * slope * Math.random());
				}
				heights.add(elevation);
				lastHeight = elevation;
				slopeUp = !slopeUp;
				// Because the check comes before the add, slope can overshoot maxSlope by less
				// than one increment.
				if (slope < maxSlope) {
					slope += slopeIncrement;
				}
				float distance = idx * segmentWidth;
				// Past ten world units, both cooldowns count down once per index, and a bonus wins
				// when both are due. With intervals 3 and 5, the counted indices 3, 6, 9 and 12
				// get bonuses and 5 and 10 get hazards; at 15 both are due, so 15 gets the bonus
				// and the hazard shifts to 16.
				if (distance > 10.0f) {
					bonusCooldown.decrement();
					hazardCooldown.decrement();
					if (bonusCooldown.getValue() <= 0) {
						bonusCooldown.setValue(bonusInterval.getValue());
						bonusSegments.put(idx, true);
					} else if (hazardCooldown.getValue() <= 0) {
						hazardCooldown.setValue(hazardInterval.getValue());
						hazardSegments.put(idx, true);
					}
				}
			}
			generatedCount = nextCount;
		}
	}

	/**
	 * Ignores hits once a run has ended normally, but still resets the car after a timeout; the
	 * first hit during play ends the run.
	 */
	private void handleVehicleHit() {
		if (finished2) {
			if (!timedOut) {
				return;
			}
		}
		vehicle.markForReset();
		if (!finished2) {
			finishRun();
		}
	}

	/**
	 * Places the time bar in a band progressSize tall starting at top, with its label vertically
	 * centred in that band.
	 */
	@Override
	protected void layoutElements() {
		super.layoutElements();
		float progressSize = 45.0f * onBack;
		float textPadding = 15.0f * onBack;
		barTop = top;
		barBottom = top + progressSize;
		timeText.setPosition(textPadding, top + progressSize / 2.0f + 11.0f * onBack);
	}

	/**
	 * Restarts the engine loop whenever this game is set as the active screen.
	 */
	@Override
	public void setScreen(Screen initializer) {
		super.setScreen(initializer);
		if (isActive) {
			playMusic();
		}
	}

	/**
	 * Only advances animations here; physics and game rules run in updateLogic.
	 */
	@Override
	public void update(double time) {
		super.update(time);
		camera.animate(time);
		parallax.update(time);
		if (isMultiplayer) {
			for (ItemPreview item : playerList) {
				item.view.animate(time);
			}
		}
	}

	/**
	 * Drawn only when syncPaddles is null. Because the canvas is scaled before it is translated,
	 * the origin and camera offsets are multiplied by zoom. The cloud, bar and label are drawn in
	 * screen space outside that block.
	 */
	@Override
	public void draw(Canvas canvas, float unused) {
		canvas.drawRect(0.0f, 0.0f, width, height, backgroundPaint);
		if (syncPaddles == null) {
			cloud.draw(canvas);
			canvas.save();
			canvas.scale(zoom, zoom);
			canvas.translate(originX + cameraX, originY + cameraY);
			vehicle.draw(canvas);
			for (PathSprite segment : segments) {
				segment.draw(canvas);
			}
			for (SwitchableSprite pickup : pickups) {
				if (pickup.body != null) {
					pickup.draw(canvas);
				}
			}
			canvas.restore();
			canvas.drawRect(0.0f, barTop, fillWidth, barBottom, fillPaint);
			canvas.drawRect(fillWidth, barTop, width, barBottom, emptyPaint);
			timeText.draw(canvas);
		}
		super.draw(canvas, unused);
	}

	/**
	 * On back during play, stops the engine sound and clears nextProgressTime so the rate is
	 * reapplied on the next tick.
	 */
	@Override
	public void handleBackPressed() {
		super.handleBackPressed();
		if (isActive) {
			if (!finished2) {
				app.soundPlayer.stopLoop(SoundPlayer.engine);
				nextProgressTime = 0.0;
			}
		}
	}

	/**
	 * Restarts the engine loop on close if the game is still active.
	 */
	@Override
	public void onClose() {
		super.onClose();
		if (isActive) {
			playMusic();
		}
	}

	/**
	 * Rebuilds everything a run needs from the current terrain type, so a new tile changes slope,
	 * segment width, pickup intervals, friction and score rate.
	 */
	@Override
	protected void resetGame() {
		super.resetGame();
		TerrainType terrain = (TerrainType) session.getExtraState().currentTile.manager;
		initialSlope = terrain.getInitialSlope();
		maxSlope = terrain.getMaxSlope();
		slopeIncrement = terrain.getSlopeIncrement();
		segmentWidth = terrain.getSegmentWidth();
		// Pixel width of one segment: world units times heightScale pixels per unit, the same
		// factor that scales heights when they are drawn.
		segmentSpacing = segmentWidth * heightScale;
		bonusInterval.setValue(terrain.getBonusInterval());
		hazardInterval.setValue(terrain.getHazardInterval());
		friction = terrain.getFriction();
		scoreFactor = terrain.getScoreFactor();
		// Covers about 1000*onBack pixels plus four spare segments; since heightScale is
		// 60*onBack, this is 1000/60/segmentWidth + 4, which gives 20 segments for a width of 1.
		segmentCount = (int) (onBack * 1000.0f / heightScale / segmentWidth + 4.0f);
		segments = new PathSprite[segmentCount];
		for (int i = 0; i < segmentCount; ++i) {
			segments[i] = new PathSprite(null);
		}
		batchSize = segmentCount * 5;
		lastDistanceMark = 0;
		generatedCount = 0;
		heights.clear();
		builtSegments.clear();
		bonusSegments.clear();
		hazardSegments.clear();
		bonusCooldown.setValue(bonusInterval.getValue());
		hazardCooldown.setValue(hazardInterval.getValue());
		hillTexture = terrain.getPatternImage();
		trackThickness = 4.0f * onBack;
		trackPaint = new Paint(1);
		trackPaint.setColor(0xFF29BB00);
		trackPaint.setStyle(Paint.Style.STROKE);
		trackPaint.setStrokeWidth(trackThickness * 2.0f);
		scoreText.setText(scoreTitle + ": " + 0);
		hasInput = false;
		fillWidth = progress = width;
		fillPaint.setColor(Color.GREEN);
		scoreCounter2.setValue(0);
		inputEnabled = !isMultiplayer;
		pressingRight = false;
		pressingLeft = false;
		timedOut = false;
		finished2 = false;
		lastHeight = 0.0f;
		slope = initialSlope;
		for (PathSprite seg : segments) {
			seg.teleportTo(-width, 0.0f);
			seg.clearBody(physicsWorld);
		}
		for (SwitchableSprite pickup : pickups) {
			pickup.teleportTo(-width, 0.0f);
			pickup.detachBody();
		}
		// A fresh world is created per run with gravity toward negative y, so heights grow upward
		// and are negated when drawn.
		physicsWorld = new World(new Vec2(0.0f, -5.0f));
		physicsWorld.setWarmStarting(true);
		physicsWorld.setContinuousPhysics(true);
		physicsWorld.setSubStepping(false);
		physicsWorld.setAllowSleep(true);
		// A static vertical edge at x = 5 from y 0 to 20, separate from the terrain segments.
		Body groundBody = physicsWorld.createBody(new BodyDef());
		EdgeShape edgeShape = new EdgeShape();
		edgeShape.set(new Vec2(5.0f, 0.0f), new Vec2(5.0f, 20.0f));
		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.shape = edgeShape;
		fixtureDef.density = 0.0f;
		fixtureDef.friction = 0.6f;
		groundBody.createFixture(fixtureDef);
		// The listener must go on the new world, and it is attached before the car is created in
		// it.
		setupContactListener();
		vehicle = new HillDriveCar(app, gameState, physicsWorld, heightScale, 0.5f, 10.0f, 1.0f, camera, parallax);
		// With both bounds at -1, every index in the first window counts as newly visible and gets
		// built.
		visibleStart = -1;
		visibleEnd = -1;
		slopeUp = false;
		// The camera starts on the chassis, so the first frames don't ease in from elsewhere.
		cameraX = targetCameraX = -vehicle.getChassisRight();
		cameraY = targetCameraY = -vehicle.getChassisBottom();
		originX = width * 0.2f;
		originY = height * 0.7f;
		targetZoom = 1.0f;
		zoom = 1.0f;
		focusPickup = null;
		camera.moveTo(0.0f, 0.0f);
		nextProgressTime = 0.0;
		cloud.setPosition(onTouchDown, onTouchMove * 0.7f);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
	}

	/**
	 * A touch below the bar right of onTouchDown calls reverse, and one elsewhere calls
	 * accelerate. The press flags let each side fire once until the other side is pressed or the
	 * touch ends. The first such touch starts the time bar draining.
	 */
	@Override
	protected void onDrag(int pointerId, float x, float y) {
		if (syncPaddles == null) {
			if (inputEnabled) {
				if (y > top) {
					if (x > onTouchDown) {
						if (!pressingRight) {
							pressingRight = true;
							pressingLeft = false;
							vehicle.reverse();
						}
					} else if (!pressingLeft) {
						pressingLeft = true;
						pressingRight = false;
						vehicle.accelerate();
					}
					if (!hasInput) {
						hasInput = true;
					}
				}
			}
		}
	}

	@Override
	public void updateLogic(double time) {
		boolean isMaster = isMultiplayer;
		if (!isMaster || isHost) {
			// Only a single-player game or the multiplayer host generates heights.
			generateTerrain(isMaster);
		}
		// Left screen edge in unscaled world pixels; the window holds segmentCount segments,
		// starting at the segment under that edge.
		float scrollX = -cameraX - originX;
		int startIdx = Math.max(0, (int) (scrollX / segmentSpacing));
		int endIdx = segmentCount + startIdx;
		for (int i = startIdx; i < endIdx; ++i) {
			// Only indices that were outside the previous window are built; the rest keep their
			// segments.
			if ((i < visibleStart || i >= visibleEnd)) {
				if (!builtSegments.get(i)) {
					// Reuse a segment that has left the visible range
					PathSprite chosen = segments[0];
					// Takes the first segment whose index lies outside the new window, and falls
					// back to the first in the pool if none does.
					for (PathSprite seg : segments) {
						int segIdx = seg.bodyIndex;
						if (segIdx < startIdx || segIdx >= endIdx) {
							chosen = seg;
							break;
						}
					}
					chosen.bodyIndex = i;
					float offset = i * segmentWidth;
					float nextOffset = segmentWidth + offset;
					float lineOffset = segmentSpacing * i;
					// Needs heights up to i + 2; for i = 0 the missing left neighbour is replaced
					// by h0.
					float h0 = heights.get(i);
					float h1 = heights.get(i + 1);
					float h2;
					if (i == 0) {
						h2 = h0;
					} else {
						h2 = heights.get(i - 1);
					}
					float h3 = heights.get(i + 2);
					float y0 = -h0 * heightScale;
					float y1 = -h1 * heightScale;
					Path outline = new Path();
					float baseY;
					// The fill polygon starts at the right edge, extended onBack past the segment
					// so it overlaps the next one. It drops to a screen height below the lower of
					// the edge points, crosses left, rises to the curve's start and then follows
					// the curve.
					outline.moveTo(segmentSpacing + onBack, y1);
					outline.lineTo(segmentSpacing + onBack, Math.max(y1, -h3 * heightScale) + height);
					outline.lineTo(0.0f, Math.max(y0, -h2 * heightScale) + height);
					baseY = y0;
					outline.lineTo(0.0f, baseY);
					Paint linePaint = new Paint(1);
					chosen.pathPaint = linePaint;
					// Shifting the repeated texture by the segment's pixel offset modulo its width
					// keeps the pattern continuous across segments drawn side by side.
					Shader shader = new BitmapShader(hillTexture, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
					Matrix matrix = new Matrix();
					matrix.setTranslate(-lineOffset % hillTexture.getWidth(), 0.0f);
					shader.setLocalMatrix(matrix);
					chosen.pathPaint.setShader(shader);
					// This local shadows the top field; it is the downward offset of the grass
					// stroke below the surface curve.
					float top = trackThickness - onBack;
					Path fillPath = new Path();
					fillPath.moveTo(0.0f, y0 + top);
					// Chain of edges along the interpolated hill curve
					Body body = physicsWorld.createBody(new BodyDef());
					EdgeShape edge = new EdgeShape();
					FixtureDef fDef = new FixtureDef();
					fDef.shape = edge;
					fDef.density = 0.0f;
					fDef.friction = friction;
					// Outer control points one segment width to either side let the curve flow
					// through neighbouring heights. The ten edges follow it in world units, while
					// the draw points are pixels local to the segment.
					float xA = offset - segmentWidth;
					float xB = segmentWidth + nextOffset;
					float px = offset;
					float py = h0;
					for (int j = 1; j <= 10; ++j) {
						float t = j / 10.0f;
						float cx = Geometry.interpolateCubic(t, xA, offset, nextOffset, xB);
						float cy = Geometry.interpolateCubicAlt(t, h2, h0, h1, h3);
						// createFixture copies the shape, so one EdgeShape is reset and reused for
						// all ten edges.
						edge.set(new Vec2(px, py), new Vec2(cx, cy));
						body.createFixture(fDef);
						float drawX = (cx - offset) * heightScale;
						float drawY = -cy * heightScale;
						// The tenth point coincides with the outline's starting corner, so close()
						// supplies it.
						if (j < 10) {
							outline.lineTo(drawX, drawY);
						}
						fillPath.lineTo(drawX, drawY + top);
						px = cx;
						py = cy;
					}
					chosen.attachBody(body, physicsWorld);
					outline.close();
					chosen.outlinePath = outline;
					chosen.fillPath = fillPath;
					chosen.teleportTo(i * segmentSpacing, 0.0f);
					boolean isBonus;
					boolean isHazard;
					synchronized (bonusSegments) {
						isBonus = bonusSegments.get(i);
						isHazard = hazardSegments.get(i);
					}
					if (isBonus || isHazard) {
						// Uses the same pooling rule as segments, and places the pickup one world
						// unit above the segment's start height.
						SwitchableSprite pickupChosen = pickups[0];
						for (SwitchableSprite candidate : pickups) {
							int stateIdx = candidate.stateIndex;
							if (stateIdx < startIdx || stateIdx >= endIdx) {
								pickupChosen = candidate;
								break;
							}
						}
						pickupChosen.initBody(isBonus, i, physicsWorld, offset, h0 + 1.0f);
						pickupChosen.setPosition(offset * heightScale, -(h0 + 1.0f) * heightScale);
						// The first pickup placed becomes the focus; if the current focus is
						// reused for a new index, it becomes the focus again.
						if (pickupChosen == focusPickup) {
							focusPickup = null;
						}
						if (focusPickup == null) {
							focusPickup = pickupChosen;
						}
					}
				}
			}
		}
		visibleStart = startIdx;
		visibleEnd = endIdx;
		try {
			// Steps by the fixed frameTime with four velocity iterations and one position
			// iteration.
			physicsWorld.step((float) frameTime, 4, 1);
		} catch (Exception ignored) {
		}
		vehicle.syncSprites(physicsWorld);
		float chassisRight = vehicle.getChassisRight();
		float velocityX = vehicle.getVelocityX();
		float rawX = -chassisRight;
		targetCameraX = rawX;
		float rawY = -vehicle.getChassisBottom();
		targetCameraY = rawY;
		// Zoom eases out with speed: a speed of 10 gives 1/1.2 ≈ 0.83, and speeds above about 21
		// clamp at 0.7. After the run ends, the zoom of 1 set by finishRun is kept.
		if (!finished2) {
			float speed = velocityX > 0.0f ? velocityX : -velocityX;
			targetZoom = Math.max(0.7f, 1.0f / (0.02f * speed + 1.0f));
		}
		// Camera and zoom move a fifth of the remaining distance each tick.
		cameraX += (targetCameraX - cameraX) / 5.0f;
		cameraY += (targetCameraY - cameraY) / 5.0f;
		zoom += (targetZoom - zoom) / 5.0f;
		// Each increase adds one to the count however many segments were passed; the score is
		// count × segmentWidth/5 × scoreFactor, so 10 marks with width 1 and factor 2 give 4.
		int distMark = (int) (chassisRight / segmentSpacing);
		if (distMark > lastDistanceMark) {
			lastDistanceMark = distMark;
			scoreCounter2.increment();
			scoreCounter.setValue((int) (scoreCounter2.getValue() * (segmentWidth / 5.0f) * scoreFactor));
			scoreText.setText(scoreTitle + ": " + scoreCounter.getValue());
		}
		// Consumes the contact flags now that step has returned. After the run ends, only
		// facingRight pickups are still collected, and the others just have their flag cleared. A
		// facingRight pickup adds a coin and an effect; any other raises progress by progressGain,
		// capped at the full width.
		for (SwitchableSprite pickup : pickups) {
			if (pickup.pendingUpdate) {
				pickup.pendingUpdate = false;
				if (!finished2 || pickup.facingRight) {
					if (pickup.facingRight) {
						bonusSegments.delete(pickup.stateIndex);
						addCoins(1);
					} else {
						hazardSegments.delete(pickup.stateIndex);
						float p = progressGain;
						progress = progress + p;
						if (progress > width) {
							progress = width;
						}
					}
					if (pickup.facingRight) {
						float changeX = originX * zoom + cameraX + pickup.x;
						float changeY = originY * zoom + cameraY + pickup.y;
						spawnEffect(changeX, changeY);
					}
					pickup.x = -width;
					physicsWorld.destroyBody(pickup.body);
					pickup.body = null;
					app.soundPlayer.playOnce(pickup.facingRight ? SoundPlayer.coin : SoundPlayer.potion);
					camera.celebrate();
				}
				if (pickup == focusPickup) {
					focusPickup = null;
				}
			}
		}
		// Drains only during play once the player has touched. Colour runs from red to green: a
		// ratio of 0.25 gives red 255 and green 127, and 0.75 gives red 127 and green 255.
		if (!finished2 && hasInput) {
			progress -= progressDrain;
			float targetWidth = progress;
			fillWidth += (targetWidth - fillWidth) / 5.0f;
			float progressRatio = fillWidth / width;
			int red = progressRatio < 0.5 ? 255 : (int) ((1.0 - (progressRatio - 0.5) * 2.0) * 255.0);
			int green = progressRatio > 0.5 ? 255 : (int) (progressRatio * 510.0f);
			int blue = 0;
			fillPaint.setColor(Color.rgb(red, green, blue));
			if (fillWidth < 0.0f) {
				timedOut = true;
				finishRun();
			}
		}
		// Two seconds after finishRun, endGame fires once, when |vx| falls below 2 or after five
		// more seconds, whichever comes first; timedOut picks the message.
		if (finished2 && endPending && time > endCheckTime) {
			float absVel = Math.abs(velocityX);
			if (absVel < 2.0f || time - endCheckTime > 5.0) {
				endPending = false;
				endGame(false, app.getResources().getString(
						timedOut ? R.string.game_time_up : R.string.game_fell));
			}
		}
		// Because cameraX is the negated chassis position, the character sprite sits one view
		// width past the chassis unless a pickup is focused.
		if (focusPickup == null) {
			camera.moveTo(-cameraX + width, 0.0f);
		} else {
			camera.moveTo(focusPickup.getCenterX(), focusPickup.getCenterY());
		}
		parallax.setPosition(-cameraX + width, 0.0f);
		// Every 0.05 s the engine loop rate is set to 0.5 plus the rear-wheel-to-motor speed
		// ratio, clamped to 0.5–2; a ratio of 0.5 plays at 1.0.
		if (time > nextProgressTime) {
			nextProgressTime = time + 0.05;
			float wheelSpeed = vehicle.getRearWheelSpeed();
			float motorSpeed = vehicle.getMotorSpeed();
			float ratio = 0.5f + wheelSpeed / motorSpeed;
			float clampedRatio = Math.min(Math.max(0.5f, ratio), 2.0f);
			app.soundPlayer.setRate(SoundPlayer.engine, clampedRatio);
		}
		// The cloud drifts left in screen space and wraps to the right edge once it is fully off
		// the left.
		cloud.x -= cloudSpeed;
		if (cloud.x < cloudResetX) {
			cloud.x = width;
		}
	}

	/**
	 * Releasing a touch that the base class doesn't handle stops the motor and clears both press
	 * flags; the touch is always reported as consumed.
	 */
	@Override
	protected boolean onTouchUp(int pointerId, float x, float y) {
		if (!super.onTouchUp(pointerId, x, y) && syncPaddles == null) {
			vehicle.stopMotor();
			pressingRight = false;
			pressingLeft = false;
		}
		return true;
	}

	@Override
	protected int getNumUiCoins() {
		return 1;
	}

	/**
	 * Uses the same bitmap as the coin pickups.
	 */
	@Override
	protected String getUiCoinBitmap() {
		return "coin/coin_sm.png";
	}
}
