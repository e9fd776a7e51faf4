/*
 * Describes the dog kind of pet for the base PetKind class: a price of 2999, a sell value of 80,
 * fixed part, color and pattern indices, and a name looked up from string resources.
 */
package pet;

import app.pet.PetKind;
import app.shop2.ShopItem;
import me.pou.apq.App;

public class Dog extends PetKind {

	public Dog() {
		super(10);
	}

	/**
	 * Both prices are constant and ignore the shop item passed in.
	 */
	@Override
	public int getCost(ShopItem t) {
		return 2999;
	}

	@Override
	public int getSellValue(ShopItem t) {
		return 80;
	}

	@Override
	public int getBodyType() { return 6; }

	@Override
	public int getHairType() { return 5; }

	@Override
	public int getEyeType() { return 0; }

	@Override
	public int getNoseType() { return 115; }

	@Override
	public int getMouthType() { return 299; }

	@Override
	public int getTailType() { return 50; }

	@Override
	public int getLegType() { return 1199; }
	
	@Override
	public String getName() {
		return App.getStringByName("pet_dog");
	}

	@Override
	public int getColorIndex() { return 65; }

	@Override
	public int getPatternIndex() { return 299; }



}
