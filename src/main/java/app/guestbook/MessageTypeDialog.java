/*
 * A picker listing the message types a player can send to one recipient, each as a
 * MessageTypeButton showing the text that message would read.
 */
package app.guestbook;

import java.util.ArrayList;

import app.game2.PetState;
import app.server.api.IconRequest;
import app.ui2.ListDialog;
import app.ui2.Screen;

import me.pou.apq.App;
import me.pou.apq.AppView;
import me.pou.apq.R;

public class MessageTypeDialog extends ListDialog {
   private IconRequest recipient;

   public MessageTypeDialog(App app, PetState state, AppView view, Screen parent, IconRequest recipient) {
      super(app, state, view, parent, true, App.getStringOrEmpty(R.string.select_message));
      this.recipient = recipient;
   }

   @Override
   protected ArrayList reset() {
      ArrayList items = new ArrayList();
      // Eighteen buttons cover types 1 to 18 once each, the same range isValidType accepts. The
      // list order is the display order, which places 18 and 17 between 5 and 6. Labels come from
      // GuestbookMessage.buildText, so type 1 shows the recipient's title.
      items.add(new MessageTypeButton(this, 1, this.recipient));
      items.add(new MessageTypeButton(this, 2, this.recipient));
      items.add(new MessageTypeButton(this, 3, this.recipient));
      items.add(new MessageTypeButton(this, 4, this.recipient));
      items.add(new MessageTypeButton(this, 5, this.recipient));
      items.add(new MessageTypeButton(this, 18, this.recipient));
      items.add(new MessageTypeButton(this, 17, this.recipient));
      items.add(new MessageTypeButton(this, 6, this.recipient));
      items.add(new MessageTypeButton(this, 7, this.recipient));
      items.add(new MessageTypeButton(this, 8, this.recipient));
      items.add(new MessageTypeButton(this, 9, this.recipient));
      items.add(new MessageTypeButton(this, 10, this.recipient));
      items.add(new MessageTypeButton(this, 11, this.recipient));
      items.add(new MessageTypeButton(this, 12, this.recipient));
      items.add(new MessageTypeButton(this, 13, this.recipient));
      items.add(new MessageTypeButton(this, 14, this.recipient));
      items.add(new MessageTypeButton(this, 15, this.recipient));
      items.add(new MessageTypeButton(this, 16, this.recipient));
      return items;
   }
}
