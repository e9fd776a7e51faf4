/*
 * A smaller health potion that gives 25 health and 15 XP while health is under 90. Its name fills
 * the "#" placeholder with 25 to match.
 */
package app.inventory;

import app.expression.CharacterSprite;
import app.game2.PetState;
import app.potions.PotionItem;

import me.pou.apq.App;
import me.pou.apq.AppView;
import me.pou.apq.R;

public class SmallHealthPotion extends PotionItem {

	public SmallHealthPotion() {
		super(2, 6, 1);
	}

	@Override
	public boolean buy(PetState game, CharacterSprite c, AppView v) {
		// At 90 health or more, false is returned and the base buy never runs.
		if (game.health < 90) {
			game.addHealth(25, c, v);
			game.addXp(15, v);
			return super.buy(game, c, v);
		}
		return false;
	}

	@Override
	public String getName() {
		return App.getStringOrEmpty(R.string.potion_health_desc).replace("#", "25");
	}

	@Override
	public String getDescription() {
		return App.getStringOrEmpty(R.string.potion_small_health);
	}
}
