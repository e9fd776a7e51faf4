/*
 * A button that opens a user's guestbook. A tap fetches page 0 of that user's messages from the
 * server, and when the listener fires it opens GuestbookView with that page, the returned next
 * page number and the same IconCallback. Taps on rows in the new view then go to that callback
 * when one is set.
 */
package app.guestbook;

import java.util.ArrayList;

import app.audio.SoundPlayer;
import app.game2.PetState;
import app.graphics.MiscUtils;
import app.server.api.IconCallback;
import app.server.api.IconRequest;
import app.ui2.ListDialog;
import app.ui2.Screen;
import app.ui2.TextImageWidget;

import me.pou.apq.App;
import me.pou.apq.AppView;
import me.pou.apq.R;

public class GuestbookButton extends TextImageWidget {
   private IconCallback guestbook;
   private IconRequest user;

   public GuestbookButton(ListDialog dialog, IconRequest user, IconCallback guestbook) {
      super(dialog, 440, 100, App.getStringOrEmpty(R.string.guestbook), MiscUtils.loadAssetBitmap("icons/guestbook.png"), true);
      this.user = user;
      this.guestbook = guestbook;
   }

   @Override
   public void onTap(float x, float y) {
      this.app.musicPlayer.play(SoundPlayer.click);
      // Page numbering starts at 0 here; the nextPage that comes back becomes GuestbookView's
      // page, which decides whether a load more row is shown.
      this.app.serverClient.fetchMessages(this.user, 0, new MessagesListener() {
         @Override
         public void onMessagesLoaded(ArrayList messages, int nextPage) {
            AppView targetView = GuestbookButton.this.view;
            App ownerApp = GuestbookButton.this.app;
            PetState state = GuestbookButton.this.gameData;
            AppView appView = GuestbookButton.this.view;
            Screen parentScreen = GuestbookButton.this.parent;
            IconRequest owner = GuestbookButton.this.user;
            IconCallback callback = GuestbookButton.this.guestbook;
            targetView.setScreen(new GuestbookView(ownerApp, state, appView, parentScreen, owner, messages, nextPage, callback));
         }
      });
   }
}
