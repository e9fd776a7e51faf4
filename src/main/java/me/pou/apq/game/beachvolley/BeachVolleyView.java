/*
 * Runs a two-player beach volleyball match on a JBox2D world. Each side is a two-circle body that
 * touch input, remote messages or a simple AI move left, right or up, and the ball is a
 * PhysicsSprite held in mid-air at each serve. Layout works out the court size in pixels and
 * meters; updateLogic then builds the static ground, ceiling, walls and net, spawns bodies for
 * each point, drives the AI or the network sync, steps the physics and scrolls the scenery. The
 * world's contact listener routes contacts by body user data to touch counting, scoring and wall
 * stops. In multiplayer the host decides points and broadcasts world state and scores, while the
 * guest keeps incoming messages in pending fields that the next updateLogic applies.
 */
package me.pou.apq.game.beachvolley;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.hardware.SensorEvent;

import me.pou.apq.App;
import me.pou.apq.R;
import me.pou.apq.game.GameView;
import me.pou.apq.game.PhysicsSprite;

import app.audio.SoundPlayer;
import app.expression.CharacterSprite;
import app.game2.PetState;
import app.games.GameSave;
import app.ball.BallData;
import app.graphics.MiscUtils;
import app.item.ItemPreview;
import app.net.ResponseHandler;
import app.ui3.OutlinedText;
import app.ui3.Sprite;

import org.json.JSONException;
import org.json.JSONObject;

import org.jbox2d.callbacks.ContactImpulse;
import org.jbox2d.callbacks.ContactListener;
import org.jbox2d.collision.Manifold;
import org.jbox2d.collision.shapes.CircleShape;
import org.jbox2d.collision.shapes.PolygonShape;
import org.jbox2d.common.Vec2;

import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.BodyDef;
import org.jbox2d.dynamics.BodyType;
import org.jbox2d.dynamics.FixtureDef;
import org.jbox2d.dynamics.World;
import org.jbox2d.dynamics.contacts.Contact;

import app.player.Pet;

/**
 * Physics positions are in meters with y pointing up from the ground line. Both courtWidth and
 * pixelsPerMeter carry scale, so the court is 855 / 60 = 14.25 m wide at any screen size.
 */
public class BeachVolleyView extends GameView {
	/**
	 * Gates the touch controls. resetGame sets it only in single player, and onGameEnded sets it
	 * again.
	 */
	private boolean canServe;
	/**
	 * True from a serve's setup until the first touch of the ball. While it is set the ball has
	 * gravity scale 0 and scorePoint skips its 0.2 s debounce.
	 */
	private boolean serveHeld;
	/**
	 * Asks for a new point to be set up once gameTime reaches nextEventTime. While set it also
	 * blocks scoring, so bounces after a point has ended count for nothing.
	 */
	private boolean pointPending;
	/**
	 * Whether the local player is on the left half. It is assigned only in resetGame, from
	 * localServe, so it is true in single player and for the multiplayer host.
	 */
	private boolean leftSide;
	/**
	 * Whether the local side serves next. endPoint gives the serve to the point's scorer, and
	 * message 441 sets it on the guest.
	 */
	private boolean localServe;
	/**
	 * The single-player AI starts chasing the ball only once this is true, which happens after a
	 * local touch or when the local side served.
	 */
	private boolean localTouched;
	private boolean targetReached;
	private boolean aiAdjusting;
	/**
	 * Single-player flag that makes the AI jump to serve once time passes rescheduleAt.
	 */
	private boolean awaitingReturn;
	private boolean foulShown;
	private boolean showResult;
	/**
	 * Set when a match-winning point is scored; once pointEndTime has passed, updateLogic ends the
	 * game.
	 */
	private boolean pointEnding;
	/**
	 * Set by every layout pass, so the next updateLogic rebuilds the static bodies for the new
	 * dimensions.
	 */
	private boolean needsBodies;
	/**
	 * Difficulty value copied from the config in single player. The AI uses it to decide how
	 * readily it jumps and whether it predicts where the ball will land.
	 */
	private int hitCount;

	/**
	 * Shifts the court to centre it on screens wider than the court; scaleFactor shrinks it on
	 * narrower ones. At most one of the two differs from its neutral value.
	 */
	private float offsetX;
	private float scaleFactor;
	private float halfScreenWidth;
	private float courtWidth;
	/**
	 * Court width in meters; halfCourtUnits is the x of the net.
	 */
	private float courtUnits;
	private float halfCourtUnits;
	/**
	 * Screen y of the ground line. The court is drawn translated to it, so anything above the
	 * ground has a negative y in court space.
	 */
	private float groundY;
	private float horizonY;
	private float netSpriteY;
	private float gravity;
	private float pixelsPerMeter;
	private float ballStartY;
	/**
	 * Vertical impulse for a jump: jumpSpeed times the player's mass, so every jump starts at
	 * jumpSpeed m/s whatever the density.
	 */
	private float serveVelocity;
	private float jumpSpeed;
	private float moveSpeed;
	/**
	 * Court-space y above which the ball is past the top of the screen and the arrow is drawn
	 * instead.
	 */
	private float offscreenLimit;
	/**
	 * Passed with effectX to playAtRate on every counted touch; both values come from the selected
	 * ball's data.
	 */
	private float effectY;
	/**
	 * Ball heights in meters used by the AI. Below minBallHeight it jumps straight away. At
	 * difficulty 1 it chases the ball only when the ball is above returnHeight.
	 */
	private float returnHeight;
	private float minBallHeight;
	/**
	 * Point in meters the AI walks toward. aiLowerX is its waiting spot at three quarters of the
	 * court; aiCenterX, just left of the net, marks when the ball has reached its side.
	 */
	private float targetX;
	private float aiLowerX;
	private float aiCenterX;
	private float scrollLeftLimit;
	private float cloudSpeed;
	private float cloudResetX;

	/**
	 * gameTime at which a pending point is set up.
	 */
	private double nextEventTime;
	/**
	 * Start of the current rally, reset by the serve's first touch. endPoint pays more the longer
	 * the rally ran from here.
	 */
	private double lastPointTime;
	/**
	 * Seconds from the start of a jump to its apex, computed once. The AI jumps when the ball will
	 * fall to minBallHeight sooner than this.
	 */
	private double landingTime;
	private double rescheduleAt;
	private double pointEndTime;
	private double aiNextTime;
	private double aiTimer;
	/**
	 * Time of the host's last world-state send. updateLogic sends again after more than one
	 * second.
	 */
	private double lastWorldSync;

	private World physicsWorld;

	private BeachVolleyConfig matchConfig;
	private BeachVolleyPlayer localSide;
	private BeachVolleyPlayer opponentSide;
	private BeachVolleyPlayer singleSide;
	private BeachVolleyPlayer servingSide;
	private BeachVolleyPlayer receivingSide;

	/**
	 * Identity-only objects stored as body user data, so contact handling can tell the ground and
	 * the two walls apart. The net body uses netSprite for the same purpose.
	 */
	private Object groundMarker;
	private Object postLeftMarker;
	private Object postRightMarker;

	/**
	 * Recreated for every point, so the collision handlers always compare against the current
	 * instance.
	 */
	private PhysicsSprite ballEntity;
	private Bitmap ballBitmap;

	/**
	 * Static bodies rebuilt after each layout. poleBody is the ground box, netTopBody a ceiling
	 * high above, leftPostBody and rightPostBody the side walls and netBody the net.
	 */
	private Body netTopBody;
	private Body leftPostBody;
	private Body rightPostBody;
	private Body poleBody;
	private Body netBody;

