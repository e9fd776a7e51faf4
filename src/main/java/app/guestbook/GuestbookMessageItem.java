/*
 * One row of a guestbook list: the sender's title as outlined text, the message text wrapped
 * beneath it, an optional sender picture and a divider along the bottom edge. The picture stays
 * null until loadPicture runs, which the owning views do in the background, so draw has to skip it
 * when it is missing. A tap hands the sender to the IconCallback when one was given, and otherwise
 * asks the server client to open the sender by id.
 */
package app.guestbook;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;

import app.audio.SoundPlayer;
import app.server.api.IconCallback;
import app.server.api.IconRequest;
import app.ui2.ListDialog;
import app.ui2.Widget;
import app.ui3.OutlinedText;
import app.ui3.Sprite;
import app.ui3.WrappedText;

public class GuestbookMessageItem extends Widget {
   private IconCallback guestbook;
   private GuestbookMessage message;
   private Paint dividerPaint;
   private WrappedText bodyLabel;
   private OutlinedText titleLabel;
   private Sprite picture;

   public GuestbookMessageItem(ListDialog dialog, GuestbookMessage message, IconCallback guestbook) {
      super(dialog, 440.0F, 100.0F);
      this.message = message;
      this.guestbook = guestbook;
      IconRequest sender = message.sender;
      OutlinedText title = new OutlinedText(sender.title, 28.0F, -1, 6.0F, -16777216, dialog.app.font);
      this.titleLabel = title;
      title.setPosition(this.scale * 110.0F, this.scale * 25.0F);
      String text = GuestbookMessage.buildText(message.type, message.recipient, dialog.app);
      this.bodyLabel = new WrappedText(text, this.scale * 300.0F, Layout.Alignment.ALIGN_NORMAL, 30, -1, 4.0F, -16777216, dialog.app.font);
      WrappedText body = this.bodyLabel;
      title = this.titleLabel;
      // The body starts at the title's text position shifted down by 10 scale units, so it follows
      // the title wherever the title is placed.
      body.setOffset(title.textX, title.textY + this.scale * 10.0F);
      this.dividerPaint = new Paint();
      this.dividerPaint.setColor(-13421773);
   }

   @Override
   public void draw(Canvas canvas) {
      Sprite picture = this.picture;
      if (picture != null) {
         picture.draw(canvas);
      }

      this.titleLabel.draw(canvas);
      this.bodyLabel.draw(canvas);
      canvas.drawLine(0.0F, this.height, this.width, this.height, this.dividerPaint);
   }

   public void loadPicture() {
      // The bitmap is requested at the row height; a null result leaves picture unset and the row
      // draws without it.
      Bitmap bitmap = this.message.sender.renderBitmap(this.height);
      if (bitmap != null) {
         Sprite sprite = new Sprite(bitmap);
         this.picture = sprite;
         sprite.setPosition(this.scale * 50.0F, this.scale * 50.0F);
      }

   }

   @Override
   public void onTap(float x, float y) {
      // Rows whose sender has showFrame set ignore taps and play no click.
      if (!this.message.sender.showFrame) {
         this.app.musicPlayer.play(SoundPlayer.click);
         IconCallback callback = this.guestbook;
         if (callback != null) {
            callback.onRendered(this.message.sender);
         } else {
            this.app.serverClient.openMessage(this.message.sender.id);
         }
      }

   }

   @Override
   public void update(double delta) {
   }
}
