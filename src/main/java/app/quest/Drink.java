/*
 * Ties FoodCategoryChallenge to drinks, so tiers vary only by id, target and reward.
 */
package app.quest;

import me.pou.apq.R;

/**
 * Challenge over drinks (food category 500): every one of them eaten at least target times. Group 150 is the row
 * FoodItem.getTextureRow gives that category, so eating one of them checks these tiers.
 */
public class Drink extends FoodCategoryChallenge {
    /**
     * The parent takes reward before target; id 151 gets the one-time text.
     */
    public Drink(int id_, int target_, int reward_) {
        super(id_, 150, reward_, target_, 500, R.string.drinks);
    }
}