	/**
	 * The local and opposing players. Each pairs a body with a character sprite or a Pet and
	 * carries the movement flags hit (left), served (right) and blocked (stop).
	 */
	private BeachVolleyBall localPlayer2;
	private BeachVolleyBall opponentPlayer;

	private Sprite netSprite;
	private Sprite arrowSprite;
	private Sprite waveLeftSprite;
	private Sprite waveRightSprite;
	private Sprite waveBottomSprite;
	private Sprite beachLeft;
	private Sprite beachRight;
	private Sprite beachTail;
	private Sprite scrollSpriteA;
	private Sprite scrollSpriteB;
	private Sprite cloudSprite;

	private Paint skyPaint;
	private Paint groundPaint;

	/**
	 * Latest received jump notice, input command and world state. The network handlers only store
	 * them, and updateLogic applies and clears them, so physics changes stay on the update path.
	 */
	private JSONObject pendingPosition;
	private JSONObject pendingCommand;
	private JSONObject pendingState;

	private int effectX;

	private OutlinedText scoreLabel;
	private OutlinedText winLabel;
	private OutlinedText foulLabel;
	private OutlinedText leftNameLabel;
	private OutlinedText rightNameLabel;

	/**
	 * Sets up the physics world with gravity of 20 m/s² downward, the scenery, the labels and both
	 * players; their bodies are made later in updateLogic. The local character is built from a
	 * copy of the pet state whose condition fields are overridden so it is drawn healthy, clean
	 * and awake.
	 */
	public BeachVolleyView(App activity, PetState petState, GameSave params) {
		super(activity, petState, params);
		matchConfig = ((BeachVolleyConfig) params);
		skyPaint = new Paint();
		skyPaint.setColor(0xFF44D7FF);
		groundPaint = new Paint();
		groundPaint.setColor(0xFFFFC000);
		horizonY = scale * 200;
		gravity = 20;
		// 60 px per meter at scale 1.
		pixelsPerMeter = 60 * scale;
		minBallHeight = 4.5f;
		returnHeight = 4;
		moveSpeed = 6;
		jumpSpeed = 10.742958f;
		physicsWorld = new World(new Vec2(0, -gravity));
		physicsWorld.setAllowSleep(true);
		physicsWorld.setWarmStarting(true);
		physicsWorld.setSubStepping(false);
		physicsWorld.setContinuousPhysics(true);
		PetState localState = petState.copy();
		localState.overall = 100;
		localState.dirty = false;
		localState.lowHealth = false;
		localState.wantsSleep = false;
		localState.sleeping = false;
		localState.light = true;
		CharacterSprite localSprite = new CharacterSprite(activity, localState);
		localSprite.setScale(0.4f);
		localPlayer2 = new BeachVolleyBall(pixelsPerMeter);
		localPlayer2.sprite = localSprite;
		localPlayer2.touched = true;
		localSide = new BeachVolleyPlayer(0, "", null, true);
		Pet opponentPhysics = new Pet();
		opponentPhysics.setFrames(petState.frames.current);
		opponentPhysics.setScale(0.75f);
		opponentPhysics.setSpeed(1);
		opponentPlayer = new BeachVolleyBall(pixelsPerMeter);
		opponentPlayer.physics = opponentPhysics;
		singleSide = new BeachVolleyPlayer(0, "", null, false);
		groundMarker = new Object();
		postLeftMarker = new Object();
		postRightMarker = new Object();
		netSprite = new Sprite(MiscUtils.loadAssetBitmap("games/beachvolley/net.png")).enableFiltering();
		netSpriteY = 200 * scale;
		BallData ballData = petState.cosmetics.selected.getBall();
		ballBitmap = ballData.getBitmap();
		effectX = ballData.getTextColor();
		effectY = ballData.getScale();
		arrowSprite = new Sprite(MiscUtils.loadAssetBitmap("games/hoops/arrow.png"));
		Bitmap waveBitmap = MiscUtils.loadAssetBitmap("games/beachvolley/l.png");
		waveLeftSprite = new Sprite(waveBitmap);
		waveRightSprite = new Sprite(waveBitmap);
		// Mirrors the shared wave bitmap for the right-hand wave.
		waveRightSprite.scaleX = -1;
		Bitmap waveBottomBitmap = MiscUtils.loadAssetBitmap("games/beachvolley/u.png");
		waveBottomSprite = new Sprite(waveBottomBitmap);
		Bitmap beachBitmap = MiscUtils.loadAssetBitmap("games/beachvolley/beach.png");
		beachLeft = new Sprite(beachBitmap);
		beachRight = new Sprite(beachBitmap);
		beachTail = new Sprite(beachBitmap);
		scrollSpriteA = new Sprite(MiscUtils.loadAssetBitmap("games/beachvolley/b1.png"));
		scrollSpriteB = new Sprite(MiscUtils.loadAssetBitmap("games/beachvolley/b2.png"));
		// The two scenery strips drift in opposite directions; updateLogic wraps each one around
		// at the screen edges.
		scrollSpriteA.velocityX = bgScale * 0.3f;
		scrollSpriteB.velocityX = bgScale * -0.4f;
		scrollLeftLimit = -scrollSpriteB.width;
		cloudSprite = new Sprite(MiscUtils.loadAssetBitmap("games/fall/cloud.png"));
		cloudSpeed = bgScale * 0.2f;
		cloudResetX = -cloudSprite.width;
		scoreLabel = new OutlinedText("", 33, 0xFFFFFFFF, 6, 0xFF000000, activity.font);
		scoreLabel.setAlign(Paint.Align.CENTER);
		winLabel = new OutlinedText(App.getStringOrEmpty(R.string.score_win) + "!", 30, 0xFF00FF00, 6, 0xFF000000, activity.font);
		winLabel.setAlign(Paint.Align.CENTER);
		foulLabel = new OutlinedText(App.getStringOrEmpty(R.string.game_foul) + "!", 30, 0xFFFF7777, 6, 0xFF000000, activity.font);
		foulLabel.setAlign(Paint.Align.CENTER);
	}

	@Override
	protected void layoutElements() {
		super.layoutElements();
		// Quarter of the screen width: the boundary between the walk-left and walk-right touch
		// zones.
		halfScreenWidth = centerX / 2.0f;
		courtWidth = scale * 855;
		// Example: width 1000 with courtWidth 855 gives offsetX 72.5 and scaleFactor 1; width 600
		// gives offsetX 0 and scaleFactor 600 / 855 ≈ 0.70.
		if (width >= courtWidth) {
			offsetX = (width - courtWidth) / 2;
			scaleFactor = 1;
		} else {
			offsetX = 0;
			scaleFactor = width / courtWidth;
		}
		needsBodies = true;
		courtUnits = courtWidth / pixelsPerMeter;
		halfCourtUnits = courtUnits / 2;
		groundY = height - 60 * scale;
		netSprite.teleportTo(courtWidth / 2 - netSprite.halfWidth, -netSpriteY);
		// When a beach tile is narrower than half the screen, three tiles are laid from x 0.
		// Otherwise two tiles meet at the centre and beachTail is dropped; the null check keeps it
		// dropped in later layouts.
		if (beachLeft.width < centerX && beachTail != null) {
			beachLeft.teleportTo(0, 150 * scale);
			beachRight.teleportTo(beachLeft.width, beachLeft.y);
			beachTail.teleportTo(beachRight.x + beachRight.width, beachLeft.y);
		} else {
			beachLeft.teleportTo(centerX - beachLeft.width, 150 * scale);
			beachRight.teleportTo(centerX, beachLeft.y);
			beachTail = null;
		}
		scrollSpriteA.y = 160 * scale;
		scrollSpriteB.y = 150 * scale;
		offscreenLimit = -480 * scale;
		// Places the arrow just below the off-screen limit, where it stands in for a ball that has
		// left the top of the screen.
		arrowSprite.y = offscreenLimit + 135 * scale;
		float waveY = height - 30 * scale;
		waveLeftSprite.setPosition(width * 0.125f, waveY);
		waveRightSprite.setPosition(width * 0.375f, waveY);
		waveBottomSprite.setPosition(width * 0.75f, waveY);
		scoreLabel.setPosition(centerX, 65 * scale);
		winLabel.setPosition(centerX, 100 * scale);
		foulLabel.setPosition(centerX, winLabel.textY);
	}

