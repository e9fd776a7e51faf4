/*
 * Shop catalog for eyeshadows, type 27, always locked, with a flat list of twenty items and no
 * groups.
 */
package app.eyeshadow2;

import java.util.ArrayList;

import app.shop.ShopCatalog;
import app.shop2.ItemGroup;

public class EyeshadowCategory extends ShopCatalog
{
	public EyeshadowCategory()
	{
		super(27);
	}

	@Override
	public String getName()
	{
		return "eyeshadows";
	}

	@Override
	public String getTitle(int level, int itemCount)
	{
		return this.getName();
	}

	@Override
	public boolean isLocked()
	{
		return true;
	}

	@Override
	public boolean isAllowed(int level, int capacity)
	{
		// Allowed only when capacity is at least 166; the level argument is ignored.
		return capacity >= 166;
	}

	@Override
	public ArrayList getRootItems()
	{
		ArrayList items = new ArrayList();
		// Builds ids 101 through 120, one for each color index from 1 to 20.
		for (int i = 1; i <= 20; i++)
		{
			items.add(new EyeshadowItem(100 + i));
		}
		return items;
	}

	@Override
	public ArrayList getRootGroups()
	{
		// No groups exist, so this and getGroup both hand callers null.
		return null;
	}

	@Override
	public ItemGroup getGroup(int i)
	{
		return null;
	}
}
