/*
 * Draws a layered piece over the parent TailRenderer's outline: a highlight bitmap, the parent's
 * filled path, a coloured arc, then the outline and an optional dirt overlay. The constructor
 * builds arcPath once in local coordinates, as a flat bottom edge closed by a cubic curve whose
 * bulge direction depends on the mirrored flag. setFillColor is overridden so later colour changes
 * go to this class's arc paint only.
 */
package app.arc;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import me.pou.apq.App;

import app.expression.CharacterSprite;
import app.game2.PetState;
import app.outfit5.TailRenderer;
import app.ui3.Sprite;

public class ArcHighlight extends TailRenderer {
    private Sprite sprite;
    private Paint fillPaint16;
    private Paint strokePaint16;
    private Path arcPath;
    private boolean mirrored;

    public ArcHighlight(App app, CharacterSprite baseSprite, PetState mockPet, int color, Bitmap highlightBitmap, boolean horizontallyMirrored) {
        super(app, baseSprite, mockPet);
        // the parent's colour; this class's own paint is created further below
        super.setFillColor(color);
        mirrored = horizontallyMirrored;
        // The arc spans x from -half to +half around the origin.
        float half = CharacterSprite.getMediumSize() * 2.5f * scale;
        float neg = -half;
        float y = -CharacterSprite.getHeadOffset() * scale;
        float size = CharacterSprite.getLargeSize() * 0.8f * scale;
        float topY;
        float bottomY;
        // For example, with y = -50 and size = 40, the mirrored case gives topY = -134 and bottomY
        // = -10, so the curve bulges toward smaller y. The other case gives topY = 34 and bottomY
        // = -90.
        if (mirrored) {
            topY = y - 2.1f * size;
            bottomY = y + size;
        } else {
            topY = y + 2.1f * size;
            bottomY = y - size;
        }
        arcPath = new Path();
        arcPath.moveTo(half, bottomY);
        arcPath.lineTo(neg, bottomY);
        // Both control points are at topY, so the curve's extreme lies 0.75 of the way from
        // bottomY to topY: 0.25 * bottomY + 0.75 * topY.
        arcPath.cubicTo(neg, topY, half, topY, half, bottomY);
        fillPaint16 = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint16 = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint16.setStyle(Paint.Style.STROKE);
        strokePaint16.setStrokeWidth(scale * 2.0f);
        // The outline colour is fixed and is not affected by setFillColor.
        strokePaint16.setColor(0xFF111111);
        sprite = new Sprite(highlightBitmap);
        // The highlight bitmap is placed at a fixed offset from the renderer's origin.
        sprite.teleportTo(30.0f * scale, -240.0f * scale);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        // Moving the bitmap by only 30% of the offset while the arc moves by the full offset makes
        // the two shift at different rates.
        canvas.translate(metrics.offsetX * 0.3f, metrics.offsetY * 0.3f);
        sprite.draw(canvas);
        canvas.restore();
        buildPath(canvas);
        canvas.drawPath(path, fillPaint);
        canvas.save();
        // When not mirrored, the arc is clipped to the parent's outline; the mirrored arc is drawn
        // unclipped and can extend beyond it.
        if (!mirrored) {
            canvas.clipPath(path);
        }
        canvas.translate(metrics.offsetX, metrics.offsetY);
        canvas.drawPath(arcPath, fillPaint16);
        canvas.restore();
        canvas.drawPath(path, strokePaint);
        // The dirt overlay is drawn only when alpha is positive.
        if (alpha > 0) {
            canvas.drawPath(path, dirtPaint);
        }
    }

    @Override
    public float getLeftReach() {
        return Math.min(super.getLeftReach(), sprite.y);
    }

    @Override
    public void setFillColor(int color) {
        fillPaint16.setColor(color);
    }
}
