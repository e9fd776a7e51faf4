/*
 * Builds a pair of eyes for the pet's face, places them eyeSpacing to either side of one face
 * position, and draws them with optional item bitmaps above, below and over them. Both eyes share
 * four paints, so a single colour change reaches both at once. Each item setter loads a bitmap and
 * keeps the item only if that bitmap exists. Per frame, updateFlickerSoon drives the blink timer,
 * the wide-pupil flicker and the lid and pupil easing; the sleep, tired and idle calls change the
 * lid targets that easing follows.
 */
package app.face;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;

import me.pou.apq.App;

import app.expression.CharacterSprite;
import app.game2.PetState;

import app.eyecolors.EyeColorOption;
import app.eyeglasses.EyeglassesEntry;
import app.elrorix.ZalmerexState;
import app.eyeshadow2.EyeshadowSlot;
import app.ui3.Sprite;
import veltaza.EyelinerChoice;
import masks.MaskPiece;

public class FaceRenderer
{
	protected float density, scale;
	private float posX, posY;
	protected EyeRenderer leftEye, rightEye;
	private Sprite topRenderer, bottomRenderer, accessoryRenderer;
	private ZalmerexState topItem;
	private EyeglassesEntry bottomItem;
	private MaskPiece accessoryItem;
	public boolean hasBottomItem, hasAccessory;
	protected float eyeSpacing;
	private Paint skinPaint, irisPaint, defaultColorPaint, outlinePaint;
	private boolean blinking;
	protected double blinkInterval;
	/**
	 * Absolute times in seconds, compared with the time passed to updateBlink and updateFlicker.
	 */
	private double nextBlinkTime, nextFlickerTime, blinkEndTime;
	
	public FaceRenderer(float scale)
	{
		this.scale = scale;
		density = App.uiScaleX;
		eyeSpacing = 30f * scale * density;
		//Intermediary paints for both eyes
		skinPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		irisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		defaultColorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		outlinePaint.setStyle(Paint.Style.STROKE);
		// Argument order sets each paint's role: skinPaint colours the pupils and irises,
		// irisPaint the upper lids, and defaultColorPaint the lower lids.
		leftEye = new EyeRenderer(skinPaint, irisPaint, defaultColorPaint, outlinePaint, scale);
		rightEye = new EyeRenderer(skinPaint, irisPaint, defaultColorPaint, outlinePaint, scale);
		blinkInterval = 0.3;
		scheduleBlink();
		topRenderer = new Sprite(null).enableFiltering();
		topRenderer.setScale(scale, scale);
		bottomRenderer = new Sprite(null).enableFiltering();
		bottomRenderer.setScale(scale, scale);
		// This sprite gets no scale of its own; its bitmap comes from renderIcon, which is called
		// with the scale.
		accessoryRenderer = new Sprite(null).enableFiltering();
	}

	private void updateBottomPosition()
	{
		// Each item sprite sits at the face position, shifted vertically by the item's value times
		// density and scale. These helpers dereference the item, so they run only while it is set.
		bottomRenderer.setPosition(posX, posY + bottomItem.getItem().getOffset()*density*scale);
	}

	private void updateTopPosition()
	{
		topRenderer.setPosition(posX, posY + topItem.getZalmerex().getPrice()*density*scale);
	}

	private void updateAccessoryPosition()
	{
		accessoryRenderer.setPosition(posX, posY + accessoryItem.getMask().getLabelOffset()*density*scale);
	}

	public void setPosition(float posX, float posY)
	{
		leftEye.setPosition(posX - eyeSpacing, posY);
		rightEye.setPosition(posX + eyeSpacing, posY);
		this.posX = posX;
		this.posY = posY;
		if(topItem != null) updateTopPosition();
		if(bottomItem != null) updateBottomPosition();
		if(accessoryItem != null) updateAccessoryPosition();
	}
	
	public void resetEyes()
	{
		leftEye.resetLids();
		rightEye.resetLids();
	}
	
	/** Draws both eyes, then the top item above them */
	public void drawEyes(Canvas canvas)
	{
		// Sleep draws closed outlines instead of moving the lids. The top item still draws last,
		// so it overlaps the eyes.
		if(sleeping)
		{
			// A sleeping face shows both eyes closed.
			leftEye.drawOutline(canvas);
			rightEye.drawOutline(canvas);
			if(topItem != null) topRenderer.draw(canvas);
			return;
		}
		leftEye.drawWithPupil(canvas);
		rightEye.drawWithPupil(canvas);
		if(topItem != null) topRenderer.draw(canvas);
	}

	public void drawBottom(Canvas canvas)
	{
		if(bottomItem != null) bottomRenderer.draw(canvas);
	}

	public void drawAccessory(Canvas canvas)
	{
		if(accessoryItem != null) accessoryRenderer.draw(canvas);
	}

	/** Draws the base (sclera) of both eyes, optionally with iris */
	public void drawEyeBalls(Canvas canvas, boolean onlySclera)
	{
		leftEye.drawBase(canvas, onlySclera);
		rightEye.drawBase(canvas, onlySclera);
	}

