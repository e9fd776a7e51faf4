/*
 * Draws one sprite and, optionally, a black border one unit wide inside the widget. Unlike the
 * captioned widgets, setImage swaps the bitmap without moving the sprite.
 */
package app.ui2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import app.ui3.Sprite;

public abstract class SpriteWidget extends Widget {
    protected Sprite image;
    private boolean hasBorder;
    protected Paint borderPaint;
    private float right, bottom;

    public SpriteWidget(ListDialog parent, int width, int height, Bitmap bitmap, boolean drawBorder) {
        super(parent, width, height);
        image = new Sprite(bitmap);

        // borderPaint and the edges are set only when drawBorder is true. Otherwise they stay null
        // and 0, and draw never reads them because hasBorder guards the stroke.
        hasBorder = drawBorder;
        if (hasBorder) {
            borderPaint = new Paint();
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(scale);
            borderPaint.setColor(0xff000000);
            right = this.width - scale;
            bottom = this.height - scale;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        image.draw(canvas);

        if (hasBorder) {
            // As in ColorWidget, the border's top edge is at 0 while the left edge is one unit in.
            canvas.drawRect(scale, 0, right, bottom, borderPaint);
        }
    }

    @Override
    public void update(double dt) {
    }

    public void setImage(Bitmap bitmap) {
        image.setBitmap(bitmap);
    }
}