	/**
	 * Reacts to the ball touching the body whose user data is marker.
	 */
	private void handleBallCollision(Object marker) {
		// A player touching the ball counts as a touch for that player's side.
		if (marker == localPlayer2) {
			scorePoint(localSide);
		} else if (marker == opponentPlayer) {
			scorePoint(opponentSide);
		} else if (marker == netSprite) {
			// The host resends world state after a net hit, so the guest sees the bounce where the
			// host computed it.
			if (isMultiplayer && isHost) {
				sendWorldStatus();
			}
		} else if (marker == postLeftMarker) {
			// A wall bounce clears the touch count of the side on that half, so it starts a fresh
			// set of touches. In single player the ball is also kicked back into the court:
			// rightward here at 2 m/s plus a quarter of its horizontal speed.
			if (receivingSide.touches > 0) {
				receivingSide.touches = 0;
			}
			if (!isMultiplayer) {
				ballEntity.body.setLinearVelocity(new Vec2(2 + Math.abs(ballEntity.body.m_linearVelocity.x) / 4, ballEntity.body.m_linearVelocity.y));
			}
			if (isMultiplayer && isHost) {
				sendWorldStatus();
			}
		} else if (marker == postRightMarker) {
			if (servingSide.touches > 0) {
				servingSide.touches = 0;
			}
			if (!isMultiplayer) {
				// Leftward kick off the right wall: 5 m/s plus a quarter of the horizontal speed.
				ballEntity.body.setLinearVelocity(new Vec2(-5 - Math.abs(ballEntity.body.m_linearVelocity.x) / 4, ballEntity.body.m_linearVelocity.y));
			}
			if (isMultiplayer && isHost) {
				sendWorldStatus();
			}
		} else if (marker == groundMarker) {
			// Only the host, or a single-player game, awards points on a ground hit. A ball
			// landing on one half scores for the other half's owner. Example: local on the left
			// and ball at x 10 of 14.25 m means it landed on the right, so the local side scores.
			if (!isMultiplayer || isHost) {
				if (!pointPending && !pointEnding) {
					boolean onLeftGround = ballEntity.body.m_xf.p.x < courtUnits / 2;
					BeachVolleyPlayer scorer = leftSide && !onLeftGround || !leftSide && onLeftGround ? localSide : opponentSide;
					endPoint(scorer, false);
					winLabel.textX = width * (scorer.onLeft ? 0.25f : 0.75f);
					showResult = true;
					app.sounds.play(SoundPlayer.trik);
				}
			}
		}
	}

	/**
	 * Handles a player touching something. grounded is set true for the player on the left half,
	 * so a left player at the net loses rightward motion, a right player loses leftward motion,
	 * and each wall stops motion into it.
	 */
	private void handleBodyCollision(BeachVolleyBall body, Object marker) {
		if (marker == ballEntity) {
			scorePoint(body == localPlayer2 ? localSide : opponentSide);
		} else if (marker == netSprite) {
			if (body.grounded) {
				resetRightHit(body);
			} else {
				resetLeftHit(body);
			}
		} else if (marker == postLeftMarker) {
			resetLeftHit(body);
		} else if (marker == postRightMarker) {
			resetRightHit(body);
		}
	}

	/**
	 * Stops horizontal motion and clears active, which updateSideInput needs before moving left.
	 * Walking right sets active again.
	 */
	private void resetLeftHit(BeachVolleyBall body) {
		applyHorizontalVelocity(body.body, 0);
		body.active = false;
		if (body.frozen) {
			body.unfreeze();
		}
	}

	/**
	 * Mirror of resetLeftHit: clears ready, which rightward movement needs. Walking left sets it
	 * again.
	 */
	private void resetRightHit(BeachVolleyBall body) {
		applyHorizontalVelocity(body.body, 0);
		body.ready = false;
		if (body.frozen) {
			body.unfreeze();
		}
	}

	/**
	 * Installs the contact listener; resetGame calls this for each game, replacing the previous
	 * listener. Only beginContact does any work.
	 */
	private void registerCollisionListener() {
		physicsWorld.setContactListener(new ContactListener() {
			@Override
			public void endContact(Contact contact) {
			}

			@Override
			public void preSolve(Contact contact, Manifold manifold) {
			}

			@Override
			public void postSolve(Contact contact, ContactImpulse result) {
			}

			@Override
			public void beginContact(Contact contact) {
				// Both fixtures are checked in turn, so a contact is handled whichever body the
				// engine lists first.
				Object a = contact.m_fixtureA.m_body.m_userData;
				if (a != null) {
					if (a == ballEntity) {
						handleBallCollision(contact.m_fixtureB.m_body.m_userData);
					} else if (contact.m_fixtureA.m_body.m_userData == localPlayer2) {
						handleBodyCollision(localPlayer2, contact.m_fixtureB.m_body.m_userData);
					} else if (contact.m_fixtureA.m_body.m_userData == opponentPlayer) {
						handleBodyCollision(opponentPlayer, contact.m_fixtureB.m_body.m_userData);
					}
				}
				Object b = contact.m_fixtureB.m_body.m_userData;
				if (b != null) {
					if (b == ballEntity) {
						handleBallCollision(contact.m_fixtureA.m_body.m_userData);
					} else if (contact.m_fixtureB.m_body.m_userData == localPlayer2) {
						handleBodyCollision(localPlayer2, contact.m_fixtureA.m_body.m_userData);
					} else if (contact.m_fixtureB.m_body.m_userData == opponentPlayer) {
						handleBodyCollision(opponentPlayer, contact.m_fixtureA.m_body.m_userData);
					}
				}
			}

		});
	}

	@Override
	protected void drawScreenshotOverlay(Canvas canvas) {
		if (isMultiplayer) {
			leftNameLabel.draw(canvas);
			rightNameLabel.draw(canvas);
		}
	}

	/**
	 * Negates the wave sprites' x. onScreenshotStart and this method each do it once, so the
	 * positions are back in place after the capture.
	 */
	@Override
	protected void onAfterScreenshot() {
		waveLeftSprite.x = -waveLeftSprite.x;
		waveRightSprite.x = -waveRightSprite.x;
		waveBottomSprite.x = -waveBottomSprite.x;
	}

