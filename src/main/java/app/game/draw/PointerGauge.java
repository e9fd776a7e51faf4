/*
 * Draws a suit over TailRenderer's body path and widens the layout bounds to cover the two head
 * sprites. The constructor fixes the suit colour through the inherited fill, sizes the face oval
 * and places both sprites from one bitmap. draw then paints the sprites, body, accent patch, face
 * oval and dirt in that order, so later layers cover earlier ones.
 */
package app.game.draw;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import me.pou.apq.App;

import app.expression.CharacterSprite;
import app.game2.PetState;
import app.outfit5.TailRenderer;
import app.ui3.Sprite;

/**
 * Animal suit for the mouse and frog outfits: the body in the suit colour with a belly patch in
 * the accent colour, the face left open as an oval, and two mirrored sprites (the ears or the
 * eyes) on top of the head.
 */
public class PointerGauge extends TailRenderer {
   private RectF bounds;
   private Paint ovalFillPaint;
   private Paint ovalStrokePaint;
   private Paint accentPaint;
   private float offset;
   private Sprite primaryPart;
   private Sprite mirroredPart;

   public PointerGauge(App app, CharacterSprite character, PetState state, int fillColor, int accentColor, Bitmap bitmap) {
      super(app, character, state);
      super.setFillColor(fillColor);
      float halfWidth = CharacterSprite.getMediumSize() * 2.3F * super.scale;
      // The oval is sized from character sizes times scale: half width is medium size × 2.3, half
      // height is large size × 1.1, centred at the head offset above the origin.
      float halfHeight = CharacterSprite.getLargeSize() * 1.1F * super.scale;
      float y = -CharacterSprite.getHeadOffset() * super.scale;
      this.bounds = new RectF(-halfWidth, y - halfHeight, halfWidth, y + halfHeight);
      this.ovalFillPaint = new Paint(1);
      this.ovalStrokePaint = new Paint(1);
      this.ovalStrokePaint.setStyle(Paint.Style.STROKE);
      this.ovalStrokePaint.setStrokeWidth(2.0F * super.scale);
      this.ovalStrokePaint.setColor(-15658735);
      this.accentPaint = new Paint(1);
      this.accentPaint.setColor(accentColor);
      this.offset = 50.0F * super.scale;
      y = -175.0F * super.scale;
      this.primaryPart = new Sprite(bitmap);
      this.primaryPart.teleportTo(70.0F * super.scale, y);
      this.primaryPart.enableFiltering();
      this.mirroredPart = new Sprite(bitmap);
      this.mirroredPart.setScale(-1.0F, 1.0F);
      Sprite mirrored = this.mirroredPart;
      // Reflection of the primary across x = 0: with scale 1 and width 40, the primary spans 70 to
      // 110 and this one spans -110 to -70.
      mirrored.teleportTo(-this.primaryPart.x - mirrored.width, y);
      this.mirroredPart.enableFiltering();
   }

   @Override
   public float getRightBound() {
      float rightBound = super.getRightBound();
      return Math.max(rightBound, this.primaryPart.x + this.primaryPart.width);
   }

   @Override
   public float getLeftBound() {
      return Math.min(super.getLeftBound(), this.mirroredPart.x);
   }

   @Override
   public float getLeftReach() {
      // Takes the smaller of the inherited value and the mirrored sprite's y, which is -175 ×
      // scale.
      return Math.min(super.getLeftReach(), this.mirroredPart.y);
   }

   @Override
   public void draw(Canvas canvas) {
      canvas.save();
      // Sprites follow only 40% of the metrics offset while the face oval below follows all of it,
      // so they shift less than the face.
      canvas.translate(this.metrics.offsetX * 0.4F, this.metrics.offsetY * 0.4F);
      this.mirroredPart.draw(canvas);
      this.primaryPart.draw(canvas);
      canvas.restore();
      this.buildPath(canvas);
      canvas.drawPath(this.path, this.fillPaint);
      canvas.drawPath(this.path, this.strokePaint);
      canvas.save();
      // Accent patch: the body path at 75% width and 60% height, moved down by 50 × scale in the
      // scaled space.
      canvas.scale(0.75F, 0.6F);
      canvas.translate(0.0F, this.offset);
      canvas.drawPath(this.path, this.accentPaint);
      canvas.restore();
      canvas.save();
      canvas.translate(this.metrics.offsetX, this.metrics.offsetY);
      canvas.drawOval(this.bounds, this.ovalFillPaint);
      canvas.drawOval(this.bounds, this.ovalStrokePaint);
      canvas.restore();
      if (this.alpha > 0) {
         canvas.drawPath(this.path, this.dirtPaint);
      }

   }

   @Override
   public void setFillColor(int color) {
      this.ovalFillPaint.setColor(color);
   }
}
