/*
 * Draws one coloured character tile whose eyes follow a point and blink on a timer. Bitmaps, eye
 * geometry and the optional coin overlay come from a shared CoinSprites owner, whose frames must
 * be built before any Coin is made. setColorIndex picks a colour's bitmaps and the spinning and
 * flashing flags choose which one shows. updateBlink switches between drawn pupils and the flat
 * bitmap, and drawBitmap paints the body, then the coin, then the eyes.
 */
package me.pou.apq.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import app.graphics.Counter;
import app.ui3.Sprite;

public class Coin extends Sprite {

    protected CoinSprites owner;

    public Counter frameCounter;
    public int colorIndex;

    public boolean selected;
    public boolean pressed;
    public boolean locked;

    public boolean active;
    public int homeX, homeY;

    /**
     * Separate paint for the eyes, kept at the sprite's alpha by stepAlpha and setAlpha so the
     * eyes fade with the body.
     */
    private Paint paint2;
    public boolean spinning;
    public boolean flashing;

    private Bitmap idleBitmap;
    private Bitmap flatBitmap;
    public boolean coinVisible;

    private float pupilLeftX, pupilLeftY;
    private float pupilRightX, pupilRightY;

    private boolean blinking;

    private double nextBlinkTime;
    private double blinkEndTime;

    public int slotY, slotZ;

    public Coin(CoinSprites owner, int homeX, int homeY) {
        super(null);
        enableFiltering();

        this.owner = owner;
        frameCounter = new Counter();

        this.homeX = homeX;
        this.homeY = homeY;

        moveEase = 8;

        paint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
        // setColorIndex reads owner.normalFrames[0], so the owner needs at least one frame; reset2
        // then shows the idle bitmap.
        setColorIndex(0);
        reset2();
    }

    @Override
    public void stepAlpha() {
        super.stepAlpha();
        paint2.setAlpha(alpha);
    }

    /**
     * Set spin frame
     */
    public void startSpin() {
        spinning = true;
        flashing = false;
        // spinFrames exists only when the owner was built with withSpin, and flashFrames only with
        // withFlash, so call these only then.
        setBitmap(owner.spinFrames[colorIndex]);
    }

    /**
     * Set default frame
     */
    public void setIdle() {
        flashing = false;
        spinning = false;
        setBitmap(idleBitmap);
    }

    /**
     * Set flash frame
     */
    public void startFlash() {
        spinning = false;
        flashing = true;
        setBitmap(owner.flashFrames[colorIndex]);
    }

    /**
     * Copies colour and coin visibility from another coin.
     */
    public void copyFrom(Coin sourceCoin) {
        setColorIndex(sourceCoin.colorIndex);
        setCoinVisible(sourceCoin.coinVisible);
    }

    /**
     * Recalculate pupil positions relative targetX/Y
     */
    public void updatePupils(float targetX, float targetY) {
        float pX = 0, pY = 0;
        // A zero coordinate means no target and centres the pupil; otherwise the offset is a tenth
        // of the distance from the eye centre, clamped to half of rangeX, e.g. distance 300 with
        // rangeX 40 gives 30, clamped to 20.
        if (targetX != 0) {
            pX = (float) Math.max(owner.rangeX * -0.5, Math.min((targetX - (x + owner.centerX)) * 0.1, owner.rangeX * 0.5));
        }

        pupilLeftX = pX - owner.eyeOffset;
        pupilRightX = pX + owner.eyeOffset;

        if (targetY != 0) {
            // Vertical travel is clamped tighter, to 0.45 of rangeY either way.
            pY = (float) Math.max(owner.rangeY * -0.45, Math.min((targetY - (y + owner.centerY)) * 0.1, owner.rangeY * 0.45));
        }

        pupilLeftY = pupilRightY = pY;
    }

    /**
     * Resets blinking, pupils and the idle frame.
     */
    public void reset2() {
        blinking = false;
        nextBlinkTime = Math.random() * 5;
        updatePupils(0, 0);
        setIdle();
    }

    /**
     * Show/Hide coin
     */
    public void setCoinVisible(boolean visible) {
        this.coinVisible = visible;
    }

    /**
     * Set colorIndex for current coin
     */
    public void setColorIndex(int colorIndex) {
        this.colorIndex = colorIndex;

        frameCounter.setFrame(colorIndex);

        Bitmap bitmap = owner.normalFrames[colorIndex];
        idleBitmap = bitmap;

        // Re-applies the current mode, so a spinning or flashing coin shows the new colour in that
        // mode.
        if (spinning) {
            startSpin();

        } else if (flashing) {
            startFlash();

        } else {
            setBitmap(bitmap);
        }

        flatBitmap = owner.flatFrames[colorIndex];
    }

    public void updateBlink(double time) {
        if (blinking) {

            if (time > blinkEndTime) {
                blinking = false;
                // A blink lasts 0.15 past its start, and the next one starts 2 to 7 after it ends.
                nextBlinkTime = time + 2.0 + Math.random() * 5;
            }

        } else if (time > nextBlinkTime) {
            blinking = true;
            blinkEndTime = time + 0.15;
        }
    }

    @Override
    public void drawBitmap(Canvas canvas) {
        super.drawBitmap(canvas);

        // coinSprite is created only when the owner was built with withCoin.
        if (coinVisible) {
            owner.coinSprite.draw(canvas);
        }

        canvas.save();
        // The eyes are placed relative to the eye centre; save and restore keep this translation
        // off later drawing.
        canvas.translate(owner.centerX, owner.centerY);

        if (blinking) {
            canvas.drawBitmap(flatBitmap, owner.offsetX, owner.offsetY, paint2);
        } else {
            canvas.drawCircle(pupilLeftX, pupilLeftY, owner.pupilRadius, paint2);
            canvas.drawCircle(pupilRightX, pupilRightY, owner.pupilRadius, paint2);
        }

        canvas.restore();
    }

    @Override
    public void setAlpha(int alpha) {
        super.setAlpha(alpha);
        paint2.setAlpha(this.alpha);
    }

    // Names the tile games use for the Sprite steps

    /** Puts the pivot for scaling back at the centre, so a tile or effect grows about it. */
    public void prepare() {
        enablePivot();
    }

    /** The hint highlight is the pulse. */
    public void setHighlighted(Boolean highlighted) {
        setPulsing(highlighted);
    }

    public void advance(double time) {
        pulse(time);
    }

    /** One step of the fall into the cell, then the snap onto it. */
    public void stepMotion() {
        moveY();
    }

    public void applyMotion() {
        arrivedY();
    }

    /** The eyes follow a touch. */
    public void handleTouch(float x, float y) {
        updatePupils(x, y);
    }

    /** Eases a turned tile toward its target rotation. */
    public void settle() {
        stepRotation();
    }
}
