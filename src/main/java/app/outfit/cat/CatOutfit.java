/*
 * Draws a cat costume around the body path that the parent builds: two mirrored ear sprites and a
 * tail loaded from the chosen pattern's assets, the filled and outlined body, a smaller copy of it
 * in a fixed inner colour, and a separately coloured oval that moves with the character offset.
 * All sizes come from the CharacterSprite metrics times the inherited scale. setFillColor
 * recolours only the oval.
 */
package app.outfit.cat;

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

public class CatOutfit extends TailRenderer {
  /* Private Instance(s) */
  private RectF ovalBounds;
  private Sprite tail, leftEar, rightEar;
  private Paint strokePaint4, fillPaint4;
  private Paint innerPaint;
  private float bellyOffset;
  /* Public Constructor */
  public CatOutfit(final App parentView, final CharacterSprite sMetrics, final PetState sPet, int bodyColor, int outlineColor, String sPattern) {
    super(parentView, sMetrics, sPet);
    // This must call the parent version: this class's override writes to fillPaint4, which is
    // still null here, so calling it would throw.
    super.setFillColor(bodyColor);
    strokePaint.setColor(outlineColor);
    float w = sMetrics.getMediumSize() * 2.3F * scale;
    float h = sMetrics.getLargeSize() * 1.1F * scale;
    float headOffsetY = -sMetrics.getHeadOffset() * scale;
    // The oval is centred on x = 0 and on headOffsetY, and spans 2w by 2h.
    ovalBounds = new RectF(-w, headOffsetY - h, w, headOffsetY + h);
    fillPaint4 = new Paint(Paint.ANTI_ALIAS_FLAG);
    strokePaint4 = new Paint(Paint.ANTI_ALIAS_FLAG);
    strokePaint4.setStyle(Paint.Style.STROKE);
    strokePaint4.setStrokeWidth(2.0F * scale);
    strokePaint4.setColor(outlineColor);
    innerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    innerPaint.setColor(0xFFF4B1B1);
    bellyOffset = scale * 70.0F;
    float yEar = scale * -155.0F;
    Bitmap earImage = MiscUtils.loadAssetBitmap("outfits/cat/" + sPattern + " ear.png");
    leftEar = new Sprite(earImage);
    leftEar.teleportTo(40.0F * scale, yEar);
    leftEar.enableFiltering();
    rightEar = new Sprite(earImage);
    rightEar.setScale(-1.0F, 1.0F);
    // This mirrors the left ear about x = 0. With leftEar.x = 40 and width 30, rightEar.x becomes
    // -70, so it covers -70 to -40 where the left ear covers 40 to 70.
    rightEar.teleportTo(-leftEar.x - rightEar.width, yEar);
    rightEar.enableFiltering();
    tail = new Sprite(MiscUtils.loadAssetBitmap("outfits/cat/" + sPattern + " tail.png"));
    tail.teleportTo(125.0F * scale, -75.0F * scale);
  }
  /* Public Method(s) */
  @Override
  public void draw(final Canvas canvas) {
    canvas.save();
    // The ears follow only 30% of the horizontal offset and 40% of the vertical offset, while the
    // oval below follows the offset fully.
    canvas.translate(metrics.offsetX * 0.3F, metrics.offsetY * 0.4F);
    rightEar.draw(canvas);
    leftEar.draw(canvas);
    canvas.restore();
    tail.draw(canvas);
    buildPath(canvas);
    canvas.drawPath(path, fillPaint);
    canvas.drawPath(path, strokePaint);
    canvas.save();
    canvas.scale(0.75F, 0.6F);
    // The translate comes after the 0.6 vertical scale, so the on-screen shift is 0.6 × 70 = 42
    // scale units down.
    canvas.translate(0.0F, bellyOffset);
    canvas.drawPath(path, innerPaint);
    canvas.restore();
    canvas.save();
    canvas.translate(metrics.offsetX, metrics.offsetY);
    canvas.drawOval(ovalBounds, fillPaint4);
    canvas.drawOval(ovalBounds, strokePaint4);
    canvas.restore();
    if(alpha > 0) {
      canvas.drawPath(path, dirtPaint);
    }
  }
  @Override
  public float getRightBound() {
    float baseW = super.getRightBound();
    return Math.max(baseW, tail.x + tail.width);
  }
  @Override
  public float getLeftReach() {
    float baseLR = super.getLeftReach();
    return Math.min(baseLR, rightEar.y);
  }
  @Override
  public void setFillColor(int aFillColor) {
    // Only the oval's paint changes here; the inherited body fillPaint keeps the colour it was
    // given at construction.
    fillPaint4.setColor(aFillColor);
  }
}
