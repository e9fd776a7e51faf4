/*
 * Fills its whole area with one solid colour and, when asked, strokes a black border one scale
 * unit wide inside it.
 */
package app.ui2;

import android.graphics.Canvas;
import android.graphics.Paint;

public abstract class ColorWidget extends Widget {
    private Paint fillPaint;
    private boolean hasBorder;
    private Paint borderPaint;
    private float right, bottom;

    public ColorWidget(ListDialog parent, int width, int height, int color, boolean drawBorder) {
        super(parent, width, height);

        fillPaint = new Paint();
        fillPaint.setColor(color);

        hasBorder = drawBorder;
        if (hasBorder) {
            borderPaint = new Paint();
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(scale);
            borderPaint.setColor(0xff000000);
            // The border's right and bottom edges are inset by one scale unit so the stroke stays
            // inside the widget. They are computed once here, so they do not follow later changes
            // to width or height.
            right = this.width - scale;
            bottom = this.height - scale;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawRect(0, 0, width, height, fillPaint);

        if (hasBorder) {
            // The border's left edge is one unit in but its top edge is at 0, so the top line sits
            // flush with the widget edge.
            canvas.drawRect(scale, 0, right, bottom, borderPaint);
        }
    }

    @Override
    public void update(double dt) {
    }
}
