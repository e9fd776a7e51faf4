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
 * Challenge over candy (food category 100): every one of them eaten at least target times. Group 170 is the row
 * FoodItem.getTextureRow gives that category, so eating one of them checks these tiers.
 */
public class Bounce extends Challenge {
    private Counter target;
    public Bounce(int id_, int target_, int reward_) {
        super(id_, 170, reward_);
        target = new Counter(target_);
    }

    @Override
    public String getDescription() {
        // Id 171 is the single-time variant and its text has no "#".
        boolean once = id == 171;
        String text = App.getStringOrEmpty(once ? R.string.eat_each_kind_1_time : R.string.eat_each_kind_N_times)
                .replace("@", App.getStringOrEmpty(R.string.candy));
        if (!once)
            text = text.replace("#", "" + target.getValue());
        return text;
    }

    @Override
    public float getProgress(PetState petState) {
        int total = 0;
        int target_ = target.getValue();
        ArrayList<ItemSlot> sweets = new FoodCategory(100).getItems();
        for (ItemSlot food : sweets) {
            total += Math.min(petState.foods.get(food).count.getValue(), target_);
        }
        return (float) total / (target_ * sweets.size());
    }

    @Override
    public boolean isReached(PetState petState) {
        int target_ = target.getValue();
        ArrayList<ItemSlot> sweets = new FoodCategory(100).getItems();
        for (ItemSlot food : sweets) {
            if (petState.foods.get(food).count.getValue() < target_)
                return false;
        }
        return true;
    }
}
