/*
 * Compares the hintsSpent value of the GameSave at index 17 of ps.coinMigrator with the target
 * given to the constructor, while the fixed 650 goes to the superclass with draw and coins. Only
 * draw 653 carries a reward, unlocking scene 703, and only it gets matching unlock text.
 */
package app.goals;

import galdaLor.Challenge;
import app.game2.PetState;
import app.games.GameSave;
import app.graphics.Counter;
import me.pou.apq.App;
import me.pou.apq.AppView;
import me.pou.apq.R;

public class CliffJump extends Challenge {

    private Counter target;

    public CliffJump(int draw, int target, int coins) {
        super(draw, 650, coins);
        this.target = new Counter(target);
    }

    @Override
    public boolean isReached(PetState ps) {
        return ((GameSave) ps.coinMigrator.get(17)).hintsSpent.get() >= target.get();
    }

    @Override
    public void applyReward(PetState ps, AppView view) {
        if (draw == 653) {
            // unlocks the Volcano scene
            ps.scenes.findById(703).locked = false;
        }
    }

    @Override
    public float getProgress(PetState ps) {
        // Reads the same value as isReached; 200 against a target of 800 gives 0.25.
        return ((GameSave) ps.coinMigrator.get(17)).hintsSpent.get() / (float) target.get();
    }

    @Override
    public String getDescription() {
        // String.replace swaps every # for the target's decimal text and every @ for the literal
        // game name.
        return App.getStringOrEmpty(R.string.reach_N_meters_game).replace("#", "" + target.get()).
                replace("@", "Cliff Jump");
    }

    @Override
    public String getUnlockText(boolean first) {
        // Resource strings are joined with the literals ': ', ' > ' and ' !'; any draw other than
        // 653 gets null.
        if (draw == 653) {
            StringBuilder result = new StringBuilder();
            result.append(App.getStringOrEmpty(R.string.unlocked));
            result.append(": ");
            result.append(App.getStringOrEmpty(R.string.scenes));
            result.append(" > ");
            result.append(App.getStringOrEmpty(R.string.volcano));
            result.append(" !");
            return result.toString();
        }
        return null;
    }
}
