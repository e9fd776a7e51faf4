/*
 * The row at the end of a guestbook list; it plays a click and asks its parent, which must be a
 * GuestbookView, for the next page.
 */
package app.guestbook;

import app.audio.SoundPlayer;
import app.ui2.LabelItem;
import app.ui2.ListDialog;

import me.pou.apq.App;
import me.pou.apq.R;

public class LoadMoreButton extends LabelItem {
   public LoadMoreButton(ListDialog dialog) {
      super(dialog, 440, 100, App.getStringOrEmpty(R.string.load_more), true);
   }

   @Override
   public void onTap(float x, float y) {
      this.app.musicPlayer.play(SoundPlayer.click);
      ((GuestbookView)this.parent).loadMessages();
   }
}
