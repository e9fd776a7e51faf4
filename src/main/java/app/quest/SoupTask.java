/*
 * A challenge met when every item in food category 700 has been eaten at least target times; its
 * description names soups. Progress sums each item's count capped at target and divides by target
 * times the number of items, and completion needs every item to reach target. It applies no reward
 * and has no unlock text.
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

public class SoupTask extends Challenge {
    private Counter target;
    public SoupTask(int id_, int target_, int reward_) {
        super(id_, 190, reward_);
        target = new Counter(target_);
    }

    @Override
    public String getDescription() {
        boolean once = id == 191;
        // The kind placeholder @ becomes the soups word for every id; # is filled only for ids
        // other than 191.
        String text = App.getStringOrEmpty(once ? R.string.eat_each_kind_1_time : R.string.eat_each_kind_N_times)
                .replace("@", App.getStringOrEmpty(R.string.soups));
        if (!once)
            text = text.replace("#", "" + target.getValue());
        return text;
    }

    @Override
    public float getProgress(PetState petState) {
        int total = 0;
        int target_ = target.getValue();
        FoodCategory foodCategory = new FoodCategory(700);
        ArrayList<ItemSlot> soups = foodCategory.getItems();
        for (ItemSlot soup : soups) {
            total += Math.min(petState.foods.get(soup).count.getValue(), target_);
        }
        // Capping each item keeps progress at most 1.0: target 2 over four soups eaten 2, 2, 0 and
        // 5 times gives 6 / 8 = 0.75.
        return (float) total / (target_ * soups.size());
    }

    @Override
    public boolean isComplete(PetState petState) {
        int target_ = target.getValue();
        FoodCategory foodCategory = new FoodCategory(700);
        ArrayList<ItemSlot> soups = foodCategory.getItems();
        for (ItemSlot soup : soups) {
            if (petState.foods.get(soup).count.getValue() < target_)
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
