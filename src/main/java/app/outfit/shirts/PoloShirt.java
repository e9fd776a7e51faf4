/*
 * Renders a collared shirt front once for each colour pair and keeps it in App's bitmap cache
 * under the polo keys: the outline filled with the main colour, a collar image (tinted unless the
 * accent is 6) and a badge. Each frame, the parent's body path is filled and this image is drawn
 * clipped to it. The stroke and the optional dirt layer go on top. updateAnchors scales the image
 * along with the parent.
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

public class PoloShirt extends TailRenderer {
  private Sprite poloImage;
  public PoloShirt(App parentView, CharacterSprite sMetrics, PetState sPet, int color, int accentColor) {
    super(parentView, sMetrics, sPet);
    // A zero accent means the main colour: colour 3 with accent 0 gets key "3_3", the same bitmap
    // as accent 3.
    if(accentColor == 0) {
      accentColor = color;
    }
    final String collarKey = color + "_" + accentColor;
    Bitmap cachedBack = App.loadCachedBitmap("outfits/shirt/polo", collarKey);
    if(cachedBack == null) {
      float h = sMetrics.getBodyHeight() * scale;
      float w = (sMetrics.getHatWidth() + sMetrics.getPadding()) * scale;
      float horizontalOffset = 28.0F * scale;
      // For h = 200, the collar endpoints land at y = 42.2, the curve controls at y ≈ 38 and x =
      // ±160, and the V point at y = 74.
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
      // The path is traced from the bottom centre, clockwise on screen: left side, top edge to x =
      // -h, left collar curve, V tip at (0, armHeight), right collar curve, right side, then
      // closed.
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
      // Only accent 6 skips tinting; other accents get a tinted collar that is built once and then
      // read back from its own cache key.
      if(accentColor == 6) {
        collarImage = MiscUtils.loadAssetBitmap("outfits/shirt/polo/collar.png");
      } else {
        final String altCollarKey = "" + accentColor;
        Bitmap cachedCollarImage = App.loadCachedBitmap("outfits/shirts/polo/collar", altCollarKey);
        if(cachedCollarImage == null) {
          final Bitmap source = MiscUtils.loadAssetBitmap("outfits/shirt/polo/collar.png");
          cachedCollarImage = ColorUtils.tint(source, accentColor);
          App.saveCachedBitmap(cachedCollarImage, "outfits/shirts/polo/collar", altCollarKey);
        }
        collarImage = cachedCollarImage;
      }
      float bitmapSourceWidth = armSideOffset * 2.0F;
      float bitmapSourceHeight = shirtBottom;
      float halfBitmapSourceWidth = bitmapSourceWidth / 2.0F;
      // The bitmap size comes from the truncated 2w × h. The translate moves x = 0 to the bitmap's
      // middle so the symmetric path lands inside.
      cachedBack = Bitmap.createBitmap((int)bitmapSourceWidth, (int)bitmapSourceHeight, Bitmap.Config.ARGB_8888);
      Canvas cachedBackCanvas = new Canvas(cachedBack);
      cachedBackCanvas.translate(halfBitmapSourceWidth, 0.0F);
      cachedBackCanvas.drawPath(shirtPath, shirtPaint);
      Sprite collarSprite = new Sprite(collarImage);
      collarSprite.teleportTo(-collarSprite.halfWidth, 0.0F);
      collarSprite.draw(cachedBackCanvas);
      Sprite badgeSprite = new Sprite(MiscUtils.loadAssetBitmap("outfits/shirt/badge.png"));
      // The badge is placed relative to the centred origin, 88 × scale to the right and 40 × scale
      // down.
      badgeSprite.teleportTo(88.0F * scale, 40.0F * scale);
      badgeSprite.draw(cachedBackCanvas);
      App.saveCachedBitmap(cachedBack, "outfits/shirt/polo", collarKey);
    }
    poloImage = new Sprite(cachedBack);
    poloImage.x = -poloImage.halfWidth;
    poloImage.pivotY = 0.0F;
    poloImage.enableFiltering();
  }
  @Override
  public void draw(final Canvas canvas) {
    buildPath(canvas);
    canvas.drawPath(path, fillPaint);
    canvas.save();
    // The clip keeps the collar image inside the animated body outline. restore drops the clip so
    // the stroke is drawn in full.
    canvas.clipPath(path);
    poloImage.draw(canvas);
    canvas.restore();
    canvas.drawPath(path, strokePaint);
    if(alpha > 0) {
      canvas.drawPath(path, dirtPaint);
    }
  }
  @Override
  public void updateAnchors(float aScale) {
    super.updateAnchors(aScale);
    poloImage.setScale(aScale, aScale);
  }
}
