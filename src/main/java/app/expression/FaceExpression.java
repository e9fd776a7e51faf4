/*
 * Draws an animated mouth as a closed shape made of two quadratic curves, one from a start point
 * to an end point and one back again, and moves the eight current coordinates toward eight target
 * coordinates. Each pose method sets a mode, the targets and an easing divisor. update(now) takes
 * a time in seconds. It first runs the timer of the current mode, or picks a pose from the
 * PetState mood flags and overall score, and then moves each coordinate a 1/easing share of the
 * way to its target. draw renders the current shape with a fill paint and an outline paint, and
 * applyStyle sets the outline.
 */
package app.expression;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.SystemClock;

import app.audio.SoundPlayer;
import app.game2.PetState;
import app.graphics.MiscUtils;
import lanvidex.Lipstick;
import me.pou.apq.App;

public class FaceExpression {

	private App app;
	private PetState model;

	private Path path;

	private Paint fillPaint;
	private Paint strokePaint;
	private Bitmap thermometerBitmap;

	/**
	 * Holds one of the STATE_ values, or 0, which lets update choose a pose from the pet's mood.
	 */
	public int mode;

	public static int STATE_LOOK_UP = 2;
	public static int STATE_LOOK_DOWN = 3;
	public static int STATE_SAD = 4;
	public static int STATE_SPIN = 5;
	public static int STATE_REST = 6;
	public static int STATE_WAVE = 7;
	public static int STATE_TIMED = 8;
	public static int STATE_SURPRISED = 9;
	public static int STATE_TRIGGERED = 10;
	public static int STATE_JITTER = 11;
	public static int STATE_HOLD = 12;
	public static int STATE_ANGRY = 13;
	public static int STATE_FLASH = 14;

	/**
	 * Read once from App.uiScaleX; it multiplies every pose offset and is also the snap distance
	 * in update.
	 */
	private float scale;

	/**
	 * The points draw uses; update moves them toward the target fields below.
	 */
	private float startX = 0;
	private float startY = 0f;
	private float control1X = 0f;
	private float control1Y = 0f;
	private float control2X = 0f;
	private float control2Y = 0f;
	private float endX = 0f;
	private float endY = 0f;

	private float targetStartX;
	private float targetStartY;
	private float targetControl1X;
	private float targetControl1Y;
	private float targetControl2X;
	private float targetControl2Y;
	private float targetEndX;
	private float targetEndY;

	/**
	 * Times in seconds. Some are set from the caller's now and some from
	 * SystemClock.elapsedRealtime, so update's now must use the elapsedRealtime clock for them to
	 * compare.
	 */
	private double nextRandomTime;
	private double lastToggleTime;
	private boolean notifyOnEnd;
	private double stateEndTime;
	private float bitmapWidth;
	private float bitmapHeight;

	/**
	 * Divisor for each update step: 2 reaches the target quickly and 10 slowly. Every pose sets
	 * it, and the constructor's update(0) always reaches a pose before the first division.
	 */
	private int easing;
	private double holdEndTime;
	private double jitterStartTime;
	private double triggerTime;
	private double nextBlinkTime;
	private double surprisedStartTime;
	private double surprisedDuration;
	private double angryEndTime;
	private double flashEndTime;

	public FaceExpression(App app, PetState model) {
		this.app = app;
		this.model = model;

		scale = App.uiScaleX;
		path = new Path();

		fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		fillPaint.setColor(0xff7e261c);

		strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeCap(Paint.Cap.ROUND);
		// Called after strokePaint and scale are set, because applyStyle uses both.
		applyStyle(model.lanvidex.selectedLipstick);

		thermometerBitmap = MiscUtils.loadAssetBitmap("pou/thermometer.png");
		if (thermometerBitmap != null) {
			bitmapWidth = thermometerBitmap.getWidth();
			bitmapHeight = thermometerBitmap.getHeight();
		}

		// update(0) picks a mood pose and sets its targets, and snapToTargets makes the first
		// frame show that pose instead of easing in from all-zero points.
		update(0);
		snapToTargets();
		scheduleNextBlink();
	}


