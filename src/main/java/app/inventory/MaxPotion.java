/*
 * A potion that adds 100 to fullness, health, fun and energy and gives 50 XP. It is accepted when
 * any one of the four is below 90. Buy returns false only when all four are at 90 or more.
 */
package app.inventory;

import app.expression.CharacterSprite;
import app.game2.PetState;
import app.potions.PotionItem;

import me.pou.apq.App;
import me.pou.apq.AppView;
import me.pou.apq.R;

public class MaxPotion extends PotionItem {

	public MaxPotion() {
		super(8, 99, 1);
	}

	@Override
	public boolean buy(PetState game, CharacterSprite c, AppView v) {
		if (game.fullness < 90 || game.health < 90 || game.fun < 90 || game.energy < 90) {
			game.addFullness(100, c, v);
			game.addHealth(100, c, v);
			game.addFun(100, c, v);
			game.addEnergy(100, c, v);

			game.addXp(50, v);
			return super.buy(game, c, v);
		}
		return false;
	}

	@Override
	public String getName() {
		return App.getStringOrEmpty(R.string.potion_max_desc);
	}

	@Override
	public String getDescription() {
		return App.getStringOrEmpty(R.string.potion_max);
	}

}
