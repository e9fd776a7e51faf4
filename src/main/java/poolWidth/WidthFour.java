/*
 * Health-restore tier in group 300 whose count is stats.healthRestores, compared with a target
 * held in a Counter. It overrides the public entries directly, so Challenge's delegating defaults
 * are bypassed.
 */
package poolWidth;

import app.game2.PetState;
import app.graphics.Counter;

import me.pou.apq.App;

import galdaLor.Challenge;

/**
 * Challenge over the times the pet's health was filled from below 90 (PetState.addHealth checks group 300): reached when the count gets to target.
 */
public class WidthFour extends Challenge {
    private Counter target;

    public WidthFour(int id, int target, int coins) {
        super(id, 300, coins);
        this.target = new Counter(target);
    }

    private int count(PetState petState) {
        return petState.stats.healthRestores.getValue();
    }

    @Override
    public boolean isReached(PetState petState) {
        return count(petState) >= target.getValue();
    }

    @Override
    public float getProgress(PetState petState) {
        // Count over target, e.g. 3 of 5 gives 0.6; it passes 1 beyond the target, and a target of
        // 0 gives infinity or NaN.
        return count(petState) / (float) target.getValue();
    }

    @Override
    public String getDescription() {
        // Id 301 is the single-time variant and its text has no "#".
        if (id == 301)
            return App.getStringByName("fill_health_1_time");
        // Other ids fill "#" with the target, so a target of 10 puts 10 into the N-times text.
        return App.getStringByName("fill_health_N_times").replace("#", "" + target.getValue());
    }
}
