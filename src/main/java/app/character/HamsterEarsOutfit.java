/*
 * Draws an outfit over the TailRenderer body. The constructor sizes an oval from the
 * CharacterSprite metrics and places two copies of one bitmap, one of them mirrored. draw then
 * layers the sprites, the body path, a shrunken copy of that path in the highlight paint, the oval
 * and an optional dirt overlay. The sprites and the oval follow the metrics offset at different
 * rates, so they shift against each other as the pet moves. setFillColor is redirected to the
 * oval's paint, while the body keeps the colour set once through the superclass.
 */
package app.character;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import me.pou.apq.App;

import app.game2.PetState;
import app.expression.CharacterSprite;
import app.outfit5.TailRenderer;
import app.ui3.Sprite;

/**
 * Draws two mirrored copies of one bitmap behind the body, then the body path, a scaled highlight
 * and an outlined oval.
 */
public class HamsterEarsOutfit extends TailRenderer {
   /**
    * The oval's fill, and the only paint that setFillColor changes.
    */
   private Paint fillPaint13;
   private Paint highlightPaint;
   private float labelOffset;
   private RectF bounds;
   private Paint strokePaint13;
   private Sprite rightSprite;
   private Sprite leftSprite;

   /**
    * Both sprites share the bitmap passed in, and color goes only to the body fill, so the oval
    * keeps Paint's default colour until setFillColor is called.
    */
   public HamsterEarsOutfit(App app, CharacterSprite petMetrics, PetState petState, int color, Bitmap bitmap) {
      super(app, petMetrics, petState);
      // the superclass colour setter; this class's override needs fillPaint13, which is not created yet
      super.setFillColor(color);
      // The oval spans twice halfWidth and twice halfHeight, centred above the origin by the head
      // offset.
      float halfWidth = CharacterSprite.getMediumSize() * 2.3F * this.scale;
      float halfHeight = CharacterSprite.getLargeSize() * 1.1F * this.scale;
      float centerY = -CharacterSprite.getHeadOffset() * this.scale;
      this.bounds = new RectF(-halfWidth, centerY - halfHeight, halfWidth, centerY + halfHeight);
      // Paint(1) sets the anti-alias flag, since Paint.ANTI_ALIAS_FLAG is 1.
      this.fillPaint13 = new Paint(1);
      this.strokePaint13 = new Paint(1);
      this.strokePaint13.setStyle(Paint.Style.STROKE);
      this.strokePaint13.setStrokeWidth(2.0F * this.scale);
      this.strokePaint13.setColor(-15658735);
      this.highlightPaint = new Paint(1);
      this.highlightPaint.setColor(-1);
      // Used only as the highlight's downward shift in draw, and scaled with the pet.
      this.labelOffset = 70.0F * this.scale;
      // Both sprites sit at this y; the name does not match the sprite it positions.
      float leftEye = -150.0F * this.scale;
      this.rightSprite = new Sprite(bitmap);
      // The right sprite sits 60 scaled units right of centre, and it must be placed first because
      // the mirrored copy is positioned from its x.
      this.rightSprite.teleportTo(60.0F * this.scale, leftEye);
      this.rightSprite.enableFiltering();
      this.leftSprite = new Sprite(bitmap);
      // Flipping horizontally mirrors the right sprite's bitmap; placement below accounts for the
      // width.
      this.leftSprite.setScale(-1.0F, 1.0F);
      Sprite mirrored = this.leftSprite;
      // At scale 1 with a width of 40, mirroredX is -60 and the mirrored copy is teleported to x =
      // -60 - 40 = -100.
      float mirroredX = -this.rightSprite.x;
      // Subtracting the width puts the mirrored copy's edge opposite the right sprite's x.
      mirrored.teleportTo(mirroredX - this.leftSprite.width, leftEye);
      this.leftSprite.enableFiltering();
   }

   @Override
   public void draw(Canvas canvas) {
      // The sprites are drawn first so the body path covers them, shifted by only a fraction of
      // the metrics offset for a parallax effect.
      canvas.save();
      canvas.translate(this.metrics.offsetX * 0.35F, this.metrics.offsetY * 0.4F);
      this.leftSprite.draw(canvas);
      this.rightSprite.draw(canvas);
      canvas.restore();
      // buildPath fills this.path, which the fill, stroke, highlight and dirt draws below all
      // reuse, so it must run before any of them.
      this.buildPath(canvas);
      canvas.drawPath(this.path, this.fillPaint);
      canvas.drawPath(this.path, this.strokePaint);
      canvas.save();
      // The highlight reuses the body path at 75% width and 60% height, moved down by labelOffset.
      canvas.scale(0.75F, 0.6F);
      canvas.translate(0.0F, this.labelOffset);
      canvas.drawPath(this.path, this.highlightPaint);
      canvas.restore();
      canvas.save();
      // The oval follows the full metrics offset, unlike the sprites.
      canvas.translate(this.metrics.offsetX, this.metrics.offsetY);
      canvas.drawOval(this.bounds, this.fillPaint13);
      canvas.drawOval(this.bounds, this.strokePaint13);
      canvas.restore();
      // The dirt overlay is drawn last, and only while alpha is positive.
      if (this.alpha > 0) {
         canvas.drawPath(this.path, this.dirtPaint);
      }

   }

   @Override
   public float getLeftReach() {
      // The result can come from the left sprite's y when that is smaller than the superclass
      // reach.
      return Math.min(super.getLeftReach(), this.leftSprite.y);
   }

   @Override
   public void setFillColor(int color) {
      // Only the oval is recoloured; the body fill set in the constructor stays as it was.
      this.fillPaint13.setColor(color);
   }
}
