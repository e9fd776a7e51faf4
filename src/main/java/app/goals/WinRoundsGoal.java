/*
 * Defines a challenge met by winning a target number of rounds in Pou Sounds, measured by the
 * hintsSpent counter of the GameSave that the coin migrator returns for key 6. progress and
 * isComplete compare that counter with the target. Only the instance with id 565 grants a reward,
 * which unlocks necklace items 511 and 512, and returns unlock text.
 */
package app.goals;

import galdaLor.Challenge;
import android.util.SparseArray;

import app.game2.PetState;
import app.games.GameSave;
import app.graphics.Counter;

import me.pou.apq.App;
import me.pou.apq.AppView;
import me.pou.apq.R;

public class WinRoundsGoal extends Challenge {
   private Counter target;

   public WinRoundsGoal(int id, int targetValue, int level) {
      super(id, 560, level);
      this.target = new Counter(targetValue);
   }

   @Override
   public void grantReward(PetState petState, AppView view) {
      if (this.id == 565) {
         // Fresh empty SparseArrays are passed to both findItem calls and shared between them.
         // Nothing here reads them afterwards.
         SparseArray addedItems = new SparseArray();
         SparseArray updatedItems = new SparseArray();
         petState.necklaces.findItem(511, addedItems, updatedItems).unlock(petState, view);
         petState.necklaces.findItem(512, addedItems, updatedItems).unlock(petState, view);
      }

   }

   @Override
   public String describe() {
      String text = App.getStringOrEmpty(R.string.win_N_rounds_game).replace("#", "" + this.target.get());
      return text.replace("@", "Pou Sounds");
   }

   @Override
   public float progress(PetState petState) {
      GameSave save = (GameSave)petState.coinMigrator.getSave(6);
      // A counter of 3 against a target of 4 gives 0.75.
      return ((float)save.hintsSpent.get() / (float)this.target.get());
   }

   @Override
   public String unlockText(boolean detailed) {
      // Text is built only for id 565, by joining the unlocked, outfits and bee strings as "A: B >
      // C !". Every other id gets null.
      return this.id == 565 ? App.getStringOrEmpty(R.string.unlocked) + ": " + App.getStringOrEmpty(R.string.outfits) + " > " + App.getStringOrEmpty(R.string.bee) + " !" : null;
   }

   @Override
   public boolean isComplete(PetState petState) {
      GameSave save = (GameSave)petState.coinMigrator.getSave(6);
      return save.hintsSpent.get() >= this.target.get();
   }
}
