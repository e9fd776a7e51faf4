/*
 * Describes the hamster kind of pet for the base PetKind class: a price of 1499, a sell value of
 * 20, fixed part, color and pattern indices, and a name looked up from string resources.
 */
package pet;

import app.pet.PetKind;
import app.shop2.ShopItem;
import me.pou.apq.App;

public class Hamster extends PetKind {

	public Hamster() {
		super(60);
	}

	/**
	 * Both prices are constant and ignore the shop item passed in.
	 */
	@Override
	public int getCost(ShopItem t) {
		return 1499;
	}

	@Override
	public int getSellValue(ShopItem t) {
		return 20;
	}


	@Override
	public int getBodyType() { return 6; }

	@Override
	public int getHairType() { return 4; }

	@Override
	public int getEyeType() { return 6; }

	@Override
	public int getNoseType() { return 94; }

	@Override
	public int getMouthType() { return 299; }

	@Override
	public int getTailType() { return 48; }

	@Override
	public int getLegType() { return 449; }
	
	@Override
	public String getName() {
		return App.getStringByName("pet_hamster");
	}

	@Override
	public int getColorIndex() { return 63; }

	@Override
	public int getPatternIndex() { return 299; }


	
}
