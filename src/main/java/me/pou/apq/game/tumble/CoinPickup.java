package me.pou.apq.game.tumble;

import android.graphics.Bitmap;

import app.ui3.Sprite;

import sa.e_2;

import ua.g_2;
import ua.m_2;

/**
 * A trigger coin whose body is recreated on each spawn and removed when collected or reset.
 */
public class CoinPickup extends Sprite {

    private ua.a_2 body;
    private m_2 world;
    private float pixelsPerMeter;

    public boolean collected;
    public boolean multiCoin;

    public CoinPickup(m_2 world, float pixelsPerMeter) {
        super(null);
        this.world = world;
        this.pixelsPerMeter = pixelsPerMeter;
    }

    public void destroyBody() {
        if (this.body != null) {
            world.e(this.body);
            this.body = null;
        }
    }

    /**
     * Any earlier body is removed first, so each coin owns at most one body.
     */
    public void spawn(boolean multiRisk, Bitmap bitmap, float spawnX, float spawnY) {
        this.multiCoin = multiRisk;
        this.setBitmap(bitmap);
        this.setPosition(spawnX, spawnY);
        if (this.body != null) {
            world.e(this.body);
        }
        ua.b_2 bodyDef = new ua.b_2();
        bodyDef.c.n(spawnX / pixelsPerMeter, -spawnY / pixelsPerMeter);
        this.body = world.c(bodyDef);
        e_2 circleShape = new sa.a_2();
        circleShape.b = 0.2f;
        g_2 fixtureDef = new g_2();
        fixtureDef.a = circleShape;
        // A sensor fixture reports contact without pushing the pet.
        fixtureDef.f = true;
        this.body.c(fixtureDef);
        this.body.y = this;
        this.collected = false;
    }
}
