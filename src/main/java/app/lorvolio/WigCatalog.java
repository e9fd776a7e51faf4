/*
 * Shop catalog for wigs that lists ten root styles, maps a stored count back to its base style and
 * allows items only from level 172. The value 18 passed to the base constructor is the same one
 * WigVariant.getType returns.
 */
package app.lorvolio;

import java.util.ArrayList;

import app.shop.ShopCatalog;
import app.shop2.ItemGroup;

public class WigCatalog extends ShopCatalog
{
	public WigCatalog() {
		super(18);	
	}

	@Override
	public String getName()
	{
		return "wigs";
	}

	@Override
	public String getTitle(int itemId, int petId)
	{
		return getName();
	}
	
	@Override
	public ArrayList getRootItems() 
	{
		return null;
	}

	@Override
	public ArrayList getRootGroups()
	{
		ArrayList list = new ArrayList();
		list.add(new WigStyle(10));
		list.add(new WigStyle(20));
		list.add(new WigStyle(30));
		// Style 100 is listed fourth, between 30 and 40, and WigListScreen adds buttons in this
		// list's order.
		list.add(new WigStyle(100));
		list.add(new WigStyle(40));
		list.add(new WigStyle(50));
		list.add(new WigStyle(60));
		list.add(new WigStyle(70));
		list.add(new WigStyle(80));
		list.add(new WigStyle(90));
		return list;
	}
	
	@Override
	public boolean isLocked() 
	{
		return true;
	}
	
	@Override
	public boolean isAllowed(int id, int level)
	{
		return level >= 172;
	}
	
	@Override
	public int adjust(int id, int level, int size)
	{	
		// remap ids stored in the older layout
		if (size < 172)
		{
			// Example: id 1234 with a size below 172 gives base 1200, then 120 + 34 * 1000 =
			// 34120.
			int base = id / 100 * 100;
			id = base / 10 + (id - base) * 1000;
		}
		return id;
	}

	@Override
	public ItemGroup getGroup(int count) 
	{
		// Keeps only the low three digits, so any variant or layered count maps back to its root
		// style.
		return new WigStyle(count % 1000);
	}
}
