/*
 * Defines a challenge met by tapping a target number of sad Pous in Sad Tap, measured by the
 * hintsSpent counter of the GameSave that the coin migrator returns for key 5. progress and
 * isComplete compare that counter with the target. Only the instance with id 555 grants a reward
 * and returns unlock text.
 */
package app.goals;

import galdaLor.Challenge;
import app.game2.PetState;
import app.games.GameSave;
import app.graphics.Counter;

import me.pou.apq.App;
import me.pou.apq.AppView;
import me.pou.apq.R;

public class TapSadPousGoal extends Challenge {
   private Counter target;

   public TapSadPousGoal(int id, int targetValue, int level) {
      super(id, 550, level);
      this.target = new Counter(targetValue);
   }

   @Override
   public void grantReward(PetState petState, AppView view) {
      // Only the challenge with id 555 carries a reward, and any other id leaves the method doing
      // nothing.
      if (this.id == 555) {
         int itemId = 15;
         petState.hairstyles.getItem(itemId).unlock(petState, view);
      }

   }

   @Override
   public String describe() {
      String text = App.getStringOrEmpty(R.string.tap_N_sad_pous_game).replace("#", "" + this.target.get());
      return text.replace("@", "Sad Tap");
   }

   @Override
   public float progress(PetState petState) {
      GameSave save = (GameSave)petState.coinMigrator.getSave(5);
      return ((float)save.hintsSpent.get() / (float)this.target.get());
   }

   @Override
   public String unlockText(boolean detailed) {
      // Text is built only for id 555, by joining the unlocked, body_colors and black strings as
      // "A: B > C !". Every other id gets null.
      return this.id == 555 ? App.getStringOrEmpty(R.string.unlocked) + ": " + App.getStringOrEmpty(R.string.body_colors) + " > " + App.getStringOrEmpty(R.string.black) + " !" : null;
   }

   @Override
   public boolean isComplete(PetState petState) {
      GameSave save = (GameSave)petState.coinMigrator.getSave(5);
      return save.hintsSpent.get() >= this.target.get();
   }
}
