/*
 * A paged guestbook for one owner that starts from a first page that has already been fetched.
 * reset builds the rows, and loadMessages appends later pages through the trailing load more row,
 * which is present only while page is positive and is removed once the server returns no next
 * page. The loading flag stops a second fetch from starting before the first reply is applied, and
 * sender pictures load through MiscUtils.runInBackground after the rows exist.
 */
package app.guestbook;

import java.util.ArrayList;
import java.util.Iterator;

import app.game2.PetState;
import app.graphics.MiscUtils;
import app.server.api.IconCallback;
import app.server.api.IconRequest;
import app.ui2.ListDialog;
import app.ui2.Screen;
import app.ui2.Widget;

import app.callback.Callback;

import me.pou.apq.App;
import me.pou.apq.AppView;
import me.pou.apq.R;

public class GuestbookView extends ListDialog {
   private IconCallback guestbook;
   /**
    * True from the start of a fetch until its reply has been applied.
    */
   private boolean loading;
   private ArrayList messages;
   /**
    * The next page to request; a value of zero or less means there are no more pages.
    */
   private int page;
   private IconRequest owner;

   public GuestbookView(App app, PetState state, AppView view, Screen parent, IconRequest owner, ArrayList messages, int page, IconCallback guestbook) {
      super(app, state, view, parent, true, App.getStringOrEmpty(R.string.guestbook));
      this.owner = owner;
      this.messages = messages;
      this.page = page;
      this.guestbook = guestbook;
   }

   public void loadMessages() {
      if (!this.loading) {
         this.loading = true;
         this.app.serverClient.fetchMessages(this.owner, this.page, new MessagesListener() {
            @Override
            public void onMessagesLoaded(ArrayList messages, int nextPage) {
               ArrayList added = new ArrayList(messages.size());
               Iterator iterator = messages.iterator();

               while(iterator.hasNext()) {
                  GuestbookMessage message = (GuestbookMessage)iterator.next();
                  if (!message.isValidType()) {
                     continue;
                  }
                  GuestbookMessageItem item = new GuestbookMessageItem(GuestbookView.this, message, GuestbookView.this.guestbook);
                  // Insert before the trailing "load more" button
                  GuestbookView.this.insertItemAt(item, GuestbookView.this.itemCount - 1);
                  added.add(item);
               }

               // A positive nextPage keeps the row and advances page; otherwise the row, which is
               // still the last item, is removed.
               if (nextPage > 0) {
                  GuestbookView.this.page = nextPage;
               } else {
                  GuestbookView guestbookView = GuestbookView.this;
                  guestbookView.removeItemAt(guestbookView.itemCount - 1);
               }

               // Cleared before the pictures load, so another page can be requested while they are
               // still rendering.
               GuestbookView.this.loading = false;
               MiscUtils.runInBackground(new Callback() {
                  @Override
                  public void onDone() {
                     Iterator items = added.iterator();

                     while(items.hasNext()) {
                        ((GuestbookMessageItem)items.next()).loadPicture();
                     }

                  }
               });
            }
         });
      }

   }

   @Override
   protected ArrayList reset() {
      ArrayList items = new ArrayList();
      // The new message entry appears only for an owner without showFrame and only when no
      // IconCallback was given.
      if (!this.owner.showFrame && this.guestbook == null) {
         items.add(new NewMessageButton(this, this.owner));
      }

      Iterator iterator = this.messages.iterator();

      while(iterator.hasNext()) {
         GuestbookMessage message = (GuestbookMessage)iterator.next();
         if (message.isValidType()) {
            items.add(new GuestbookMessageItem(this, message, this.guestbook));
         }
      }

      if (this.page > 0) {
         items.add(new LoadMoreButton(this));
      }

      // The background task walks a copy, so later changes to the returned list do not affect its
      // loop.
      ArrayList snapshot = new ArrayList(items);
      MiscUtils.runInBackground(new Callback() {
         @Override
         public void onDone() {
            Iterator it = snapshot.iterator();

            while(it.hasNext()) {
               Widget widget = (Widget)it.next();
               if (widget instanceof GuestbookMessageItem) {
                  ((GuestbookMessageItem)widget).loadPicture();
               }
            }

         }
      });
      return items;
   }
}
