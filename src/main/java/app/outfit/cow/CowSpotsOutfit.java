/*
 * Dresses the body in a tiled hide and paints the face opening as an outlined oval over it. The
 * constructor puts a repeating bitmap shader on the inherited body fill and sizes the oval. draw
 * builds the body path, fills and strokes it, lays the oval on top shifted by the face offset, and
 * adds dirt last. setFillColor is redirected to the oval, so it never touches the hide.
 */
package app.outfit.cow;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import me.pou.apq.App;

import app.expression.CharacterSprite;
import app.game2.PetState;
import app.outfit5.TailRenderer;

/**
 * Cow suit: the body filled with the tiled spotted hide of the chosen colour, and the face left
 * open as an oval.
 */
public class CowSpotsOutfit extends TailRenderer {
    private Paint ovalFillPaint, ovalStrokePaint;
    private RectF bounds;

    public CowSpotsOutfit(App app, CharacterSprite metrics, PetState animState, Bitmap spots) {
        super(app, metrics, animState);
        // A repeating shader, so the hide tiles however large the body is.
        this.fillPaint.setShader(new BitmapShader(spots, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));

        // Half-width, half-height and vertical centre of the face oval, all in scaled units; the
        // oval is centred on x = 0 at vo.
        float hw = 2.3f * CharacterSprite.getMediumSize() * scale;
        float hh = 1.1f * CharacterSprite.getLargeSize() * scale;
        float vo = -CharacterSprite.getHeadOffset() * scale;
        bounds = new RectF(-hw, vo - hh, hw, vo + hh);

        ovalFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ovalStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ovalStrokePaint.setStyle(Paint.Style.STROKE);
        ovalStrokePaint.setStrokeWidth(2 * scale);
        ovalStrokePaint.setColor(0xFF111111);
    }

    @Override public void setFillColor(int color) {
        ovalFillPaint.setColor(color);
    }

    @Override public void draw(Canvas canvas) {
        buildPath(canvas);
        canvas.drawPath(path, fillPaint);
        canvas.drawPath(path, strokePaint);

        // Saved and restored so the face-offset translation does not shift the dirt path drawn
        // afterwards.
        canvas.save();
        canvas.translate(metrics.offsetX, metrics.offsetY);
        canvas.drawOval(bounds, ovalFillPaint);
        canvas.drawOval(bounds, ovalStrokePaint);
        canvas.restore();

        if (alpha > 0) canvas.drawPath(path, dirtPaint);
    }
}
