/*
 * Ties a sprite to a circular dynamic JBox2D body, so the physics world moves it. The constructor
 * converts pixels to metres and flips y, because screen y grows downward and Box2D's grows upward.
 * syncFromBody copies the body's state back into x, y and rotation. drawInterpolated then draws
 * slightly ahead between physics steps.
 */
package me.pou.apq.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

import org.jbox2d.collision.shapes.CircleShape;
import org.jbox2d.collision.shapes.Shape;
import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.BodyDef;
import org.jbox2d.dynamics.BodyType;
import org.jbox2d.dynamics.FixtureDef;
import org.jbox2d.dynamics.World;
import app.ui3.Sprite;

public class PhysicsSprite extends Sprite {
    private World world;
    public Body body;
    private float pixelsPerMeter;
    private float degreesPerRadian;
    public boolean destroyed;
    public boolean awake;
    public boolean settled;

    public double expireTime;

    public PhysicsSprite(Bitmap bitmap, World world, float pixelsPerMeter, float drawScale, float x, float y, float velocityX, float velocityY, float density, float friction, float restitution) {
        super(bitmap);

        this.enableFiltering();

        this.world = world;
        this.pixelsPerMeter = pixelsPerMeter;

        setScale(drawScale, drawScale);

        // Converts Box2D radians into the sprite's degrees.
        degreesPerRadian = 57.295647F;

        Shape shape = new CircleShape();
        shape.m_radius = 50.0F * drawScale * epsilon / pixelsPerMeter;

        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyType.DYNAMIC;
        bodyDef.position.set(x / pixelsPerMeter, -y / pixelsPerMeter);
        bodyDef.linearVelocity.set(velocityX / pixelsPerMeter, -velocityY / pixelsPerMeter);

        body = world.createBody(bodyDef);
        // Stores the sprite on the body, so code holding only the body can reach it.
        body.m_userData = this;

        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = shape;
        // Density also grows with drawScale, on top of the larger radius.
        fixtureDef.density = density * drawScale;
        fixtureDef.friction = friction;
        fixtureDef.restitution = restitution;

        body.createFixture(fixtureDef);
    }

    public void destroyBody() {
        // The body field still refers to the destroyed body afterwards.
        world.destroyBody(this.body);
    }

    public void syncFromBody() {
        // The body position is the circle centre; subtracting half sizes gives the top-left
        // corner, e.g. (2, -3) m at 100 px/m with an 80 px sprite gives x 160, y 260.
        x = body.getPosition().x * pixelsPerMeter - halfWidth;
        y = -body.getPosition().y * pixelsPerMeter - halfHeight;
        // Negated because of the flipped y axis.
        rotation = -body.getAngle() * degreesPerRadian;
    }

    @Override
    public void drawInterpolated(Canvas canvas, float interpolation) {
        matrix.setScale(scaleX, scaleY, pivotX, pivotY);

        if (rotation != 0)
            matrix.postRotate(rotation, pivotX, pivotY);

        Matrix matrix = this.matrix;
        // move ahead along the body's velocity by the interpolation factor
        matrix.postTranslate(x + body.m_linearVelocity.x * interpolation, y - body.m_linearVelocity.y * interpolation);

        drawBitmap(canvas);
    }
}
