/*
 * A list dialog for choosing a leaderboard period for one game. reset returns four PeriodButtons.
 * Each button holds the same GameSave, a period name that is later sent to the server, and a label
 * key for its text.
 */
package app.leaderboard;

import java.util.ArrayList;

import app.game2.PetState;
import app.games.GameSave;
import app.ui2.ListDialog;
import app.ui2.Screen;

import me.pou.apq.App;
import me.pou.apq.AppView;
import me.pou.apq.R;

public class BestScoresScreen extends ListDialog {
   private GameSave gameSave;

   public BestScoresScreen(App app, PetState petState, AppView view, Screen parent, GameSave save) {
      super(app, petState, view, parent, true, app.getString(R.string.best_scores));
      this.gameSave = save;
   }

   @Override
   protected ArrayList reset() {
      ArrayList buttons = new ArrayList();
      // Buttons are returned in this fixed order: today, week, month, all time. The first string
      // of each pair is the period and the second is the label key.
      buttons.add(new PeriodButton(this, this.gameSave, "today", "today"));
      buttons.add(new PeriodButton(this, this.gameSave, "week", "this_week"));
      buttons.add(new PeriodButton(this, this.gameSave, "month", "this_month"));
      buttons.add(new PeriodButton(this, this.gameSave, "alltime", "all_time"));
      return buttons;
   }
}
