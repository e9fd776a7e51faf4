/*
 * A potion that resets obesity to 0 and gives 25 XP. It is accepted only when obesity is above 10.
 * At 10 or below, buy returns false and the base purchase is skipped.
 */
package app.inventory;

import app.expression.CharacterSprite;
import app.game2.PetState;
import app.potions.PotionItem;

import me.pou.apq.App;
import me.pou.apq.AppView;
import me.pou.apq.R;

public class FatBurnerPotion extends PotionItem {

	public FatBurnerPotion() {
		super(3, 20, 1);
	}

	@Override
	public boolean buy(PetState game, CharacterSprite c, AppView v) {
		if (game.obesity > 10) {
			game.obesity = 0;
			game.addXp(25, v);
			return super.buy(game, c, v);
		}
		return false;
	}

	@Override
	public String getName() {
		return App.getStringOrEmpty(R.string.potion_fat_burner_desc);
	}

	@Override
	public String getDescription() {
		return App.getStringOrEmpty(R.string.potion_fat_burner);
	}
}
