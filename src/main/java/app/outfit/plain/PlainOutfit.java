/*
 * Draws a white suit with a grey outline, three dark buttons and the outlined face oval. The
 * constructor fixes the suit colours through the inherited setters. updateAnchors records the body
 * size so draw can place and size the buttons. Layers go body, outline, buttons clipped to the
 * body, oval, then dirt.
 */
package app.outfit.plain;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import me.pou.apq.App;

import app.expression.CharacterSprite;
import app.game2.PetState;
import app.outfit5.TailRenderer;

/**
 * Snowpou: a plain white suit over the whole body with the face left open as an oval, and three
 * coal buttons down the belly.
 */
public class PlainOutfit extends TailRenderer {
    private Paint ovalFillPaint, ovalStrokePaint, buttonPaint;
    private RectF bounds;
    private float buttonRadius;
    private float bodyScale = 1;

    public PlainOutfit(App app, CharacterSprite metrics, PetState animState) {
        super(app, metrics, animState);
        // The suit keeps the body fill; setFillColor below only colours the face oval.
        super.setFillColor(0xFFFFFFFF);
        super.setStrokeColor(0xFF8090A0);

        float hw = 2.3f * CharacterSprite.getMediumSize() * scale;
        float hh = 1.1f * CharacterSprite.getLargeSize() * scale;
        float vo = -CharacterSprite.getHeadOffset() * scale;
        bounds = new RectF(-hw, vo - hh, hw, vo + hh);

        ovalFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ovalStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ovalStrokePaint.setStyle(Paint.Style.STROKE);
        ovalStrokePaint.setStrokeWidth(2 * scale);
        ovalStrokePaint.setColor(0xFF111111);

        buttonPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        buttonPaint.setColor(0xFF222222);
        // Not scaled by body size here; draw multiplies it by bodyScale each frame.
        buttonRadius = 9 * scale;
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
        canvas.drawPath(path, strokePaint);

        // The buttons sit on the belly below the face and follow the body's scale.
        canvas.save();
        canvas.clipPath(path);
        // Button centres are at y = (25 + 38 i) scaled units times bodyScale: 25, 63 and 101 at
        // scale and body size 1, each with radius 9. The oval drawn afterwards covers any button
        // that reaches into the face.
        for (int i = 0; i < 3; i++) {
            canvas.drawCircle(0, (25 + 38 * i) * scale * bodyScale, buttonRadius * bodyScale, buttonPaint);
        }
        canvas.restore();

        canvas.save();
        canvas.translate(metrics.offsetX, metrics.offsetY);
        canvas.drawOval(bounds, ovalFillPaint);
        canvas.drawOval(bounds, ovalStrokePaint);
        canvas.restore();

        if (alpha > 0) canvas.drawPath(path, dirtPaint);
    }
}
