/*
 * Builds one row of the level: two planks with a gap of width w between them, plus a sensor box
 * below the gap that detects the player falling through. setBounds must run before spawn, because
 * spawn lays the planks across the span held in tileLeft and pads each outer end by tileTop. For a
 * moving row, update shifts both planks at the same speed and recentres the sensor under the gap.
 * TumbleView's contact listener marks a row consumed on its first pass.
 */
package me.pou.apq.game.tumble;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import me.pou.apq.App;

import org.jbox2d.collision.shapes.PolygonShape;
import org.jbox2d.common.Vec2;

import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.BodyDef;
import org.jbox2d.dynamics.FixtureDef;
import org.jbox2d.dynamics.World;

public class GroundTile {

    private Body body;
    private World world;
    private float pixelsPerMeter;
    private float segmentHeight;
    private SlidingPlank leftSegment;
    private SlidingPlank rightSegment;
    private Vec2 tmpPosition;

    private float tileTop, tileLeft;
    private float halfHeight;

    private float spawnX;

    public float y;
    public float width;
    public boolean moving;

    public boolean consumed;

    public GroundTile(Bitmap bitmap, World world, float pixelsPerMeter) {
        this.world = world;
        this.pixelsPerMeter = pixelsPerMeter;
        this.segmentHeight = App.uiScaleX;
        this.leftSegment = new SlidingPlank(bitmap, world, pixelsPerMeter);
        this.rightSegment = new SlidingPlank(bitmap, world, pixelsPerMeter);
        tmpPosition = new Vec2(0f, 0f);
    }

    public void setBounds(float left, float top) {
        this.tileLeft = left;
        this.tileTop = top;
    }

    public void destroyBody() {
        leftSegment.destroyBody();
        rightSegment.destroyBody();
        if (body != null) {
            world.destroyBody(body);
            body = null;
        }
    }

    public void draw(Canvas canvas) {
        leftSegment.draw(canvas);
        rightSegment.draw(canvas);
    }

    /**
     * Left edge of the gap: the left plank's right end while sliding, otherwise the fixed spawnX.
     */
    public float getRightEdge() {
        return moving ? leftSegment.offsetX + leftSegment.width : spawnX;
    }

    public void scrollSegments() {
        leftSegment.offsetY = rightSegment.offsetY = -tileLeft;
    }

    public void spawn(float posY, float w, float slideSpd) {
        this.y = posY;
        this.width = w;
        this.halfHeight = w / 2f / pixelsPerMeter;
        this.moving = slideSpd != 0f;
        // Example: tileLeft 480 and w 100 give available 380; spawnX 190 makes a still left plank
        // run from -tileTop to 190 and the right one from 290 to 480 + tileTop.
        float available = tileLeft - w;
        spawnX = (float) Math.random() * available;
        leftSegment.spawn(
            -tileTop - (moving ? available - spawnX : 0f),
            posY,
            tileTop + (moving ? available : spawnX),
            slideSpd
        );
        rightSegment.spawn(
            spawnX + w,
            posY,
            tileTop + (moving ? available : available - spawnX),
            slideSpd
        );
        // Sliding planks are each tileTop + available long and move together, so both reverse on
        // the same tick, when the gap's left edge passes 0 or available.
        if (moving) {
            leftSegment.minX = -leftSegment.width;
            leftSegment.maxX = -tileTop;
            rightSegment.minX = w;
            rightSegment.maxX = tileLeft;
        }
        if (body != null) {
            world.destroyBody(body);
        }
        BodyDef def = new BodyDef();
        // The sensor sits 2 * tileTop pixels below the row and is 1.5 times the gap width across.
        def.position.set((spawnX + w / 2f) / pixelsPerMeter, -(posY + tileTop * 2f) / pixelsPerMeter);
        tmpPosition.y = def.position.y;
        body = world.createBody(def);
        PolygonShape shape = new PolygonShape();
        shape.setAsBox(halfHeight * 1.5f, segmentHeight / pixelsPerMeter);
        FixtureDef fixture = new FixtureDef();
        fixture.shape = shape;
        fixture.isSensor = true;
        body.createFixture(fixture);
        body.m_userData = this;
        consumed = false;
    }

    public void update() {
        leftSegment.moveAndBounce();
        rightSegment.moveAndBounce();
        if (body != null) {
            // rightSegment.offsetX is the gap's right edge, so subtracting half the gap in meters
            // keeps the sensor centred under it.
            tmpPosition.x = rightSegment.offsetX / pixelsPerMeter - halfHeight;
            body.setTransform(tmpPosition, 0f);
        }
    }
}
