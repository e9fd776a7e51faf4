/*
 * Holds the position, scale, rotation and alpha of one bitmap, advances them one step per call,
 * and draws the bitmap through a translated, rotated and scaled canvas. x and y are the top-left
 * corner; methods taking a centre point subtract halfWidth and halfHeight. Each property moves by
 * its velocity when that is non-zero, and otherwise closes a fraction of the gap to its target set
 * by moveEase, rotationEase or scaleEase. setBitmap sets the size, half sizes and pivot, so
 * centre-based positioning relies on it having run. Many later methods are other names that
 * forward to these steps.
 */
package app.ui3;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;

import me.pou.apq.App;

import app.graphics.Geometry;

public class Sprite
{
    // graphics properties
    public int alpha, targetAlpha;
    /**
     * Added to alpha by stepAlpha; its sign also picks whether 255 or 0 is the clamp.
     */
    public int alphaStep;
    public float scaleX, targetScaleX;
    public float scaleY, targetScaleY;
    /**
     * When either is non-zero, stepScale adds them instead of easing toward the target scale.
     */
    public float scaleVelX, scaleVelY;
    public float rotation, targetRotation;
    public float x, y;
    public float width, height;
    public float halfWidth, halfHeight;
    public float velocityX, velocityY;
    public float targetX, targetY;
    /**
     * Snap distance for eased position; set to App.uiScaleX by the constructor.
     */
    protected float epsilon;
    public float rotationSpeed;
    /**
     * Relative to the sprite's top-left; setBitmap resets it to the centre.
     */
    public float pivotX, pivotY;
    /**
     * Where inside the sprite the last accepted press landed; setTarget subtracts it so the
     * grabbed point stays under the finger.
     */
    public float touchOffsetX, touchOffsetY;
    /**
     * Divisor of the remaining gap: 3 closes a third of the distance per step.
     */
    public float moveEase;
    public float rotationEase;
    public float scaleEase;

    // rendering machinery - the bitmap may be null
    protected Bitmap bitmap;
    /**
     * Reset to identity here; position, rotation and scale are applied to the canvas instead.
     */
    protected Matrix matrix;
    protected Paint paint;

    // pulsing
    public boolean pulsing;
    /**
     * Time of the last pulse flip, in the units of the time passed to pulse.
     */
    private double lastPulseTime;
    private boolean pulseUp;

    public Sprite(Bitmap bitmap)
    {
        matrix = new Matrix();
        matrix.reset();
        paint = new Paint();
        setBitmap(bitmap);
        // Runs after setBitmap, which does not read it.
        epsilon = App.uiScaleX;
        scaleX = targetScaleX = scaleY = targetScaleY = 1;
        alpha = targetAlpha = 255;
        rotationEase = 3;
        moveEase = 3;
        scaleEase = 5;
    }


    /**
     * Does not look at targetAlpha. Example: alpha 250 with step 10 gives 260, clamped to 255;
     * with step -10 from 5 it gives -5, clamped to 0.
     */
    public void stepAlpha()
    {
        alpha += alphaStep;
        alpha = alphaStep > 0 ? Math.min(alpha, 255) : Math.max(0, alpha);
        paint.setAlpha(alpha);
    }

    /**
     * Once more than 0.3 has passed since the last flip, the target scale toggles between 1.2 and
     * 1.0; stepScale runs on every call so the scale keeps easing toward whichever target is
     * current. Does nothing while pulsing is false.
     */
    public void pulse(double time)
    {
        if (pulsing)
        {
            if (time - lastPulseTime > 0.3)
            {
                lastPulseTime = time;
                // The assignment flips pulseUp and the condition tests the new value.
                if (pulseUp = !pulseUp)
                    targetScaleY = targetScaleX = 1.2f;
                else
                    targetScaleY = targetScaleX = 1.0f;
            }
            stepScale();
        }
    }

    /**
     * A non-zero velocity takes priority and the target is ignored. Otherwise each axis eases: x
     * 0, targetX 90, moveEase 3 gives 30, 50, 63.3 and so on, snapping to 90 once within epsilon.
     */
    public void stepPosition()
    {
        if (velocityX != 0 || velocityY != 0)
        {
            x += velocityX;
            y += velocityY;
        }
        else
        {
            // animation for position gently seeks target position
            if (x != targetX)
            {
                x += (targetX - x) / moveEase;
                if (Math.abs(x - targetX) < epsilon)
                    x = targetX;
            }
            if (y != targetY)
            {
                y += (targetY - y) / moveEase;
                if (Math.abs(y - targetY) < epsilon)
                    y = targetY;
            }
        }
    }

