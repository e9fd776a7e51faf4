/*
 * Checks the lifetime eaten counter against a fixed target held in a Counter. The goal text comes
 * from localised strings.
 */
package app.quest;

import app.game2.PetState;
import app.graphics.Counter;

import me.pou.apq.App;

import galdaLor.Challenge;

/**
 * Challenge over the number of foods eaten, whatever they were (StatsTracker.eaten); FoodRoom
 * checks group 100 on every food eaten.
 */
public class Collect extends Challenge {
    private Counter target;

    public Collect(int id_, int target_, int reward_) {
        super(id_, 100, reward_);
        target = new Counter(target_);
    }

    @Override
    public String getDescription() {
        // Id 101 is the single-food variant and its text has no "#".
        if (id == 101)
            return App.getStringByName("eat_1_food");
        // For other ids, the "#" becomes the target, so a target of 50 reads as 50 foods.
        return App.getStringByName("eat_N_foods").replace("#", "" + target.getValue());
    }

    @Override
    public float getProgress(PetState petState) {
        // For example, 30 eaten against a target of 50 gives 0.6.
        return petState.stats.eaten.getValue() / (float) target.getValue();
    }

    @Override
    public boolean isReached(PetState petState) {
        // Reached once the lifetime count meets the target, whichever foods were eaten.
        return petState.stats.eaten.getValue() >= target.getValue();
    }
}
