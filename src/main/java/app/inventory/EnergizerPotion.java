/*
 * A potion that adds 100 energy and 40 XP. It is accepted only while energy is below 90. Otherwise
 * buy returns false and the base purchase is skipped.
 */
package app.inventory;

import app.expression.CharacterSprite;
import app.game2.PetState;
import app.potions.PotionItem;

import me.pou.apq.App;
import me.pou.apq.AppView;
import me.pou.apq.R;

public class EnergizerPotion extends PotionItem {

	public EnergizerPotion() {
		super(4, 50, 1);
	}

	@Override
	public boolean buy(PetState game, CharacterSprite c, AppView v) {
		if (game.energy < 90) {
			game.addEnergy(100, c, v);
			game.addXp(40, v);
			return super.buy(game, c, v);
		}
		return false;

	}

	@Override
	public String getName() {
		return App.getStringOrEmpty(R.string.potion_energizer_desc);
	}

	@Override
	public String getDescription() {
		return App.getStringOrEmpty(R.string.potion_energizer);
	}
}
