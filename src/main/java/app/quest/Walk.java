/*
 * Ties FoodCategoryChallenge to fast food, so tiers vary only by id, target and reward.
 */
package app.quest;

import me.pou.apq.R;

/**
 * Challenge over fast food (food category 200): every one of them eaten at least target times. Group 130 is the row
 * FoodItem.getTextureRow gives that category, so eating one of them checks these tiers.
 */
public class Walk extends FoodCategoryChallenge {
    /**
     * The parent takes reward before target; id 131 gets the one-time text.
     */
    public Walk(int id_, int target_, int reward_) {
        super(id_, 130, reward_, target_, 200, R.string.fast_food);
    }
}
