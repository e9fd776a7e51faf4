/*
 * Tracks the hintsSpent value of the GameSave at index 24 of ps.coinMigrator against the target,
 * described with the obstacles-removed string. It grants nothing and returns no unlock text.
 */
package app.goals;

import galdaLor.Challenge;
import app.game2.PetState;
import app.games.GameSave;
import app.graphics.Counter;
import me.pou.apq.App;
import me.pou.apq.AppView;
import me.pou.apq.R;

public class PetWalk extends Challenge {

    private Counter target;

    public PetWalk(int draw, int target, int coins) {
        super(draw, 720, coins);
        this.target = new Counter(target);
    }

    @Override
    public boolean isReached(PetState ps) {
        return ((GameSave) ps.coinMigrator.get(24)).hintsSpent.get() >= target.get();
    }

    @Override
    public void applyReward(PetState ps, AppView view) {

    }

    @Override
    public float getProgress(PetState ps) {
        // The float cast keeps the fraction: 30 of 120 gives 0.25; a zero target gives Infinity,
        // or NaN when the value is zero.
        return ((GameSave) ps.coinMigrator.get(24)).hintsSpent.get() / (float) target.get();
    }

    @Override
    public String getDescription() {
        return App.getStringOrEmpty(R.string.remove_N_obstacles_game).replace("#", "" + target.get()).
                replace("@", "Pet Walk");
    }

    @Override
    public String getUnlockText(boolean first) {
        return null;
    }
}
