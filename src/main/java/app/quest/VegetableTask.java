/*
 * A challenge met when every item in food category 350 has been eaten at least target times,
 * worded with the vegetables string. Progress caps each item's count at target, so the ratio stays
 * between 0 and 1, and completion checks each item in turn. Rewarding does nothing here, and there
 * is no unlock text.
 */
package app.quest;

import java.util.ArrayList;

import app.food.FoodCategory;
import app.game2.PetState;
import app.graphics.Counter;
import app.shop2.ItemSlot;

import me.pou.apq.App;
import me.pou.apq.AppView;
import me.pou.apq.R;

import galdaLor.Challenge;

public class VegetableTask extends Challenge {
    private Counter target;
    public VegetableTask(int id_, int target_, int reward_) {
        super(id_, 125, reward_);
        target = new Counter(target_);
    }

    @Override
    public String getDescription() {
        // Id 126 gets the one-time wording; other ids have # replaced by the target.
        boolean once = id == 126;
        String text = App.getStringOrEmpty(once ? R.string.eat_each_kind_1_time : R.string.eat_each_kind_N_times)
                .replace("@", App.getStringOrEmpty(R.string.vegetables));
        if (!once)
            text = text.replace("#", "" + target.getValue());
        return text;
    }

    @Override
    public float getProgress(PetState petState) {
        int total = 0;
        int target_ = target.getValue();
        FoodCategory foodCategory = new FoodCategory(350);
        ArrayList<ItemSlot> vegetables = foodCategory.getItems();
        for (ItemSlot vegetable : vegetables) {
            total += Math.min(petState.foods.get(vegetable).count.getValue(), target_);
        }
        // Example: target 4 with vegetables eaten 4, 10 and 1 times gives (4 + 4 + 1) / 12 = 0.75.
        return (float) total / (target_ * vegetables.size());
    }

    @Override
    public boolean isComplete(PetState petState) {
        int target_ = target.getValue();
        FoodCategory foodCategory = new FoodCategory(350);
        ArrayList<ItemSlot> vegetables = foodCategory.getItems();
        for (ItemSlot vegetable : vegetables) {
            // Returns false at the first vegetable under target.
            if (petState.foods.get(vegetable).count.getValue() < target_)
                return false;
        }
        return true;
    }

    @Override
    public void onReward(PetState petState, AppView appView) {
    }

    @Override
    public String getUnlockText(boolean goToTop) {
        return null;
    }

}
