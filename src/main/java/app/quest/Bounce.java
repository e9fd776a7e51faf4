/*
 * Ties FoodCategoryChallenge to candy, so tiers vary only by id, target and reward.
 */
package app.quest;

import me.pou.apq.R;

/**
 * Challenge over candy (food category 100): every one of them eaten at least target times. Group 170 is the row
 * FoodItem.getTextureRow gives that category, so eating one of them checks these tiers.
 */
public class Bounce extends FoodCategoryChallenge {
    /**
     * The parent takes reward before target; id 171 gets the one-time text.
     */
    public Bounce(int id_, int target_, int reward_) {
        super(id_, 170, reward_, target_, 100, R.string.candy);
    }
}
