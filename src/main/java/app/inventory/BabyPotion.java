/*
 * A potion that shrinks the pet to half size. It works only when the size is above 0.75. It then
 * sets the size to 0.5, clears several selections from both the state and the sprite, grants 100
 * XP and flags a pending level-up before the base purchase runs. Consuming it with premium marks
 * that the app has had a purchase.
 */
package app.inventory;

import app.expression.CharacterSprite;
import app.game2.PetState;
import app.potions.PotionItem;

import me.pou.apq.App;
import me.pou.apq.AppView;
import me.pou.apq.R;

public class BabyPotion extends PotionItem {

	public BabyPotion() {
		// Without the microphone flag, the coin price is -1 and the potion is sold for money
		// through the product id.
		super(6, App.canUseMicrophone ? 1999 : -1, 1);
		if (!App.canUseMicrophone) {
			price = "0.99";
			productId = "me.pou.potion.baby";
		}
	}

	@Override
	public String clearReceived() {
		return App.getStringOrEmpty(R.string.potion_baby);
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
		// Because of the 0.75 threshold, a pet already at 0.5 cannot use it again, and false
		// leaves the potion unbought.
		if (game.size > 0.75f) {
			game.setSize(0.5f, c);
			c.update();
			// items meant for a bigger size are taken off
			if (game.necklaces.current != null && game.necklaces.current.getOutfit().scale > 0.5f) {
				game.necklaces.current = null;
				c.setHeadSprite(null);
			}
			// Each cleared selection is paired with a sprite call given null, so the state and
			// what is drawn stay in step.
			game.rings.selected = null;
			c.setHatSprite(null);
			game.toys.selected = null;
			c.setEyeSprite(null);
			game.books.selected = null;
			c.offsetY(null);
			game.outfits.selected = null;
			c.setTilt(null);
			game.bedsheets.selected = null;
			c.setBodySprite(null);
			game.tattoos.selected = null;
			c.setHatOverlay(null);

			game.addXp(100, v);
			game.active = true;
			game.levelUpPending = true;
			return super.buy(game, c, v);
		}
		return false;
	}
	
	@Override
	public String getName() {
		return App.getStringOrEmpty(R.string.potion_baby_desc);
	}

	@Override
	public String getDescription() {
		return App.getStringOrEmpty(R.string.potion_baby);
	}

}
