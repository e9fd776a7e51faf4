/*
 * Scores one food category. It looks up the category's foods afresh on every call and reads each
 * food's eaten count from the pet's state. Progress and the reached test walk the same list.
 */
package app.quest;

import java.util.ArrayList;

import app.food.FoodCategory;
import app.game2.PetState;
import app.graphics.Counter;
import app.shop2.ItemSlot;

import me.pou.apq.App;
import me.pou.apq.R;

import galdaLor.Challenge;

/**
 * Challenge over one food category: every food of it eaten at least target times. The group is the row
 * FoodItem.getTextureRow gives that category, so eating one of them checks these tiers; the first id after the
 * group is the single-time variant, whose text has no "#".
 */
public class FoodCategoryChallenge extends Challenge {
    private Counter target;
    private int category;
    private int nameRes;

    public FoodCategoryChallenge(int id_, int group, int reward_, int target_, int category_, int nameRes_) {
        super(id_, group, reward_);
        target = new Counter(target_);
        category = category_;
        nameRes = nameRes_;
    }

    @Override
    public String getDescription() {
        // With group 170, id 171 takes the one-time text and 172 the N-times one.
        boolean once = id == group + 1;
        String text = App.getStringOrEmpty(once ? R.string.eat_each_kind_1_time : R.string.eat_each_kind_N_times)
                .replace("@", App.getStringOrEmpty(nameRes));
        if (!once)
            text = text.replace("#", "" + target.getValue());
        return text;
    }

    @Override
    public float getProgress(PetState petState) {
        int total = 0;
        int target_ = target.getValue();
        ArrayList<ItemSlot> foods = new FoodCategory(category).getItems();
        for (ItemSlot food : foods) {
            // Each food counts at most target, so overeating one kind can't make up for another.
            // For example, target 3 over four foods eaten 5, 1, 0 and 3 times gives (3+1+0+3)/12,
            // about 0.58.
            total += Math.min(petState.foods.get(food).count.getValue(), target_);
        }
        return (float) total / (target_ * foods.size());
    }

    @Override
    public boolean isReached(PetState petState) {
        int target_ = target.getValue();
        ArrayList<ItemSlot> foods = new FoodCategory(category).getItems();
        // Fails on the first food short of target; a category with no foods counts as reached.
        for (ItemSlot food : foods) {
            if (petState.foods.get(food).count.getValue() < target_)
                return false;
        }
        return true;
    }
}
