/*
 * A challenge met when every item in food category 400 has been eaten at least target times,
 * described with the sushi word. It uses the same capped-progress formula as the other food tasks.
 * Only id 141 has an unlock text and a reward, which applies necklaces 501 and 502.
 */
package app.quest;

import android.util.SparseArray;

import java.util.ArrayList;

import app.food.FoodCategory;
import app.game2.PetState;
import app.graphics.Counter;
import app.shop2.ItemSlot;

import me.pou.apq.App;
import me.pou.apq.AppView;
import me.pou.apq.R;

import galdaLor.Challenge;

public class SushiTask extends Challenge {
    private Counter target;
    public SushiTask(int id_, int target_, int reward_) {
        super(id_, 140, reward_);
        target = new Counter(target_);
    }

    @Override
    public String getDescription() {
        // Id 141 uses the one-time wording; other ids have # filled with the target.
        boolean once = id == 141;
        String text = App.getStringOrEmpty(once ? R.string.eat_each_kind_1_time : R.string.eat_each_kind_N_times)
                .replace("@", App.getStringOrEmpty(R.string.sushi));
        if (!once)
            text = text.replace("#", "" + target.getValue());
        return text;
    }

    @Override
    public float getProgress(PetState petState) {
        int total = 0;
        int target_ = target.getValue();
        FoodCategory foodCategory = new FoodCategory(400);
        ArrayList<ItemSlot> soups = foodCategory.getItems();
        for (ItemSlot soup : soups) {
            total += Math.min(petState.foods.get(soup).count.getValue(), target_);
        }
        // Example: target 1 with three sushi items, two of them eaten, gives 2 / 3 ≈ 0.67.
        return (float) total / (target_ * soups.size());
    }

    @Override
    public String getUnlockText(boolean goToTop) {
        // The unlock text and the reward are both tied to id 141; other ids get null here and no
        // reward.
        if (id == 141) {
            return App.getStringOrEmpty(R.string.unlocked) + ": " + App.getStringOrEmpty(R.string.outfits) + " > "
                    + App.getStringOrEmpty(R.string.ninja) + " !";

        }
        return null;
    }

    @Override
    public boolean isComplete(PetState petState) {
        int target_ = target.getValue();
        FoodCategory foodCategory = new FoodCategory(400);
        ArrayList<ItemSlot> soups = foodCategory.getItems();
        for (ItemSlot soup : soups) {
            if (petState.foods.get(soup).count.getValue() < target_)
                return false;
        }
        return true;
    }

    @Override
    public void onReward(PetState petState, AppView appView) {
        if (id == 141) {
            SparseArray uselessSparseArray = new SparseArray<>();
            SparseArray uselessSparseArray2 = new SparseArray<>();

            // Both lookups share the same two freshly created empty caches.
            petState.necklaces.findWithCaches(501, uselessSparseArray, uselessSparseArray2).apply(petState, appView);
            petState.necklaces.findWithCaches(502, uselessSparseArray, uselessSparseArray2).apply(petState, appView);
        }

    }


}
