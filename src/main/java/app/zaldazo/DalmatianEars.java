/*
 * Draws a spotted dog-ear outfit. The body path is filled with a tiled texture and stroked, and a
 * head oval is drawn at the full metrics offset. Separate left and right ear images go on top,
 * shifted by part of that offset. setFillColor recolours only the oval.
 */
package app.zaldazo;

import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import me.pou.apq.App;

import app.expression.CharacterSprite;
import app.game2.PetState;
import app.graphics.MiscUtils;
import app.outfit5.TailRenderer;
import app.ui3.Sprite;

public class DalmatianEars extends TailRenderer {
    private Paint ovalFillPaint;
    private Paint ovalStrokePaint;
    private Sprite rightEar;
    private Sprite leftEar;
    private RectF bounds;

    public DalmatianEars(App app, CharacterSprite metrics, PetState petState, String letter) {
        super(app, metrics, petState);
        app.getAssets();
        // REPEAT in both directions tiles the spot texture across the whole body path.
        this.fillPaint.setShader(new BitmapShader(MiscUtils.loadAssetBitmap("outfits/dog/dalmatian/texture.png"), Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        float halfWidth = CharacterSprite.getMediumSize() * 2.3F * this.scale;
        float halfHeight = CharacterSprite.getLargeSize() * 1.1F * this.scale;
        float centerY = -CharacterSprite.getHeadOffset() * this.scale;
        this.bounds = new RectF(-halfWidth, centerY - halfHeight, halfWidth, centerY + halfHeight);
        this.ovalFillPaint = new Paint(1);
        this.ovalStrokePaint = new Paint(1);
        this.ovalStrokePaint.setStyle(Paint.Style.STROKE);
        this.ovalStrokePaint.setStrokeWidth(2.0F * this.scale);
        this.ovalStrokePaint.setColor(-16777216);
        // The letter picks a matching pair of left and right ear files.
        this.rightEar = new Sprite(MiscUtils.loadAssetBitmap("outfits/dog/dalmatian/right " + letter + " ear.png"));
        this.rightEar.teleportTo(48.0F * this.scale, -135.0F * this.scale);
        this.rightEar.enableFiltering();
        this.leftEar = new Sprite(MiscUtils.loadAssetBitmap("outfits/dog/dalmatian/left " + letter + " ear.png"));
        // The left ear starts at -x minus its own width, which mirrors the right ear's span across
        // x = 0 at the same height. A right ear at 48 and a left image 40 wide give -88.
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
        // The ears are drawn last, above the oval. They move by 0.4 and 0.5 of the offset while
        // the oval moves by all of it, so offsetY 10 moves them 5.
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
        // The body keeps its texture shader, and the oval takes its colour only from this method.
        this.ovalFillPaint.setColor(color);
    }
}