	private void scheduleNextBlink() {
		// Puts the next trigger 4 to 6 seconds after the current elapsedRealtime, in seconds.
		nextBlinkTime = SystemClock.elapsedRealtime() / 1000.0 + 4 + Math.random() * 2;
	}


	private void poseJitter() {
		mode = STATE_JITTER;
		// Width grows with model.size. At size 1 and scale 1 the start is (-67.5, 60) and the
		// controls are at -120 and 105.
		targetStartX = -67.5f * model.size * scale;
		targetStartY = 60f * model.size * scale;
		targetControl1X = 0;
		targetControl1Y = -(75f + 45f * model.size) * scale;
		targetControl2X = 0;
		targetControl2Y = 105f * model.size * scale;
		targetEndX = 67.5f * model.size * scale;
		targetEndY = 60f * model.size * scale;
		easing = 2;
	}


	private void poseSurprised() {
		mode = STATE_SURPRISED;
		targetStartX = -45f * scale;
		targetStartY = 45f * scale;
		targetControl1X = 0;
		targetControl1Y = -90f * scale;
		targetControl2X = 0;
		targetControl2Y = 90f * scale;
		targetEndX = 45f * scale;
		targetEndY = 45f * scale;
		// Easing 10 opens the mouth slowly. The targets ignore model.size.
		easing = 10;
	}


	public void poseRest() {
		mode = STATE_REST;
		// Both controls lie on the line between start and end, so the shape has no area and draws
		// only as a 30-unit stroke.
		targetStartX = -15f * scale;
		targetStartY = 0f;
		targetControl1X = 0f;
		targetControl1Y = 0f;
		targetControl2X = 0f;
		targetControl2Y = 0f;
		targetEndX = 15f * scale;
		targetEndY = 0f;
		easing = 5;
	}


	public void poseSad() {
		mode = STATE_SAD;
		// Every x is negative, so the shape sits left of centre. At size 1 it runs from (-75, -30)
		// through controls at (-90, 22.5) to (-45, 7.5).
		targetStartX = -75f * model.size * scale;
		targetStartY = -30f * model.size * scale;
		targetControl1X = -90 * model.size * scale;
		targetControl1Y = 15f * 1.5f * model.size * scale;
		targetControl2X = -90 * model.size * scale;
		targetControl2Y = 15f * 1.5f * model.size * scale;
		targetEndX = -45f * model.size * scale;
		targetEndY = 15f * 0.5f * model.size * scale;
		easing = 5;
	}


	public void poseLookDown() {
		// Same targets as poseRest. Only the mode differs, which update checks to avoid posing
		// again.
		mode = STATE_LOOK_DOWN;
		targetStartX = -15f * scale;
		targetStartY = 0;
		targetControl1X = 0;
		targetControl1Y = 0;
		targetControl2X = 0;
		targetControl2Y = 0;
		targetEndX = 15f * scale;
		targetEndY = 0;
		easing = 5;
	}


	public void poseLookUp() {
		mode = STATE_LOOK_UP;
		targetStartX = -15f * scale;
		targetStartY = 0;
		targetControl1X = 0;
		// Both controls share one point, so both curves trace the same arc and the mouth draws as
		// a line bent upward.
		targetControl1Y = -15f * 1.5f * scale;
		targetControl2X = 0;
		targetControl2Y = -15f * 1.5f * scale;
		targetEndX = 15f * scale;
		targetEndY = 0;
		easing = 5;
	}


	public void poseSpin()
	{
		mode = STATE_SPIN;
		targetStartX = -45f * scale;
		targetStartY = -10f * scale;
		targetControl1X = 0f;
		targetControl1Y = -10f * scale;
		targetControl2X = 0f;
		targetControl2Y = 45 * scale;
		targetEndX = 45 * scale;
		targetEndY = -10f * scale;
		easing = 5;
	}

	public void poseHold()
	{
		// Sets STATE_FLASH, which update clears 0.1 s later by the elapsedRealtime clock.
		mode = STATE_FLASH;
		flashEndTime = SystemClock.elapsedRealtime() / 1000.0 + 0.1;
		targetStartX = -15f * scale;
		targetStartY = 0;
		targetControl1X = 0;
		targetControl1Y = 0;
		targetControl2X = 0;
		targetControl2Y = 0;
		targetEndX = 15f * scale;
		targetEndY = 0;
		easing = 5;
	}


