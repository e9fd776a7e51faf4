/*
 * A row with a large outlined label on the left and an image on the right, plus an optional
 * border. The label wraps short of the image's area. setImage places the image by its centre so
 * that its right edge sits 15 units inside the widget, centred vertically.
 */
package app.ui2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import app.ui3.OutlinedText;
import app.ui3.Sprite;

public abstract class TextImageWidget extends Widget {
    protected Sprite image;
    protected OutlinedText label;
    protected boolean hasBorder;
    protected Paint borderPaint;
    private float right, bottom;

    public TextImageWidget(ListDialog parent, int width, int height, String text, Bitmap bitmap, boolean drawBorder) {
        super(parent, width, height);
        // The wrap width leaves 105 units for the image; for example, a 440-unit-wide row gives
        // the label 335 units.
        label = new OutlinedText(text, 45, 0xffffffff, 6, 0xff000000, app.font, this.width - 105 * scale);
        // The label's baseline sits 15 units below the row's vertical centre.
        label.setPosition(15 * scale, this.height / 2 + 15 * scale);

        image = new Sprite(null);
        image.enableFiltering();
        setImage(bitmap);

        hasBorder = drawBorder;
        // No colour is set on this border paint, so it draws in Paint's default black.
        if (hasBorder) {
            borderPaint = new Paint();
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(scale);
            right = this.width - scale;
            bottom = this.height - scale;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        image.draw(canvas);
        label.draw(canvas);

        if (hasBorder)
            canvas.drawRect(scale, scale, right, bottom, borderPaint);
    }

    @Override
    public void update(double dt) {
    }

    public void setImage(Bitmap bitmap) {
        image.setBitmap(bitmap);
        // Positioning uses halfWidth, so it has to run after setBitmap has loaded the new size.
        image.setPosition(width - 15 * scale - image.halfWidth, height / 2);
    }

    public void setLabel(String text) {
        label.setText(text);
    }
}
