/*
 * Measures the hintsSpent value of the GameSave at index 21 of ps.coinMigrator against the target,
 * described with the meters string. Three draw values carry rewards: 691 and 692 call markBlocked
 * on children 2 and 3 of that same GameSave's extra state, and 693 clears the locked flag of scene
 * 702. getUnlockText answers for the same three draws and returns null for any other.
 */
package app.goals;

import galdaLor.Challenge;
import app.game2.PetState;
import app.games.GameSave;
import app.graphics.Counter;
import me.pou.apq.App;
import me.pou.apq.AppView;
import me.pou.apq.R;

public class HillDrive extends Challenge {

    private Counter target;

    public HillDrive(int draw, int target, int coins) {
        super(draw, 690, coins);
        this.target = new Counter(target);
    }

    @Override
    public boolean isReached(PetState ps) {
        return ((GameSave) ps.coinMigrator.get(21)).hintsSpent.get() >= target.get();
    }

    @Override
    public void applyReward(PetState ps, AppView view) {
        // The else-if chain runs at most one branch; any draw other than these three leaves the
        // state unchanged.
        if (draw == 691) {
            // snow terrain
            ((GameSave) ps.coinMigrator.get(21)).getExtraState().findChild(2).markBlocked(ps, view);
        } else if (draw == 692) {
            // mud terrain
            ((GameSave) ps.coinMigrator.get(21)).getExtraState().findChild(3).markBlocked(ps, view);
        } else if (draw == 693) {
            // desert scene
            ps.scenes.findById(702).locked = false;
        }
    }

    @Override
    public float getProgress(PetState ps) {
        // 500 of 2000 gives 0.25; the value is not capped once the target is passed.
        return ((GameSave) ps.coinMigrator.get(21)).hintsSpent.get() / (float) target.get();
    }

    @Override
    public String getDescription() {
        // Every # becomes the target's decimal text and every @ the literal Hill Drive.
        return App.getStringOrEmpty(R.string.reach_N_meters_game).replace("#", "" + target.get()).
                replace("@", "Hill Drive");
    }

    @Override
    public String getUnlockText(boolean first) {
        // Each branch matches one branch of applyReward and differs only in the category and item
        // resources, so both chains must keep the same draw values.
        if (draw == 691) {
            StringBuilder result = new StringBuilder();
            result.append(App.getStringOrEmpty(R.string.unlocked));
            result.append(": ");
            result.append(App.getStringOrEmpty(R.string.terrain));
            result.append(" > ");
            result.append(App.getStringOrEmpty(R.string.terrain_snow));
            result.append(" !");
            return result.toString();
        } else if (draw == 692) {
            StringBuilder result = new StringBuilder();
            result.append(App.getStringOrEmpty(R.string.unlocked));
            result.append(": ");
            result.append(App.getStringOrEmpty(R.string.terrain));
            result.append(" > ");
            result.append(App.getStringOrEmpty(R.string.terrain_mud));
            result.append(" !");
            return result.toString();
        } else if (draw == 693) {
            StringBuilder result = new StringBuilder();
            result.append(App.getStringOrEmpty(R.string.unlocked));
            result.append(": ");
            result.append(App.getStringOrEmpty(R.string.scenes));
            result.append(" > ");
            result.append(App.getStringOrEmpty(R.string.desert));
            result.append(" !");
            return result.toString();
        }
        // Reached for every draw outside 691 to 693.
        return null;
    }
}