    // cascade friction to movement and spin
    public void damp(float amount)
    {
        if (velocityX != 0)
            velocityX *= amount;
        if (velocityY != 0)
            velocityY *= amount;
        if (rotationSpeed != 0)
            rotationSpeed *= amount;
    }

    /**
     * Takes a centre point and sets current and target together, so easing does not pull the
     * sprite away.
     */
    public void setPosition(float x, float y)
    {
        this.targetX = this.x = x - halfWidth;
        this.targetY = this.y = y - halfHeight;
    }

    /**
     * Velocity only; the target is neither read nor snapped to.
     */
    public void moveX()
    {
        if (velocityX != 0)
            x += velocityX;
    }

    public void moveY()
    {
        if (velocityY != 0)
            y += velocityY;
    }

    /**
     * The vertical easing of stepPosition without its velocity check.
     */
    public void easeY()
    {
        if (y != targetY)
        {
            y += (targetY - y) / moveEase;
            if (Math.abs(y - targetY) < epsilon)
                y = this.targetY;
        }
    }

    /**
     * Spin wins over easing. There is no epsilon snap here, unlike position: 0 toward 90 with ease
     * 3 gives 30, 50, 63.3 and so on.
     */
    public void stepRotation()
    {
        if (rotationSpeed != 0)
            rotation += rotationSpeed;
        else if (rotation != targetRotation)
            rotation += (targetRotation - rotation) / rotationEase;
    }

    /**
     * Scale velocity wins over easing, and easing has no snap either.
     */
    public void stepScale()
    {
        if (scaleVelX != 0 || scaleVelY != 0)
        {
            scaleX += scaleVelX;
            scaleY += scaleVelY;
        }
        else
        {
            if (this.scaleX != this.targetScaleX)
                this.scaleX += (targetScaleX - scaleX) / scaleEase;
            if (this.scaleY != this.targetScaleY)
                this.scaleY += (targetScaleY - scaleY) / scaleEase;
        }
    }

    /**
     * Arrival means the gap is under one velocity step, so the next move would overshoot; it then
     * snaps and stops. With zero velocity the test is gap < 0, which never holds.
     */
    public boolean arrivedX()
    {
        float vx = this.velocityX > 0 ? velocityX : -velocityX;
        if (Math.abs(x - targetX) < vx)
        {
            x = targetX;
            velocityX = 0;
            return true;
        }
        else
            return false;
    }

    public boolean arrivedY()
    {
        float vy = this.velocityY > 0 ? velocityY : -velocityY;
        if (Math.abs(y - targetY) < vy)
        {
            y = targetY;
            velocityY = 0;
            return true;
        }
        else
            return false;
    }

    /**
     * Measured from the sprite's centre.
     */
    public double distanceTo(float x, float y)
    {
        return Geometry.distance(this.x + halfWidth, this.y + halfHeight, x, y);
    }

    /**
     * Coordinates are reduced by the grab offset that pressAt recorded. With setPosition only the
     * current position moves and the target is left as it was; without it only the target moves.
     */
    public void setTarget(float x, float y, boolean setPosition)
    {
        if (setPosition)
        {
            this.x = x - touchOffsetX;
            this.y = y - touchOffsetY;
        }
        else
        {
            this.targetX = x - touchOffsetX;
            this.targetY = y - touchOffsetY;
        }
    }

    /**
     * Rotation and scale act around the pivot, which after the translate is relative to the
     * top-left; save and restore keep these transforms off the caller's canvas.
     */
    public void draw(Canvas canvas)
    {
        canvas.save();
        canvas.translate(x, y);
        if (rotation != 0)
            canvas.rotate(rotation, pivotX, pivotY);
        if (scaleX != 1 || scaleY != 1)
            canvas.scale(scaleX, scaleY, pivotX, pivotY);
        drawBitmap(canvas);
        canvas.restore();
    }

    /**
     * Position and rotation are pushed ahead by velocity and spin times partialTick; scale is not.
     * Example: x 100, velocityX 4, partialTick 0.5 draws at 102.
     */
    public void drawInterpolated(Canvas canvas, float partialTick)
    {
        canvas.save();
        float dx = x + velocityX * partialTick;
        float dy = y + velocityY * partialTick;
        canvas.translate(dx, dy);
        if (rotation != 0)
            canvas.rotate(rotation + rotationSpeed * partialTick, pivotX, pivotY);
        if (scaleX != 1 || scaleY != 1)
            canvas.scale(scaleX, scaleY, pivotX, pivotY);
        drawBitmap(canvas);
        canvas.restore();
    }

