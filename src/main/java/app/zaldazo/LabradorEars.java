/*
 * Draws Labrador ears with caller-chosen fill and stroke colours and an ear variant chosen by
 * type. The body path is filled and stroked first, and the head oval follows at the full metrics
 * offset. One ear image, placed twice with the left copy mirrored, is drawn on top with a smaller
 * share of that offset. setFillColor recolours only the oval.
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

public class LabradorEars extends TailRenderer {
    private Paint ovalFillPaint;
    private Paint ovalStrokePaint;
    private Sprite rightEar;
    private Sprite leftEar;
    private RectF bounds;

    public LabradorEars(App app, CharacterSprite metrics, PetState petState, int fillColor, int strokeColor, String type) {
        super(app, metrics, petState);
        // The inherited setter sets the body fill, which the override below would not do.
        // strokeColor also outlines the oval.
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
        Bitmap earBitmap = MiscUtils.loadAssetBitmap("outfits/dog/labrador/" + type + " ear.png");
        this.rightEar = new Sprite(earBitmap);
        this.rightEar.teleportTo(48.0F * this.scale, -135.0F * this.scale);
        this.rightEar.enableFiltering();
        // The left ear is the right ear mirrored horizontally
        this.leftEar = new Sprite(earBitmap);
        this.leftEar.setScale(-1.0F, 1.0F);
        // The mirrored copy shares the right ear's y of -135 * scale and sits at -x - width, which
        // reflects the right ear across x = 0. Right x 48 and width 40 give -88.
        this.leftEar.teleportTo(-this.rightEar.x - this.leftEar.width, this.rightEar.y);
        this.leftEar.enableFiltering();
    }

    @Override
    public void draw(Canvas canvas) {
        this.buildPath(canvas);
        canvas.drawPath(this.path, this.fillPaint);
        canvas.drawPath(this.path, this.strokePaint);
        canvas.save();
        canvas.translate(this.metrics.offsetX, this.metrics.offsetY);
        canvas.drawOval(this.bounds, this.ovalFillPaint);
        canvas.drawOval(this.bounds, this.ovalStrokePaint);
        canvas.restore();
        canvas.save();
        // The ears are drawn on top of the oval. They move by 0.4 and 0.5 of the offset while the
        // oval moves by all of it, so offsetX 20 shifts the ears 8.
        canvas.translate(this.metrics.offsetX * 0.4F, this.metrics.offsetY * 0.5F);
        this.leftEar.draw(canvas);
        this.rightEar.draw(canvas);
        canvas.restore();
        if(this.alpha > 0) {
            canvas.drawPath(this.path, this.dirtPaint);
        }

    }

    @Override
    public void setFillColor(int color) {
        this.ovalFillPaint.setColor(color);
    }
}
