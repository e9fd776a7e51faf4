/*
 * Draws one almond-shaped eye on an Android Canvas and animates its pupil and two lids. The
 * outline is two cubic curves between corners at minus and plus the eye width, with control points
 * at minus and plus the eye height. Each lid is the area between one of those curves and a second
 * curve whose control height is the current lid value. Callers set targets through lookAt,
 * resetLids or updateLidTargets, then either snap to them or call easeTowardsTargets once per
 * frame.
 */
package app.face;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import me.pou.apq.App;

import app.expression.CharacterSprite;

public class EyeRenderer
{
	private Path path;
	/**
	 * The pupil, lid and outline paints come from the caller and can be shared between eyes, so
	 * their colours are set from outside; the sclera and glint paints are made here, in white.
	 */
	private Paint pupilPaint, outlinePaint, upperLidPaint, lowerLidPaint, scleraPaint, glintPaint;
	/** Offset added to the wide pupil's position */
	public float scale;
	/** Divisor used when easing towards the targets */
	public int smoothing;
	private float eyeWidth, eyeHeight;
	/**
	 * Geometry in the eye's own coordinates, centred on posX, posY; pupilX and pupilY are the
	 * pupil's offset from that centre.
	 */
	private float leftCorner, rightCorner, upperCtrl, lowerCtrl, pupilRadius, irisRadius, glintRadius, smallGlintRadius, posX, posY, pupilX, pupilY,
	        glintX, glintY, glint2X, glint2Y;
	/**
	 * Current lid control heights. When they equal lowerCtrl and upperCtrl the lids have no area;
	 * at 0 both lids meet on the centre line and the eye looks shut.
	 */
	private float lidTop, lidBottom;
	private float targetLidTop, targetLidBottom, targetPupilX, targetPupilY;
	public boolean isWide;
	public boolean isHalfClosed, isCompressed;
	
	/** This is always a single eye. */
	public EyeRenderer(Paint pupilPaint, Paint upperLidPaint, Paint lowerLidPaint, Paint outlinePaint, float scale)
	{
		float uiScale = App.uiScaleX;	
		path = new Path();
		eyeWidth = CharacterSprite.getMediumSize() * uiScale * scale;
		eyeHeight = CharacterSprite.getLargeSize() * uiScale * scale;
		leftCorner = -eyeWidth;
		rightCorner = eyeWidth;
		lowerCtrl = -eyeHeight;
		upperCtrl = eyeHeight;
		irisRadius = CharacterSprite.getSmallSize() * uiScale * scale;
		pupilRadius = CharacterSprite.getMediumSize() * 0.8f * uiScale * scale;
		glintRadius = pupilRadius*0.25f;
		smallGlintRadius = pupilRadius*0.1f;
		glintX = -7*uiScale*scale;
		glintY = glintX;
		glint2X = 5*uiScale*scale;
		glint2Y = glint2X;
		this.pupilPaint = pupilPaint;
		glintPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		glintPaint.setColor(Color.WHITE);
		scleraPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		scleraPaint.setColor(Color.WHITE);
		this.upperLidPaint = upperLidPaint;
		this.lowerLidPaint = lowerLidPaint;
		this.outlinePaint = outlinePaint;
		smoothing = 3;
		// The flicker offset starts at the UI scale alone, not multiplied by the scale argument.
		this.scale = uiScale;
	}
	
	public void setPosition(float x, float y)
	{
		posX = x;
		posY = y;
	}
	
	public void resetLids()
	{
		targetLidBottom = 0f;
		targetLidTop = 0f;
	}
	
	/** Draws sclera, iris and the lids in the correct positions. */
	public void drawWithPupil(Canvas canvas)
	{
		canvas.save();
		canvas.translate(posX, posY);
		// Order matters: the sclera goes first, then the pupil, then both lids, so the lids cover
		// any part of the pupil beneath them.
		path.reset();
		path.moveTo(rightCorner,0f);
		path.cubicTo(rightCorner,upperCtrl,leftCorner,upperCtrl,leftCorner,0f);
		path.cubicTo(leftCorner,lowerCtrl,rightCorner,lowerCtrl,rightCorner,0f);
		canvas.drawPath(path, scleraPaint);
		if(isWide)
		{
			// The nested translate makes the glint offsets relative to the shifted pupil centre.
			canvas.save();
			canvas.translate(pupilX + scale, pupilY + scale);
			canvas.drawCircle(0f, 0f, pupilRadius, pupilPaint);
			canvas.drawCircle(glintX, glintY, glintRadius, glintPaint);
			canvas.drawCircle(glint2X, glint2Y, smallGlintRadius, glintPaint);
			canvas.restore();
		}
		else canvas.drawCircle(pupilX, pupilY, irisRadius, pupilPaint);
		//Upper lid
		path.reset();
		path.moveTo(rightCorner,0f);
		path.cubicTo(rightCorner,lowerCtrl,leftCorner,lowerCtrl,leftCorner,0f);
		path.cubicTo(leftCorner,lidTop,rightCorner,lidTop,rightCorner,0f);
		canvas.drawPath(path, upperLidPaint);
		canvas.drawPath(path, outlinePaint);
		//Lower lid
		path.reset();
		path.moveTo(rightCorner,0f);
		path.cubicTo(rightCorner,upperCtrl,leftCorner,upperCtrl,leftCorner,0f);
		path.cubicTo(leftCorner,lidBottom,rightCorner,lidBottom,rightCorner,0f);
		canvas.drawPath(path, lowerLidPaint);
		canvas.drawPath(path, outlinePaint);
		canvas.restore();
	}
	
