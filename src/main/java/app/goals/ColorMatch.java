/*
 * Measures the hintsSpent value of the GameSave at index 4 of ps.coinMigrator against the target
 * and describes it with the score string. Only draw 535 has a reward, which calls markBlocked on
 * child 8 of ps.hairstyles, and only it returns text naming a body color.
 */
package app.goals;

import galdaLor.Challenge;
import app.game2.PetState;
import app.games.GameSave;
import app.graphics.Counter;
import me.pou.apq.App;
import me.pou.apq.AppView;
import me.pou.apq.R;

public class ColorMatch extends Challenge {

    private Counter target;

    public ColorMatch(int draw, int target, int coins) {
        super(draw, 530, coins);
        this.target = new Counter(target);
    }

    @Override
    public boolean isReached(PetState ps) {
        // The cast is checked at run time, so anything other than a GameSave at index 4 throws
        // ClassCastException here and in getProgress.
        return ((GameSave) ps.coinMigrator.get(4)).hintsSpent.get() >= target.get();
    }

    @Override
    public void applyReward(PetState ps, AppView view) {
        if (draw == 535) {
            // unlocks the white body color
            ps.hairstyles.findChild(8).markBlocked(ps, view);
        }
    }

    @Override
    public float getProgress(PetState ps) {
        // 60 points against a target of 240 gives 0.25; values past the target give more than 1.
        return ((GameSave) ps.coinMigrator.get(4)).hintsSpent.get() / (float) target.get();
    }

    @Override
    public String getDescription() {
        return App.getStringOrEmpty(R.string.score_N_points_game).replace("#", "" + target.get()).
                replace("@", "Color Match");
    }

    @Override
    public String getUnlockText(boolean first) {
        // Keep this draw check equal to the one in applyReward so the text matches the reward
        // actually applied.
        if (draw == 535) {
            StringBuilder result = new StringBuilder();
            result.append(App.getStringOrEmpty(R.string.unlocked));
            result.append(": ");
            result.append(App.getStringOrEmpty(R.string.body_colors));
            result.append(" > ");
            result.append(App.getStringOrEmpty(R.string.white));
            result.append(" !");
            return result.toString();
        }
        return null;
    }
}
