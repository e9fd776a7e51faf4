package me.pou.apq.game.tumble;

import android.graphics.Bitmap;

import me.pou.apq.App;
import me.pou.apq.game.ScrollingTexture;

import ta.k_2;

import ua.m_2;

/**
 * A textured plank with a matching box body; a nonzero speed makes it kinematic so it can be moved
 * each step.
 */
public class SlidingPlank extends ScrollingTexture {

    private ua.a_2 body;
    private m_2 world;
    private float pixelsPerMeter;
    private k_2 bodyPosition;
    private float halfWidth;

    public float minX, maxX, speed;

    public SlidingPlank(Bitmap bitmap, m_2 world, float pixelsPerMeter) {
        super(bitmap, false);
        this.world = world;
        this.pixelsPerMeter = pixelsPerMeter;
        this.height = 20f * App.uiScaleX;
        bodyPosition = new k_2(0f, 0f);
    }

    public void destroyBody() {
        if (body != null) {
            world.e(body);
            body = null;
        }
    }

    public void spawn(float x, float y, float w, float spd) {
        offsetX = x;
        offsetY = y;
        width = w;
        speed = spd;
        halfWidth = w / 2f;
        float halfHeight = App.uiScaleX;
        if (body != null) {
            world.e(body);
        }
        ua.b_2 def = new ua.b_2();
        def.a = spd != 0f ? ua.c_2.KINEMATIC : ua.c_2.STATIC;
        // Body centres are the plank's middle; y is negated because physics y points up.
        def.c.n((x + halfWidth) / pixelsPerMeter, -(y + halfHeight) / pixelsPerMeter);
        bodyPosition.b = def.c.b;
        body = world.c(def);
        sa.d_2 shape = new sa.d_2();
        shape.k(halfWidth / pixelsPerMeter, halfHeight / pixelsPerMeter);
        ua.g_2 fixture = new ua.g_2();
        fixture.a = shape;
        fixture.e = 0f;
        fixture.c = 0.1f;
        body.c(fixture);
        body.y = this;
    }

    /**
     * The speed reverses after the move that crosses minX or maxX, so the plank may pass a limit
     * by one step.
     */
    public void moveAndBounce() {
        if (body != null) {
            offsetX += speed;
            bodyPosition.a = (offsetX + halfWidth) / pixelsPerMeter;
            body.w(bodyPosition, 0f);
            if (offsetX < minX || offsetX > maxX) {
                speed = -speed;
            }
        }
    }
}
