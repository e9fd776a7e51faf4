/*
 * Catalog of nose colors with type 42: a flat list with no groups, always allowed and always
 * reported as locked.
 */
package app.lorvazo;

import java.util.ArrayList;

import app.shop.ShopCatalog;
import app.shop2.ItemGroup;

public class NoseColorProvider extends ShopCatalog {

	public NoseColorProvider() {

		super(42);
	}

	@Override
	public String getTitle(int shop, int category) {

		return getName();
	}

	@Override
	public ArrayList getRootGroups() {

		return null;
	}

	@Override
	public ArrayList getRootItems() {

		ArrayList items = new ArrayList();

		for (int i = 1; i <= 20; i++) {

			items.add(new NoseColor(i));
		}
		return items;
	}

	@Override
	public String getName() {

		return "nosCol";
	}

	@Override
	public ItemGroup getGroup(int category) {

		return null;
	}

	@Override
	public boolean isAllowed(int shop, int category) {

		return true;
	}

	@Override
	public boolean isLocked() {

		return true;
	}
}
