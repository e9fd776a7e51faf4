package me.pou.apq.game.tumble;

import android.graphics.Bitmap;

import app.ui3.Sprite;

import ua.g_2;
import ua.m_2;

/**
 * A static box body fixed to one side of a gap, with its sprite drawn just above the row.
 */
public class RockObstacle extends Sprite {

    private ua.a_2 body;
    private m_2 world;
    private float pixelsPerMeter;
    private float rockHeight;
    private float rockOffsetX;

    public RockObstacle(Bitmap bitmap, m_2 world, float pixelsPerMeter) {
        super(bitmap);
        this.world = world;
        this.pixelsPerMeter = pixelsPerMeter;
        this.rockHeight = 24 * epsilon;
        rockOffsetX = rockHeight;
    }

    public void destroyBody() {
        if (body != null) {
            world.e(body);
            body = null;
        }
    }

    public void spawn(boolean flip, float wallX, float y) {
        // With flip set, the rock is placed to the left of wallX; otherwise to its right.
        teleportTo(wallX - (flip ? width : 0f), y - height);
        if (body != null) {
            world.e(body);
        }
        ua.b_2 def = new ua.b_2();
        def.c.n((wallX + (flip ? -rockOffsetX : rockOffsetX)) / pixelsPerMeter, -(y - rockHeight) / pixelsPerMeter);
        body = world.c(def);
        sa.d_2 shape = new sa.d_2();
        shape.k(rockOffsetX / pixelsPerMeter, rockHeight / pixelsPerMeter);
        g_2 fixture = new g_2();
        fixture.a = shape;
        fixture.e = 0f;
        fixture.c = 0.1f;
        body.c(fixture);
    }
}
