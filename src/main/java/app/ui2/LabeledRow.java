/*
 * A 440 by 100 row with a large outlined title on the left, a right-aligned number on the right
 * and a stroked border one unit wide.
 */
package app.ui2;

import android.graphics.Canvas;
import android.graphics.Paint;

import app.ui3.OutlinedText;

public abstract class LabeledRow extends Widget {
    private OutlinedText titleLabel;
    private OutlinedText countLabel;
    private Paint borderPaint;
    private float right, bottom;

    public LabeledRow(ListDialog parent, String title, int count) {
        super(parent, 440, 100);

        titleLabel = new OutlinedText(title, 43, 0xffffffff, 6, 0xff000000, parent.app.font, 300 * scale);
        titleLabel.setPosition(15 * scale, 65 * scale);

        countLabel = new OutlinedText("" + count, 40, 0xffffffff, 6, 0xff000000, parent.app.font, 100 * scale);
        // The count's right edge mirrors the title's 15-unit left inset, which puts it at width
        // minus 15 units.
        countLabel.setPosition(width - titleLabel.textX, titleLabel.textY);
        countLabel.setAlign(Paint.Align.RIGHT);

        borderPaint = new Paint();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(scale);
        // The border edges come from this constructor's width and height, and the second
        // constructor keeps them.
        right = width - scale;
        bottom = height - scale;
    }

    /** A row with the title alone, in the given typeface (the birth-year row in the settings). */
    public LabeledRow(ListDialog parent, String title, android.graphics.Typeface typeface) {
        // This runs the first constructor with count 0, then replaces both labels with versions in
        // the given typeface. The replacement count label is empty and gets no setPosition or
        // setAlign call here.
        this(parent, title, 0);
        titleLabel = new OutlinedText(title, 43, 0xffffffff, 6, 0xff000000, typeface, 300 * scale);
        titleLabel.setPosition(15 * scale, 65 * scale);
        countLabel = new OutlinedText("", 40, 0xffffffff, 6, 0xff000000, typeface, 100 * scale);
    }

    @Override
    public void draw(Canvas canvas) {
        titleLabel.draw(canvas);
        countLabel.draw(canvas);
        canvas.drawRect(scale, scale, right, bottom, borderPaint);
    }

    @Override
    public void update(double dt) {
    }
}
