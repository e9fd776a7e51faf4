package me.pou.apq.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

import sa.e_2;
import app.ui3.Sprite;

public class PhysicsSprite extends Sprite {
    private ua.m_2 world;
    public ua.a_2 body;
    private float pixelsPerMeter;
    private float degreesPerRadian;
    public boolean destroyed;
    public boolean awake;
    public boolean settled;

    public double timeStep;

    /**
     * Screen positions and speeds are in pixels; the body uses meters with y going up, hence the
     * divide by pixelsPerMeter and the negated y.
     */
    public PhysicsSprite(Bitmap bitmap, ua.m_2 world, float pixelsPerMeter, float drawScale, float x, float y, float velocityX, float velocityY, float density, float friction, float restitution) {
        super(bitmap);

        this.enableFiltering();

        this.world = world;
        this.pixelsPerMeter = pixelsPerMeter;

        setScale(drawScale, drawScale);

        degreesPerRadian = 57.295647F;

        e_2 shape = new sa.a_2();
        shape.b = 50.0F * drawScale * epsilon / pixelsPerMeter;

        ua.b_2 bodyDef = new ua.b_2();
        bodyDef.a = ua.c_2.DYNAMIC;
        bodyDef.c.n(x / pixelsPerMeter, -y / pixelsPerMeter);
        bodyDef.e.n(velocityX / pixelsPerMeter, -velocityY / pixelsPerMeter);

        body = world.c(bodyDef);
        // Lets world callbacks find this sprite from the body.
        body.y = this;

        ua.g_2 fixtureDef = new ua.g_2();
        fixtureDef.a = shape;
        // Density grows with the draw scale, so larger sprites are heavier.
        fixtureDef.e = density * drawScale;
        fixtureDef.c = friction;
        fixtureDef.d = restitution;

        body.c(fixtureDef);
    }

    public void destroyBody() {
        world.e(this.body);
    }

    /**
     * Converts the body's center back to a top-left pixel position, with y and angle flipped back
     * to screen direction.
     */
    public void syncFromBody() {
        x = body.k().a * pixelsPerMeter - halfWidth;
        y = -body.k().b * pixelsPerMeter - halfHeight;
        rotation = -body.d() * degreesPerRadian;
    }

    @Override
    public void drawInterpolated(Canvas canvas, float interpolation) {
        matrix.setScale(scaleX, scaleY, pivotX, pivotY);

        if (rotation != 0)
            matrix.postRotate(rotation, pivotX, pivotY);

        Matrix matrix = this.matrix;
        // move ahead along the body's velocity by the interpolation factor
        matrix.postTranslate(x + body.f.a * interpolation, y - body.f.b * interpolation);

        drawBitmap(canvas);
    }
}