	/** Y-coordinate of the face */
	public float getPosY()
	{
		return posY;
	}
	
	public void lookAt(float x, float y)
	{
		leftEye.lookAt(x, y);
		rightEye.lookAt(x, y);
	}
	
	public void updateLidTargets()
	{
		leftEye.updateLidTargets();
		rightEye.updateLidTargets();
	}

	public void easeToTargets()
	{
		// Snaps the pupils straight to their targets; gradual motion comes only from
		// easeTowardsTargets.
		leftEye.snapPupil();
		rightEye.snapPupil();
	}

	public void snapLids()
	{
		leftEye.snapLids();
		rightEye.snapLids();
	}
	
	public void scheduleBlink()
	{
		// elapsedRealtime is cut to whole seconds, then 2 to 4 seconds are added. At 12,345 ms
		// with a random 0.65, the next blink is due at 12 + 2 + 1.3 = 15.3. updateBlink must
		// receive times on this same clock.
		nextBlinkTime = SystemClock.elapsedRealtime()/1000L + 2 + Math.random()*2;
	}

	public void setSkinColor(EyeColorOption color)
	{
		// Null keeps the current colour. This paint colours the pupils and irises of both eyes.
		if(color != null) skinPaint.setColor(color.getEyeColor().getColor() - 16777216);
	}

	public void setBottomItem(EyeglassesEntry entry)
	{
		if(entry != null)
		{
			Bitmap bitmap = entry.getItem().getCombinedBitmap();
			if(bitmap != null)
			{
				bottomItem = entry;
				bottomRenderer.setBitmap(bitmap);
				updateBottomPosition();
			}
			else bottomItem = null;
		}
		else bottomItem = null;
		hasBottomItem = bottomItem != null;
	}
	
	/** Zalmerex items: draw these above the eyes and sclera */
	public void setTopItem(ZalmerexState state)
	{
		if(state != null)
		{
			Bitmap bitmap = state.getZalmerex().loadBitmap();
			if(bitmap != null)
			{
				topItem = state;
				topRenderer.setBitmap(bitmap);
				updateTopPosition();
			}
			else topItem = null;
		}
		else topItem = null;
	}
	
	/** Null sets neutral outlines */
	public void setOutlineStyle(EyelinerChoice style)
	{
		if(style == null)
		{
			outlinePaint.setColor(0xFF111111);
			// The default stroke is 3 units times density and scale, for example 6 pixels at
			// density 2 and scale 1.
			outlinePaint.setStrokeWidth(density*3*scale);
		}
		else
		{
			outlinePaint.setColor(style.getStyle().getColor());
			outlinePaint.setStrokeWidth(style.getStyle().getPrice()*density*scale);
		}
	}

	/** Null sets default color */
	public void setIrisStyle(EyeshadowSlot style)
	{
		if(style == null)
		{
			irisPaint.setColor(defaultColorPaint.getColor());
			// isCompressed changes the lids only at the next updateLidTargets call. It also tells
			// setDefaultColor that a style colour owns irisPaint.
			leftEye.isCompressed = rightEye.isCompressed = false;
		}
		else
		{
			irisPaint.setColor(style.getEyeshadow().getColor());
			leftEye.isCompressed = rightEye.isCompressed = true;
		}
	}
	
	/** Call if default color changes */
	public void setDefaultColor(int color)
	{
		// Only the left eye's flag is checked; setIrisStyle always sets both flags together.
		if (!leftEye.isCompressed) irisPaint.setColor(color);
		defaultColorPaint.setColor(color);
	}
	
	public void setAccessoryItem(MaskPiece item)
	{
		if(item != null)
		{
			Bitmap bitmap = item.getMask().renderIcon(scale);
			if(bitmap != null)
			{
				accessoryItem = item;
				accessoryRenderer.setBitmap(bitmap);
				updateAccessoryPosition();
			}
			else accessoryItem = null;
		}
		else accessoryItem = null;
		hasAccessory = accessoryItem != null;
	}

	public void updateBlink(double time)
	{
		// Two-state timer. When idle and past nextBlinkTime, it aims both lids shut for
		// blinkInterval and schedules the next blink. When blinking and past blinkEndTime, it
		// reopens the eyes by recomputing the lid targets. Example: at time 15.4 with
		// nextBlinkTime 15.3, the lids close until 15.7. The lids reach these targets only through
		// easing.
		if (blinking)
		{
			if (time > blinkEndTime)
			{
				blinking = false;
				leftEye.updateLidTargets();
				rightEye.updateLidTargets();
			}
		}
		else if (time > nextBlinkTime)
		{
			blinking = true;
			leftEye.resetLids();
			rightEye.resetLids();
			blinkEndTime = time + blinkInterval;
			scheduleBlink();
		}
	}

	public void updateFlicker(double time)
	{
		if(time > nextFlickerTime)
		{
			nextFlickerTime = time + 0.05;
			// Both eyes take the negation of the right eye's value, so they stay in step and swing
			// between plus and minus the UI scale every 0.05 s. Only wide eyes show the offset.
			leftEye.scale = rightEye.scale = -rightEye.scale;
		}
	}

