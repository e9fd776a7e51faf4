/*
 * Catalog of body colors of type 40 with no groups. Its root items are twenty PetBodyColor slots
 * numbered 1 to 20, built fresh on each call, and the title is always the fixed name whatever
 * coins or gems are passed.
 */
package app.pet.bodycolor;

import java.util.ArrayList;

import app.shop.ShopCatalog;
import app.shop2.ItemGroup;

public class BodyColorList extends ShopCatalog {

	public BodyColorList() {
		super(40);
	}

	@Override
	public boolean isLocked() { return true; }

	@Override
	public String getName() {
		return "bodCol";
	}

	@Override
	public boolean isAllowed(int cash, int gems) { return true; }

	@Override
	public ItemGroup getGroup(int key) { return null; }

	@Override
	public ArrayList getRootGroups() { return null; }

	@Override
	public ArrayList getRootItems() {
		ArrayList list = new ArrayList();
		
		for (int i = 1; i <= 20; i++)
			list.add(new PetBodyColor(i));
		
		return list;
	}

	@Override
	public String getTitle(int coins, int gems) { return getName(); }
}
