/*
 * Mask shop catalog. It offers five root MaskLevel groups, one for each part 1 to 5, and no loose
 * root items. It rebuilds a group from an id through MaskLevel.create. It reports itself locked
 * while allowing every entry.
 */
package masks;

import java.util.ArrayList;

import app.shop.ShopCatalog;
import app.shop2.ItemGroup;

public class MaskCatalog extends ShopCatalog {
	
	public MaskCatalog() {
		// Passes 48, the same value that MaskItem.getType returns.
		super(48);
	}

	@Override
	public ArrayList getRootGroups() {
		ArrayList list=new ArrayList();
		list.add(new MaskLevel(1));
		list.add(new MaskLevel(2));
		list.add(new MaskLevel(3));
		list.add(new MaskLevel(4));
		list.add(new MaskLevel(5));
		return list;
	}

	@Override
	public ArrayList getRootItems() {
		return null;
	}

	@Override
	public String getName() {
		return "masks";
	}

	@Override
	public ItemGroup getGroup(int data) {
		// Ids with colour digits are trimmed back to their group, so several item ids map to one
		// level.
		return MaskLevel.create(data);
	}

	@Override
	public String getTitle(int data, int level2) {
		return getName();
	}

	@Override
	public boolean isLocked() {
		return true;
	}

	@Override
	public boolean isAllowed(int data, int level2) {
		return true;
	}

}
