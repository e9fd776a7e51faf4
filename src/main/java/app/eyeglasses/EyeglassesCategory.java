/*
 * Describes one eyeglasses menu group, keyed by its count. 10, 20, 40, 50 and 60 are frame models,
 * 3000 groups models 30 and 31, and 31 lists its items directly. Each group supplies either child
 * entries or items, plus its display name, the code of a sample item for its button, and the slot
 * code of what it holds.
 */
package app.eyeglasses;

import java.util.ArrayList;

import app.shop2.ItemGroup;

public class EyeglassesCategory extends ItemGroup {

	public EyeglassesCategory(int code) {
		super(code);
	}

	public static boolean isGrills(int count){
		return count == 31;
	}

	@Override
	public ArrayList getItems() {
		ArrayList result = null;
		int count = getCount();
		switch(count){
			// Groups other than 31 have no items of their own: they return null and offer entries
			// instead.
			case 10: case 20: case 40: case 50: case 60: case 3000:
				break;
			case 31:
				result = new ArrayList();
				for(int i = 1; i <= 20; i++)
					result.add(new Eyeglasses(this, count+1000*i));
				break;
		}
		return result;
	}

	@Override
	public ArrayList getEntries() {
		ArrayList entries = null;
		int count = getCount();
		if(isGrills(count)) return null;
		switch(count){
			case 3000:
				entries = new ArrayList();
				entries.add(new EyeglassesCategory(30));
				entries.add(new EyeglassesCategory(31));
				break;
			default:
				entries = new ArrayList();
				for(int i = 1; i <= 20; i++)
					entries.add(new ItemCategory(i*1000+count));
				break;
		}
		return entries;
	}

	public String getName() {
		String name = "";
		int count = getCount();
		switch(count){
			case 10: name = "Classy"; break;
			case 20: name = "Sporty"; break;
			case 30: name = "Regular"; break;
			case 31: name = "Grills"; break;
			case 40: name = "Nerdy"; break;
			case 50: name = "Smarty"; break;
			case 60: name = "Lovely"; break;
			case 3000: name = "Flashy"; break;
		}
		return name;
	}

	public int getCategoryCode(){
		int categoryCode = 1;
		int count = getCount();
		switch(count){
			case 10: categoryCode = 13; break;
			case 20: categoryCode = 3; break;
			case 30: categoryCode = 12; break;
			case 31: categoryCode = 4; break;
			case 40: categoryCode = 16; break;
			case 50: categoryCode = 5; break;
			case 60: categoryCode = 6; break;
			case 3000: categoryCode = 8; break;
		}
		return categoryCode;
	}

	public int getCode() {
		int count = getCount();
		// For count 10 this gives 13 * 1000 + 10 = 13010. Group 3000 uses model 30, which gives 8
		// * 1000 + 30 = 8030.
		return getCategoryCode()*1000 + (count == 3000 ? 30 : count);
	}

	public int getSlotCode(){
		// Only the low three digits are used, so 3000 becomes 0 and falls to the default of 110.
		int count = getCount()%1000;
		int slot = 130;
		switch(count){
			case 30: case 31: slot = 130; break;
			case 20: slot = 120; break;
			default: slot = 110;
		}
		return slot;
	}

}
