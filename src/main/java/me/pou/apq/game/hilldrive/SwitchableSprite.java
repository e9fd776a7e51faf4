/*
 * Shows one of two bitmaps depending on facingRight and owns a small sensor body in a jbox2d
 * world. initBody picks the bitmap, destroys any earlier body, builds the new one and clears
 * pendingUpdate. detachBody only drops the reference.
 */
package me.pou.apq.game.hilldrive;

import android.graphics.Bitmap;

import org.jbox2d.collision.shapes.CircleShape;

import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.BodyDef;
import org.jbox2d.dynamics.FixtureDef;
import org.jbox2d.dynamics.World;

import app.ui3.Sprite;

public class SwitchableSprite extends Sprite {

    private Bitmap rightBitmap;
    private Bitmap leftBitmap;
    public boolean facingRight;
    public Body body;
    public int stateIndex;
    public boolean pendingUpdate;

    public SwitchableSprite(Bitmap rightBitmap, Bitmap leftBitmap) {
        super(null);
        this.rightBitmap = rightBitmap;
        this.leftBitmap = leftBitmap;
    }

    public void initBody(boolean facingRight, int stateIndex, World world, float x, float y) {
        this.facingRight = facingRight;
        setBitmap(facingRight ? rightBitmap : leftBitmap);
        this.stateIndex = stateIndex;
        if(body != null) {
            world.destroyBody(body);
        }
        // A default BodyDef makes a static body at the world origin, so the circle's local centre
        // (x, y) is also its world position.
        BodyDef bodyDef = new BodyDef();
        body = world.createBody(bodyDef);
        CircleShape circle = new CircleShape();
        circle.m_radius = 0.2f;
        circle.m_p.x = x;
        circle.m_p.y = y;
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = circle;
        // As a sensor of radius 0.2, the circle reports overlaps without pushing other bodies.
        // m_userData lets contact handling get back to this sprite.
        fixtureDef.isSensor = true;
        body.createFixture(fixtureDef);
        body.m_userData = this;
        pendingUpdate = false;
    }

    public void detachBody() {
        // The body stays in the world, and a later initBody will not destroy it because the
        // reference is gone.
        body = null;
    }
}
