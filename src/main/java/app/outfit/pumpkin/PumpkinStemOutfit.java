/*
 * Draws a pumpkin-patterned costume with a stem. It combines a striped texture clipped to the
 * inherited tail path, an oval with its own paints, and a stem sprite placed above. Two color ids
 * are passed in: one sets the path fill and picks the stripe texture, and the other picks the stem
 * texture. Each falls back to a default when 0. draw layers the fill, the stripes, the stroke, the
 * oval and the optional dirt pass, and draws the stem last so nothing covers it.
 */
package app.outfit.pumpkin;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import me.pou.apq.App;

import app.expression.CharacterSprite;
import app.game2.PetState;
import app.graphics.ColorUtils;
import app.graphics.MiscUtils;
import app.outfit5.TailRenderer;
import app.ui3.Sprite;

public class PumpkinStemOutfit extends TailRenderer {
    private Paint fillPaint22, strokePaint22;
    private RectF bounds;
    private Sprite lines, stem;

    public PumpkinStemOutfit(App app, CharacterSprite metrics, PetState animState, int stripesBg, int stripesLine) {
        super(app, metrics, animState);
        // Zero ids fall back to 5 and 16; the background id chooses both the path fill color and
        // the stripe texture.
        if (stripesBg == 0) stripesBg = 5;
        super.setFillColor(ColorUtils.getColorValue(stripesBg));
        if (stripesLine == 0) stripesLine = 16;

        // The oval is centered on x=0, is 2*hw wide and 2*hh tall, and is lifted by the head
        // offset, all scaled by the inherited scale.
        float hw = 2.3f * CharacterSprite.getMediumSize() * scale;
        float hh = 1.1f * CharacterSprite.getLargeSize() * scale;
        float vo = -CharacterSprite.getHeadOffset() * scale;
        bounds = new RectF(-hw, vo -hh, hw, vo + hh);

        fillPaint22 = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint22 = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint22.setStyle(Paint.Style.STROKE);
        strokePaint22.setStrokeWidth(2 * scale);
        strokePaint22.setColor(0xFF111111);

        Bitmap linesTx = MiscUtils.loadCachedImage("outfits/pumpkin/lines", stripesBg, false);
        lines = new Sprite(linesTx).enableFiltering();
        lines.setPosition(0 *scale, 0 *scale);

        Bitmap stemTx = MiscUtils.loadCachedImage("outfits/pumpkin/stem", stripesLine, false);
        stem = new Sprite(stemTx).enableFiltering();
        stem.teleportTo(-55 *scale, -205 *scale);
    }

    /**
     * Only the oval paint takes this color; the path fill keeps the one set in the constructor.
     */
    @Override public void setFillColor(int color) {
        this.fillPaint22.setColor(color);
    }

    @Override public void draw(Canvas canvas) {
        buildPath(canvas);
        canvas.drawPath(path, fillPaint);
        canvas.save();
        // The stripes are clipped to the tail path so the texture shows only inside the outline,
        // and the stroke is drawn after restore so it sits on top.
        canvas.clipPath(path);
        lines.draw(canvas);
        canvas.restore();
        canvas.drawPath(path, strokePaint);

        canvas.save();
        canvas.translate(metrics.offsetX, metrics.offsetY);
        canvas.drawOval(bounds, fillPaint22);
        canvas.drawOval(bounds, strokePaint22);
        canvas.restore();

        // The dirt pass comes before the stem, so the stem is never covered by it.
        if (alpha > 0) canvas.drawPath(path, dirtPaint);

        canvas.save();
        // The stem moves by 0.7 of the offset while the oval moves by the full offset.
        canvas.translate(0.7f *metrics.offsetX, 0.7f *metrics.offsetY);
        stem.draw(canvas);
        canvas.restore();
    }

    @Override public float getLeftReach() {
        // Uses the stem's y, -205*scale at construction, so the result is at most that value.
        return Math.min(super.getLeftReach(), stem.y);
    }
}
