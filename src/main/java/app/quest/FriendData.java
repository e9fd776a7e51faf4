/*
 * Ties FoodCategoryChallenge to snacks, so tiers vary only by id, target and reward.
 */
package app.quest;

import me.pou.apq.R;

/**
 * Challenge over snacks (food category 150): every one of them eaten at least target times. Group 180 is the row
 * FoodItem.getTextureRow gives that category, so eating one of them checks these tiers.
 */
public class FriendData extends FoodCategoryChallenge {
    /**
     * The parent takes reward before target; id 181 gets the one-time text.
     */
    public FriendData(int id_, int target_, int reward_) {
        super(id_, 180, reward_, target_, 150, R.string.snacks);
    }
}
