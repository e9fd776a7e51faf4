/*
 * Shop catalog for skateboard wheels, type 47 like WheelTexture, whose browsing starts from five
 * root WheelDesign groups; every item counts as locked and allowed.
 */
package app.headwear.state;

import java.util.ArrayList;

import app.shop.ShopCatalog;
import app.shop2.ItemGroup;

public class WheelCatalog extends ShopCatalog {

	public WheelCatalog() {
		super(47);
	}

	@Override
	public String getTitle(int slot, int value) {
		return getKey();
	}

	@Override
	public boolean isLocked() {
		return true;
	}

	@Override
	public boolean isAllowed(int slot, int value) {
		return isLocked();
	}

	@Override
	public String getName() {
		return "sktbWl";
	}

	@Override
	public ArrayList getRootItems() {
		return null;
	}

	@Override
	public ArrayList getRootGroups() {
		ArrayList l = new ArrayList();
		l.add(new WheelDesign(1));
		l.add(new WheelDesign(2));
		l.add(new WheelDesign(3));
		l.add(new WheelDesign(4));
		l.add(new WheelDesign(5));
		return l;
	}

	@Override
	public ItemGroup getGroup(int type) {
		// Designs 2 to 5 keep the lower five digits, so type 1803004 gives id 4 and group 3004;
		// other ids reduce to the design alone.
		final int id = type % 1000;
		if (id == 2 || id == 3 || id == 4 || id == 5) {
			return new WheelDesign(type % 100000);
		}
		return new WheelDesign(id);
	}
}
