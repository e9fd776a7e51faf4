/*
 * Draws one leaderboard row of 440 by 100 units. It shows the entry's title and count as outlined
 * text, a star icon picked by the entry's locked and selected flags, an optional thumbnail, and a
 * divider along the bottom edge. The thumbnail stays empty until loadThumbnail renders it. While
 * the entry's showFrame flag is set, the star is hidden and taps do nothing; otherwise a tap opens
 * that entry's user.
 */
package app.leaderboard;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import app.audio.SoundPlayer;
import app.graphics.MiscUtils;
import app.server.api.IconRequest;
import app.ui2.ListDialog;
import app.ui2.Widget;
import app.ui3.OutlinedText;
import app.ui3.Sprite;

public class ScoreRow extends Widget {
   private Sprite thumbnail;
   private IconRequest score;
   private OutlinedText nameLabel;
   private OutlinedText scoreLabel;
   private Sprite starIcon;
   private Paint dividerPaint;

   public ScoreRow(ListDialog listDialog, IconRequest request) {
      super(listDialog, 440.0F, 100.0F);
      this.score = request;
      this.nameLabel = new OutlinedText(request.title, 28.0F, -1, 6.0F, -16777216, listDialog.app.font);
      // The name starts 110 scaled units from the left, leaving room for the thumbnail placed at
      // 50 scaled units.
      this.nameLabel.setPosition(110.0F * this.scale, this.height / 2.0F);
      this.scoreLabel = new OutlinedText("" + request.count, 20.0F, -16777216, 6.0F, -1, listDialog.app.font);
      // The count sits under the name, at the name's text position moved down by 30 scaled units.
      this.scoreLabel.setPosition(this.nameLabel.textX, this.nameLabel.textY + 30.0F * this.scale);
      // "L" is appended for a locked entry and then "R" for a selected one. Both set gives
      // icons/star_smLR.png, and neither gives icons/star_sm.png.
      String type = "icons/star_sm" + (request.locked ? "L" : "") + (request.selected ? "R" : "") + ".png";
      this.starIcon = new Sprite(MiscUtils.loadAssetBitmap(type));
      // Right-aligned with a 15-unit scaled margin, and placed 30 scaled units from the top.
      this.starIcon.teleportTo(this.width - 15.0F * this.scale - this.starIcon.width, 30.0F * this.scale);
      this.dividerPaint = new Paint();
      this.dividerPaint.setColor(-13421773);
   }

   @Override
   public void draw(Canvas canvas) {
      // The thumbnail stays null until loadThumbnail gets a bitmap, so earlier frames draw the row
      // without it.
      if (this.thumbnail != null) {
         this.thumbnail.draw(canvas);
      }

      this.nameLabel.draw(canvas);
      this.scoreLabel.draw(canvas);
      if (!this.score.showFrame) {
         this.starIcon.draw(canvas);
      }

      float lineY = this.height;
      // The divider runs across the full width at y equal to the row height, which is the row's
      // bottom edge.
      canvas.drawLine(0.0F, lineY, this.width, lineY, this.dividerPaint);
   }

   @Override
   public void onTap(float x, float y) {
      if (!this.score.showFrame) {
         this.app.musicPlayer.play(SoundPlayer.click);
         this.app.serverClient.openUser(this.score.id);
      }
   }

   @Override
   public void update(double elapsed) {
   }

   public void loadThumbnail() {
      // renderBitmap receives the row height. If it returns null, the thumbnail stays unset and
      // draw skips it.
      Bitmap bitmap = this.score.renderBitmap(this.height);
      if (bitmap != null) {
         this.thumbnail = new Sprite(bitmap);
         this.thumbnail.setPosition(50.0F * this.scale, 50.0F * this.scale);
      }

   }
}
