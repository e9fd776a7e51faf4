/*
 * A potion that sets fullness to 0 and gives 50 XP. It is accepted only when fullness is above 90.
 * Otherwise buy returns false and the base purchase is skipped.
 */
package app.inventory;

import app.expression.CharacterSprite;
import app.game2.PetState;
import app.potions.PotionItem;

import me.pou.apq.App;
import me.pou.apq.AppView;
import me.pou.apq.R;

public class HungerPotion extends PotionItem {

	public HungerPotion() {
		super(5, 199, 1);
	}

	@Override
	public boolean buy(PetState game, CharacterSprite c, AppView v) {
		if (game.fullness > 90) {
			game.fullness = 0;
			game.addXp(50, v);
			return super.buy(game, c, v);
		}
		return false;
	}

	@Override
	public String getName() {
		return App.getStringOrEmpty(R.string.potion_hunger_desc);
	}

	@Override
	public String getDescription() {
		return App.getStringOrEmpty(R.string.potion_hunger);
	}
}
