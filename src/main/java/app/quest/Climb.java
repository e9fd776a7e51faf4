/*
 * Ties FoodCategoryChallenge to fruits, so tiers vary only by id, target and reward.
 */
package app.quest;

import me.pou.apq.R;

/**
 * Challenge over fruits (food category 300): every one of them eaten at least target times. Group 120 is the row
 * FoodItem.getTextureRow gives that category, so eating one of them checks these tiers.
 */
public class Climb extends FoodCategoryChallenge {
    /**
     * The parent takes reward before target; id 121 gets the one-time text.
     */
    public Climb(int id_, int target_, int reward_) {
        super(id_, 120, reward_, target_, 300, R.string.fruits);
    }
}
