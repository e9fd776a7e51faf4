/*
 * A wig style node in a tree of ids. Root styles carry only a base, while style 100 branches by
 * two colour parts before reaching its variants. getEntries yields child styles, getItems yields
 * purchasable WigVariant slots, and the buttons use getName, getLabel and loadIcon to show each
 * node.
 */
package app.lorvolio;

import android.graphics.Bitmap;
import android.util.SparseArray;

import java.util.ArrayList;

import me.pou.apq.App;

import app.graphics.ColorUtils;
import app.graphics.MiscUtils;
import app.shop.ShopCatalog;
import app.shop2.ItemGroup;
import app.shop2.ItemSlot;

public class WigStyle extends ItemGroup
{
	public WigStyle(int count) {
		super(count);
	}
	
	private int getBaseId(int id)
	{
		return id % 1000;
	}
	
	// id layout: base style in the low three digits, layer parts above it
	private int getPart(int id, int layer)
	{
		// Example: id 30207100 gives part 1 = 30207 % 100 = 7, part 2 = 302 % 100 = 2 and part 3 =
		// 3.
		if (layer == 1)
			return id / 1000 % 100;
		if (layer == 2)
			return id / 100000 % 100;
		return id / 10000000;
	}
	
	@Override
	public ArrayList getItems() 
	{
		int id = getCount();
		int base = getBaseId(id);
		// Every base other than 100 lists its 20 variants straight away.
		if (base != 100)
		{
			ArrayList list = new ArrayList();
			for (int i = 1; i <= 20; ++i)
				list.add(new WigVariant(this, ItemSlot.packAt(id, i, 3)));
			return list;
		}
		// Style 100 has variants only when both colour parts are set and part 3 is still zero; in
		// every other case this returns null.
		if (getPart(id, 1) != 0 && getPart(id, 2) != 0 && getPart(id, 3) == 0)
		{
			ArrayList list = new ArrayList();
			for (int i = 1; i <= 20; ++i)
				list.add(new WigVariant(this, ItemSlot.packAt(id, i, 7)));
			return list;
		}
		return null;
	}
	
	/**
	 * return a list of WigStyle objects
	 */
	@Override
	public ArrayList getEntries()
	{
		int id = getCount();
		if (getBaseId(id) == 100)
		{
			// Style 100 branches first by part 1, then by part 2. Once both are set this returns
			// null, which makes WigStyleButton open WigOptionsScreen instead of another list.
			if (getPart(id, 1) == 0)
			{
				ArrayList list = new ArrayList();
				for (int i = 1; i <= 20; ++i)
					list.add(new WigStyle(ItemSlot.packAt(id, i, 3)));
				return list;
			}
			if (getPart(id, 2) == 0)
			{
				ArrayList list = new ArrayList();
				for (int i = 1; i <= 20; ++i)
					list.add(new WigStyle(ItemSlot.packAt(id, i, 5)));
				return list;
			}
		}
		return null;
	}
	
	public String getName()
	{
		int id = getCount();
		if (id == 10)
			return "Punk";
		if (id == 20)
			return "Zoufy";
		if (id == 30)
			return "Ooga";
		if (id == 40)
			return "Bieber";
		if (id == 50)
			return "Pretty";
		if (id == 60)
			return "Wavy";
		if (id == 70)
			return "Afro";
		if (id == 80)
			return "Mohawk";
		if (id == 90)
			return "Sasuke";
		if (id == 100)
			return "Ponytail";

		int layer1 = getPart(id, 1);
		int layer2 = getPart(id, 2);
		
		// Child styles are named after their deepest set colour part; an id with no part 1 gets an
		// empty name.
		return layer1 == 0 ? "" :
			App.getStringByName(ColorUtils.getTitleKey(layer2 != 0 ? layer2 : layer1));
	}

	public String getLabel()
	{
		int id = getCount();
		int layer1 = getPart(id, 1);
		int layer2 = getPart(id, 2);
		// Styles with both parts set show both short colour names joined by a dash.
		return layer1 == 0 || layer2 == 0 ? getName() 
			: ColorUtils.getShortName(layer1) + "-" + ColorUtils.getShortName(layer2);
	}
	
	public Bitmap loadIcon(ShopCatalog catalog, SparseArray icons2, SparseArray icons3)
	{
		int id = getCount();
		int base = getBaseId(id);
		// Root styles use a bundled image instead of a rendered variant.
		if (id == base)
			return MiscUtils.loadAssetBitmap("wigs/c" + base + ".png");
		
		int layer1 = getPart(id, 1);
		int layer2 = getPart(id, 2);
		// Builds a sample variant id that reuses part 1 for a missing part 2 and for part 3.
		// Example: base 100 with part 1 = 5 and no part 2 gives 5000 + 100 + 500000 + 50000000 =
		// 50505100.
		id = layer1 * 1000 + base + (layer2 == 0 ? layer1 : layer2) * 100000 + layer1 * 10000000;
		
		WigVariant w = (WigVariant)catalog.findWithCaches(id, icons2, icons3);
		if (w != null)
			return w.getIcon(true);
		
		return null;
	}
}
