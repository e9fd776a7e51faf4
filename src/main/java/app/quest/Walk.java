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
 * Challenge over fast food (food category 200): every one of them eaten at least target times. Group 130 is the row
 * FoodItem.getTextureRow gives that category, so eating one of them checks these tiers.
 */
public class Walk extends Challenge {
    private Counter target;
    public Walk(int id_, int target_, int reward_) {
        super(id_, 130, reward_);
        target = new Counter(target_);
    }

    @Override
    public String getDescription() {
        // Id 131 is the single-time variant and its text has no "#".
        boolean once = id == 131;
        String text = App.getStringOrEmpty(once ? R.string.eat_each_kind_1_time : R.string.eat_each_kind_N_times)
                .replace("@", App.getStringOrEmpty(R.string.fast_food));
        if (!once)
            text = text.replace("#", "" + target.getValue());
        return text;
    }

    @Override
    public float getProgress(PetState petState) {
        int total = 0;
        int target_ = target.getValue();
        ArrayList<ItemSlot> meals = new FoodCategory(200).getItems();
        for (ItemSlot food : meals) {
            total += Math.min(petState.foods.get(food).count.getValue(), target_);
        }
        return (float) total / (target_ * meals.size());
    }

    @Override
    public boolean isReached(PetState petState) {
        int target_ = target.getValue();
        ArrayList<ItemSlot> meals = new FoodCategory(200).getItems();
        for (ItemSlot food : meals) {
            if (petState.foods.get(food).count.getValue() < target_)
                return false;
        }
        return true;
    }
}
