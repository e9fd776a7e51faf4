/*
 * Describes the hat shop catalog: getRootGroups builds sixteen top-level Headwear groups, and
 * getGroup maps a group id back through Headwear.fromId. Before saved ids are looked up, adjust
 * rewrites hat ids from versions below 204 into the packed triple form. The catalog reports the
 * name "hats", uses it as every title, and is always locked.
 */
package app.headwear.ui;

import java.util.ArrayList;

import app.shop.ShopCatalog;
import app.shop2.ItemGroup;
import app.shop2.ItemSlot;

public class HatCatalog extends ShopCatalog {

	/**
	 * The type code 11 matches what HatItem.getType returns.
	 */
	public HatCatalog() {
		super(11);
	}

	@Override
	public ArrayList getRootItems() {
		return null;
	}

	@Override
	public ArrayList getRootGroups() {
		ArrayList<ItemGroup> roots = new ArrayList();
		//Roots of each group of shop entries.
		roots.add(new Headwear(8000));
		roots.add(new Headwear(100));
		roots.add(new Headwear(500));
		roots.add(new Headwear(600));
		roots.add(new Headwear(620));
		roots.add(new Headwear(650));
		roots.add(new Headwear(580));
		roots.add(new Headwear(740));
		roots.add(new Headwear(900));
		roots.add(new Headwear(200));
		roots.add(new Headwear(210));
		roots.add(new Headwear(3000));
		roots.add(new Headwear(400));
		roots.add(new Headwear(804));
		roots.add(new Headwear(805));
		roots.add(new Headwear(7000));
		return roots;
	}

	@Override
	public String getTitle(int index, int flags) {
		return getName();
	}

	@Override
	public int adjust(int id, int flags, int version) {
		// Only ids 201 to 212 from versions below 204 are rewritten. Slot and partId default to 1
		// and each case overrides one or both, e.g. 207 becomes packTriple(200, 6, 1) and 202
		// becomes packTriple(200, 1, 6). Any other id passes through unchanged.
		if (version < 204) {//Convert ids saved by older versions.
			if (id > 200 && id <= 212) {
				int slot = 1;
				int partId = 1;
				switch (id) {
					case 202:
						partId = 6;
						break;
					case 203:
						partId = 7;
						break;
					case 206:
						partId = 13;
						break;
					case 207:
						slot = 6;
						break;
					case 208:
						partId = 1;
						slot = 7;
						break;
					case 211:
						partId = 1;
						slot = 13;
						break;
					case 209:
						partId = 1;
						slot = 9;
						break;
					case 204:
						partId = 9;
						break;
					case 210:
						partId = 1;
						slot = 16;
						break;
					case 205:
						partId = 16;
						break;
					case 212:
						partId = 1;
						slot = 18;
						break;
					case 201:
						partId = 18;
						break;
				}
				id = ItemSlot.packTriple(200, slot, partId);
			}
		}
		return id;
	}

	@Override
	public String getName() {
		return "hats";
	}

	@Override
	public ItemGroup getGroup(int groupId) {
		return Headwear.fromId(groupId);
	}

	@Override
	public boolean isAllowed(int id, int version) {
		// The id is ignored, so every id is allowed from version 197 on.
		return version >= 197;
	}

	@Override
	public boolean isLocked() {
		return true;
	}
}