	@Override
	protected void onScreenshotStart() {
		waveLeftSprite.x = -waveLeftSprite.x;
		waveRightSprite.x = -waveRightSprite.x;
		waveBottomSprite.x = -waveBottomSprite.x;
		if (isMultiplayer) {
			// The name labels are created on the first multiplayer screenshot and reused
			// afterwards.
			if (leftNameLabel == null) {
				leftNameLabel = new OutlinedText("", 30, 0xFFFFFFFF, 6, 0xFF000000, app.font);
				leftNameLabel.setAlign(Paint.Align.CENTER);
				rightNameLabel = new OutlinedText("", 30, 0xFFFFFFFF, 6, 0xFF000000, app.font);
				rightNameLabel.setAlign(Paint.Align.CENTER);
			}
			// servingSide is the left-half side, so the names match the halves they are drawn
			// under.
			leftNameLabel.setText(servingSide.name);
			rightNameLabel.setText(receivingSide.name);
			leftNameLabel.setPosition(width * 0.25f, height - scale * 20);
			rightNameLabel.setPosition(width * 0.75f, leftNameLabel.textY);
		}
	}

	@Override
	public void draw(Canvas canvas, float alpha) {
		canvas.drawRect(0, 0, width, height, skyPaint);
		// While syncPaddles is set, this view draws only the sky before the base class draws.
		if (syncPaddles == null) {
			canvas.drawRect(0, horizonY, width, height, groundPaint);
			beachLeft.draw(canvas);
			beachRight.draw(canvas);
			if (beachTail != null) {
				beachTail.draw(canvas);
			}
			cloudSprite.draw(canvas);
			scrollSpriteA.draw(canvas);
			scrollSpriteB.draw(canvas);
			waveLeftSprite.draw(canvas);
			waveRightSprite.draw(canvas);
			waveBottomSprite.draw(canvas);
			canvas.save();
			// When shrunk, the court starts at x 0 and is scaled about the ground line's left end;
			// offsetX is 0 in that case.
			if (scaleFactor != 1) {
				canvas.translate(0, groundY);
				canvas.scale(scaleFactor, scaleFactor);
			} else {
				canvas.translate(offsetX, groundY);
			}
			localPlayer2.draw(canvas, alpha);
			opponentPlayer.draw(canvas, alpha);
			ballEntity.drawInterpolated(canvas, alpha);
			netSprite.draw(canvas);
			if (ballEntity.y < offscreenLimit) {
				canvas.save();
				// Moves the arrow by the ball's horizontal velocity scaled by the frame fraction
				// alpha.
				canvas.translate(ballEntity.body.m_linearVelocity.x * alpha, 0);
				arrowSprite.draw(canvas);
				canvas.restore();
			}
			canvas.restore();
			scoreLabel.draw(canvas);
			if (showResult) {
				if (foulShown) {
					foulLabel.draw(canvas);
				} else {
					winLabel.draw(canvas);
				}
			}
		}
		super.draw(canvas, alpha);
	}

	@Override
	public void update(double frameTime) {
		super.update(frameTime);
		localPlayer2.sprite.animate(frameTime);
		if (isMultiplayer) {
			for (ItemPreview item : playerList) {
				item.petSprite.animate(frameTime);
			}
		} else {
			opponentPlayer.physics.animate(frameTime);
		}
	}

	/**
	 * Prepares a new match. The single player or the host gets the first serve, and setting
	 * pointPending with nextEventTime 0 makes the first point start on the next logic tick.
	 */
	@Override
	protected void resetGame() {
		super.resetGame();
		scoreText.setText(isMultiplayer ? "PvP" : matchConfig.getDifficultyName());
		scoreLabel.setText("0 - 0");
		// In multiplayer the first entry of playerList is the opponent.
		opponentSide = isMultiplayer ? (BeachVolleyPlayer) playerList.get(0) : singleSide;
		opponentSide.prepare();
		opponentPlayer.sprite = isMultiplayer ? opponentSide.petSprite : null;
		canServe = !isMultiplayer;
		pointEnding = false;
		localServe = !isMultiplayer || isHost;
		leftSide = localServe;
		pointPending = true;
		nextEventTime = 0;
		if (!isMultiplayer) {
			hitCount = matchConfig.difficulty.get();
			awaitingReturn = false;
			aiLowerX = 0.75f * courtUnits;
			aiCenterX = courtUnits * 0.48f;
			aiNextTime = 0;
			aiTimer = 0;
		}
		registerCollisionListener();
		scrollSpriteA.x = 30 * bgScale;
		scrollSpriteB.x = width - 60 * bgScale;
		cloudSprite.setPosition(centerX, centerY * 0.5f);
		if (isMultiplayer) {
			pendingState = null;
			if (isHost) {
				lastWorldSync = 0;
			}
			localSide.name = (isHost ? localPlayer : hostPlayer).name;
		}
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
	}

	/**
	 * Touch layout inside the controls strip: the first quarter of the width walks left, the
	 * second quarter walks right and the right half jumps. Flags change, and a message is sent,
	 * only when the direction changes, so a held finger sends nothing more.
	 */
	@Override
	protected void onDrag(int finger, float x, float y) {
		if (syncPaddles == null) {
			if (canServe && y > controlsTop) {
				if (x < halfScreenWidth) {
					if (!localPlayer2.hit) {
						localPlayer2.hit = true;
						localPlayer2.served = false;
						if (isMultiplayer) {
							sendInput(1, false);
						}
					}
				} else if (x < centerX) {
					if (!localPlayer2.served) {
						localPlayer2.served = true;
						localPlayer2.hit = false;
						if (isMultiplayer) {
							sendInput(2, false);
						}
					}
				} else {
					jumpPlayer(localPlayer2);
				}
			}
		}
	}

	/**
	 * Lifting a finger on the left half stops walking. The stop message carries the x, so the peer
	 * can snap to it. Returns true even when nothing was done.
	 */
	@Override
	protected boolean onTouchUp(int finger, float x, float y) {
		if (!super.onTouchUp(finger, x, y)) {
			if (syncPaddles == null) {
				boolean canBlock = canServe && x < centerX;
				if (canBlock) {
					localPlayer2.blocked = true;
					localPlayer2.served = false;
					localPlayer2.hit = false;
					if (isMultiplayer) {
						sendInput(3, true);
					}
				}
			}
		}
		return true;
	}

	/**
	 * Jumps only when the body's vertical velocity is exactly zero, as it is when resting on the
	 * ground. In multiplayer the 422 notice goes out first so the peer can rebuild the jump. Any
	 * exception is ignored and leaves the jump undone.
	 */
	private void jumpPlayer(BeachVolleyBall player) {
		try {
			if (player.body.m_linearVelocity.y == 0) {
				if (isMultiplayer) {
					sendReset();
				}
				player.body.applyLinearImpulse(new Vec2(0, serveVelocity), player.body.getWorldCenter());
				if (player.frozen) {
					player.unfreeze();
				}
			}
		} catch (Exception e) {
		}
	}

