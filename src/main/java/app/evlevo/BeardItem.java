/*
 * A tappable list tile for one owned beard item; tapping it selects that item in gameData.tattoos
 * and puts it on the shared character sprite, or opens AdultDialog when gameData.size is below 1.
 * Its Sprite starts with no bitmap and gets one only when fitSprite runs, which EvlevoView does on
 * a separate thread after building the list.
 */
package app.evlevo;

import android.graphics.Canvas;
import android.graphics.Paint;

import evlevo.Beard;

import app.audio.SoundPlayer;
import app.expression.CharacterSprite;
import app.shop2.ShopItem;
import app.ui.dialog.AdultDialog;
import app.ui2.ListDialog;
import app.ui2.Widget;
import app.ui3.Sprite;

public class BeardItem extends Widget {
   private ShopItem beard;
   private CharacterSprite beardStore;
   private Paint borderPaint;
   private Sprite sprite;

   public BeardItem(ListDialog dialog, ShopItem beard, CharacterSprite beardStore) {
      super(dialog, 215.0F, 170.0F);
      this.beard = beard;
      this.beardStore = beardStore;
      this.sprite = new Sprite(null);
      this.borderPaint = new Paint();
      this.borderPaint.setStyle(Paint.Style.STROKE);
      // The border is stroked one scale unit wide, and draw insets it by that same amount so the
      // stroke stays inside the tile.
      this.borderPaint.setStrokeWidth(this.scale);
   }

   @Override
   public void draw(Canvas canvas) {
      this.sprite.draw(canvas);
      float inset = this.scale;
      canvas.drawRect(inset, inset, this.width - inset, this.height - inset, this.borderPaint);
   }

   // Centers the beard and scales it down when it does not fit with a margin
   public void fitSprite() {
      this.sprite.setBitmap(((Beard)this.beard.manager).getBitmap());
      this.sprite.setPosition(this.width / 2.0F, this.height / 2.0F);
      // Width is tested first, and height only when the width fits. Example: tile width 215, scale
      // 1, sprite width 200 gives 200 + 30 = 230 > 215, so factor 215 / 230 ≈ 0.935 is applied to
      // both axes.
      if (this.sprite.width + this.scale * 30.0F > this.width) {
         float factor = this.width / (this.sprite.width + this.scale * 30.0F);
         this.sprite.setScale(factor, factor);
         this.sprite.enableFiltering();
      } else if (this.sprite.height + this.scale * 30.0F > this.height) {
         float factor = this.height / (this.sprite.height + this.scale * 30.0F);
         this.sprite.setScale(factor, factor);
         this.sprite.enableFiltering();
      }

   }

   @Override
   public void onTap(float x, float y) {
      this.app.musicPlayer.play(SoundPlayer.click);
      // Selecting, updating the overlay and closing the list happen only when size is at least
      // 1.0; otherwise the selection is left unchanged.
      if (this.gameData.size >= 1.0F) {
         this.gameData.tattoos.selected = this.beard;
         this.beardStore.setHatOverlay(this.beard);
         this.view.popScreen();
      } else {
         this.view.setScreen(new AdultDialog(this.app, this.gameData, this.view, this.parent));
      }

   }

   @Override
   public void update(double delta) {
   }
}
