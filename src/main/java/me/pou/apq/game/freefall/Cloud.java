package me.pou.apq.game.freefall;

import android.graphics.Bitmap;

import app.ui3.Sprite;

/**
 * A cloud the ball falls past or lands on.
 */
public class Cloud extends Sprite {

    /**
     * Whether the ball has landed on this cloud; a hit cloud fades out.
     */
    public boolean hit;

    /**
     * hit starts false; FreeFallView resets it and the alpha on every respawn.
     */
    public Cloud(Bitmap bitmap) {
        super(bitmap);
    }
}