	public void draw(Canvas canvas) {
		path.reset();
		// Goes out through control1 to the end point and back through control2. The fill is drawn
		// before the outline so the outline stays on top.
		path.moveTo(startX, startY);
		path.quadTo(control1X, control1Y, endX, endY);
		path.quadTo(control2X, control2Y, startX, startY);
		path.close();
		canvas.drawPath(path, fillPaint);
		canvas.drawPath(path, strokePaint);

		if (model.lowHealth) {
			// Places the bitmap's bottom-right corner at the mouth's start point.
			canvas.drawBitmap(thermometerBitmap, startX - bitmapWidth, startY - bitmapHeight, fillPaint);
		}
	}


	public void poseWave() {
		// update has no timer for this mode, so the pose stays until another pose method or reset
		// replaces it.
		mode = STATE_WAVE;
		targetStartX = -67.5f * model.size * scale;
		targetStartY = 30f * scale;
		targetControl1X = 0;
		targetControl1Y = -75f * scale;
		targetControl2X = 0;
		targetControl2Y = 120f * model.size * scale;
		targetEndX = 67.5f * model.size * scale;
		targetEndY = 30f * scale;
		easing = 5;
	}


	public void snapToTargets() {
		// Skips easing, so the next draw shows the targets exactly.
		startX = targetStartX;
		startY = targetStartY;
		control1X = targetControl1X;
		control1Y = targetControl1Y;
		control2X = targetControl2X;
		control2Y = targetControl2Y;
		endX = targetEndX;
		endY = targetEndY;
	}

	public void poseAngry(float anger)
	{
		mode = STATE_ANGRY;
		angryEndTime = SystemClock.elapsedRealtime() / 1000.0 + 0.4;
		// At anger 0 the half width is 20, control1 -15 and control2 40. At anger 1 they are 60,
		// -35 and 95, all times scale. The pose ends 0.4 s after the call.
		targetStartX = -(20f + anger * 40f) * scale;
		targetStartY = 0f;
		targetControl1X = 0f;
		targetControl1Y = -(15f + anger * 20f) * scale;
		targetControl2X = 0f;
		targetControl2Y = (40 + anger * 55f) * scale;
		targetEndX = (20f + anger * 40f) * scale;
		targetEndY = 0f;
		easing = 5;
	}

	public void poseTrigger(double t)
	{
		mode = STATE_TRIGGERED;
		// update switches to poseJitter once its now is more than 0.3 past t.
		triggerTime = t;
		targetStartX = -15f * scale;
		targetStartY = 0f;
		targetControl1X = 0f;
		targetControl1Y = -15f * 1.5f * scale;
		targetControl2X = 0f;
		targetControl2Y = -15f * 1.5f * scale;
		targetEndX = 15f * scale;
		targetEndY = 0f;
		easing = 5;

		// Rate is 1.25 - 0.25 × size, so size 1 gives 1.0 and size 2 gives 0.75.
		app.musicPlayer.playAtRate(SoundPlayer.noSound, 1.25f - model.size * 0.25f);
	}


	public void applyStyle(Lipstick lipstickType) {
		if (lipstickType == null) {
			// A null lipstick falls back to a near-black outline 4 units wide.
			strokePaint.setColor(0xff111111);
			strokePaint.setStrokeWidth(4 * scale);
		} else {
			strokePaint.setColor(lipstickType.getColor());
			strokePaint.setStrokeWidth(lipstickType.getOutlineWidth() * scale);
		}
	}


	public void startTimedPose(double currentTime, double duration, boolean notifyDone) {
		// While this mode lasts, tryStartPose refuses to run and update keeps toggling control2Y.
		mode = STATE_TIMED;
		stateEndTime = currentTime + duration;
		notifyOnEnd = notifyDone;
		targetStartX = -30f * scale;
		targetStartY = 0;
		targetControl1X = 0;
		targetControl1Y = -15f * scale;
		targetControl2X = 0;
		targetControl2Y = 45f * 2 * scale;
		targetEndX = 30f * scale;
		targetEndY = 0;
		easing = 5;
	}

