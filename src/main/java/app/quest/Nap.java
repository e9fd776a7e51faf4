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
 * Challenge over sea food (food category 450): every one of them eaten at least target times. Group 145 is the row
 * FoodItem.getTextureRow gives that category, so eating one of them checks these tiers.
 */
public class Nap extends Challenge {
    private Counter target;
    public Nap(int id_, int target_, int reward_) {
        super(id_, 145, reward_);
        target = new Counter(target_);
    }

    @Override
    public String getDescription() {
        // Id 146 is the single-time variant and its text has no "#".
        boolean once = id == 146;
        String text = App.getStringOrEmpty(once ? R.string.eat_each_kind_1_time : R.string.eat_each_kind_N_times)
                .replace("@", App.getStringOrEmpty(R.string.sea_food));
        if (!once)
            text = text.replace("#", "" + target.getValue());
        return text;
    }

    @Override
    public float getProgress(PetState petState) {
        int total = 0;
        int target_ = target.getValue();
        ArrayList<ItemSlot> seaFoods = new FoodCategory(450).getItems();
        for (ItemSlot food : seaFoods) {
            total += Math.min(petState.foods.get(food).count.getValue(), target_);
        }
        return (float) total / (target_ * seaFoods.size());
    }

    @Override
    public boolean isReached(PetState petState) {
        int target_ = target.getValue();
        ArrayList<ItemSlot> seaFoods = new FoodCategory(450).getItems();
        for (ItemSlot food : seaFoods) {
            if (petState.foods.get(food).count.getValue() < target_)
                return false;
        }
        return true;
    }
}