	private void scorePoint(BeachVolleyPlayer scorer) {
		// Each ball–player contact arrives here twice, once from each fixture's side in
		// beginContact. The 0.2 s per-scorer debounce keeps that to one touch; while the serve is
		// held the first call clears serveHeld, so the second call is still debounced.
		if (serveHeld || gameTime > scorer.lastTouchTime + 0.2) {
			scorer.lastTouchTime = gameTime;
			// The first touch of a serve releases the ball to gravity and starts the rally clock.
			if (serveHeld) {
				serveHeld = false;
				ballEntity.body.setGravityScale(1);
				lastPointTime = gameTime;
			}
			if (!isMultiplayer || isHost) {
				if (!pointPending && !pointEnding) {
					// Touches build up while the same side keeps hitting. A touch by the other
					// side resets the previous side's count.
					scorer.touches++;
					if (scorer.isLocal) {
						if (opponentSide.touches > 0) {
							opponentSide.touches = 0;
						}
					} else if (localSide.touches > 0) {
						localSide.touches = 0;
					}
					// a fourth touch in a row is a foul
					if (scorer.touches == 4) {
						endPoint(scorer == localSide ? opponentSide : localSide, true);
						foulLabel.textX = width * (scorer.onLeft ? 0.25f : 0.75f);
						foulShown = true;
						showResult = true;
						app.sounds.play(SoundPlayer.warning);
					}
					app.sounds.playAtRate(effectX, effectY);
					if (!localTouched && scorer.isLocal) {
						localTouched = true;
					}
					// After a foul, endPoint has already set pointPending or pointEnding, so no
					// world state is sent in that case.
					if (isMultiplayer && !pointPending && !pointEnding) {
						sendWorldStatus();
					}
				}
			}
		}
	}

	/**
	 * Awards a point to scorer, pays coins and either schedules the next serve or starts the match
	 * end. broadcast marks the point as a foul for the peer.
	 */
	private void endPoint(BeachVolleyPlayer scorer, boolean broadcast) {
		// Rally bonus: (seconds since the first touch − 1) / 2, clamped to 0..5 and truncated.
		// Example: an 8 s rally gives 3.5, which becomes 3.
		int reward = (int) Math.max(0, Math.min((gameTime - lastPointTime - 1) / 2, 5));
		if (isMultiplayer) {
			reward += 1;
		} else {
			if (scorer.isLocal) {
				// Example: difficulty 2, speed 1.5 and bonus 3 give 2 + (int) 4.5 = 6 coins. The
				// AI scoring pays nothing.
				reward = matchConfig.getDifficulty() + (int) (reward * matchConfig.getSpeed());
			} else {
				reward = 0;
			}
		}
		if (scorer.isLocal) {
			addCoins(reward);
			CharacterSprite sprite = localPlayer2.sprite;
			showCoins(sprite.x, sprite.y + groundY);
			app.sounds.play(SoundPlayer.coin);
		} else if (isMultiplayer) {
			opponentSide.coins.increment();
		}
		if (scorer.isLocal) {
			scoreCounter.increment();
		} else {
			scorer.score.increment();
		}
		int localScore = scoreCounter.get();
		int opponentScore = opponentSide.score.get();
		// The left half's score is written first.
		scoreLabel.setText((leftSide ? localScore : opponentScore) + " - " + (leftSide ? opponentScore : localScore));
		// the match is won at 10 points with a lead of at least two
		boolean win = localScore > opponentScore ? (localScore >= 10 && localScore - opponentScore > 1) : (opponentScore >= 10 && opponentScore - localScore > 1);
		// Example: 10–9 plays on, 11–9 and 10–8 end the match.
		if (win) {
			pointEndTime = gameTime + 1;
			pointEnding = true;
		} else {
			// The scorer serves the next point, one second from now. If the single-player AI
			// serves, it jumps two seconds later.
			nextEventTime = gameTime + 1;
			pointPending = true;
			localServe = scorer.isLocal;
			if (!isMultiplayer && !localServe) {
				rescheduleAt = gameTime + 2;
				awaitingReturn = true;
			}
		}
		if (isMultiplayer) {
			sendPointState(scorer.isLocal, broadcast, reward);
		}
	}

	/**
	 * Message 421: iT 1 walks left, 2 walks right, 3 stops, and a stop also carries x in meters.
	 * Send failures are ignored.
	 */
	private void sendInput(int type, boolean sendPosition) {
		try {
			JSONObject msg = new JSONObject();
			msg.put("iT", type);
			if (sendPosition) {
				msg.put("x", localPlayer2.body.m_xf.p.x);
			}
			opponentSide.connection.send(421, msg.toString());
		} catch (Exception e) {
		}
	}

	private void sendReset() {
		try {
			opponentSide.connection.send(422, "{}");
		} catch (Exception e) {
		}
	}

	private void storePosition(JSONObject data) {
		pendingPosition = data;
	}

	private void storeCommand(JSONObject data) {
		pendingCommand = data;
	}

	/**
	 * Message 431 goes to all players. pI is the opponent's id when the opponent scored and 0 when
	 * the local side did; cC carries the opponent's reward only in the first case, since the local
	 * reward was already added here.
	 */
	private void sendPointState(boolean localServing, boolean broadcast, int reward) {
		try {
			JSONObject msg = new JSONObject();
			msg.put("pI", !localServing ? opponentSide.playerId : 0);
			msg.put("iF", broadcast ? 1 : 0);
			if (!localServing) {
				msg.put("cC", reward);
			}
			broadcastMessage(431, msg.toString());
		} catch (Exception e) {
		}
	}

	/**
	 * Guest side of message 431: the scorer is local when pI matches this device's id. Score,
	 * coins and the result label are updated much as endPoint does on the host, using onLeft as
	 * this device set it.
	 */
	private void applyRemoteScore(JSONObject data) {
		boolean localWon = data.optInt("pI") == localPlayerId;
		BeachVolleyPlayer scorer = localWon ? localSide : opponentSide;
		if (localWon) {
			scoreCounter.increment();
		} else {
			opponentSide.score.increment();
		}
		int localScore = scoreCounter.get();
		int opponentScore = opponentSide.score.get();
		scoreLabel.setText((leftSide ? localScore : opponentScore) + " - " + (leftSide ? opponentScore : localScore));
		if (localWon) {
			addCoins(data.optInt("cC"));
			CharacterSprite sprite = localPlayer2.sprite;
			showCoins(sprite.x, sprite.y + groundY);
			app.sounds.play(SoundPlayer.coin);
		}
		if (data.optInt("iF") == 1) {
			foulShown = true;
			// The foul label goes on the half opposite the scorer, which is the fouling side's
			// half.
			foulLabel.textX = width * (scorer.onLeft ? 0.75f : 0.25f);
			app.sounds.play(SoundPlayer.warning);
		} else {
			winLabel.textX = width * (!scorer.onLeft ? 0.75f : 0.25f);
			app.sounds.play(SoundPlayer.trik);
		}
		showResult = true;
	}

	@Override
	protected void onNewGameData(JSONObject data) {
	}

	/**
	 * Catch-up data built by the other device's getGameData. Its m scores are the opponent's here
	 * and its o scores ours, so they are swapped; the world state is queued for updateLogic.
	 */
	@Override
	protected void onRemoteGameData(JSONObject data) {
		storeState(data);
		opponentSide.score.set(data.optInt("mSc"));
		opponentSide.coins.set(data.optInt("mCC"));
		scoreCounter.set(data.optInt("oSc"));
		coinCounter.set(data.optInt("oCC"));
		int localScore = scoreCounter.get();
		int opponentScore = opponentSide.score.get();
		scoreLabel.setText((leftSide ? localScore : opponentScore) + " - " + (leftSide ? opponentScore : localScore));
	}

