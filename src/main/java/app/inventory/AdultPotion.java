/*
 * A potion that grows a small pet to full size. It works only while the size is below 1. It then
 * sets the size to 1, refreshes the sprite, puts any worn necklace back on the head, grants 100 XP
 * and flags a pending level-up before the base purchase runs. Consuming it with premium also marks
 * that the app has had a purchase.
 */
package app.inventory;

import app.expression.CharacterSprite;
import app.game2.PetState;
import app.potions.PotionItem;

import me.pou.apq.App;
import me.pou.apq.AppView;
import me.pou.apq.R;

public class AdultPotion extends PotionItem {

	public AdultPotion() {
		// Without the microphone flag, the coin price is -1 and the potion is sold for money
		// through the product id.
		super(7, App.canUseMicrophone ? 3999 : -1, 1);
		if (!App.canUseMicrophone) {
			price = "0.99";
			productId = "me.pou.potion.adult";
		}
	}

	@Override
	public String clearReceived() {
		return App.getStringOrEmpty(R.string.potion_adult);
	}

	@Override
	public void consume(App app, PetState game, AppView view, boolean premium) {
		super.consume(app, game, view, premium);
		if (premium) {
			if (!app.purchasedAny) {
				app.purchasedAny = true;
			}
		}
	}
	@Override
	public boolean buy(PetState game, CharacterSprite c, AppView v) {
		// If the pet is already full size, false is returned and the base buy never runs.
		if (game.size < 1) {
			game.setSize(1, c);
			c.update();
			if (game.necklaces.current != null) c.setHeadSprite(game.necklaces.current);

			game.addXp(100, v);
			game.active = true;
			game.levelUpPending = true;
			return super.buy(game, c, v);
		}
		return false;
	}

	/**
	 * The count is the level value kept by PotionItem.
	 */
	public int getCount() {
		return getLevel();
	}

	@Override
	public String getName() {
		return App.getStringOrEmpty(R.string.potion_adult_desc);
	}

	@Override
	public String getDescription() {
		return App.getStringOrEmpty(R.string.potion_adult);
	}

}
