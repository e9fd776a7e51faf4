/*
 * One plank of a row: a textured strip with a box body whose top edge follows the strip's offsetX
 * and offsetY. spawn rebuilds the body, kinematic when it has a speed and static otherwise.
 * moveAndBounce advances a moving plank one step per logic tick, bouncing between minX and maxX,
 * which the owning row sets.
 */
package me.pou.apq.game.tumble;

import android.graphics.Bitmap;

import me.pou.apq.App;
import me.pou.apq.game.ScrollingTexture;

import org.jbox2d.collision.shapes.PolygonShape;
import org.jbox2d.common.Vec2;

import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.BodyDef;
import org.jbox2d.dynamics.BodyType;
import org.jbox2d.dynamics.FixtureDef;
import org.jbox2d.dynamics.World;

public class SlidingPlank extends ScrollingTexture {

    private Body body;
    private World world;
    private float pixelsPerMeter;
    private Vec2 bodyPosition;
    private float halfWidth;

    public float minX, maxX, speed;

    public SlidingPlank(Bitmap bitmap, World world, float pixelsPerMeter) {
        super(bitmap, false);
        this.world = world;
        this.pixelsPerMeter = pixelsPerMeter;
        this.height = 20f * App.uiScaleX;
        bodyPosition = new Vec2(0f, 0f);
    }

    public void destroyBody() {
        if (body != null) {
            world.destroyBody(body);
            body = null;
        }
    }

    public void spawn(float x, float y, float w, float spd) {
        offsetX = x;
        offsetY = y;
        width = w;
        speed = spd;
        halfWidth = w / 2f;
        // The drawn strip is 20 * App.uiScaleX tall, but this half height makes the body cover
        // only the top 2 * App.uiScaleX pixels.
        float halfHeight = App.uiScaleX;
        if (body != null) {
            world.destroyBody(body);
        }
        BodyDef def = new BodyDef();
        def.type = spd != 0f ? BodyType.KINEMATIC : BodyType.STATIC;
        def.position.set((x + halfWidth) / pixelsPerMeter, -(y + halfHeight) / pixelsPerMeter);
        bodyPosition.y = def.position.y;
        body = world.createBody(def);
        PolygonShape shape = new PolygonShape();
        shape.setAsBox(halfWidth / pixelsPerMeter, halfHeight / pixelsPerMeter);
        FixtureDef fixture = new FixtureDef();
        fixture.shape = shape;
        fixture.density = 0f;
        fixture.friction = 0.1f;
        body.createFixture(fixture);
        body.m_userData = this;
    }

    public void moveAndBounce() {
        if (body != null) {
            offsetX += speed;
            bodyPosition.x = (offsetX + halfWidth) / pixelsPerMeter;
            body.setTransform(bodyPosition, 0f);
            // The limit check runs after the move, so a plank can pass a limit by one step before
            // turning; e.g. offsetX -5, speed -3 and minX -6 give -8, then speed becomes 3.
            if (offsetX < minX || offsetX > maxX) {
                speed = -speed;
            }
        }
    }
}
