/*
 * A 143-unit square tile with a filtered image centred near the top and a centred outlined caption
 * below it. setImage places the image again at 60 units down each time the bitmap changes;
 * setLabel changes only the caption text.
 */
package app.ui2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import app.ui3.OutlinedText;
import app.ui3.Sprite;

public abstract class CaptionedImage extends Widget {
    protected Sprite image;
    protected OutlinedText label;

    public CaptionedImage(ListDialog parent, Bitmap bitmap, String messageKey) {
        super(parent, 143, 143);
        // The sprite starts with no bitmap so that the constructor and later bitmap changes share
        // the same placement in setImage.
        image = new Sprite(null).enableFiltering();
        setImage(bitmap);

        label = new OutlinedText(messageKey, 30, 0xffffffff, 6, 0xff000000, parent.app.font, 143 * scale);
        label.setPosition(width / 2, 130 * scale);
        label.setAlign(Paint.Align.CENTER);
    }

    @Override
    public void draw(Canvas canvas) {
        image.draw(canvas);
        label.draw(canvas);
    }

    @Override
    public void update(double dt) {
    }

    public void setImage(Bitmap bitmap) {
        image.setBitmap(bitmap);
        image.setPosition(width / 2, 60 * scale);
    }

    public void setLabel(String text) {
        label.setText(text);
    }
}
