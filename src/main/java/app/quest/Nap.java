/*
 * Ties FoodCategoryChallenge to sea food, so tiers vary only by id, target and reward.
 */
package app.quest;

import me.pou.apq.R;

/**
 * Challenge over sea food (food category 450): every one of them eaten at least target times. Group 145 is the row
 * FoodItem.getTextureRow gives that category, so eating one of them checks these tiers.
 */
public class Nap extends FoodCategoryChallenge {
    /**
     * The parent takes reward before target; id 146 gets the one-time text.
     */
    public Nap(int id_, int target_, int reward_) {
        super(id_, 145, reward_, target_, 450, R.string.sea_food);
    }
}
