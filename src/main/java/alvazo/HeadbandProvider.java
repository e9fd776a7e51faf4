package alvazo;

import java.util.ArrayList;

import app.shop.ShopCatalog;
import app.shop2.ItemGroup;

/**
 * Shop catalog of the headband groups.
 *
 */
public class HeadbandProvider extends ShopCatalog {

	public HeadbandProvider() {
		// This must match Headband.getCatalogId.
		super(10);
	}

	@Override
	public String getTitle(int item, int group) {
		/*
		 * This header applies to all items in the collection, so we can return the collection
		 * name (title)
		 */
		return getName();
	}
	
	@Override
	public ArrayList getRootGroups() {
		// Root groups are bare sets 1 to 5, with no colours chosen.
		ArrayList result = new ArrayList();
		result.add(new HeadbandGroup(1));
		result.add(new HeadbandGroup(2));
		result.add(new HeadbandGroup(3));
		result.add(new HeadbandGroup(4));
		result.add(new HeadbandGroup(5));
		return result;
	}
	
	@Override
	public ArrayList getRootItems() {
		return null;
	}

	@Override
	public String getName() {
		return "hedban";
	}

	@Override
	public ItemGroup getGroup(int group) {
		// Only the base digits are kept, so any full item ID maps back to its bare set.
		return new HeadbandGroup(group % 1000);
	}
	
	@Override
	public boolean isAllowed(int t, int past) {
		return true;
	}
	
	@Override
	public boolean isLocked() {
		return true;
	}
	
}
