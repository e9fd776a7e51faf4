/*
 * Draws the chick suit over the TailRenderer body. The constructor fixes the colour, sizes the
 * face oval from the CharacterSprite metrics and builds the feather tuft path. draw layers the
 * tuft, the body, the oval and the dirt overlay. The body and the tuft keep the chosen colour,
 * while setFillColor repaints only the oval.
 */
package app.outfit.cap;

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
 * Chick suit: the body in the chosen colour with the face left open as an oval and a tuft of three
 * feathers on top of the head.
 */
public class PlainCapOutfit extends TailRenderer {
    private Paint ovalFillPaint, ovalStrokePaint, tuftFillPaint, tuftStrokePaint;
    private RectF bounds;
    private Path tuft;

    public PlainCapOutfit(App app, CharacterSprite metrics, PetState animState, int colorId) {
        super(app, metrics, animState);
        // A colorId of 0 falls back to white, the colour listed first.
        if (colorId == 0) colorId = 18;
        // The fill goes to the body through the superclass setter and to the tuft. The super call
        // is needed because this class's override would touch ovalFillPaint, which is still null
        // at this point.
        int fill = ColorUtils.getColorValue(colorId);
        super.setFillColor(fill);

        // As in HamsterEarsOutfit, the oval reaches 2.3 medium sizes to each side and 1.1 large
        // sizes up and down from the head offset.
        float hw = 2.3f * CharacterSprite.getMediumSize() * scale;
        float hh = 1.1f * CharacterSprite.getLargeSize() * scale;
        float vo = -CharacterSprite.getHeadOffset() * scale;
        bounds = new RectF(-hw, vo - hh, hw, vo + hh);

        // ovalFillPaint keeps Paint's default colour until setFillColor is called.
        ovalFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ovalStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ovalStrokePaint.setStyle(Paint.Style.STROKE);
        ovalStrokePaint.setStrokeWidth(2 * scale);
        ovalStrokePaint.setColor(0xFF111111);

        tuftFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tuftFillPaint.setColor(fill);
        tuftStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tuftStrokePaint.setStyle(Paint.Style.STROKE);
        tuftStrokePaint.setStrokeWidth(3 * scale);
        tuftStrokePaint.setColor(0xFF111111);

        // Three feathers fan out from the top of the head, the middle one the tallest.
        tuft = new Path();
        tuft.moveTo(-14 * scale, -135 * scale);
        tuft.quadTo(-45 * scale, -170 * scale, -35 * scale, -190 * scale);
        tuft.quadTo(-15 * scale, -165 * scale, -5 * scale, -150 * scale);
        // The middle feather peaks at y = -215 scaled, the highest point of the tuft, which
        // getLeftReach uses.
        tuft.quadTo(-10 * scale, -195 * scale, 5 * scale, -215 * scale);
        tuft.quadTo(15 * scale, -180 * scale, 8 * scale, -150 * scale);
        tuft.quadTo(20 * scale, -170 * scale, 40 * scale, -180 * scale);
        tuft.quadTo(35 * scale, -155 * scale, 16 * scale, -135 * scale);
        tuft.close();
    }

    @Override public void setFillColor(int color) {
        ovalFillPaint.setColor(color);
    }

    @Override public void draw(Canvas canvas) {
        // The tuft trails the head and is drawn first, so the body covers its root.
        canvas.save();
        canvas.translate(0.7f * metrics.offsetX, 0.7f * metrics.offsetY);
        canvas.drawPath(tuft, tuftFillPaint);
        canvas.drawPath(tuft, tuftStrokePaint);
        canvas.restore();

        buildPath(canvas);
        canvas.drawPath(path, fillPaint);
        canvas.drawPath(path, strokePaint);

        canvas.save();
        // The oval follows the full offset, so it moves further than the tuft, which follows 0.7
        // of it.
        canvas.translate(metrics.offsetX, metrics.offsetY);
        canvas.drawOval(bounds, ovalFillPaint);
        canvas.drawOval(bounds, ovalStrokePaint);
        canvas.restore();

        if (alpha > 0) canvas.drawPath(path, dirtPaint);
    }

    @Override public float getLeftReach() {
        // The tuft's tip at -215 scaled can take the reach past the superclass value.
        return Math.min(super.getLeftReach(), -215 * scale);
    }
}
