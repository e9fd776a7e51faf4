/*
 * A leaderboard period button. Tapping it plays a click and asks the server client for the entries
 * of its game and period. When a page arrives, it shows them in a ScoreListScreen titled by the
 * same label key.
 */
package app.leaderboard;

import java.util.ArrayList;

import app.games.GameSave;
import app.server.api.ListCallback;
import app.ui2.LabelItem;
import app.ui2.ListDialog;
import app.audio.SoundPlayer;

public class PeriodButton extends LabelItem {
   private GameSave profile;
   private String period;
   private String labelKey;

   public PeriodButton(ListDialog dialog, GameSave save, String period, String labelKey) {
      super(dialog, 440, 100, dialog.app.getLocalizedName(labelKey), true);
      this.profile = save;
      this.period = period;
      this.labelKey = labelKey;
   }

   /**
    * A static accessor that the anonymous callback below uses to read the private labelKey.
    */
   static String getLabelKey(PeriodButton button) {
      return button.labelKey;
   }

   @Override
   public void onTap(float x, float y) {
      this.app.musicPlayer.play(SoundPlayer.click);
      this.app.serverClient.fetchLeaderboard(this.profile.getGameId(), this.period, new ListCallback() {
         @Override
         public void onPageLoaded(ArrayList entries, int page) {
            // The screen is opened only inside onPageLoaded, so nothing appears until the server
            // client delivers a page.
            PeriodButton.this.view.showScreen(new ScoreListScreen(PeriodButton.this.app, PeriodButton.this.gameData, PeriodButton.this.view, PeriodButton.this.parent, PeriodButton.getLabelKey(PeriodButton.this), entries));
         }
      });
   }
}
