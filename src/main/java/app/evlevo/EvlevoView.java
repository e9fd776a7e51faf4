/*
 * Lists the beard choices for one character sprite: a remove entry when something is selected,
 * then one BeardItem per owned item of gameData.tattoos in iteration order, then an edit button
 * only inside a RoomView. Every entry holds the same CharacterSprite, so a tap changes that sprite
 * directly.
 */
package app.evlevo;

import java.util.ArrayList;
import java.util.Iterator;

import app.expression.CharacterSprite;
import app.game2.PetState;
import app.shop2.ShopItem;
import app.ui2.ListDialog;
import app.ui2.Screen;
import app.ui2.Widget;

import me.pou.apq.App;
import me.pou.apq.AppView;
import me.pou.apq.R;
import me.pou.apartment.room.RoomView;

public class EvlevoView extends ListDialog {
   private CharacterSprite beardStore;

   public EvlevoView(App app, PetState state, AppView view, Screen parent, CharacterSprite beardStore) {
      super(app, state, view, parent, true, app.getString(R.string.evlevo));
      this.beardStore = beardStore;
   }

   @Override
   public ArrayList reset() {
      ArrayList items = new ArrayList();
      if (this.gameData.tattoos.selected != null) {
         items.add(new RemoveBeardItem(this, this.beardStore));
      }

      Iterator iterator = this.gameData.tattoos.getOwnedItems().iterator();

      while(iterator.hasNext()) {
         items.add(new BeardItem(this, (ShopItem)iterator.next(), this.beardStore));
      }

      if (this.view instanceof RoomView) {
         items.add(new EvlevoEditButton(this, this.beardStore));
      }

      // Beard sprites are loaded and fitted on a separate thread
      (new Thread() {
         @Override
         public void run() {
            // The list is returned before this thread finishes, so tiles may be shown while their
            // bitmaps are still unset; only BeardItem entries get fitted.
            int size = items.size();

            for(int i = 0; i < size; ++i) {
               Widget widget = (Widget)items.get(i);
               if (widget instanceof BeardItem) {
                  ((BeardItem)widget).fitSprite();
               }
            }

         }
      }).start();
      return items;
   }
}