    public void drawBitmap(Canvas canvas)
    {
        if (bitmap != null)
            canvas.drawBitmap(bitmap, matrix, paint);
    }

    public float getCenterX()
    {
        return x + halfWidth;
    }

    public float getCenterY()
    {
        return y + halfHeight;
    }

    /**
     * Tests the unscaled, unrotated box at x and y; with checkAlpha a fully transparent pixel
     * counts as a miss. A hit records the grab offset used by setTarget.
     */
    public boolean pressAt(float x, float y, boolean checkAlpha)
    {
        try
        {
            float dx = x - this.x;
            float dy = y - this.y;
            if (dx >= 0 && dx <= width && dy >= 0 && dy <= height)
            {
                // dx can equal width, which getPixel rejects with IllegalArgumentException; the
                // catch turns that into a miss.
                if (checkAlpha && bitmap != null && Color.alpha(bitmap.getPixel((int) dx, (int) dy)) == 0)
                    return false;
                touchOffsetX = dx;
                touchOffsetY = dy;
                return true;
            }
        }
        catch (IllegalArgumentException iae)
        {
            return false;
        }
        return false;
    }

    public void snapToTarget()
    {
        this.x = targetX;
        this.y = targetY;
    }

    /**
     * One uniform scale from the longer side, current and target alike: a 200×100 bitmap in 50×50
     * gets 0.25. Equal sides use the height. A zero-sized sprite keeps its scale.
     */
    public void fitTo(float width, float height)
    {
        if (this.width != 0 && this.height != 0)
        {
            float scale = this.width > this.height ? width / this.width : height / this.height;
            targetScaleX = scale;
            scaleX = scale;
            targetScaleY = scale;
            scaleY = scale;
        }
    }

    public void setAlpha(int alpha)
    {
        this.targetAlpha = alpha;
        this.alpha = alpha;
        paint.setAlpha(alpha);
    }

    public Sprite enableFiltering()
    {
        paint.setFilterBitmap(true);
        return this;
    }

    /**
     * Switching on restarts the timer at 0, so the first pulse call with a time above 0.3 flips up
     * at once. Switching off snaps the scale back to 1. Asking for the current state changes
     * nothing.
     */
    public void setPulsing(Boolean pulsing)
    {
        if (pulsing)
        {
            if (!this.pulsing)
            {
                this.pulsing = true;
                // reset the pulse timer
                lastPulseTime = 0L;
                pulseUp = false;
            }
        }
        else
        {
            if (this.pulsing)
            {
                this.pulsing = false;
                scaleX = scaleY = targetScaleX = targetScaleY = 1.0f;
            }
        }
    }

    /**
     * A null bitmap gives a zero size. The pivot goes back to the centre, replacing any earlier
     * setPivot.
     */
    public void setBitmap(Bitmap bitmap)
    {
        this.bitmap = bitmap;
        if (this.bitmap != null)
        {
            this.width = this.bitmap.getWidth();
            this.height = this.bitmap.getHeight();
        }
        else
        {
            this.width = 0;
            this.height = 0;
        }
        this.halfWidth = this.width / 2.0f;
        this.halfHeight = this.height / 2.0f;
        pivotX = halfWidth;
        pivotY = halfHeight;
    }

    /**
     * Measured from the sprite's centre. With moveAxes the speed v is split by angle; otherwise
     * each axis gets plus or minus v. Example: centre (0,0) toward (3,4) with v 5 gives (3,4) or
     * (5,5). An axis already level with the point keeps its old velocity.
     */
    public void setVelocityToward(float x, float y, float v, boolean moveAxes)
    {
        float mx = this.x + halfWidth;
        float my = this.y + halfHeight;
        if (moveAxes)
        {
            // use trig to set velocity diagonally
            double radians = Math.atan2(y - my, x - mx);
            if (mx != x)
                velocityX = (float) (v * Math.cos(radians));
            if (my != y)
                velocityY = (float) (v * Math.sin(radians));
        }
        else
        {
            // just set velocity along axes
            if (mx != x)
                velocityX = mx > x ? -v : v;
            if (my != y)
                velocityY = my > y ? -v : v;
        }
    }

