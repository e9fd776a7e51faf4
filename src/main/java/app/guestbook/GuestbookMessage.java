/*
 * Holds one guestbook entry and turns its numeric type into display text.
 */
package app.guestbook;

import app.server.api.IconRequest;

import me.pou.apq.App;

public class GuestbookMessage {
   public int id;
   public IconRequest recipient;
   public IconRequest sender;
   public int type;

   public GuestbookMessage(int id, int type, IconRequest sender, IconRequest recipient) {
      this.id = id;
      this.type = type;
      this.sender = sender;
      this.recipient = recipient;
   }

   public static final String buildText(int type, IconRequest recipient, App app) {
      // The text is the localized name keyed by type, so type 7 reads key msg_7; only type 1 has #
      // replaced with the recipient's title.
      String key = "msg_" + type;
      String text = app.getLocalizedName(key);
      if (type == 1) {
         text = text.replace("#", recipient.title);
      }

      return text;
   }

   public final boolean isValidType() {
      boolean valid;
      if (this.type > 0 && this.type <= 18) {
         valid = true;
      } else {
         valid = false;
      }

      return valid;
   }
}
