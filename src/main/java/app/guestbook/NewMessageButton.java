/*
 * A plus-icon row in a guestbook that opens MessageTypeDialog for the owner. The guestbook list is
 * passed as the dialog's parent, so after sending, MessageTypeButton finds the list through
 * parent.parent.
 */
package app.guestbook;

import app.audio.SoundPlayer;
import app.graphics.MiscUtils;
import app.server.api.IconRequest;
import app.ui2.ListDialog;
import app.ui2.TextImageWidget;

import me.pou.apq.App;
import me.pou.apq.R;

public class NewMessageButton extends TextImageWidget {
   private IconRequest user;

   public NewMessageButton(ListDialog dialog, IconRequest user) {
      super(dialog, 440, 100, App.getStringOrEmpty(R.string.new_message), MiscUtils.loadAssetBitmap("dialog/plus.png"), true);
      this.user = user;
   }

   @Override
   public void onTap(float x, float y) {
      this.app.musicPlayer.play(SoundPlayer.click);
      this.view.setScreen(new MessageTypeDialog(this.app, this.gameData, this.view, this.parent, this.user));
   }
}
