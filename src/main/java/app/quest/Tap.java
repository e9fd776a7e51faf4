/*
 * Ties FoodCategoryChallenge to breakfast foods, so tiers vary only by id, target and reward.
 */
package app.quest;

import me.pou.apq.R;

/**
 * Challenge over breakfast foods (food category 600): every one of them eaten at least target times. Group 160 is the row
 * FoodItem.getTextureRow gives that category, so eating one of them checks these tiers.
 */
public class Tap extends FoodCategoryChallenge {
    /**
     * The parent takes reward before target; id 161 gets the one-time text.
     */
    public Tap(int id_, int target_, int reward_) {
        super(id_, 160, reward_, target_, 600, R.string.breakfast);
    }
}
