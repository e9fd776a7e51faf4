/*
 * Draws boxer ears and a head oval around the body path, with the ears behind the body. The
 * constructor sizes an oval centred at y = -headOffset * scale and places one ear image twice,
 * with the left copy mirrored. draw shifts the ears by a fraction of the metrics offset, fills and
 * strokes the body path, adds a squashed shadow copy, then draws the oval at the full offset.
 * setFillColor recolours only the oval.
 */
package app.zaldazo;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import me.pou.apq.App;

import app.expression.CharacterSprite;
import app.game2.PetState;
import app.graphics.MiscUtils;
import app.outfit5.TailRenderer;
import app.ui3.Sprite;

public class BoxerEars extends TailRenderer {
    private Paint ovalFillPaint;
    private Paint ovalStrokePaint;
    private Paint shadowPaint;
    private float shadowOffset;
    private Sprite rightEar;
    private Sprite leftEar;
    private RectF bounds;

    public BoxerEars(App app, CharacterSprite metrics, PetState petState, int fillColor, int strokeColor, String earType) {
        super(app, metrics, petState);
        // super.setFillColor is called directly because the override below recolours only the
        // oval, so the body fill is set here, once.
        super.setFillColor(fillColor);
        this.strokePaint.setColor(strokeColor);
        float halfWidth = CharacterSprite.getMediumSize() * 2.3F * this.scale;
        float halfHeight = CharacterSprite.getLargeSize() * 1.1F * this.scale;
        float centerY = -CharacterSprite.getHeadOffset() * this.scale;
        this.bounds = new RectF(-halfWidth, centerY - halfHeight, halfWidth, centerY + halfHeight);
        this.ovalFillPaint = new Paint(1);
        this.ovalStrokePaint = new Paint(1);
        this.ovalStrokePaint.setStyle(Paint.Style.STROKE);
        this.ovalStrokePaint.setStrokeWidth(2.0F * this.scale);
        this.ovalStrokePaint.setColor(strokeColor);
        this.shadowPaint = new Paint(1);
        this.shadowPaint.setColor(-1842205);
        this.shadowOffset = this.scale * 70.0F;
        Bitmap earBitmap = MiscUtils.loadAssetBitmap("outfits/dog/boxer/" + earType + " ear.png");
        float earY = -235.0F * this.scale;
        this.rightEar = new Sprite(earBitmap);
        this.rightEar.teleportTo(30.0F * this.scale, earY);
        this.rightEar.enableFiltering();
        // The left ear is the right ear mirrored horizontally
        this.leftEar = new Sprite(earBitmap);
        this.leftEar.setScale(-1.0F, 1.0F);
        // Placing the mirrored copy at -x - width reflects the right ear's span across x = 0. A
        // right ear at x = 30 with width 50 covers 30..80, and the left copy starts at -80.
        this.leftEar.teleportTo(-this.rightEar.x - this.leftEar.width, earY);
        this.leftEar.enableFiltering();
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        // The ears move by 0.3 and 0.4 of the offset while the oval moves by the full offset, so
        // the parts shift at different rates: offsetX 10 moves the ears 3.
        canvas.translate(this.metrics.offsetX * 0.3F, this.metrics.offsetY * 0.4F);
        this.leftEar.draw(canvas);
        this.rightEar.draw(canvas);
        canvas.restore();
        this.buildPath(canvas);
        canvas.drawPath(this.path, this.fillPaint);
        canvas.drawPath(this.path, this.strokePaint);
        canvas.save();
        // The translate runs in scaled space, so a path point (x, y) lands at (0.75x, 0.6(y + 70 *
        // scale)). With scale 1, (100, 0) goes to (75, 42).
        canvas.scale(0.75F, 0.6F);
        canvas.translate(0.0F, this.shadowOffset);
        canvas.drawPath(this.path, this.shadowPaint);
        canvas.restore();
        canvas.save();
        canvas.translate(this.metrics.offsetX, this.metrics.offsetY);
        canvas.drawOval(this.bounds, this.ovalFillPaint);
        canvas.drawOval(this.bounds, this.ovalStrokePaint);
        canvas.restore();
        if(this.alpha > 0) {
            canvas.drawPath(this.path, this.dirtPaint);
        }

    }

    @Override
    public float getLeftReach() {
        // Returns the smaller of the inherited reach and the left ear's y, so an ear that sits
        // higher extends the result.
        return Math.min(super.getLeftReach(), this.leftEar.y);
    }

    @Override
    public void setFillColor(int color) {
        this.ovalFillPaint.setColor(color);
    }
}
