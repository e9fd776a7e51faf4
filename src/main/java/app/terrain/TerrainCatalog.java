/*
 * Shop catalog with type id 32 that offers three terrains, TerrainType 1 to 3, as flat root items.
 * It has no groups, so getRootGroups and getGroup return null. Its title is always its name, it
 * reports itself locked, and it is allowed only when worldUnlockLevel is 158 or more.
 */
package app.terrain;

import java.util.ArrayList;

import app.shop.ShopCatalog;
import app.shop2.ItemGroup;

public class TerrainCatalog extends ShopCatalog {

	public TerrainCatalog() {
		super(32);
	}
	
	@Override
	public String getTitle(int max, int count) {
		return getName();
	}
	
	@Override
	public ArrayList getRootGroups() {
		return null;
	}
	
	@Override
	public ArrayList getRootItems() {
		ArrayList items = new ArrayList();
		items.add(new TerrainType(1));
		items.add(new TerrainType(2));
		items.add(new TerrainType(3));
		return items;
	}
	
	@Override
	public String getName() {
		return "gamTer";
	}
	
	@Override
	public ItemGroup getGroup(int index) {
		return null;
	}
	
	@Override
	public boolean isLocked() {
		return true;
	}
	
	@Override
	public boolean isAllowed(int gameType, int worldUnlockLevel) {
		return worldUnlockLevel >= 158;
	}
}
