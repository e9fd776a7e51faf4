/*
 * Draws a dark suit with bones painted inside the body outline, plus the outlined face oval. The
 * constructor fixes the body fill, picks the bone colour from the id, and builds the spine and
 * ribs once at body size 1. updateAnchors stores the body size, and draw scales the bones by it
 * inside a clip to the body path. setFillColor only recolours the oval, so the suit stays dark
 * whatever colour is set later.
 */
package app.outfit.part;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import me.pou.apq.App;

import app.expression.CharacterSprite;
import app.game2.PetState;
import app.graphics.ColorUtils;
import app.outfit5.TailRenderer;

/**
 * Skeleton suit: a black suit with a spine and ribs painted in the chosen bone colour, and the
 * face left open as an oval.
 */
public class PartOutfit extends TailRenderer {
    private Paint ovalFillPaint, ovalStrokePaint, bonePaint;
    private RectF bounds;
    private Path bones;
    private float bodyScale = 1;

    public PartOutfit(App app, CharacterSprite metrics, PetState animState, int colorId) {
        super(app, metrics, animState);
        // A colorId of 0 falls back to white, the colour listed first.
        if (colorId == 0) colorId = 18;
        // The body colour is fixed here; colorId only affects the bones.
        super.setFillColor(0xFF1A1A1A);

        float hw = 2.3f * CharacterSprite.getMediumSize() * scale;
        float hh = 1.1f * CharacterSprite.getLargeSize() * scale;
        float vo = -CharacterSprite.getHeadOffset() * scale;
        bounds = new RectF(-hw, vo - hh, hw, vo + hh);

        ovalFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ovalStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ovalStrokePaint.setStyle(Paint.Style.STROKE);
        ovalStrokePaint.setStrokeWidth(2 * scale);
        ovalStrokePaint.setColor(0xFF111111);

        bonePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bonePaint.setStyle(Paint.Style.STROKE);
        bonePaint.setStrokeWidth(10 * scale);
        bonePaint.setStrokeCap(Paint.Cap.ROUND);
        bonePaint.setColor(ColorUtils.getColorValue(colorId));

        // The bones are laid out for a body of size 1; draw scales them with the body.
        bones = new Path();
        bones.moveTo(0, 0);
        bones.lineTo(0, 130 * scale);
        // Four ribs, each lower and shorter than the one before. At i = 0 the rib sits at y = 12
        // and reaches 95 to each side; at i = 3 it sits at y = 90 and reaches 59, in scaled units.
        // Each rib is highest at the spine and its ends sit 12 lower.
        for (int i = 0; i < 4; i++) {
            float y = (12 + 26 * i) * scale;
            float reach = (95 - 12 * i) * scale;
            bones.moveTo(-reach, y + 12 * scale);
            bones.quadTo(-reach / 2, y - 6 * scale, 0, y);
            bones.quadTo(reach / 2, y - 6 * scale, reach, y + 12 * scale);
        }
    }

    @Override public void updateAnchors(float sizeScale) {
        super.updateAnchors(sizeScale);
        bodyScale = sizeScale;
    }

    @Override public void setFillColor(int color) {
        ovalFillPaint.setColor(color);
    }

    @Override public void draw(Canvas canvas) {
        buildPath(canvas);
        canvas.drawPath(path, fillPaint);

        canvas.save();
        // The clip keeps the rib ends inside the body. Scaling after clipping leaves the clip in
        // body coordinates while the bones grow with bodyScale.
        canvas.clipPath(path);
        canvas.scale(bodyScale, bodyScale);
        canvas.drawPath(bones, bonePaint);
        canvas.restore();
        canvas.drawPath(path, strokePaint);

        canvas.save();
        canvas.translate(metrics.offsetX, metrics.offsetY);
        canvas.drawOval(bounds, ovalFillPaint);
        canvas.drawOval(bounds, ovalStrokePaint);
        canvas.restore();

        if (alpha > 0) canvas.drawPath(path, dirtPaint);
    }
}
