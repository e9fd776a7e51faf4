/*
 * Draws one line of text twice at the same point, first with a stroke-style paint for the outline
 * and then with a fill paint on top. Sizes are given in unscaled units and multiplied by
 * App.uiScaleX before they reach the paints. When a positive maximum width is set, fitText shrinks
 * the fill paint one App.uiScaleX step at a time until the text fits, and each caller then copies
 * that size onto the stroke paint so both passes match. Bounds and width are measured with the
 * fill paint.
 */
package app.ui3;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import me.pou.apq.App;

public class OutlinedText
{
    private Paint fillPaint;
    private Paint strokePaint;
    public String text;
    public float textX;
    public float textY;
    private float textSize;
    /**
     * Zero or less means no fitting; the seven-argument constructor stores it already reduced by
     * the scaled stroke width.
     */
    private float maxWidth;

    /**
     * Restarts from the configured size on every call, so shorter text can grow back, then steps
     * down until measureText is no wider than maxWidth. Only fillPaint changes, so callers must
     * copy the size to strokePaint. Example: textSize 20 and uiScaleX 2 start at 40, then try 38,
     * 36 and so on.
     */
    private void fitText()
    {
        fillPaint.setTextSize(textSize * App.uiScaleX);
        // With no text the fill paint keeps the full scaled size.
        if (text == null) return;
        while (fillPaint.measureText(text) > maxWidth)
            fillPaint.setTextSize(fillPaint.getTextSize() - App.uiScaleX);
    }

    public void draw(Canvas canvas)
    {
        if (text != null)
        {
            // Outline first, so the fill drawn next covers its inner half.
            canvas.drawText(text, textX, textY, strokePaint);
            canvas.drawText(text, textX, textY, fillPaint);
        }
    }

    public Rect getTextBounds()
    {
        if (text == null)
            return new Rect();
        Rect bounds = new Rect();
        // The rectangle is relative to the text origin at the baseline, not placed at textX and
        // textY.
        fillPaint.getTextBounds(text, 0, text.length(), bounds);
        return bounds;
    }

    public Rect getBounds()
    {
        return getTextBounds();
    }

    public float getMaxWidth()
    {
        return this.maxWidth;
    }

    public float getTextWidth()
    {
        Rect bounds = getTextBounds();
        // Tight ink width, which can differ from the measureText advance that fitText compares.
        return bounds.right - bounds.left;
    }

    public void setAlign(Paint.Align align)
    {
        fillPaint.setTextAlign(align);
        strokePaint.setTextAlign(align);
    }

    public void setAlpha(int alpha)
    {
        fillPaint.setAlpha(alpha);
        // A stroke colour of 0 is fully transparent and stays so, which keeps an absent outline
        // from appearing when alpha changes.
        if (strokePaint.getColor() != 0)
            strokePaint.setAlpha(alpha);
    }

    public void setColor(int color)
    {
        // Only the fill changes; the outline keeps its colour.
        fillPaint.setColor(color);
    }

    public void setColor2(int color)
    {
        setColor(color);
    }

    public void setMaxWidth(float maxWidth)
    {
        // Stored as given here, without the stroke-width reduction the constructor applies.
        this.maxWidth = maxWidth;
        fitText();
        strokePaint.setTextSize(fillPaint.getTextSize());
    }

    public void setPosition(float x, float y)
    {
        this.textX = x;
        this.textY = y;
    }

    public void setTextSize(int size)
    {
        textSize = size;
        if (maxWidth > 0)
        {
            fitText();
            strokePaint.setTextSize(fillPaint.getTextSize());
        }
        else
        {
            // Without a width limit both paints take the scaled size directly.
            fillPaint.setTextSize(textSize * App.uiScaleX);
            strokePaint.setTextSize(textSize * App.uiScaleX);
        }
    }

    public void setStrokeWidth(int width)
    {
        strokePaint.setStrokeWidth(width * App.uiScaleX);
    }

    public void setText(String text)
    {
        this.text = text;
        // Without a width limit the paints keep their current size.
        if (maxWidth > 0)
        {
            fitText();
            strokePaint.setTextSize(fillPaint.getTextSize());
        }
    }

    private void initPaints(int fillColor, float strokeWidth, int strokeColor, Typeface typeface)
    {
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setColor(fillColor);
        fillPaint.setTypeface(typeface);
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth * App.uiScaleX);
        strokePaint.setColor(strokeColor);
        strokePaint.setTypeface(typeface);
    }

    public OutlinedText(String text, float size, int fillColor, float strokeWidth, int strokeColor, Typeface typeface, float maxWidth)
    {
        initPaints(fillColor, strokeWidth, strokeColor, typeface);
        textSize = size;
        // Leaves room for the outline: maxWidth 300, strokeWidth 4 and uiScaleX 1.5 fit the text
        // into 294. textSize is set first because fitText, reached through setText, reads it.
        this.maxWidth = maxWidth - (strokeWidth * App.uiScaleX);
        setText(text);
    }

    /**
     * No width limit: maxWidth stays 0, so later setText and setTextSize calls never shrink the
     * text.
     */
    public OutlinedText(String text, float size, int fillColor, float strokeWidth, int strokeColor, Typeface typeface)
    {
        initPaints(fillColor, strokeWidth, strokeColor, typeface);
        this.text = text;
        textSize = size;
        float fontSize = size * App.uiScaleX;
        fillPaint.setTextSize(fontSize);
        strokePaint.setTextSize(fontSize);
    }
}
