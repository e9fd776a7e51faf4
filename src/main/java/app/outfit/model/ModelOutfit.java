/*
 * Builds a winged suit from fixed paths and draws it in layers. The constructor resolves the
 * colour id and gives the body and wings that colour, with a darker wing outline. It builds both
 * wing pairs and the antennae once, in scaled units. draw lays wings, antennae, body and face oval
 * from back to front, shifting each by a growing share of the face offset, then adds dirt.
 * setFillColor only recolours the face oval, and the bound getters are widened to cover the wings.
 */
package app.outfit.model;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import me.pou.apq.App;

import app.expression.CharacterSprite;
import app.game2.PetState;
import app.graphics.ColorUtils;
import app.graphics.MiscUtils;
import app.outfit5.TailRenderer;

/**
 * Butterfly suit: two pairs of wings behind the body, the body in the wing colour with the face
 * left open as an oval, and two antennae on top of the head.
 */
public class ModelOutfit extends TailRenderer {
    private Paint ovalFillPaint, ovalStrokePaint, wingFillPaint, wingStrokePaint, dotPaint, antennaPaint;
    private RectF bounds;
    private Path wings, antennae;

    public ModelOutfit(App app, CharacterSprite metrics, PetState animState, int colorId) {
        super(app, metrics, animState);
        // A colorId of 0 falls back to the first colour listed, 3.
        if (colorId == 0) colorId = 3;
        int fill = ColorUtils.getColorValue(colorId);
        // Calls the inherited setFillColor directly, because the override below only recolours the
        // oval; this call is what colours the body.
        super.setFillColor(fill);

        float hw = 2.3f * CharacterSprite.getMediumSize() * scale;
        float hh = 1.1f * CharacterSprite.getLargeSize() * scale;
        float vo = -CharacterSprite.getHeadOffset() * scale;
        bounds = new RectF(-hw, vo - hh, hw, vo + hh);

        ovalFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ovalStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ovalStrokePaint.setStyle(Paint.Style.STROKE);
        ovalStrokePaint.setStrokeWidth(2 * scale);
        ovalStrokePaint.setColor(0xFF111111);

        wingFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        wingFillPaint.setColor(fill);
        wingStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        wingStrokePaint.setStyle(Paint.Style.STROKE);
        wingStrokePaint.setStrokeWidth(3 * scale);
        wingStrokePaint.setColor(MiscUtils.darkenColor(fill, 0.5f));
        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotPaint.setColor(0xFFFFFFFF);

        antennaPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        antennaPaint.setStyle(Paint.Style.STROKE);
        antennaPaint.setStrokeWidth(4 * scale);
        antennaPaint.setStrokeCap(Paint.Cap.ROUND);
        antennaPaint.setColor(0xFF111111);

        // The upper wings reach out and up from the shoulders, the lower ones out and down; the
        // left pair is the right pair mirrored about x = 0.
        wings = new Path();
        // side runs -1 then 1, flipping every x coordinate; each wing is its own closed subpath
        // that starts at a shoulder point.
        for (int side = -1; side <= 1; side += 2) {
            wings.moveTo(side * 60 * scale, -40 * scale);
            wings.cubicTo(side * 150 * scale, -230 * scale, side * 290 * scale, -170 * scale, side * 200 * scale, -10 * scale);
            wings.close();
            wings.moveTo(side * 60 * scale, 10 * scale);
            wings.cubicTo(side * 230 * scale, 10 * scale, side * 240 * scale, 150 * scale, side * 130 * scale, 120 * scale);
            wings.close();
        }

        antennae = new Path();
        antennae.moveTo(-20 * scale, -140 * scale);
        antennae.quadTo(-20 * scale, -190 * scale, -55 * scale, -205 * scale);
        antennae.moveTo(20 * scale, -140 * scale);
        antennae.quadTo(20 * scale, -190 * scale, 55 * scale, -205 * scale);
    }

    @Override public void setFillColor(int color) {
        ovalFillPaint.setColor(color);
    }

    @Override public void draw(Canvas canvas) {
        // Wings and antennae trail the body and are drawn first, so the body covers their roots.
        canvas.save();
        // Shares of the face offset: wings 0.3, antennae 0.6 and the oval all of it. With offsetX
        // = 10 the layers move 3, 6 and 10, so each shifts by a different amount.
        canvas.translate(0.3f * metrics.offsetX, 0.3f * metrics.offsetY);
        canvas.drawPath(wings, wingFillPaint);
        canvas.drawPath(wings, wingStrokePaint);
        // White dots on the upper wings, at a mirrored pair of positions.
        canvas.drawCircle(-190 * scale, -110 * scale, 18 * scale, dotPaint);
        canvas.drawCircle(190 * scale, -110 * scale, 18 * scale, dotPaint);
        canvas.restore();

        canvas.save();
        canvas.translate(0.6f * metrics.offsetX, 0.6f * metrics.offsetY);
        canvas.drawPath(antennae, antennaPaint);
        canvas.restore();

        buildPath(canvas);
        canvas.drawPath(path, fillPaint);
        canvas.drawPath(path, strokePaint);

        canvas.save();
        canvas.translate(metrics.offsetX, metrics.offsetY);
        canvas.drawOval(bounds, ovalFillPaint);
        canvas.drawOval(bounds, ovalStrokePaint);
        canvas.restore();

        if (alpha > 0) canvas.drawPath(path, dirtPaint);
    }

    /**
     * Reports at least 250 scaled units to the right even when the body alone is narrower; the end
     * points of the wing curves reach 200.
     */
    @Override public float getRightBound() {
        return Math.max(super.getRightBound(), 250 * scale);
    }

    @Override public float getLeftBound() {
        return Math.min(super.getLeftBound(), -250 * scale);
    }

    /**
     * Never more than -205 scaled units, whatever the inherited value is.
     */
    @Override public float getLeftReach() {
        return Math.min(super.getLeftReach(), -205 * scale);
    }
}
