/*
 * Describes the monkey kind of pet for the base PetKind class: a price of 2499, a sell value of
 * 60, fixed part, color and pattern indices, and a name looked up from string resources.
 */
package pet;

import app.pet.PetKind;
import app.shop2.ShopItem;
import me.pou.apq.App;

public class Monkey extends PetKind {

	public Monkey() {
		super(50);
	}

	/**
	 * Both prices are constant and ignore the shop item passed in.
	 */
	@Override
	public int getCost(ShopItem t) {
		return 2499;
	}

	@Override
	public int getSellValue(ShopItem t) {
		return 60;
	}

	@Override
	public int getBodyType() {
		return 6;
	}

	@Override
	public int getHairType() {
		return 5;
	}

	@Override
	public int getEyeType() {
		return 8;
	}

	@Override
	public int getNoseType() {
		return 109;
	}

	@Override
	public int getMouthType() {
		return 299;
	}

	@Override
	public int getTailType() {
		return 56;
	}

	@Override
	public int getLegType() {
		return 949;
	}
	
	@Override
	public String getName() {
		return App.getStringByName("pet_monkey");
	}

	@Override
	public int getColorIndex() {
		return 67;
	}

	@Override
	public int getPatternIndex() {
		return 299;
	}

	

}