	public boolean tryStartPose(double t, double duration)
	{
		// Returns false without changing anything while a timed pose runs. Otherwise it holds this
		// pose until t + duration.
		if (mode == STATE_TIMED) {
			return false;
		}
		mode = STATE_HOLD;
		holdEndTime = t + duration;
		targetStartX = -(30f + 30f * model.size) * scale;
		targetStartY = 0;
		targetControl1X = 0;
		targetControl1Y = -(30f + 15f * model.size) * scale;
		targetControl2X = 0;
		targetControl2Y = (70f + 35f * model.size) * scale;
		targetEndX = (30f + 30f * model.size) * scale;
		targetEndY = 0;
		easing = 10;

		return true;
	}


	public void reset() {
		// Mode 0 hands the choice back to update's mood branch. The targets stay until that runs.
		mode = 0;
		scheduleNextBlink();
	}


	public void update(double now) {
		if (mode == STATE_TIMED) {
			if (now < stateEndTime) {
				// toggle the lower curve every 0.1 s while the timed pose lasts
				if (now - lastToggleTime > 0.1) {
					lastToggleTime = now;
					// Starting from control2Y at 90 and control1Y at -15 (times scale), the first
					// toggle closes the lower curve to -15 and the next opens it to 30. It
					// alternates like this.
					if (targetControl2Y == targetControl1Y) {
						targetControl2Y = targetControl1Y + 45f * scale;
					} else {
						targetControl2Y = targetControl1Y;
					}
				}
			} else {
				// Mode is cleared before tryStartPose, which would otherwise see STATE_TIMED and
				// refuse. The follow-up is a 0.4 s hold pose with a sound.
				mode = 0;
				scheduleNextBlink();

				if (notifyOnEnd) {
					tryStartPose(now, 0.4);
					app.musicPlayer.play(SoundPlayer.sfx7777);
				}
			}

		} else if (mode == STATE_WAVE) {
		} else if (mode == STATE_TRIGGERED) {
			// jitterStartTime is set here, so the jitter runs a further 0.25 s after the 0.3 s
			// trigger delay.
			if (now - triggerTime > 0.3) {
				poseJitter();
				jitterStartTime = now;
			}

		} else if (mode == STATE_JITTER) {
			if (now - jitterStartTime > 0.25) {
				mode = 0;
			}
		} else if (mode == STATE_ANGRY) {
			if (now > angryEndTime) mode = 0;
		} else if (mode == STATE_FLASH) {
			if (now > flashEndTime) mode = 0;
		} else if (mode == STATE_HOLD) {
			if (now > holdEndTime) mode = 0;
		} else if (mode == STATE_SURPRISED) {
			// Ends after a random 1 to 2 seconds, then a new blink delay of 4 to 6 seconds is
			// scheduled.
			if (now - surprisedStartTime > surprisedDuration) {
				mode = 0;
				easing = 5;
				scheduleNextBlink();
			}
		} else {
			// Mode is 0 or a mood mode here. A sleepy pet in the light shows the surprised pose
			// each time the blink time passes.
			if (model.wantsSleep && model.light && now > nextBlinkTime) {
				poseSurprised();
				surprisedStartTime = now;
				surprisedDuration = Math.random() * 1 + 1;

			} else if (!model.hungry && (model.light || model.sleeping)) {
				// Examples: overall 95 cycles spin and sad, 75 gives sad, 50 gives look-down and
				// 30 gives look-up.
				if (model.overall > 90) {
					// Spin shows for 1 to 2 seconds and then sad for 3 to 4 seconds. The next
					// branch turns sad back into spin.
					if (mode == STATE_SPIN) {
						if (now > nextRandomTime) {
							poseSad();
							nextRandomTime = now + 3 + Math.random();
						}
					} else if (mode == STATE_SPIN || mode == STATE_SAD) {
						if (now > nextRandomTime) {
							poseSpin();
							nextRandomTime = now + 1 + Math.random();
						}
					} else {
						// Coming from any other mode, spin starts at once.
						poseSpin();
						nextRandomTime = now + 1 + Math.random();
					}

				} else if (model.overall > 60) {
					// The pose is set only when the mode differs, so it is set once per change,
					// not every frame.
					if (mode != STATE_SAD) poseSad();
				} else if (model.overall > 40) {
					if (mode != STATE_LOOK_DOWN) poseLookDown();
				} else {
					if (mode != STATE_LOOK_UP) poseLookUp();
				}
			} else if (mode != STATE_REST) {
				// Reached when the pet is hungry, or neither lit nor sleeping.
				poseRest();
			}
		}


		// Each coordinate moves 1/easing of its remaining gap. With start 0, target -60 and easing
		// 5 it goes -12, -21.6, -29.3 and so on. Because this never lands exactly, it snaps to the
		// target once within scale. The seven blocks below follow the same rule.
		if (startX != targetStartX) {
			startX = startX + (targetStartX - startX) / easing;

			if (Math.abs(startX - targetStartX) < scale) {
				startX = targetStartX;
			}
		}

		if (startY != targetStartY) {
			startY = startY + (targetStartY - startY) / easing;

			if (Math.abs(startY - targetStartY) < scale) {
				startY = targetStartY;
			}
		}

		if (control1X != targetControl1X) {
			control1X = control1X + (targetControl1X - control1X) / easing;

			if (Math.abs(control1X - targetControl1X) < scale) {
				control1X = targetControl1X;
			}
		}

		if (control1Y != targetControl1Y) {
			control1Y = control1Y + (targetControl1Y - control1Y) / easing;

			if (Math.abs(control1Y - targetControl1Y) < scale) {
				control1Y = targetControl1Y;
			}
		}

		if (control2X != targetControl2X) {
			control2X = control2X + (targetControl2X - control2X) / easing;

			if (Math.abs(control2X - targetControl2X) < scale) {
				control2X = targetControl2X;
			}
		}

		if (control2Y != targetControl2Y) {
			control2Y = control2Y + (targetControl2Y - control2Y) / easing;

			if (Math.abs(control2Y - targetControl2Y) < scale) {
				control2Y = targetControl2Y;
			}
		}

		if (endX != targetEndX) {
			endX = endX + (targetEndX - endX) / easing;

			if (Math.abs(endX - targetEndX) < scale) {
				endX = targetEndX;
			}
		}

		if (endY != targetEndY) {
			endY = endY + (targetEndY - endY) / easing;

			if (Math.abs(endY - targetEndY) < scale) {
				endY = targetEndY;
			}
		}
	}

