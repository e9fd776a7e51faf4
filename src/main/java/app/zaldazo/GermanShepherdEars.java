/*
 * Draws German shepherd ears in fixed colours. One ear image is placed twice, with the left copy
 * mirrored, and drawn behind the body path with a fraction of the metrics offset. The body path is
 * then filled and stroked, a shrunk shadow copy is laid over it, and the head oval follows at the
 * full offset. setFillColor recolours only the oval.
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

public class GermanShepherdEars extends TailRenderer {
    private Paint ovalFillPaint;
    private Paint ovalStrokePaint;
    private Paint shadowPaint;
    private float shadowOffset;
    private Sprite rightEar;
    private Sprite leftEar;
    private RectF bounds;

    public GermanShepherdEars(App app, CharacterSprite metrics, PetState petState) {
        super(app, metrics, petState);
        // Calls the inherited setter because the override below touches only the oval. The body
        // and oval outlines share one stroke colour.
        super.setFillColor(-3564697);
        this.strokePaint.setColor(-8824523);
        float halfWidth = CharacterSprite.getMediumSize() * 2.3F * this.scale;
        float halfHeight = CharacterSprite.getLargeSize() * 1.1F * this.scale;
        float centerY = -CharacterSprite.getHeadOffset() * this.scale;
        this.bounds = new RectF(-halfWidth, centerY - halfHeight, halfWidth, centerY + halfHeight);
        this.ovalFillPaint = new Paint(1);
        this.ovalStrokePaint = new Paint(1);
        this.ovalStrokePaint.setStyle(Paint.Style.STROKE);
        this.ovalStrokePaint.setStrokeWidth(2.0F * this.scale);
        this.ovalStrokePaint.setColor(-8824523);
        this.shadowPaint = new Paint(1);
        this.shadowPaint.setColor(-1842205);
        this.shadowOffset = this.scale * 70.0F;
        Bitmap earBitmap = MiscUtils.loadAssetBitmap("outfits/dog/german shepherd/ear.png");
        float earY = -230.0F * this.scale;
        this.rightEar = new Sprite(earBitmap);
        this.rightEar.teleportTo(10.0F * this.scale, earY);
        this.rightEar.enableFiltering();
        // The left ear is the right ear mirrored horizontally
        this.leftEar = new Sprite(earBitmap);
        this.leftEar.setScale(-1.0F, 1.0F);
        // With scale 1 the right ear covers 10..10 + width. Placing the mirrored copy at -10 -
        // width puts it on the matching span left of x = 0.
        this.leftEar.teleportTo(-this.rightEar.x - this.leftEar.width, earY);
        this.leftEar.enableFiltering();
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        // The ears are drawn first, so the body is painted over them where they overlap, and they
        // move by 0.3 and 0.4 of the offset.
        canvas.translate(this.metrics.offsetX * 0.3F, this.metrics.offsetY * 0.4F);
        this.leftEar.draw(canvas);
        this.rightEar.draw(canvas);
        canvas.restore();
        this.buildPath(canvas);
        canvas.drawPath(this.path, this.fillPaint);
        canvas.drawPath(this.path, this.strokePaint);
        canvas.save();
        // The 70 * scale shift is applied in scaled space. The shadow therefore moves down by 0.6
        // of it, which is 42 pixels at scale 1, and is drawn at 75% of the path's width.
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
        // Returns the smaller of the inherited reach and the left ear's y, which starts at -230 *
        // scale, so the ear counts when it sits higher.
        return Math.min(super.getLeftReach(), this.leftEar.y);
    }

    @Override
    public void setFillColor(int color) {
        this.ovalFillPaint.setColor(color);
    }
}
