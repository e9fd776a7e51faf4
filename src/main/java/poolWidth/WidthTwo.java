/*
 * Energy tier in group 400 whose count adds two stats counters, compared with a target held in a
 * Counter. It overrides the public entries directly, so Challenge's delegating defaults are
 * bypassed.
 */
package poolWidth;

import app.game2.PetState;
import app.graphics.Counter;

import me.pou.apq.App;

import galdaLor.Challenge;

/**
 * Challenge over the times the pet's energy was filled, by sleeping or from below 90 (both check group 400): reached when the count gets to target.
 */
public class WidthTwo extends Challenge {
    private Counter target;

    public WidthTwo(int id, int target, int coins) {
        super(id, 400, coins);
        this.target = new Counter(target);
    }

    private int count(PetState petState) {
        // Both ways count towards one total, e.g. 4 sleeps and 3 restores give 7.
        return petState.stats.sleepsCompleted.getValue() + petState.stats.energyRestores.getValue();
    }

    @Override
    public boolean isReached(PetState petState) {
        return count(petState) >= target.getValue();
    }

    @Override
    public float getProgress(PetState petState) {
        // Count over target, e.g. 7 of 10 gives 0.7; it passes 1 beyond the target, and a target
        // of 0 gives infinity or NaN.
        return count(petState) / (float) target.getValue();
    }

    @Override
    public String getDescription() {
        // Id 401 is the single-time variant and its text has no "#".
        if (id == 401)
            return App.getStringByName("fill_energy_1_time");
        // Other ids fill "#" with the target, so a target of 10 puts 10 into the N-times text.
        return App.getStringByName("fill_energy_N_times").replace("#", "" + target.getValue());
    }
}
