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
 * Challenge over snacks (food category 150): every one of them eaten at least target times. Group 180 is the row
 * FoodItem.getTextureRow gives that category, so eating one of them checks these tiers.
 */
public class FriendData extends Challenge {
    private Counter target;
    public FriendData(int id_, int target_, int reward_) {
        super(id_, 180, reward_);
        target = new Counter(target_);
    }

    @Override
    public String getDescription() {
        // Id 181 is the single-time variant and its text has no "#".
        boolean once = id == 181;
        String text = App.getStringOrEmpty(once ? R.string.eat_each_kind_1_time : R.string.eat_each_kind_N_times)
                .replace("@", App.getStringOrEmpty(R.string.snacks));
        if (!once)
            text = text.replace("#", "" + target.getValue());
        return text;
    }

    @Override
    public float getProgress(PetState petState) {
        int total = 0;
        int target_ = target.getValue();
        ArrayList<ItemSlot> snacks = new FoodCategory(150).getItems();
        for (ItemSlot food : snacks) {
            total += Math.min(petState.foods.get(food).count.getValue(), target_);
        }
        return (float) total / (target_ * snacks.size());
    }

    @Override
    public boolean isReached(PetState petState) {
        int target_ = target.getValue();
        ArrayList<ItemSlot> snacks = new FoodCategory(150).getItems();
        for (ItemSlot food : snacks) {
            if (petState.foods.get(food).count.getValue() < target_)
                return false;
        }
        return true;
    }
}
