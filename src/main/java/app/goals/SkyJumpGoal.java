/*
 * Defines a challenge met by reaching a target distance in Sky Jump, measured by the hintsSpent
 * counter of the GameSave that the coin migrator returns for key 2. describe fills the localized
 * template, and progress and isComplete compare that counter with the target. grantReward and
 * unlockText give nothing.
 */
package app.goals;

import galdaLor.Challenge;
import app.game2.PetState;
import app.games.GameSave;
import app.graphics.Counter;

import me.pou.apq.App;
import me.pou.apq.AppView;
import me.pou.apq.R;

public class SkyJumpGoal extends Challenge {
   private Counter target;

   public SkyJumpGoal(int id, int targetValue, int level) {
      super(id, 520, level);
      this.target = new Counter(targetValue);
   }

   @Override
   public void grantReward(PetState petState, AppView view) {
   }

   @Override
   public String describe() {
      // "#" in the template takes the target number and "@" takes the game name, so a target of
      // 300 puts 300 where "#" stood.
      String text = App.getStringOrEmpty(R.string.reach_N_meters_game).replace("#", "" + this.target.get());
      return text.replace("@", "Sky Jump");
   }

   @Override
   public float progress(PetState petState) {
      GameSave save = (GameSave)petState.coinMigrator.getSave(2);
      return ((float)save.hintsSpent.get() / (float)this.target.get());
   }

   @Override
   public String unlockText(boolean detailed) {
      return null;
   }

   @Override
   public boolean isComplete(PetState petState) {
      GameSave save = (GameSave)petState.coinMigrator.getSave(2);
      return save.hintsSpent.get() >= this.target.get();
   }
}
