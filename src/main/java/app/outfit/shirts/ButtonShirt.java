/*
 * Renders a shirt front once for each colour pair into a bitmap kept in App's bitmap cache: the
 * shirt outline filled with the main colour, a collar image that is tinted unless the accent is 6,
 * and a badge. Each frame, the parent's body path is filled and the cached image is drawn clipped
 * to it. The outline and the optional dirt layer go on top. updateAnchors keeps the image scale in
 * step with the parent.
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

public class ButtonShirt extends TailRenderer {
  private Sprite buttonsImage;
  public ButtonShirt(App parentView, CharacterSprite sMetrics, PetState sPet, int color, int accentColor) {
    super(parentView, sMetrics, sPet);
    // An accent of 0 falls back to the main colour, so colour 5 with accent 0 and colour 5 with
    // accent 5 both get the key "5_5" and share one bitmap.
    if(accentColor == 0) {
      accentColor = color;
    }
    final String collarKey = color + "_" + accentColor;
    Bitmap cachedBack = App.loadCachedBitmap("outfits/shirt/buttons", collarKey);
    if(cachedBack == null) {
      float h = sMetrics.getBodyHeight() * scale;
      float w = (sMetrics.getHatWidth() + sMetrics.getPadding()) * scale;
      float horizontalOffset = 28.0F * scale;
      // With h = 100, the collar points sit at y = 21.1, their curve controls at y ≈ 19 and x =
      // ±80, and the neck V bottoms out at y = 37.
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
      // The outline runs from the bottom centre around the left edge to the top. It goes along the
      // top to x = -h, curves down to the collar point and drops to the V tip at x = 0. It then
      // mirrors on the right and closes.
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
      Bitmap collarImage;
      // Accent 6 uses the collar asset as it is; any other accent is tinted once and cached under
      // its own key.
      if(accentColor == 6) {
        collarImage = MiscUtils.loadAssetBitmap("outfits/shirt/buttons/collar.png");
      } else {
        final String altCollarKey = "" + accentColor;
        Bitmap cachedCollarImage = App.loadCachedBitmap("outfits/shirts/buttons/collar", altCollarKey);
        if(cachedCollarImage == null) {
          final Bitmap source = MiscUtils.loadAssetBitmap("outfits/shirt/buttons/collar.png");
          cachedCollarImage = ColorUtils.tint(source, accentColor);
          App.saveCachedBitmap(cachedCollarImage, "outfits/shirts/buttons/collar", altCollarKey);
        }
        collarImage = cachedCollarImage;
      }
      float bitmapSourceWidth = armSideOffset * 2.0F;
      float bitmapSourceHeight = shirtBottom;
      float halfBitmapSourceWidth = bitmapSourceWidth / 2.0F;
      // The bitmap is 2w wide and h tall, with fractions truncated. Translating by w puts x = 0 at
      // its centre, so the path's -w..w range fits.
      cachedBack = Bitmap.createBitmap((int)bitmapSourceWidth, (int)bitmapSourceHeight, Bitmap.Config.ARGB_8888);
      Canvas cachedBackCanvas = new Canvas(cachedBack);
      cachedBackCanvas.translate(halfBitmapSourceWidth, 0.0F);
      cachedBackCanvas.drawPath(shirtPath, shirtPaint);
      Sprite collarSprite = new Sprite(collarImage);
      collarSprite.teleportTo(-collarSprite.halfWidth, 0.0F);
      collarSprite.draw(cachedBackCanvas);
      Sprite badgeSprite = new Sprite(MiscUtils.loadAssetBitmap("outfits/shirt/badge.png"));
      // The badge sits 88 × scale right of centre and 40 × scale below the top.
      badgeSprite.teleportTo(88.0F * scale, 40.0F * scale);
      badgeSprite.draw(cachedBackCanvas);
      App.saveCachedBitmap(cachedBack, "outfits/shirt/buttons", collarKey);
    }
    buttonsImage = new Sprite(cachedBack);
    // The sprite is centred on x = 0 and pivots on its top edge, matching the top-centred layout
    // of the bitmap.
    buttonsImage.x = -buttonsImage.halfWidth;
    buttonsImage.pivotY = 0.0F;
    buttonsImage.enableFiltering();
  }
  @Override
  public void draw(final Canvas canvas) {
    buildPath(canvas);
    canvas.drawPath(path, fillPaint);
    canvas.save();
    // Clipping limits the cached image to the current body outline. Restoring before the stroke
    // keeps the outline itself unclipped.
    canvas.clipPath(path);
    buttonsImage.draw(canvas);
    canvas.restore();
    canvas.drawPath(path, strokePaint);
    if(alpha > 0) {
      canvas.drawPath(path, dirtPaint);
    }
  }
  @Override
  public void updateAnchors(float aScale) {
    super.updateAnchors(aScale);
    buttonsImage.setScale(aScale, aScale);
  }
}
