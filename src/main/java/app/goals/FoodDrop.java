/*
 * Measures the hintsSpent value of the GameSave at index 1 of ps.coinMigrator against the target,
 * described with the foods-eaten string. Only draw 513 has a reward, clearing the locked flag of
 * scene 704, and only it gets unlock text naming that scene.
 */
package app.goals;

import galdaLor.Challenge;
import app.game2.PetState;
import app.games.GameSave;
import app.graphics.Counter;
import me.pou.apq.App;
import me.pou.apq.AppView;
import me.pou.apq.R;

public class FoodDrop extends Challenge {

    private Counter target;

    public FoodDrop(int draw, int target, int coins) {
        super(draw, 510, coins);
        this.target = new Counter(target);
    }

    @Override
    public boolean isReached(PetState ps) {
        // Uses >=, so equalling the target is enough: a target of 100 is met at 100.
        return ((GameSave) ps.coinMigrator.get(1)).hintsSpent.get() >= target.get();
    }

    @Override
    public void applyReward(PetState ps, AppView view) {
        if (draw == 513) {
            // unlocks the Chocolate scene
            ps.scenes.findById(704).locked = false;
        }
    }

    @Override
    public float getProgress(PetState ps) {
        // 25 against a target of 100 gives 0.25; results past 1 are not clamped.
        return ((GameSave) ps.coinMigrator.get(1)).hintsSpent.get() / (float) target.get();
    }

    @Override
    public String getDescription() {
        return App.getStringOrEmpty(R.string.eat_N_foods_game).replace("#", "" + target.get()).
                replace("@", "Food Drop");
    }

    @Override
    public String getUnlockText(boolean first) {
        // Mirrors the draw check in applyReward; any other draw returns null, so no unlock line is
        // shown.
        if (draw == 513) {
            StringBuilder result = new StringBuilder();
            result.append(App.getStringOrEmpty(R.string.unlocked));
            result.append(": ");
            result.append(App.getStringOrEmpty(R.string.scenes));
            result.append(" > ");
            result.append(App.getStringOrEmpty(R.string.chocolate));
            result.append(" !");
            return result.toString();
        }
        return null;
    }
}