	/** Opens the mouth to the voice level, 0 to 1, as the microphone hears it. */
	public void show(float level) {
		// Each call restarts the 0.4 s timer, so the opening lasts only while calls keep coming.
		poseAngry(level);
	}

	/** The voice went quiet: the mouth goes back to the pet's mood. */
	public void hide() {
		// Also schedules a new blink time.
		reset();
	}

	/** Opens the mouth to the given level while the pet sings. */
	public void setOpacity(float level) {
		poseAngry(level);
	}

	/**
	 * apply and setLipstick both only forward to applyStyle.
	 */
	public void apply(Lipstick lipstick) {
		applyStyle(lipstick);
	}

	public void setLipstick(Lipstick lipstick) {
		applyStyle(lipstick);
	}

	// The poses the coloured game tiles are drawn with; refresh() shows the chosen pose at once.

	/** The mouth the pet's state calls for. */
	public void setNormal() {
		reset();
		// Runs update at once with the current time, so the mood targets are chosen now. The
		// coordinates still ease toward them.
		update(SystemClock.elapsedRealtime() / 1000.0);
	}

	public void setSpin() {
		// Spin has no timer, so a later update treats it as a mood mode and may replace it.
		poseSpin();
	}

	public void setFlash() {
		// The pose lasts 0.1 s.
		poseHold();
	}

	public void refresh() {
		// Call after a set method to show its targets without easing.
		snapToTargets();
	}
}
