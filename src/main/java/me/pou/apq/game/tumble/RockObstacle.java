/*
 * Square obstacle resting on a plank beside a gap, drawn as a sprite and backed by a solid static
 * box with low friction. Its body carries no user data, so TumbleView's contact listener treats
 * touching it as clearing the combo.
 */
package me.pou.apq.game.tumble;

import android.graphics.Bitmap;

import app.ui3.Sprite;

import org.jbox2d.collision.shapes.PolygonShape;
import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.BodyDef;
import org.jbox2d.dynamics.FixtureDef;
import org.jbox2d.dynamics.World;

public class RockObstacle extends Sprite {

    private Body body;
    private World world;
    private float pixelsPerMeter;
    private float rockHeight;
    private float rockOffsetX;

    public RockObstacle(Bitmap bitmap, World world, float pixelsPerMeter) {
        super(bitmap);
        this.world = world;
        this.pixelsPerMeter = pixelsPerMeter;
        this.rockHeight = 24 * epsilon;
        // Equal half extents make the body a square of side 2 * rockHeight.
        rockOffsetX = rockHeight;
    }

    public void destroyBody() {
        if (body != null) {
            world.destroyBody(body);
            body = null;
        }
    }

    public void spawn(boolean flip, float wallX, float y) {
        // flip puts sprite and body to the left of wallX instead of the right; either way the
        // bottom edge rests on y.
        teleportTo(wallX - (flip ? width : 0f), y - height);
        if (body != null) {
            world.destroyBody(body);
        }
        BodyDef def = new BodyDef();
        def.position.set((wallX + (flip ? -rockOffsetX : rockOffsetX)) / pixelsPerMeter, -(y - rockHeight) / pixelsPerMeter);
        body = world.createBody(def);
        PolygonShape shape = new PolygonShape();
        shape.setAsBox(rockOffsetX / pixelsPerMeter, rockHeight / pixelsPerMeter);
        FixtureDef fixture = new FixtureDef();
        fixture.shape = shape;
        fixture.density = 0f;
        fixture.friction = 0.1f;
        body.createFixture(fixture);
    }
}
