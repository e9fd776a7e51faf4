/*
 * Holds a rectangle's position and size and draws it with a shared Paint.
 */
package me.pou.apq.game.cliffjump;

import android.graphics.Canvas;
import android.graphics.Paint;

public class Platform {
    public float posX;
    public float posY;
    public float blockWidth;
    public float blockHeight;

    private Paint paint;

    public Platform(Paint paint) {
        this.paint = paint;
    }

    public void draw(Canvas canvas) {
        canvas.save();

        // Translating first anchors a tiled shader to the platform, so its texture moves with it.
        canvas.translate(posX, posY);
        canvas.drawRect(0,0,blockWidth,blockHeight,paint);

        canvas.restore();
    }
}
