/*
 * Defines the eyeglasses shop catalog: its root menu of six groups, how a code maps to its group,
 * and a remapping of item codes from an older numbering. Old codes hold the model in the low three
 * digits and a prefix above them. adjust rewrites them into the lens*100000 + variant*1000 + id
 * form that Eyeglasses decodes. Both the rewriting and isAllowed turn on the same threshold of 166
 * on the playerLevel argument.
 */
package app.eyeglasses;

import java.util.ArrayList;

import app.shop.ShopCatalog;
import app.shop2.ItemGroup;

public class EyeglassesCatalog extends ShopCatalog {

	public EyeglassesCatalog(){
		super(5);
	}

	// remaps item codes of the old numbering to the current one
	@Override
	public int adjust(int code, int version, int playerLevel){
		// At 166 and above, codes are returned untouched. Below it, any id outside the switch
		// cases also passes through unchanged.
		if(playerLevel < 166){
			int id = code%1000;
			// The prefix above the old id becomes the lens code of the new one.
			int category = code/1000;
				if(id <= 111) switch(id){
					// For example, 2105 gives id 105 and category 2, so the result is 2 * 100000 +
					// 8010 = 208010, which decodes to lens 2, variant 8, id 10.
					case 101: code = category*100000+3010; break;
					case 102: code = category*100000+6010; break;
					case 103: code = category*100000+16010; break;
					case 104: code = category*100000+5010; break;
					case 105: code = category*100000+8010; break;
					case 106: code = category*100000+4010; break;
					case 107: code = category*100000+10010; break;
					case 108: code = category*100000+12010; break;
					case 109: code = category*100000+1010; break;
					case 110: code = category*100000+18010; break;
					case 111: code = category*100000+19010; break;
				} else if(id <= 210) switch(id){
					case 201: code = category*100000+13020; break;
					case 202: code = category*100000+16020; break;
					case 203: code = category*100000+6020; break;
					case 204: code = category*100000+3020; break;
					case 205: code = category*100000+9020; break;
					case 206: code = category*100000+1020; break;
					case 207: code = category*100000+18020; break;
					case 208: code = category*100000+4020; break;
					case 209: code = category*100000+10020; break;
					case 210: code = category*100000+8020; break;
				} else if(id <= 311) switch(id){
					case 301: code = category*100000+13030; break;
					case 302: code = category*100000+16030; break;
					case 303: code = category*100000+6030; break;
					case 304: code = category*100000+3030; break;
					case 305: code = category*100000+9030; break;
					case 306: code = category*100000+1030; break;
					case 307: code = category*100000+15030; break;
					case 308: code = category*100000+4030; break;
					case 309: code = category*100000+10030; break;
					case 310: code = category*100000+8030; break;
					case 311: code = category*100000+18030; break;
				} else if(id <= 331) switch(id){
					// Old ids 321 to 331 map to model 31 and drop the prefix, so they carry no
					// lens: 321 becomes 13031, which is variant 13.
					case 321: code = 13031; break;
					case 322: code = 18031; break;
					case 323: code = 4031; break;
					case 324: code = 16031; break;
					case 325: code = 6031; break;
					case 326: code = 3031; break;
					case 327: code = 5031; break;
					case 328: code = 8031; break;
					case 329: code = 9031; break;
					case 330: code = 10031; break;
					case 331: code = 1031; break;
				} else if(id <= 411) switch(id){
					case 401: code = category*100000+13040; break;
					case 402: code = category*100000+16040; break;
					case 403: code = category*100000+6040; break;
					case 404: code = category*100000+3040; break;
					case 405: code = category*100000+5040; break;
					case 406: code = category*100000+8040; break;
					case 407: code = category*100000+9040; break;
					case 408: code = category*100000+10040; break;
					case 409: code = category*100000+1040; break;
					case 410: code = category*100000+18040; break;
					case 411: code = category*100000+4040; break;
				} else if(id <= 511) switch(id){
					case 501: code = category*100000+13050; break;
					case 502: code = category*100000+16050; break;
					case 503: code = category*100000+6050; break;
					case 504: code = category*100000+3050; break;
					case 505: code = category*100000+5050; break;
					case 506: code = category*100000+8050; break;
					case 507: code = category*100000+9050; break;
					case 508: code = category*100000+10050; break;
					case 509: code = category*100000+1050; break;
					case 510: code = category*100000+18050; break;
					case 511: code = category*100000+4050; break;
				}
		}
		return code;
	}

	@Override
	public String getTitle(int code, int version){
		return getName();
	}

	@Override
	public ArrayList getRootGroups(){
		ArrayList items = new ArrayList();
		// The order here is the order of the root menu. 3000 is a container whose entries are
		// models 30 and 31.
		items.add(new EyeglassesCategory(40));
		items.add(new EyeglassesCategory(10));
		items.add(new EyeglassesCategory(20));
		items.add(new EyeglassesCategory(50));
		items.add(new EyeglassesCategory(60));
		items.add(new EyeglassesCategory(3000));
		return items;
	}

	@Override
	public ArrayList getRootItems(){
		// Nothing sits directly at the root; every item is reached through the groups above.
		return null;
	}

	@Override
	public String getName(){
		return "eyeglasses";
	}

	@Override
	public ItemGroup getGroup(int code) {
		int id = code % 1000;
		// Only model 31 maps to an EyeglassesCategory. Any other id gets an ItemCategory built
		// from the low three digits.
		return EyeglassesCategory.isGrills(id) ? new EyeglassesCategory(id) : new ItemCategory(id);
	}

	@Override
	public boolean isAllowed(int code, int playerLevel) {
		return playerLevel >= 166;
	}

	@Override
	public boolean isLocked(){
		return true;
	}

}
