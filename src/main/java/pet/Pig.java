/*
 * Describes the pig kind of pet for the base PetKind class: a price of 1999, a sell value of 40,
 * fixed part, color and pattern indices, and a name looked up from string resources.
 */
package pet;

import app.pet.PetKind;
import app.shop2.ShopItem;
import me.pou.apq.App;

public class Pig extends PetKind {

	public Pig() {
		super(30);
	}

	/**
	 * Both prices are constant and ignore the shop item passed in.
	 */
	@Override
	public int getCost(ShopItem t) {
		return 1999;
	}

	@Override
	public int getSellValue(ShopItem t) {
		return 40;
	}

	@Override
	public int getBodyType() { return 6; }

	@Override
	public int getHairType() { return 19; }

	@Override
	public int getEyeType() { return 2; }

	@Override
	public int getNoseType() { return 114; }

	@Override
	public int getMouthType() { return 299; }

	@Override
	public int getTailType() { return 55; }

	@Override
	public int getLegType() { return 699; }

	@Override
	public String getName()
	{
		return App.getStringByName("pet_pig");
	}

	@Override
	public int getColorIndex() { return 63; }

	@Override
	public int getPatternIndex() { return 299; }





}