	// Positions and velocities of both players and the ball, sent to the other device
	private JSONObject getCurrentWorldStatus() {
		JSONObject data = new JSONObject();
		try {
			// m keys are the sender's own player and o keys its opponent, so the receiver swaps
			// them. b keys are the ball in meters and radians, and bGS is 0 while the serve is
			// held.
			data.put("mX", localPlayer2.body.m_xf.p.x);
			data.put("mY", localPlayer2.body.m_xf.p.y);
			data.put("mVX", localPlayer2.body.m_linearVelocity.x);
			data.put("mVY", localPlayer2.body.m_linearVelocity.y);
			data.put("oX", opponentPlayer.body.m_xf.p.x);
			data.put("oY", opponentPlayer.body.m_xf.p.y);
			data.put("oVX", opponentPlayer.body.m_linearVelocity.x);
			data.put("oVY", opponentPlayer.body.m_linearVelocity.y);
			data.put("bX", ballEntity.body.m_xf.p.x);
			data.put("bY", ballEntity.body.m_xf.p.y);
			data.put("bVX", ballEntity.body.m_linearVelocity.x);
			data.put("bVY", ballEntity.body.m_linearVelocity.y);
			data.put("bA", ballEntity.body.m_xf.q.getAngle());
			data.put("bAV", ballEntity.body.m_angularVelocity);
			data.put("bGS", !serveHeld ? 1 : 0);
		} catch (JSONException e) {
		}
		return data;
	}

	private void storeState(JSONObject data) {
		pendingState = data;
	}

	private void sendWorldStatus() {
		opponentSide.connection.send(411, getCurrentWorldStatus().toString());
		lastWorldSync = gameTime;
	}

	/**
	 * Sets the x velocity exactly with one impulse of mass × (target − current) and leaves y
	 * alone. Example: mass 2, vx 1, target −6 gives an impulse of −14.
	 */
	private void applyHorizontalVelocity(Body body, float velocity) {
		float delta = velocity - body.m_linearVelocity.x;
		float impulse = body.m_mass * delta;
		body.applyLinearImpulse(new Vec2(impulse, 0), body.getWorldCenter());
	}

	/**
	 * Turns a player's flags into motion. Walking left needs active and re-arms ready; walking
	 * right needs ready and re-arms active; blocked is a one-shot stop. A walking body with zero
	 * vertical velocity is frozen.
	 */
	private void updateSideInput(BeachVolleyBall side) {
		if (side.hit) {
			if (side.active) {
				applyHorizontalVelocity(side.body, -moveSpeed);
				if (!side.ready) {
					side.ready = true;
				}
				if (side.body.m_linearVelocity.y == 0) {
					if (!side.frozen) {
						side.freeze(true);
					}
					// For a side whose touched flag is false, the freeze time is noted so that in
					// single player it is unfrozen 0.1 s later.
					if (!side.touched) {
						side.timer = gameTime;
					}
				}
			}
		} else if (side.served) {
			if (side.ready) {
				applyHorizontalVelocity(side.body, moveSpeed);
				if (!side.active) {
					side.active = true;
				}
				if (side.body.m_linearVelocity.y == 0) {
					if (!side.frozen) {
						side.freeze(true);
					}
					if (!side.touched) {
						side.timer = gameTime;
					}
				}
			}
		} else if (side.blocked) {
			side.blocked = false;
			applyHorizontalVelocity(side.body, 0);
			if (isMultiplayer || side.touched && side.frozen) {
				side.unfreeze();
			}
		}
		if (!isMultiplayer && !side.touched && side.frozen) {
			if (gameTime > side.timer + 0.1) {
				side.unfreeze();
			}
		}
	}

	/**
	 * Input goes in before each step so its impulses take effect in that step, using 4 velocity
	 * and 1 position iterations. The guest also calls this to replay steps.
	 */
	private void stepSimulation() {
		updateSideInput(localPlayer2);
		updateSideInput(opponentPlayer);
		physicsWorld.step((float) frameTime, 4, 1);
	}

	@Override
	protected JSONObject getInitialMultiplayerGameData() {
		return new JSONObject();
	}

	@Override
	protected void onGameStart() {
		// Host handlers for joined players: walk commands and jump notices are stored for
		// updateLogic.
		addMessageHandler(421, new ResponseHandler() {
			@Override
			public void onResponse(ItemPreview sender, JSONObject data) {
				storeCommand(data);
			}
		});
		addMessageHandler(422, new ResponseHandler() {
			@Override
			public void onResponse(ItemPreview sender, JSONObject data) {
				storePosition(data);
			}
		});
	}

	@Override
	protected void onJoinedGame() {
		// Guest handlers. World state is ignored while syncPaddles is set, and points and serve
		// announcements come from the host.
		localPlayer.connection.addHandler(411, new ResponseHandler() {
			@Override
			public void onResponse(ItemPreview sender, JSONObject data) {
				if (syncPaddles != null) return;
				storeState(data);
			}
		});
		localPlayer.connection.addHandler(421, new ResponseHandler() {
			@Override
			public void onResponse(ItemPreview sender, JSONObject data) {
				storeCommand(data);
			}
		});
		localPlayer.connection.addHandler(422, new ResponseHandler() {
			@Override
			public void onResponse(ItemPreview sender, JSONObject data) {
				storePosition(data);
			}
		});
		localPlayer.connection.addHandler(431, new ResponseHandler() {
			@Override
			public void onResponse(ItemPreview sender, JSONObject data) {
				applyRemoteScore(data);
			}
		});
		localPlayer.connection.addHandler(441, new ResponseHandler() {
			@Override
			public void onResponse(ItemPreview sender, JSONObject data) {
				// The host sends mSB 1 when it serves, so the guest serves when it is 0.
				localServe = data.optInt("mSB") == 0;
				lastPointTime = -1;
				pointPending = true;
			}
		});
	}

	@Override
	protected JSONObject getLatestGameInfoRequestData() {
		return new JSONObject();
	}

