package me.pou.apq.game;

import android.graphics.Canvas;

import app.deck.HeadData;
import app.deck.ScreenScale;
import app.expression.CharacterSprite;
import app.headwear.state.WheelSelection;
import me.pou.apq.outside.Blossom;

public class OutsideActor extends Blossom {

    private CharacterSprite overlay;

    // Tilt of the board in degrees, which updateTransform eases the rotation toward in steps of
    // 1 / animationSpeed of the gap.
    public float tilt;
    public float animationSpeed = 1;

    public OutsideActor(float r, HeadData headGear, WheelSelection rideinGear, CharacterSprite overlay) {
        super(r, headGear, rideinGear);

        this.overlay = overlay;

        // Places the overlay just above the circle of radius r, scaled the same way as the base
        // drawing.
        overlay.moveTo(0, -ScreenScale.get() * epsilon * r - overlay.height);
    }

    @Override
    public void drawBitmap(Canvas canvas) {
        // The overlay is drawn after the base, so it appears on top.
        super.drawBitmap(canvas);

        overlay.draw(canvas);
    }

    /** The wheels spin at this speed (Blossom.setAlpha sets their spin). */
    public void setSpeed(float speed) {
        setAlpha(speed);
    }

    public void setWheelSpeed(float speed) {
        setAlpha(speed);
    }

    public void animateWheels(double seconds) {
        animate(seconds);
    }

    /** Eases toward the target lane; any fall velocity left over is not applied here. */
    @Override
    public void moveToTarget() {
        easeY();
    }

    @Override
    public void updateTransform() {
        rotation += (tilt - rotation) / animationSpeed;
    }
}
