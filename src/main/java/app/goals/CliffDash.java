/*
 * Compares the hintsSpent value of the GameSave at index 22 of ps.coinMigrator with a fixed
 * target. Only the instance built with draw 703 has a reward, clearing the locked flag of scene
 * 705, and only that instance returns unlock text.
 */
package app.goals;

import galdaLor.Challenge;
import app.game2.PetState;
import app.games.GameSave;
import app.graphics.Counter;
import me.pou.apq.App;
import me.pou.apq.AppView;
import me.pou.apq.R;

public class CliffDash extends Challenge {

    private Counter target;

    public CliffDash(int draw, int target, int coins) {
        super(draw, 700, coins);
        this.target = new Counter(target);
    }

    @Override
    public boolean isReached(PetState ps) {
        // Reaching the target exactly counts: with a target of 500, a value of 500 returns true.
        return ((GameSave) ps.coinMigrator.get(22)).hintsSpent.get() >= target.get();
    }

    @Override
    public void applyReward(PetState ps, AppView view) {
        if (draw == 703) {
            // unlocks the Jurassic scene
            ps.scenes.findById(705).locked = false;
        }
    }

    @Override
    public float getProgress(PetState ps) {
        // The float cast keeps the fraction, and the result is not capped at 1, so 750 against a
        // target of 500 yields 1.5.
        return ((GameSave) ps.coinMigrator.get(22)).hintsSpent.get() / (float) target.get();
    }

    @Override
    public String getDescription() {
        return App.getStringOrEmpty(R.string.reach_N_meters_game).replace("#", "" + target.get()).
                replace("@", "Cliff Dash");
    }

    @Override
    public String getUnlockText(boolean first) {
        // Uses the same draw check as applyReward, so the text appears only for the level that
        // actually clears the scene's lock; keep the two checks in step.
        if (draw == 703) {
            StringBuilder result = new StringBuilder();
            result.append(App.getStringOrEmpty(R.string.unlocked));
            result.append(": ");
            result.append(App.getStringOrEmpty(R.string.scenes));
            result.append(" > ");
            result.append(App.getStringOrEmpty(R.string.jurassic));
            result.append(" !");
            return result.toString();
        }
        return null;
    }
}