	/** Draws the closed eye: lid fill, outline and a line across the middle. */
	public void drawOutline(Canvas canvas)
	{
		canvas.save();
		canvas.translate(posX, posY);
		path.reset();
		path.moveTo(rightCorner,0f);
		path.cubicTo(rightCorner,upperCtrl,leftCorner,upperCtrl,leftCorner,0f);
		path.cubicTo(leftCorner,lowerCtrl,rightCorner,lowerCtrl,rightCorner,0f);
		canvas.drawPath(path, upperLidPaint);
		canvas.drawPath(path, outlinePaint);
		canvas.drawLine(leftCorner, 0, rightCorner, 0, outlinePaint);
		canvas.restore();
	}

	/** drawBase draws the outlined sclera and, if asked, the iris. */
	public void drawBase(Canvas canvas, boolean onlySclera)
	{
		canvas.save();
		canvas.translate(posX, posY);
		path.reset();
		path.moveTo(rightCorner,0f);
		path.cubicTo(rightCorner,upperCtrl,leftCorner,upperCtrl,leftCorner,0f);
		path.cubicTo(leftCorner,lowerCtrl,rightCorner,lowerCtrl,rightCorner,0f);
		canvas.drawPath(path, scleraPaint);
		canvas.drawPath(path, outlinePaint);
		// The iris is drawn when the flag is true; with false, only the outlined sclera appears.
		if(onlySclera) canvas.drawCircle(pupilX, pupilY, irisRadius, pupilPaint);
		canvas.restore();
	}

	/**
	 * Sets pupil targets only, and a coordinate of exactly 0 centres that axis. X is measured from
	 * the eye centre and y is used as given; both are multiplied by 0.1 and then clamped. Example:
	 * eyeWidth 20, posX 100 and x 300 give 20, which is clamped to 9.6 normally or to 2 when wide.
	 * The y range scales with the current lid heights, so with the lids shut at 0 the pupil cannot
	 * move vertically.
	 */
	public void lookAt(float x, float y)
	{
		if (isWide)
		{
			targetPupilX = (float) (x == 0 ? 0 : Math.max(-eyeWidth * 0.1, Math.min((x - posX) * 0.1, eyeWidth * 0.1)));
			targetPupilY = (float) (y == 0 ? 0 : Math.max(-lidTop * -0.09, Math.min(y * 0.1, lidBottom * 0.09)));
		}
		else
		{
			targetPupilX = (float) (x == 0 ? 0 : Math.max(-eyeWidth * 0.48, Math.min((x - posX) * 0.1, eyeWidth * 0.48)));
			targetPupilY = (float) (y == 0 ? 0 : Math.max(-lidTop * -0.43, Math.min(y * 0.1, lidBottom * 0.43)));
		}
	}
	
	/** Sets the lid targets of the open eye. */
	public void updateLidTargets()
	{
		// Half-closed takes priority over compressed. Example with eyeHeight 20: half-closed sets
		// lidTop to -10, so the upper lid covers half its side, and lidBottom to 15, a quarter.
		// Compressed sets lidTop to -14 and leaves the lower lid open.
		if(isHalfClosed)
		{
			targetLidTop = lowerCtrl/2f;
			targetLidBottom = upperCtrl - eyeHeight/4f;
		}
		else if(isCompressed)
		{
			targetLidTop = lowerCtrl*0.7f;
			targetLidBottom = upperCtrl;
		}
		else
		{
			targetLidTop = lowerCtrl;
			targetLidBottom = upperCtrl;
		}
	}
	
	/** Set pupil target instantly. */
	public void snapPupil()
	{
		pupilX = targetPupilX;
		pupilY = targetPupilY;
	}
	
	/** Set lid targets instantly. */
	public void snapLids()
	{
		lidTop = targetLidTop;
		lidBottom = targetLidBottom;
	}
	
	/** Ease pupil and lid movements towards their targets at a fixed rate. */
	public void easeTowardsTargets()
	{
		// Each call closes 1/smoothing of the remaining gap, so motion slows near the target: with
		// smoothing 3, a gap of 9 becomes 6 and then 4. A smoothing of 1 jumps straight there.
		pupilX = pupilX + (targetPupilX - pupilX)/smoothing;
		pupilY = pupilY + (targetPupilY - pupilY)/smoothing;
		lidTop = lidTop + (targetLidTop - lidTop)/smoothing;
		lidBottom = lidBottom + (targetLidBottom - lidBottom)/smoothing;
	}

	/** Per-frame easing, as PlayerBody calls it. */
	public void update()
	{
		easeTowardsTargets();
	}
}
