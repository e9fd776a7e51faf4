/*
 * One choice in the message picker, labelled with the text the message would have. A tap sends
 * that type to the recipient, and once the server confirms, it inserts the new message as a row
 * into the guestbook two screens up and returns to that screen.
 */
package app.guestbook;

import app.audio.SoundPlayer;
import app.expression.CharacterSprite;
import app.server.api.IconRequest;
import app.ui2.LabelItem;
import app.ui2.ListDialog;
import app.ui2.Screen;

import app.callback.Callback;

public class MessageTypeButton extends LabelItem {
   /**
    * Static, so one pending send blocks taps on every MessageTypeButton; each constructor sets it
    * back to false.
    */
   private static boolean sending = false;
   private IconRequest recipient;
   private int type;

   public MessageTypeButton(ListDialog dialog, int type, IconRequest recipient) {
      super(dialog, 440, 100, GuestbookMessage.buildText(type, recipient, dialog.app), true);
      this.type = type;
      this.recipient = recipient;
      this.sending = false;
   }

   @Override
   public void onTap(float x, float y) {
      if (!sending) {
         sending = true;
         this.app.musicPlayer.play(SoundPlayer.click);
         this.app.serverClient.sendMessage(this.recipient, this.type, new Callback() {
            @Override
            public void onDone() {
               Screen screen = MessageTypeButton.this.parent.parent;
               if (screen instanceof GuestbookView) {
                  ListDialog guestbookDialog = (ListDialog)screen;
                  GuestbookMessageItem item = new GuestbookMessageItem(guestbookDialog, new GuestbookMessage(0, MessageTypeButton.this.type, MessageTypeButton.this.app.serverClient.account, MessageTypeButton.this.recipient), null);
                  // Index 1 puts the row just after the first item of the guestbook list.
                  guestbookDialog.insertItemAt(item, 1);
                  // The account's json is refreshed from the game state before loadPicture renders
                  // the sender, which is this same account object.
                  MessageTypeButton.this.app.serverClient.account.json = CharacterSprite.describeState(MessageTypeButton.this.app.gameState).toString();
                  item.loadPicture();
                  MessageTypeButton.this.view.setScreen(screen);
               }

            }
         });
      }
   }
}
