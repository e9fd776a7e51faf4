/*
 * Lays out multi-line text wrapped to a width with two StaticLayouts of the same text, one with a
 * stroke paint and one with a fill paint, and draws the outline and then the fill at offsetX,
 * offsetY. The constructor that takes maxHeight shrinks the font one point at a time, rebuilding
 * the fill layout each pass, until it is no taller than maxHeight, and then builds the stroke
 * layout at the final size so both passes line up. Height is reported from the fill layout.
 */
package app.ui3;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import me.pou.apq.App;

public class WrappedText
{
    private TextPaint fillPaint;
    private TextPaint strokePaint;
    private StaticLayout strokeLayout;
    private StaticLayout fillLayout;
    public float offsetX;
    public float offsetY;

    /**
     * The layouts draw from the canvas origin, so the translate places them; save and restore undo
     * it for the caller.
     */
    public void draw(Canvas canvas)
    {
        canvas.save();
        canvas.translate(offsetX, offsetY);
        strokeLayout.draw(canvas);
        fillLayout.draw(canvas);
        canvas.restore();
    }

    public float getHeight()
    {
        return fillLayout.getHeight();
    }

    public void setOffset(float x, float y)
    {
        this.offsetX = x;
        this.offsetY = y;
    }

    /**
     * wrapWidth is truncated to an int for StaticLayout. Spacing multiplier 1.0 and extra 0 keep
     * the font's own line height, and includepad false leaves out extra top and bottom padding.
     */
    public  WrappedText(String text, float wrapWidth, Layout.Alignment justify, int textSize, int fillColor, float strokeWidth, int strokeColor, Typeface typeface, float maxHeight)
    {
        fillPaint = new TextPaint();
        fillPaint.setColor(fillColor);
        fillPaint.setTextSize(textSize * App.uiScaleX);
        fillPaint.setAntiAlias(true);
        fillPaint.setTypeface(typeface);
        fillLayout = new StaticLayout(text, fillPaint, (int) wrapWidth, justify, 1.0f, 0.0f, false);

        // scale text down until it fits
        while (fillLayout.getHeight() > maxHeight)
        {
            // Example: at 30 the text is too tall, so 29 is tried, then 28, and so on until it
            // fits.
            textSize -= 1;
            fillPaint.setTextSize(textSize * App.uiScaleX);
            fillLayout = new StaticLayout(text, fillPaint, (int) wrapWidth, justify, 1.0f, 0.0f, false);
        }

        strokePaint = new TextPaint();
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(strokeColor);
        strokePaint.setStrokeWidth(strokeWidth * App.uiScaleX);
        strokePaint.setTextSize(textSize * App.uiScaleX);          // use final textSize
        strokePaint.setAntiAlias(true);
        strokePaint.setTypeface(typeface);
        strokeLayout = new StaticLayout(text, strokePaint, (int) wrapWidth, justify, 1.0f, 0.0f, false);
    }

    /**
     * No height limit: both layouts use textSize as given.
     */
    public WrappedText(String text, float wrapWidth, Layout.Alignment justify, int textSize, int fillColor, float strokeWidth, int strokeColor, Typeface typeface)
    {
        fillPaint = new TextPaint();
        fillPaint.setColor(fillColor);
        fillPaint.setTextSize(textSize * App.uiScaleX);
        fillPaint.setAntiAlias(true);
        fillPaint.setTypeface(typeface);
        fillLayout = new StaticLayout(text, fillPaint, (int) wrapWidth, justify, 1.0f, 0.0f, false);
        strokePaint = new TextPaint();
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(strokeColor);
        strokePaint.setStrokeWidth(strokeWidth * App.uiScaleX);
        strokePaint.setTextSize(textSize * App.uiScaleX);
        strokePaint.setAntiAlias(true);
        strokePaint.setTypeface(typeface);
        strokeLayout = new StaticLayout(text, strokePaint, (int) wrapWidth, justify, 1.0f, 0.0f, false);
    }
}
