/*
 * Renders a V-neck shirt into a bitmap cached per colour: the shirt outline filled with the
 * palette colour, and the neckline stroked in a darker shade from MiscUtils.darkenColor. A badge
 * is added, and there is no collar image. Each frame, the image is drawn clipped to the parent's
 * body path, between its fill and outline. updateAnchors scales it with the parent.
 */
package app.outfit.shirts;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import me.pou.apq.App;

import app.expression.CharacterSprite;
import app.game2.PetState;
import app.graphics.ColorUtils;
import app.graphics.MiscUtils;
import app.outfit5.TailRenderer;
import app.ui3.Sprite;

public class VNeckShirt extends TailRenderer {
  private Sprite vneckImage;
  public VNeckShirt(App parentView, CharacterSprite sMetrics, PetState sPet, int color) {
    super(parentView, sMetrics, sPet);
    // The key is just the colour number, so every V-neck in the same colour shares one cached
    // bitmap.
    final String shirtKey = "" + color;
    Bitmap cachedBack = App.loadCachedBitmap("outfits/vshirt", shirtKey);
    if(cachedBack == null) {
      float h = sMetrics.getBodyHeight() * scale;
      float w = (sMetrics.getHatWidth() + sMetrics.getPadding()) * scale;
      float horizontalOffset = 28.0F * scale;
      // With h = 150, the collar endpoints are at y = 31.65, the curve controls at y ≈ 28.5 and x
      // = ±120, and the V tip at y = 55.5.
      float collarYFar = h * 0.211F;
      float collarYNear = collarYFar * 0.9F;
      float collarCurveFar = h * 0.8F;
      float shirtBottom = h;
      float shirtHeight = h;
      float armSideOffset = w;
      float armHeight = 0.37F * shirtHeight;
      float collarY = collarYFar;
      float collarY2 = collarYNear;
      float collarCurve = collarCurveFar;
      Path shirtPath = new Path();
      shirtPath.moveTo(0.0F, shirtBottom);
      shirtPath.lineTo(-armSideOffset, shirtBottom);
      shirtPath.lineTo(-armSideOffset, 0.0F);
      shirtPath.lineTo(-shirtHeight, 0.0F);
      shirtPath.quadTo(-collarCurve, collarY2, -horizontalOffset, collarY);
      shirtPath.lineTo(0.0F, armHeight);
      shirtPath.lineTo(horizontalOffset, collarY);
      shirtPath.quadTo(collarCurve, collarY2, shirtHeight, 0.0F);
      shirtPath.lineTo(armSideOffset, 0.0F);
      shirtPath.lineTo(armSideOffset, shirtBottom);
      shirtPath.close();
      Paint shirtPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
      shirtPaint.setColor(ColorUtils.getColor(color));
      // vPath repeats the neckline part of shirtPath without closing it, so only the collar edge
      // gets stroked.
      Path vPath = new Path();
      vPath.moveTo(-shirtHeight, 0.0F);
      vPath.quadTo(-collarCurve, collarY2, -horizontalOffset, collarY);
      vPath.lineTo(0.0F, armHeight);
      vPath.lineTo(horizontalOffset, collarY);
      vPath.quadTo(collarCurve, collarY2, shirtHeight, 0.0F);
      Paint collarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
      collarPaint.setStyle(Paint.Style.STROKE);
      collarPaint.setColor(MiscUtils.darkenColor(ColorUtils.getColor(color), 0.5F));
      collarPaint.setStrokeWidth(3.0F * scale);
      float bitmapSourceWidth = armSideOffset * 2.0F;
      float bitmapSourceHeight = shirtBottom;
      float halfBitmapSourceWidth = bitmapSourceWidth / 2.0F;
      // The bitmap is 2w by h, truncated to whole pixels. After the translate, x = 0 is its
      // horizontal centre.
      cachedBack = Bitmap.createBitmap((int)bitmapSourceWidth, (int)bitmapSourceHeight, Bitmap.Config.ARGB_8888);
      Canvas cachedBackCanvas = new Canvas(cachedBack);
      cachedBackCanvas.translate(halfBitmapSourceWidth, 0.0F);
      cachedBackCanvas.drawPath(shirtPath, shirtPaint);
      cachedBackCanvas.drawPath(vPath, collarPaint);
      Sprite badgeSprite = new Sprite(MiscUtils.loadAssetBitmap("outfits/shirt/badge.png"));
      badgeSprite.teleportTo(88.0F * scale, 40.0F * scale);
      badgeSprite.draw(cachedBackCanvas);
      App.saveCachedBitmap(cachedBack, "outfits/vshirt", shirtKey);
    }
    vneckImage = new Sprite(cachedBack);
    vneckImage.x = -vneckImage.halfWidth;
    vneckImage.pivotY = 0.0F;
    vneckImage.enableFiltering();
  }
  @Override
  public void draw(final Canvas canvas) {
    buildPath(canvas);
    canvas.drawPath(path, fillPaint);
    canvas.save();
    // The image is clipped to the body outline; restoring before the stroke keeps the outline
    // unclipped.
    canvas.clipPath(path);
    vneckImage.draw(canvas);
    canvas.restore();
    canvas.drawPath(path, strokePaint);
    if(alpha > 0) {
      canvas.drawPath(path, dirtPaint);
    }
  }
  @Override
  public void updateAnchors(float aScale) {
    super.updateAnchors(aScale);
    vneckImage.setScale(aScale, aScale);
  }
}