	/**
	 * Read by drawEyes and updateFlickerSoon; while true, closed outlines are drawn and blinking
	 * pauses.
	 */
	private boolean sleeping;

	/**
	 * The pet's own face in CharacterSprite: full scale, wearing the eye items selected in the
	 * pet's stores, with the lids already open.
	 */
	public FaceRenderer(PetState pet)
	{
		this(1f);
		setSkinColor(pet.hats.selected);
		setTopItem(pet.elrorix.selected);
		setOutlineStyle(pet.shirts.selected);
		setIrisStyle(pet.pants.selected);
		setBottomItem(pet.glasses.selected);
		setAccessoryItem(pet.jewelry.selected);
		// setIrisStyle must run first because it sets isCompressed. The lid fields start at 0,
		// which draws shut eyes, so snapping shows open eyes on the first frame instead of easing
		// them open.
		updateLidTargets();
		snapLids();
	}

	// The item setters under the names the shops and CharacterSprite use.

	public void setEyeColor(EyeColorOption color)
	{
		setSkinColor(color);
	}

	public void setItem(EyeColorOption color)
	{
		setSkinColor(color);
	}

	public void applyEyeColor(EyeColorOption color)
	{
		setSkinColor(color);
	}

	public void setElrorix(ZalmerexState state)
	{
		setTopItem(state);
	}

	public void setEyeliner(EyelinerChoice style)
	{
		setOutlineStyle(style);
	}

	public void setEyeshadow(EyeshadowSlot style)
	{
		setIrisStyle(style);
	}

	public void setEyeglasses(EyeglassesEntry entry)
	{
		setBottomItem(entry);
	}

	public void setSelected(EyeglassesEntry entry)
	{
		setBottomItem(entry);
	}

	public void setMask(MaskPiece item)
	{
		setAccessoryItem(item);
	}

	public void select(MaskPiece item)
	{
		setAccessoryItem(item);
	}

	/** Closes the eyes until exitSleepFace; blinking stops meanwhile. */
	public void enterSleepFace()
	{
		sleeping = true;
	}

	public void exitSleepFace()
	{
		sleeping = false;
		// A blink cut short by sleep leaves the lid targets at 0; recomputing them reopens the
		// eyes.
		updateLidTargets();
	}

	/** Closes the eyes while the shower runs over the face. */
	public void play()
	{
		enterSleepFace();
	}

	public void stop()
	{
		exitSleepFace();
	}

	/** Wide-open eyes. */
	public void startIdle()
	{
		leftEye.isHalfClosed = rightEye.isHalfClosed = false;
		updateLidTargets();
	}

	/** Half-closed, tired eyes. */
	public void stopSleepFace()
	{
		// Half-closed takes precedence over the compressed shape set by an iris style.
		leftEye.isHalfClosed = rightEye.isHalfClosed = true;
		updateLidTargets();
	}

	/** Blinks at the next update. */
	public void clearItems()
	{
		// Zero is below any later time, so the next updateBlink starts a blink unless one is
		// already running.
		nextBlinkTime = 0;
	}

	/** Puts the lids where they are heading at once. */
	public void updateBlink()
	{
		snapLids();
	}

	/** Puts the pupils where they are heading at once. */
	public void updateFlicker()
	{
		easeToTargets();
	}

	/** Per frame: blinks (not while asleep), flickers wide pupils and eases lids and pupils. */
	public void updateFlickerSoon(double time)
	{
		// Blink and flicker set their targets before the easing step, so any change starts moving
		// in the same frame.
		if(!sleeping) updateBlink(time);
		updateFlicker(time);
		leftEye.easeTowardsTargets();
		rightEye.easeTowardsTargets();
	}

	/**
	 * Both eyes closed, scaled by ratio, in a bitmap centred on the face position: the blink frame
	 * of the coloured game tiles.
	 */
	public Bitmap render(float ratio)
	{
		float margin = outlinePaint.getStrokeWidth();
		// The half size reaches from the face centre to the far eye corner (eyeSpacing plus one
		// eye width) and to the outline's control height, scaled by ratio, plus the stroke width.
		// Example: density 2, scale 1, ratio 0.5, medium size 10, large size 8 and stroke 6 give
		// halfWidth (60 + 20) × 0.5 + 6 = 46 and halfHeight 14, so a 92 × 28 bitmap.
		float halfWidth = (eyeSpacing + CharacterSprite.getMediumSize() * density * scale) * ratio + margin;
		float halfHeight = CharacterSprite.getLargeSize() * density * scale * ratio + margin;
		Bitmap bitmap = Bitmap.createBitmap((int) Math.ceil(halfWidth * 2), (int) Math.ceil(halfHeight * 2), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.translate(halfWidth, halfHeight);
		canvas.scale(ratio, ratio);
		// Together these transforms map the face position to the bitmap centre at the given ratio.
		canvas.translate(-posX, -posY);
		leftEye.drawOutline(canvas);
		rightEye.drawOutline(canvas);
		return bitmap;
	}
}