    /**
     * Centre point in, top-left target out; the current position is untouched.
     */
    public void setTargetPosition(float x, float y)
    {
        this.targetX = x - halfWidth;
        this.targetY = y - halfHeight;
    }

    public void setTargetY(float y)
    {
        this.targetY = y - halfHeight;
    }

    /**
     * Unlike setTargetY, this also moves x at once.
     */
    public void setTargetX(float x)
    {
        this.targetX = this.x = x - halfWidth;
    }

    public void setPivot(float x, float y)
    {
        pivotX = x;
        pivotY = y;
    }

    /**
     * Top-left coordinates, with no half-size subtraction.
     */
    public void teleportTo(float x, float y)
    {
        this.targetX = this.x = x;
        this.targetY = this.y = y;
    }

    /**
     * Sets the current rotation too, so there is nothing to ease.
     */
    public void setTargetRotation(float degrees)
    {
        this.targetRotation = this.rotation = degrees;
    }

    public void setScale(float scaleX, float scaleY)
    {
        this.targetScaleX = scaleX;
        this.scaleX = scaleX;
        this.targetScaleY = scaleY;
        this.scaleY = scaleY;
    }

    // Names other callers use for the steps above

    public boolean contains(float x, float y, boolean checkAlpha)
    {
        return pressAt(x, y, checkAlpha);
    }

    public boolean isHit(float x, float y, boolean checkAlpha)
    {
        return pressAt(x, y, checkAlpha);
    }

    public void setCenter(float x, float y)
    {
        setPosition(x, y);
    }

    /**
     * Moves by velocity on both axes, ignoring the target.
     */
    public void move()
    {
        moveX();
        moveY();
    }

    /**
     * Spin only; unlike stepRotation, there is no easing toward targetRotation.
     */
    public void rotate()
    {
        if (rotationSpeed != 0)
            rotation += rotationSpeed;
    }

    public void dampen(float amount)
    {
        damp(amount);
    }

    public void placeAt(float x, float y)
    {
        setPosition(x, y);
    }

    public float getAnchorX()
    {
        return getCenterX();
    }

    public float getAnchorY()
    {
        return getCenterY();
    }

    // The pivot for rotation and scaling goes back to the centre.
    public void enablePivot()
    {
        setPivot(halfWidth, halfHeight);
    }

    public void centerOrigin()
    {
        enablePivot();
    }

    public void centerAnchor()
    {
        enablePivot();
    }

    public void drawTransformed(Canvas canvas, float partialTick)
    {
        drawInterpolated(canvas, partialTick);
    }

    public void updateScale()
    {
        stepScale();
    }

    public void scaleTo(float scaleX, float scaleY)
    {
        setScale(scaleX, scaleY);
    }

    public void dragTo(float x, float y, boolean setPosition)
    {
        setTarget(x, y, setPosition);
    }

    public void followTarget()
    {
        stepPosition();
    }

    public void setVelocity(float velocityX, float velocityY)
    {
        // A non-zero value makes stepPosition move by it instead of easing.
        this.velocityX = velocityX;
        this.velocityY = velocityY;
    }

    // Speed of the drift that stepFloat applies on top of the velocity; it dies away step by step.
    public float floatSpeedX, floatSpeedY;

    /**
     * Drifts by the float speed and slows the drift, so a floating sprite (a soap bubble) settles
     * where it drifted to; the target follows so that stepPosition does not pull it back.
     */
    public void stepFloat()
    {
        x += floatSpeedX;
        y += floatSpeedY;
        // Keeps 95% per call: a speed of 10 drifts 10, 9.5, 9.03 and so on, at most 200 in total.
        floatSpeedX *= 0.95f;
        floatSpeedY *= 0.95f;
        targetX = x;
        targetY = y;
    }

    /** Sets the target a centre point, as setTargetPosition. */
    public void setTarget(float x, float y)
    {
        setTargetPosition(x, y);
    }

    /** One step toward the target: eased by moveEase, or by the velocity when one is set. */
    public void moveToTarget()
    {
        stepPosition();
    }

    /** Moves by the horizontal velocity. */
    public void applyVelocityX()
    {
        moveX();
    }

    /** Moves by the vertical velocity. */
    public void applyVelocityY()
    {
        moveY();
    }

    /** Spins by the rotation speed, or eases toward the target rotation. */
    public void updateTransform()
    {
        stepRotation();
    }

    /** Scales the sprite to fit a box of the given size, as fitTo. */
    public void setSize(float width, float height)
    {
        fitTo(width, height);
    }
}
