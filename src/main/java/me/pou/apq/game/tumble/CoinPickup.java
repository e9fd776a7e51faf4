/*
 * Collectible coin: a sprite paired with a static JBox2D sensor circle, so touching the player is
 * reported without blocking it. TumbleView pools these, places each with spawn, lets its contact
 * listener set collected, and later pays out and calls destroyBody after the physics step.
 */
package me.pou.apq.game.tumble;

import android.graphics.Bitmap;

import app.ui3.Sprite;

import org.jbox2d.collision.shapes.CircleShape;
import org.jbox2d.collision.shapes.Shape;

import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.BodyDef;
import org.jbox2d.dynamics.FixtureDef;
import org.jbox2d.dynamics.World;

public class CoinPickup extends Sprite {

    private Body body;
    private World world;
    private float pixelsPerMeter;

    /**
     * Set by the contact listener and cleared by TumbleView once the coins are paid out.
     */
    public boolean collected;
    public boolean multiCoin;

    public CoinPickup(World world, float pixelsPerMeter) {
        super(null);
        this.world = world;
        this.pixelsPerMeter = pixelsPerMeter;
    }

    public void destroyBody() {
        if (this.body != null) {
            world.destroyBody(this.body);
            this.body = null;
        }
    }

    public void spawn(boolean multiRisk, Bitmap bitmap, float spawnX, float spawnY) {
        this.multiCoin = multiRisk;
        this.setBitmap(bitmap);
        this.setPosition(spawnX, spawnY);
        if (this.body != null) {
            world.destroyBody(this.body);
        }
        BodyDef bodyDef = new BodyDef();
        // Pixels become meters and y is negated, since screen y grows downward and world y upward;
        // e.g. (120, 300) at 60 pixels per meter gives (2, -5).
        bodyDef.position.set(spawnX / pixelsPerMeter, -spawnY / pixelsPerMeter);
        this.body = world.createBody(bodyDef);
        Shape circleShape = new CircleShape();
        circleShape.m_radius = 0.2f;
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = circleShape;
        fixtureDef.isSensor = true;
        this.body.createFixture(fixtureDef);
        this.body.m_userData = this;
        this.collected = false;
    }
}
