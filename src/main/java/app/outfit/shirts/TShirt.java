/*
 * Renders a round-neck shirt into a bitmap cached per colour. A positive colour gives a solid
 * fill; any other value tiles a pattern asset instead. The neckline is stroked and a badge is
 * added. Each frame, the image is drawn clipped to the parent's body path between the fill and the
 * outline, with dirt on top when alpha is positive. updateAnchors scales it with the parent.
 */
package app.outfit.shirts;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;

import me.pou.apq.App;

import app.expression.CharacterSprite;
import app.game2.PetState;
import app.graphics.ColorUtils;
import app.graphics.MiscUtils;
import app.outfit5.TailRenderer;
import app.ui3.Sprite;

public class TShirt extends TailRenderer {
  private Sprite tshirtImage;
  public TShirt(App parentView, CharacterSprite sMetrics, PetState sPet, int color, String pColorPattern) {
    super(parentView, sMetrics, sPet);
    // Only the colour number forms the key, so a later call with the same colour reuses the first
    // bitmap built for it.
    final String shirtKey = "" + color;
    Bitmap cachedBack = App.loadCachedBitmap("outfits/tshirt", shirtKey);
    if(cachedBack == null) {
      int colorValue = ColorUtils.getColor(color);
      // This local hides the inherited fillPaint; draw below uses the inherited field, not this
      // one.
      Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
      if(color > 0) {
        fillPaint.setColor(colorValue);
        fillPaint.setStyle(Paint.Style.FILL);
      } else {
        // Non-positive colors are drawn with a repeating pattern image
        Bitmap pattern = MiscUtils.loadAssetBitmap("outfits/patterns/" + pColorPattern + ".png");
        if(pattern != null) {
          // Integer halving happens before the float conversion. A 65-pixel pattern shifts by -32,
          // which puts a tile roughly around x = 0 once the canvas is translated.
          float shiftX = -pattern.getWidth() / 2;
          Matrix matrix = new Matrix();
          matrix.setTranslate(shiftX, 0.0F);
          final Shader.TileMode repeat = Shader.TileMode.REPEAT;
          Shader dirtShader = new BitmapShader(pattern, repeat, repeat);
          dirtShader.setLocalMatrix(matrix);
          fillPaint.setShader(dirtShader);
        } else {
          // If the pattern fails to load, the fill is fully transparent, so only the neck stroke
          // and the badge show.
          fillPaint.setColor(0);
        }
      }
      Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
      outlinePaint.setStyle(Paint.Style.STROKE);
      outlinePaint.setColor(MiscUtils.darkenColor(colorValue, 0.5F));
      outlinePaint.setStrokeWidth(3.0F * scale);
      float h = sMetrics.getBodyHeight() * scale;
      // The width adds 100 before scaling. With hat width 150, padding 10 and scale 2, w = 520 and
      // the bitmap is 1040 pixels wide.
      float w = (sMetrics.getHatWidth() + sMetrics.getPadding() + 100) * scale;
      float shirtWidth = w;
      float shirtHeight = h;
      float bottomControlPoint = h * 0.3F;
      Path shirtPath = new Path();
      shirtPath.moveTo(0.0F, shirtHeight);
      shirtPath.lineTo(-shirtWidth, shirtHeight);
      shirtPath.lineTo(-shirtWidth, 0.0F);
      shirtPath.lineTo(-shirtHeight, 0.0F);
      // The neck curve runs from (-h, 0) to (h, 0) with both controls at y = 0.3h. For h = 100 it
      // dips to y = 22.5 at the middle.
      shirtPath.cubicTo(-shirtHeight, bottomControlPoint, shirtHeight, bottomControlPoint, shirtHeight, 0.0F);
      shirtPath.lineTo(shirtWidth, 0.0F);
      shirtPath.lineTo(shirtWidth, shirtHeight);
      shirtPath.close();
      Path outlinePath = new Path();
      // Only the neck curve is stroked, so the sides and bottom of the image get no outline.
      outlinePath.moveTo(-shirtHeight, 0.0F);
      outlinePath.cubicTo(-shirtHeight, bottomControlPoint, shirtHeight, bottomControlPoint, shirtHeight, 0.0F);
      float bitmapSourceWidth = shirtWidth * 2.0F;
      Bitmap bitmapSource = Bitmap.createBitmap((int)bitmapSourceWidth, (int)shirtHeight, Bitmap.Config.ARGB_8888);
      Canvas cachedBackCanvas = new Canvas(bitmapSource);
      cachedBackCanvas.translate(bitmapSourceWidth / 2.0F, 0.0F);
      cachedBackCanvas.drawPath(shirtPath, fillPaint);
      cachedBackCanvas.drawPath(outlinePath, outlinePaint);
      Sprite badgeSprite = new Sprite(MiscUtils.loadAssetBitmap("outfits/shirt/badge.png"));
      badgeSprite.teleportTo(88.0F * scale, 40.0F * scale);
      badgeSprite.draw(cachedBackCanvas);
      App.saveCachedBitmap(bitmapSource, "outfits/tshirt", shirtKey);
      cachedBack = bitmapSource;
    }
    tshirtImage = new Sprite(cachedBack);
    tshirtImage.x = -tshirtImage.halfWidth;
    tshirtImage.pivotY = 0.0F;
    tshirtImage.enableFiltering();
  }
  @Override
  public void draw(final Canvas canvas) {
    buildPath(canvas);
    canvas.drawPath(path, fillPaint);
    canvas.save();
    // The clip restricts the shirt image to the current body path. It is undone before the stroke
    // so the outline is drawn whole.
    canvas.clipPath(path);
    tshirtImage.draw(canvas);
    canvas.restore();
    canvas.drawPath(path, strokePaint);
    if(alpha > 0) {
      canvas.drawPath(path, dirtPaint);
    }
  }
  @Override
  public void updateAnchors(float aScale) {
    super.updateAnchors(aScale);
    tshirtImage.setScale(aScale, aScale);
  }
}
