/*
 * Draws a ladybug suit over TailRenderer's body outline in layers: antennae with ball tips, the
 * filled body, spots and a centre stripe clipped to the body, the outline, the face oval, and dirt
 * when alpha is above zero. The constructor passes the chosen colour to the inherited
 * setFillColor, while this class's override, used for any later call, only recolours the oval's
 * fill. Sizes come from CharacterSprite metrics times scale, and the face-bound parts are shifted
 * by the metrics offsets.
 */
package outfit;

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
 * Ladybug suit: the body in the chosen colour with black spots on each side of a centre line, the
 * face left open as an oval, and two antennae on top of the head.
 */
public class LadybugOutfit extends TailRenderer {
    private Paint ovalFillPaint, ovalStrokePaint, spotPaint, antennaPaint;
    private RectF bounds;
    private Path antennae;

    public LadybugOutfit(App app, CharacterSprite metrics, PetState animState, int colorId) {
        super(app, metrics, animState);
        // A colorId of 0 falls back to red, the colour listed first.
        if (colorId == 0) colorId = 6;
        super.setFillColor(ColorUtils.getColorValue(colorId));

        // The oval spans 4.6 medium sizes across and 2.2 large sizes down, centred at x 0 and at
        // the head offset raised upward.
        float hw = 2.3f * CharacterSprite.getMediumSize() * scale;
        float hh = 1.1f * CharacterSprite.getLargeSize() * scale;
        float vo = -CharacterSprite.getHeadOffset() * scale;
        bounds = new RectF(-hw, vo - hh, hw, vo + hh);

        ovalFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ovalStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ovalStrokePaint.setStyle(Paint.Style.STROKE);
        ovalStrokePaint.setStrokeWidth(2 * scale);
        ovalStrokePaint.setColor(0xFF111111);

        spotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        spotPaint.setColor(0xFF111111);

        antennaPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        antennaPaint.setStyle(Paint.Style.STROKE);
        antennaPaint.setStrokeWidth(5 * scale);
        antennaPaint.setStrokeCap(Paint.Cap.ROUND);
        antennaPaint.setColor(0xFF111111);

        // Each antenna curves out from the top of the head; the tips get a ball in draw.
        antennae = new Path();
        // Roots sit at plus and minus 25 across, 140 up; tips at plus and minus 60, 200 up, where
        // draw puts the ball centres.
        antennae.moveTo(-25 * scale, -140 * scale);
        antennae.quadTo(-35 * scale, -185 * scale, -60 * scale, -200 * scale);
        antennae.moveTo(25 * scale, -140 * scale);
        antennae.quadTo(35 * scale, -185 * scale, 60 * scale, -200 * scale);
    }

    @Override public void setFillColor(int color) {
        ovalFillPaint.setColor(color);
    }

    @Override public void draw(Canvas canvas) {
        // The antennae are drawn first so the body covers their roots; they trail the head.
        canvas.save();
        // Shifting by 0.6 of the offsets makes the antennae move less than the face oval, which
        // takes the full offsets.
        canvas.translate(0.6f * metrics.offsetX, 0.6f * metrics.offsetY);
        canvas.drawPath(antennae, antennaPaint);
        canvas.drawCircle(-60 * scale, -200 * scale, 9 * scale, spotPaint);
        canvas.drawCircle(60 * scale, -200 * scale, 9 * scale, spotPaint);
        canvas.restore();

        // buildPath prepares the inherited path that the fill, the clip, the outline and the dirt
        // all reuse, so it must run before them.
        buildPath(canvas);
        canvas.drawPath(path, fillPaint);

        // The spots and the centre line are clipped to the body, so they follow its shape.
        canvas.save();
        canvas.clipPath(path);
        // The stripe is 4 units wide, from y 0 down to rightX; the spots are fractions of rightX
        // so they scale with the body, e.g. the front pair lies 0.55 rightX each side of centre.
        canvas.drawRect(-2 * scale, 0, 2 * scale, rightX, spotPaint);
        canvas.drawCircle(-0.55f * rightX, 0.15f * rightX, 0.17f * rightX, spotPaint);
        canvas.drawCircle(0.55f * rightX, 0.15f * rightX, 0.17f * rightX, spotPaint);
        canvas.drawCircle(-0.3f * rightX, 0.6f * rightX, 0.14f * rightX, spotPaint);
        canvas.drawCircle(0.3f * rightX, 0.6f * rightX, 0.14f * rightX, spotPaint);
        canvas.drawCircle(-0.85f * rightX, -0.25f * rightX, 0.12f * rightX, spotPaint);
        canvas.drawCircle(0.85f * rightX, -0.25f * rightX, 0.12f * rightX, spotPaint);
        canvas.restore();
        // The clip is already dropped, so the outline is stroked at full width instead of being
        // cut to its inner half.
        canvas.drawPath(path, strokePaint);

        canvas.save();
        canvas.translate(metrics.offsetX, metrics.offsetY);
        canvas.drawOval(bounds, ovalFillPaint);
        canvas.drawOval(bounds, ovalStrokePaint);
        canvas.restore();

        // Dirt is drawn last, over the face oval as well.
        if (alpha > 0) canvas.drawPath(path, dirtPaint);
    }

    @Override public float getLeftReach() {
        // The antenna tips are the highest point of the suit.
        return Math.min(super.getLeftReach(), -209 * scale);
    }
}
