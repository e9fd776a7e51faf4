/*
 * A challenge met when every item from FoodSceneConfig has been eaten at least target times.
 * Progress and completion both read each food's count from petState.foods, and each food is capped
 * at target so extra meals of one food cannot cover another. Ids 111, 112 and 113 each apply cow
 * outfit necklaces when rewarded and have matching unlock texts; id 111 also uses the one-time
 * description.
 */
package app.quest;

import android.util.SparseArray;

import java.util.ArrayList;

import app.food.FoodSceneConfig;
import app.game2.PetState;
import app.graphics.Counter;
import app.shop2.ItemSlot;

import me.pou.apq.App;
import me.pou.apq.AppView;
import me.pou.apq.R;

import galdaLor.Challenge;

public class CowTask extends Challenge {
    /**
     * Required count per food, wrapped in a Counter and read back with getValue wherever it is
     * used.
     */
    private Counter target;
    public CowTask(int id_, int target_, int reward_) {
        super(id_, 110, reward_);
        target = new Counter(target_);
    }

    @Override
    public String getDescription() {
        boolean once = id == 111;
        String text = App.getStringOrEmpty(once ? R.string.eat_each_food_1_time : R.string.eat_each_food_N_times);
        // Only the N-times text has a # placeholder to fill with the target.
        if (!once)
            text = text.replace("#", "" + target.getValue());
        return text;
    }

    @Override
    public float getProgress(PetState petState) {
        int target_ = target.getValue();
        int total = 0;
        FoodSceneConfig foodCategory = new FoodSceneConfig();
        ArrayList<ItemSlot> foods = foodCategory.getItems();
        for (ItemSlot food : foods) {
            // Example: target 3 and two foods eaten 5 and 1 times add min(5,3)+min(1,3) = 4,
            // giving 4 / (3 * 2) ≈ 0.67; progress reaches 1.0 only when every food is at target.
            total += Math.min(petState.foods.get(food).count.getValue(), target_);
        }
        return (float) total / (target_ * foods.size());
    }

    @Override
    public boolean isComplete(PetState petState) {
        int target_ = target.getValue();
        FoodSceneConfig foodCategory = new FoodSceneConfig();
        ArrayList<ItemSlot> foods = foodCategory.getItems();
        for (ItemSlot food : foods) {
            // Stops at the first food below target; an empty food list counts as complete.
            if (petState.foods.get(food).count.getValue() < target_)
                return false;
        }
        return true;
    }

    @Override
    public void onReward(PetState petState, AppView appView) {
        switch (id) {
            case 111:
                petState.necklaces.find(601).apply(petState, appView);
                break;
            case 112: {
                // The same two new empty caches are passed to both lookups.
                SparseArray uselessSparseArray = new SparseArray<>();
                SparseArray uselessSparseArray2 = new SparseArray<>();
                petState.necklaces.findWithCaches(602, uselessSparseArray, uselessSparseArray2).apply(petState, appView);
                petState.necklaces.findWithCaches(603, uselessSparseArray, uselessSparseArray2).apply(petState, appView);
                break;
            }
            case 113:
                petState.necklaces.find(604).apply(petState, appView);
                break;
            default:
                break;
        }
    }

    @Override
    public String getUnlockText(boolean goToTop) {
        StringBuilder sb = new StringBuilder();
        switch (id) {
            case 111:
                sb.append(App.getStringOrEmpty(R.string.unlocked)).append(": ")
                        .append(App.getStringOrEmpty(R.string.outfits))
                        .append(" > ").append(App.getStringOrEmpty(R.string.cow))
                        .append(" (").append(App.getStringOrEmpty(R.string.white)).append(")!");
                break;
            case 112:
                sb.append(App.getStringOrEmpty(R.string.unlocked)).append(": ")
                        .append(App.getStringOrEmpty(R.string.outfits))
                        .append(" > ").append(App.getStringOrEmpty(R.string.cow))
                        .append(" (").append(App.getStringOrEmpty(R.string.blue)).append(" & ").append(App.getStringOrEmpty(R.string.yellow)).append(")!");
                break;
            case 113:
                sb.append(App.getStringOrEmpty(R.string.unlocked)).append(": ")
                        .append(App.getStringOrEmpty(R.string.outfits))
                        .append(" > ").append(App.getStringOrEmpty(R.string.cow))
                        .append(" (").append(App.getStringOrEmpty(R.string.pink)).append(")!");
                break;
        }
        // Any id other than 111, 112 or 113 leaves the builder empty and yields null instead of an
        // empty string.
        return sb.length() != 0 ? sb.toString() : null;
    }

}
