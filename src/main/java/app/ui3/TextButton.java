/*
 * Draws a rounded rectangle with a fill and a black outline plus a centred label, and reports
 * whether a point falls inside it. layoutLabel derives the height from the font size and the width
 * from the label's measured width plus side padding; with a maximum width it first trims the side
 * padding in scaled steps of 5, then shrinks the font one point at a time until the button fits.
 * Until setPosition runs, bounds is an empty rectangle at the origin. select greys the button and
 * makes contains report no hits; deselect restores the colour.
 */
package app.ui3;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;

import me.pou.apq.App;

public class TextButton
{
    private int color;
    private RectF bounds;
    public float width, height;
    public int alpha;
    private int fontSize;
    private float maxWidth;
    public int fadeStep, targetAlpha;
    private float cornerRadius;
    private float scale = App.uiScaleX;
    /**
     * Vertical padding; also how far above the bottom edge the label baseline sits.
     */
    private float pad;
    private boolean disabled;
    private Paint strokePaint;
    private Paint fillPaint;
    private OutlinedText label;
    /**
     * Horizontal padding on each side, as left by the last layoutLabel.
     */
    private float remaining;

    public TextButton(String text, int fontSize, int color, Typeface typeface, float maxWidth)
    {
        this.fontSize = fontSize;
        this.color = color;
        this.maxWidth = maxWidth;
        // No outline on the label: stroke width 0 and colour 0, so label.setAlpha leaves the
        // stroke transparent.
        label = new OutlinedText(text, fontSize, Color.BLACK, 0, 0, typeface);
        label.setAlign(Paint.Align.CENTER);
        fillPaint = new Paint();
        fillPaint.setColor(color);
        fillPaint.setAntiAlias(true);
        fillPaint.setAlpha(200);
        strokePaint = new Paint();
        strokePaint.setColor(Color.BLACK);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(3 * scale);
        strokePaint.setAntiAlias(true);
        strokePaint.setAlpha(200);
        cornerRadius = 10 * scale;
        layoutLabel();
        targetAlpha = 255;
        alpha = 255;
    }

    public TextButton(String text, int fontSize, int color, Typeface typeface)
    {
        this(text, fontSize, color, typeface, 0);
    }

    /**
     * Example at fontSize 40 and scale 1: pad 30, height 90, remaining 40. The first pass always
     * trims to 35, giving width = text + 70. While too wide, remaining drops 30, 25 and so on to
     * 5, then the font drops 39, 38 and so on. Height stays at the configured size. The label has
     * no maxWidth of its own, so setTextSize never fits it.
     */
    private void layoutLabel()
    {
        // shrinks a local copy, the configured font size stays unchanged
        int fontSize = this.fontSize;
        label.setTextSize(fontSize);
        float floatSize = (float) fontSize / 40 * scale;
        pad = 30 * floatSize;
        height = pad * 2 + fontSize * 0.75f * scale;
        remaining = (35 * floatSize) + (5 * scale);
        do
        {
            if (remaining > (5 * scale) + 0.1f)
            {
                remaining -= 5 * scale;
                if (remaining < (5 * scale))
                    remaining = 5 * scale;
            }
            else
            {
                fontSize -= 1;
                label.setTextSize(fontSize);
            }
            width = label.getTextWidth() + (remaining * 2);
        }
        while (maxWidth > 0 && width > maxWidth);
        // The first call, from the constructor, creates bounds; later calls from setText keep the
        // top-left corner and resize from there.
        if (bounds == null)
            bounds = new RectF();
        else
            setPosition(bounds.left, bounds.top);
    }

    /**
     * contains returns false while disabled. color is kept so that deselect can restore it.
     */
    public void select()
    {
        disabled = true;
        fillPaint.setColor(0xFF999999);
        fillPaint.setAlpha(50);
    }

    public void draw(Canvas canvas)
    {
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, fillPaint);
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, strokePaint);
        label.draw(canvas);
    }

    public void deselect()
    {
        disabled = false;
        fillPaint.setColor(color);
        fillPaint.setAlpha(200);
    }

    public float getCenterY()
    {
        return bounds.top + height / 2;
    }

    public float getTop()
    {
        return bounds.top;
    }

    /**
     * Overrides the 200 that the constructor and deselect set on the fill and outline.
     */
    public void setAlpha(int alpha)
    {
        targetAlpha = alpha;
        this.alpha = alpha;
        fillPaint.setAlpha(alpha);
        strokePaint.setAlpha(alpha);
        label.setAlpha(alpha);
    }

    public void setColor(int color)
    {
        this.color = color;
        fillPaint.setColor(color);
    }

    public void setPosition(float x, float y)
    {
        bounds.left = x;
        bounds.right = x + width;
        bounds.top = y;
        bounds.bottom = y + height;
        // The label is centre-aligned, so x is the middle of the button.
        label.setPosition(x + width / 2, y + height - pad);
    }

    public void setText(String text)
    {
        label.setText(text);
        layoutLabel();
    }

    public boolean contains(float x, float y)
    {
        return !disabled && bounds.left <= x && x <= bounds.right && bounds.top <= y && y <= bounds.bottom;
    }

    /**
     * Horizontal move only; the label's baseline stays where it was.
     */
    public void setLeft(float x)
    {
        bounds.left = x;
        bounds.right = x + width;
        label.textX = x + (width / 2);
    }

    /**
     * Acts only while alpha has not reached the end it is heading for; a zero fadeStep does
     * nothing. Example: alpha 250 with step 10 clamps to 255.
     */
    public void fade()
    {
        if ((fadeStep < 0 && alpha > 0) || (fadeStep > 0 && alpha < 255))
        {
            alpha += fadeStep;
            alpha = fadeStep > 0 ? Math.min(alpha, 255) : Math.max(0, alpha);
            fillPaint.setAlpha(alpha);
            strokePaint.setAlpha(alpha);
            label.setAlpha(alpha);
        }
    }
}
