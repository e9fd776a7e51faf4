/*
 * Ties FoodCategoryChallenge to desserts, so tiers vary only by id, target and reward.
 */
package app.quest;

import me.pou.apq.R;

/**
 * Challenge over desserts (food category 120): every one of them eaten at least target times. Group 175 is the row
 * FoodItem.getTextureRow gives that category, so eating one of them checks these tiers.
 */
public class Fish extends FoodCategoryChallenge {
    /**
     * The parent takes reward before target; id 176 gets the one-time text.
     */
    public Fish(int id_, int target_, int reward_) {
        super(id_, 175, reward_, target_, 120, R.string.desserts);
    }
}
