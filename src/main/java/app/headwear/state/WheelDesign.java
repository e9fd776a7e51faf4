/*
 * A group in the wheel shop tree whose integer id packs several fields: the lowest three digits
 * are the design (1 to 5 at the root), the next two a first colour, the next two a second colour,
 * and the rest a third field. Design 1 lists textures directly, while designs 2 to 5 first list
 * subgroups for a first colour, and each of those then lists textures for the second colour. The
 * same decoding drives the preview bitmap, the caption and the title label.
 */
package app.headwear.state;

import android.graphics.Bitmap;
import android.util.SparseArray;

import java.util.ArrayList;

import app.shop.ShopCatalog;
import app.shop2.ItemGroup;
import app.shop2.ItemSlot;
import app.graphics.ColorUtils;

import me.pou.apq.App;
import me.pou.apq.R;

public class WheelDesign extends ItemGroup {

	public WheelDesign(int i) {
		super(i);
	}

	private int getDesignType(int value) {
		return value % 1000;
	}

	private int getPartValue(int id, int position) {
		// For example, id 1807003 yields 7 for position 1, 18 for position 2 and 0 for position 3.
		if (position == 1) {
			return (id / 1000) % 100;
		} else if (position == 2) {
			return (id / 100000) % 100;
		} else {
			return id / 10000000;
		}
	}

	@Override
	public ArrayList getItems() {
		ArrayList l;
		int self = getId();
		int type = getDesignType(self);
		if (type == 1) {
			l = new ArrayList();
			// Design 1 yields 20 textures, one for each i from 1 to 20.
			for (int i = 1; i <= 20; ++i) {
				int child = ItemSlot.childId(self, i, 3);
				l.add(new WheelTexture(this, child));
			}
		} else if ((type == 2 || type == 3 || type == 4 || type == 5)
				&& getPartValue(self, 1) != 0
				&& getPartValue(self, 2) == 0) {

			l = new ArrayList();
			// The colour already chosen as the first field is skipped, so these groups list 19
			// textures; for id 7003 the loop leaves out i = 7.
			int excludeId = getPartValue(self, 1);
			for (int i = 1; i <= 20; ++i) {
				if (i == excludeId) {
					continue;
				}
				int child = ItemSlot.childId(self, i, 5);
				l.add(new WheelTexture(this, child));
			}
		} else {
			l = null;
		}
		return l;
	}

	public ArrayList getSubgroups() {
		ArrayList l;
		int self = getId();
		int type = getDesignType(self);
		// Only groups other than design 1 whose first field is still empty have subgroups, 20 of
		// them; all others return null, which WheelDesignButton treats as a leaf.
		if (type != 1 && getPartValue(self, 1) == 0) {
			l = new ArrayList();
			for (int i = 1; i <= 20; ++i) {
				int child = ItemSlot.childId(self, i, 3);
				l.add(new WheelDesign(child));
			}
		} else {
			l = null;
		}
		return l;
	}

	@Override
	public ArrayList getEntries() {
		return getSubgroups();
	}

	public Bitmap renderBitmap(ShopCatalog data, SparseArray groupData, SparseArray itemData) {
		int id = 0;
		int self = getId();
		int type = getDesignType(self);
		// Root groups, whose id equals their design number, preview with fixed fields: design 1
		// uses 6, designs 2 to 5 use 6 and 3, and any other bare design leaves id at 0 and returns
		// null.
		if (self == type) {
			if (self == 1) {
				id = ItemSlot.idWithColor(self, 6);
			} else if (self == 2 || self == 3 || self == 4 || self == 5) {
				id = ItemSlot.idWithColors(self, 6, 3);
			}
		} else {
			int a = getPartValue(self, 1);
			int b = getPartValue(self, 2);
			// With no second colour chosen yet, 18 is used, or 1 if the first colour is already
			// 18; id 7003 previews as design 3 with fields 7 and 18.
			if (b == 0) {
				b = (a == 18 ? 1 : 18);
			}
			id = ItemSlot.idWithColors(type, a, b);
		}
		if (id != 0) {
			// The lookup goes through the catalog with the caller's caches, and a missing match
			// returns null.
			WheelTexture child = (WheelTexture) data.findType(id, groupData, itemData);
			if (child != null) {
				Bitmap bitmap = child.renderAt(1);
				return bitmap;
			}
		}
		return null;
	}

	public String getCaption() {
		int self = getId();
		int first = getPartValue(self, 1);
		// An empty first field gives an empty caption; otherwise the second colour's name is
		// shown, falling back to the first.
		if (first != 0) {
			int color = getPartValue(self, 2);
			if (color == 0) {
				color = first;
			}
			return ColorUtils.getColorName(color);
		} else {
			return "";
		}
	}

	public String getColorLabel() {
		int self = getId();
		int a = getPartValue(self, 1);
		// The result is either both colour names joined by a hyphen, the first name alone, or the
		// select-colour string when no colour is set.
		if (a != 0) {
			String result = ColorUtils.getColorName(a);
			int b = getPartValue(self, 2);
			if (b != 0) {
				return result + "-" + ColorUtils.getColorName(b);
			} else {
				return result;
			}
		} else {
			return App.getStringOrEmpty(R.string.select_color);
		}
	}
}
