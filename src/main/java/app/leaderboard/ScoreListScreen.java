/*
 * Shows one ScoreRow per leaderboard entry passed in by a PeriodButton. reset builds the rows and
 * returns them. It also passes MiscUtils.runInBackground a callback that calls loadThumbnail on
 * each row, which fills in the thumbnails that rows are built without.
 */
package app.leaderboard;

import java.util.ArrayList;
import java.util.Iterator;

import app.game2.PetState;
import app.graphics.MiscUtils;
import app.server.api.IconRequest;
import app.ui2.ListDialog;
import app.ui2.Screen;
import app.ui2.Widget;
import app.callback.Callback;

import me.pou.apq.App;
import me.pou.apq.AppView;

public class ScoreListScreen extends ListDialog {
   private ArrayList requests;

   public ScoreListScreen(App app, PetState petState, AppView view, Screen parent, String titleKey, ArrayList entries) {
      super(app, petState, view, parent, true, app.getLocalizedName(titleKey));
      this.requests = entries;
   }

   @Override
   protected ArrayList reset() {
      ArrayList rows = new ArrayList();

      ScoreRow row;
      // The loop's update clause adds each row after the body builds it, so rows keep the entries'
      // order. An empty entry list gives an empty dialog.
      for(Iterator iterator = this.requests.iterator(); iterator.hasNext(); rows.add(row)) {
         IconRequest request = (IconRequest)iterator.next();
         row = new ScoreRow(this, request);
      }

      MiscUtils.runInBackground(new Callback() {
         @Override
         public void onDone() {
            Iterator iterator = rows.iterator();

            while(iterator.hasNext()) {
               Widget widget = (Widget)iterator.next();
               // The instanceof check skips any widget that is not a ScoreRow, although every row
               // added above is one.
               if (widget instanceof ScoreRow) {
                  ((ScoreRow)widget).loadThumbnail();
               }
            }

         }
      });
      return rows;
   }
}