	@Override
	protected void onGameEnded() {
		super.onGameEnded();
		canServe = true;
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
	 * The world state plus both scores and coins, seen from this device.
	 */
	@Override
	protected JSONObject getGameData(JSONObject data) {
		JSONObject result = getCurrentWorldStatus();
		try {
			result.put("mSc", scoreCounter.get());
			result.put("mCC", coinCounter.get());
			result.put("oSc", opponentSide.score.get());
			result.put("oCC", opponentSide.coins.get());
		} catch (Exception e) {
		}
		return result;
	}

	@Override
	public void updateLogic(double time) {
		// Rebuilds the static bodies after a layout change, first destroying the previous set. One
		// shape and one fixture def are reshaped between bodies, so each body gets the shape set
		// just before its fixture is created.
		if (needsBodies) {
			needsBodies = false;
			if (poleBody != null) {
				physicsWorld.destroyBody(poleBody);
				physicsWorld.destroyBody(netTopBody);
				physicsWorld.destroyBody(leftPostBody);
				physicsWorld.destroyBody(rightPostBody);
				physicsWorld.destroyBody(netBody);
			}
			BodyDef bodyDef = new BodyDef();
			bodyDef.type = BodyType.STATIC;
			float halfWidth = courtWidth / 2;
			float thickness = scale * 5;
			// Ground box with half-height thickness, centred one thickness below zero, so its top
			// face is the y = 0 ground line.
			bodyDef.position.set(halfWidth / pixelsPerMeter, -thickness / pixelsPerMeter);
			poleBody = physicsWorld.createBody(bodyDef);
			PolygonShape shape = new PolygonShape();
			shape.setAsBox(halfWidth / pixelsPerMeter, thickness / pixelsPerMeter);
			FixtureDef fixtureDef = new FixtureDef();
			fixtureDef.shape = shape;
			fixtureDef.density = 0;
			fixtureDef.friction = 0.05f;
			fixtureDef.restitution = 0;
			poleBody.createFixture(fixtureDef);
			poleBody.m_userData = groundMarker;
			// The same box moved five screen heights up as a ceiling.
			bodyDef.position.y = height * 5 / pixelsPerMeter;
			netTopBody = physicsWorld.createBody(bodyDef);
			netTopBody.createFixture(fixtureDef);
			float legHeight = height * 2.5f;
			// Walls 2·scale px half-wide, centred just outside the court so their inner faces lie
			// on x 0 and x courtWidth. Each reaches from the ground to five screen heights.
			bodyDef.position.set(-2 * scale / pixelsPerMeter, legHeight / pixelsPerMeter);
			leftPostBody = physicsWorld.createBody(bodyDef);
			shape.setAsBox(2 * scale / pixelsPerMeter, legHeight / pixelsPerMeter);
			fixtureDef.friction = 0.5f;
			fixtureDef.restitution = 0;
			leftPostBody.createFixture(fixtureDef);
			leftPostBody.m_userData = postLeftMarker;
			bodyDef.position.x += (courtWidth + 4 * scale) / pixelsPerMeter;
			rightPostBody = physicsWorld.createBody(bodyDef);
			rightPostBody.createFixture(fixtureDef);
			rightPostBody.m_userData = postRightMarker;
			// Net box 5·scale px half-wide, spanning from the ground up to netSpriteY with
			// friction 2.
			float netHeight = netSpriteY / 2;
			bodyDef.position.set(halfWidth / pixelsPerMeter, netHeight / pixelsPerMeter);
			netBody = physicsWorld.createBody(bodyDef);
			shape.setAsBox(5 * scale / pixelsPerMeter, netHeight / pixelsPerMeter);
			fixtureDef.friction = 2;
			netBody.createFixture(fixtureDef);
			netBody.m_userData = netSprite;
		}
		// Sets up a point: fixes which side is on which half, respawns both players and hangs the
		// ball, without gravity, above the serving side.
		if (pointPending && time >= nextEventTime) {
			pointPending = false;
			localPlayer2.grounded = leftSide;
			opponentPlayer.grounded = !leftSide;
			servingSide = leftSide ? localSide : opponentSide;
			receivingSide = leftSide ? opponentSide : localSide;
			servingSide.onLeft = true;
			receivingSide.onLeft = false;
			// Each player is two circles of radius 40·scale px, the second sitting one radius
			// higher. Only the upper one bounces (restitution 0.3).
			float netOffset = 40 * scale / pixelsPerMeter;
			CircleShape circleA = new CircleShape();
			circleA.m_radius = netOffset;
			FixtureDef fixtureA = new FixtureDef();
			fixtureA.shape = circleA;
			fixtureA.restitution = 0;
			fixtureA.density = 10;
			fixtureA.friction = 0.05f;
			CircleShape circleB = new CircleShape();
			circleB.m_radius = 40 * scale / pixelsPerMeter;
			circleB.m_p.set(0, netOffset);
			FixtureDef fixtureB = new FixtureDef();
			fixtureB.shape = circleB;
			fixtureB.restitution = 0.3f;
			fixtureB.density = 10;
			fixtureB.friction = 0.05f;
			// Spawning at one radius up puts the lower circle on the ground.
			ballStartY = netOffset;
			if (localPlayer2.body != null) {
				physicsWorld.destroyBody(localPlayer2.body);
			}
			BodyDef ballDef = new BodyDef();
			ballDef.type = BodyType.DYNAMIC;
			ballDef.fixedRotation = true;
			ballDef.position.set((leftSide ? 1 : 3) * courtWidth / 4 / pixelsPerMeter, ballStartY);
			localPlayer2.body = physicsWorld.createBody(ballDef);
			localPlayer2.body.createFixture(fixtureA);
			localPlayer2.body.createFixture(fixtureB);
			localPlayer2.body.m_userData = localPlayer2;
			if (opponentPlayer.body != null) {
				physicsWorld.destroyBody(opponentPlayer.body);
			}
			ballDef.position.set((leftSide ? 3 : 1) * courtWidth / 4 / pixelsPerMeter, ballDef.position.y);
			opponentPlayer.body = physicsWorld.createBody(ballDef);
			opponentPlayer.body.createFixture(fixtureA);
			opponentPlayer.body.createFixture(fixtureB);
			opponentPlayer.body.m_userData = opponentPlayer;
			serveVelocity = jumpSpeed * localPlayer2.body.m_mass;
			// The ball waits over the server's half: 1.168 or 2.832 quarters of the court, about
			// 4.16 m or 10.09 m on the 14.25 m court.
			float ballX = (leftSide && localServe) || (!leftSide && !localServe) ? 1.168f * courtWidth / 4 : 2.832f * courtWidth / 4;
			float ballY = -185 * scale;
			if (ballEntity != null) {
				ballEntity.destroyBody();
			}
			ballEntity = new PhysicsSprite(ballBitmap, physicsWorld, pixelsPerMeter, 0.7f, ballX, ballY, 0, 0, 0.5769f, 0.1f, 0.6f);
			ballEntity.body.setGravityScale(0);
			serveHeld = true;
			localSide.reset();
			opponentSide.reset();
			localPlayer2.reset();
			opponentPlayer.reset();
			if (!isMultiplayer) {
				localTouched = localServe;
				aiAdjusting = false;
				targetReached = false;
				if (landingTime == 0) {
					// Equals jumpSpeed / gravity ≈ 10.742958 / 20 ≈ 0.537 s. It is computed only
					// on the first single-player serve.
					landingTime = -(serveVelocity / opponentPlayer.body.m_mass) / (-gravity);
				}
			}
			foulShown = false;
			showResult = false;
			if (isMultiplayer && isHost) {
				// Tells the guest who serves, since only the host runs endPoint.
				opponentSide.connection.send(441, "{\"mSB\":" + (localServe ? 1 : 0) + "}");
			}
		}
		if (isMultiplayer) {
			if (isHost) {
				// Heartbeat: the host resends world state at least once a second.
				if (time - lastWorldSync > 1) {
					sendWorldStatus();
				}
			} else {
				JSONObject state = pendingState;
				if (state != null) {
					// The state waits in pendingState until a ball body exists.
					if (ballEntity.body != null) {
						pendingState = null;
						// The sender's own player (m keys) is the opponent here.
						opponentPlayer.body.setTransform(new Vec2((float) state.optDouble("mX"), (float) state.optDouble("mY")), 0);
						opponentPlayer.body.setLinearVelocity(new Vec2((float) state.optDouble("mVX"), (float) state.optDouble("mVY")));
						localPlayer2.body.setTransform(new Vec2((float) state.optDouble("oX"), (float) state.optDouble("oY")), 0);
						localPlayer2.body.setLinearVelocity(new Vec2((float) state.optDouble("oVX"), (float) state.optDouble("oVY")));
						ballEntity.body.setTransform(new Vec2((float) state.optDouble("bX"), (float) state.optDouble("bY")), (float) state.optDouble("bA"));
						ballEntity.body.setLinearVelocity(new Vec2((float) state.optDouble("bVX"), (float) state.optDouble("bVY")));
						ballEntity.body.setAngularVelocity((float) state.optDouble("bAV"));
						ballEntity.body.setGravityScale(state.optInt("bGS"));
						// replay the steps lost to network latency
						for (double t = gameTime - localPlayer.weight; t <= gameTime; t += frameTime) {
							stepSimulation();
						}
					}
				}
			}
			JSONObject cmd = pendingCommand;
			if (cmd != null) {
				pendingCommand = null;
				switch (cmd.optInt("iT")) {
					case 1:
						opponentPlayer.hit = true;
						opponentPlayer.served = false;
						// The peer's walk started earlier, so the opponent is moved by moveSpeed ×
						// opponentSide.weight; weight 0.05 shifts it 0.3 m.
						opponentPlayer.body.setTransform(new Vec2(opponentPlayer.body.m_xf.p.x - moveSpeed * opponentSide.weight, opponentPlayer.body.m_xf.p.y), 0);
						break;
					case 2:
						opponentPlayer.served = true;
						opponentPlayer.hit = false;
						opponentPlayer.body.setTransform(new Vec2(opponentPlayer.body.m_xf.p.x + moveSpeed * opponentSide.weight, opponentPlayer.body.m_xf.p.y), 0);
						break;
					case 3:
						opponentPlayer.served = false;
						opponentPlayer.hit = false;
						opponentPlayer.blocked = true;
						opponentPlayer.body.setTransform(new Vec2((float) cmd.optDouble("x"), opponentPlayer.body.m_xf.p.y), 0);
						break;
				}
			}
			if (pendingPosition != null) {
				pendingPosition = null;
				// Rebuilds the peer's jump as if it began opponentSide.weight seconds ago: y =
				// start + jumpSpeed·w − g·w²/2 and vy = jumpSpeed − g·w. Example: w 0.1 gives y =
				// start + 0.974 and vy ≈ 8.74.
				float y = -gravity * 0.5f * opponentSide.weight * opponentSide.weight + jumpSpeed * opponentSide.weight + ballStartY;
				opponentPlayer.body.setTransform(new Vec2(opponentPlayer.body.m_xf.p.x, y), 0);
				opponentPlayer.body.setLinearVelocity(new Vec2(opponentPlayer.body.m_linearVelocity.x, -gravity * opponentSide.weight + jumpSpeed));
				if (opponentPlayer.frozen) {
					opponentPlayer.unfreeze();
				}
			}
		} else {
			// Single-player AI: it serves after the delay, then acts only once the local side has
			// touched the ball.
			if (awaitingReturn) {
				if (time > rescheduleAt) {
					awaitingReturn = false;
					jumpPlayer(opponentPlayer);
				}
			} else if (localTouched) {
				boolean strayedFromCenter;
				if (!pointEnding && !pointPending) {
					// In single player leftSide is true, so this tests whether the ball has passed
					// 0.48 × 14.25 ≈ 6.84 m toward the AI.
					if (leftSide) strayedFromCenter = ballEntity.body.m_xf.p.x > aiCenterX;
					else strayedFromCenter = ballEntity.body.m_xf.p.x < aiCenterX;
					if (strayedFromCenter) {
						if (!aiAdjusting && (hitCount > 1 || ballEntity.body.m_xf.p.y > returnHeight)) {
							targetX = ballEntity.body.m_xf.p.x + (opponentPlayer.body.m_xf.p.x < ballEntity.body.m_xf.p.x ? 0.3F : 0.2F);
							if (targetReached) {
								targetReached = false;
							}
						}
					} else if (targetX != aiLowerX) {
						// Ball on the local side: the AI walks back to its waiting spot, 0.75 ×
						// 14.25 ≈ 10.69 m.
						targetX = aiLowerX;
					}
					if (strayedFromCenter) {
						if (ballEntity.body.m_xf.p.y < minBallHeight) {
							if (hitCount > 1) {
								jumpPlayer(opponentPlayer);
							}
						} else if (ballEntity.body.m_linearVelocity.y < 3) {
							// time until the ball falls to minBallHeight
							double airtime = (ballEntity.body.m_linearVelocity.y + Math.sqrt(ballEntity.body.m_linearVelocity.y * ballEntity.body.m_linearVelocity.y - 2 * gravity * (minBallHeight - ballEntity.body.m_xf.p.y))) / gravity;
							// Example: a ball at 8 m falling from rest gives √140 / 20 ≈ 0.59 s,
							// still more than landingTime ≈ 0.537 s, so the AI waits.
							if (airtime < landingTime) {
								if (hitCount <= 2) {
									jumpPlayer(opponentPlayer);
								} else {
									// Predicts where the ball crosses minBallHeight. A point past
									// the right wall is reflected, so 15 m becomes 13.5 m.
									float impactX = ballEntity.body.m_linearVelocity.x * (float) airtime + ballEntity.body.m_xf.p.x;
									if (impactX < courtUnits) {
										jumpPlayer(opponentPlayer);
									} else if (impactX > courtUnits) {
										impactX = courtUnits - (impactX - courtUnits);
									}
									impactX += opponentPlayer.body.m_xf.p.x < ballEntity.body.m_xf.p.x ? 0.3F : 0.2F;
									targetX = impactX;
									if (!aiAdjusting) {
										aiAdjusting = true;
									}
									if (hitCount == 4 && aiAdjusting && (impactX < halfCourtUnits + 40 || impactX > courtUnits - 40)) {
										aiAdjusting = false;
									}
								}
							}
						}
					}
				}
				// Walks toward targetX, stopping within 0.1 m.
				if (!targetReached) {
					float dx = targetX - opponentPlayer.body.m_xf.p.x;
					if (Math.abs(dx) < 0.1) {
						opponentPlayer.blocked = true;
						opponentPlayer.served = false;
						opponentPlayer.hit = false;
						targetReached = true;
						if (aiAdjusting) {
							aiAdjusting = false;
						}
					} else if (dx > 0) {
						opponentPlayer.served = true;
						opponentPlayer.hit = false;
					} else {
						opponentPlayer.hit = true;
						opponentPlayer.served = false;
					}
				}
			}
		}
		// After stepping, the sprites are synced to their bodies.
		stepSimulation();
		localPlayer2.syncPosition();
		opponentPlayer.syncPosition();
		ballEntity.syncFromBody();
		if (pointEnding && time > pointEndTime) {
			pointEnding = false;
			if (!isMultiplayer) {
				// a finished match pays at least 10 coins
				int coinReward = 10 - coinCounter.get();
				if (coinReward > 0) {
					addCoins(coinReward);
				}
				boolean localWon = scoreCounter.get() > opponentSide.score.get();
				endGameWithData(localWon, App.getStringOrEmpty(localWon ? R.string.game_you_win : R.string.game_you_lose), new BeachVolleyLevel(opponentSide.score.get()));
			} else if (isHost) {
				sendResults();
			}
		}
		// Passes the ball's centre to both players every tick.
		localPlayer2.moveTo(ballEntity.getCenterX(), ballEntity.getCenterY());
		opponentPlayer.moveTo(ballEntity.getCenterX(), ballEntity.getCenterY());
		if (ballEntity.y < offscreenLimit) {
			arrowSprite.setTargetX(ballEntity.getCenterX());
		}
		// Scenery strips and the cloud wrap to the opposite edge once fully off screen.
		scrollSpriteA.moveX();
		if (scrollSpriteA.x > width) {
			scrollSpriteA.x = -scrollSpriteA.width;
		}
		scrollSpriteB.moveX();
		if (scrollSpriteB.x < scrollLeftLimit) {
			scrollSpriteB.x = width;
		}
		cloudSprite.x -= cloudSpeed;
		if (cloudSprite.x < cloudResetX) {
			cloudSprite.x = width;
		}
	}
}
