/*
 * Models a headwear group by one packed int from getCount(): the lowest three digits hold a base
 * id, and two-digit fields above it hold up to three color parts. fromId maps an item id back to
 * its group. getEntries lists the next level of groups to drill into, while getItems lists the
 * selectable items. HeadwearButton opens HatListScreen when getEntries is non-null and
 * HeadwearColorScreen otherwise. render, getTitle and getSubtitle turn the same int into a preview
 * bitmap and string-resource keys.
 */
package app.headwear.ui;

import android.graphics.Bitmap;
import android.util.SparseArray;

import java.util.ArrayList;

import me.pou.apq.App;
import app.graphics.ColorUtils;
import app.shop.ShopCatalog;
import app.shop2.ItemGroup;
import app.shop2.ItemSlot;

public class Headwear extends ItemGroup {

	public Headwear(int count) {
		super(count);
	}

	/**
	 * Returns only the low three digits when they name a base with packed parts (200, 210, 650,
	 * 900, 801–805), otherwise the whole value. For example 412210 gives 210, while 3000 and 101
	 * come back unchanged, so callers test value == base to spot an unpacked id.
	 */
	private int normalizeId(int value) {
		int base = value % 1000;
		return (base == 200 || base == 210 || base == 650 || base == 900 ||
			(base >= 801 && base <= 805)) ? base : value;
	}

	// Reads one two-digit part of a packed id (slot 1, 2 or 3)
	private int extractPart(int value, int slot) {
		// Part 1 sits at 10^3, part 2 at 10^5 and part 3 at 10^7 and above; for 412210, part 1 is
		// 12, part 2 is 4 and part 3 is 0.
		if (slot == 1) return (value / 1000) % 100;
		if (slot == 2) return (value / 100000) % 100;
		return value / 10000000;
	}
	
	/**
	 * Returns a string-resource key. Unpacked ids get a fixed name, and packed ids get a color
	 * name. For 210 and 804 with part 2 set, two color keys are joined by a hyphen. Unmatched ids
	 * give an empty string.
	 */
	private String getLabel(int value, int base) {
		if (value == base || base == 0) {
			switch (value) {
				case 100: return "mafia";
				case 200: return "witch";
				case 210: return "wizard";
				case 300: return "white";
				case 310: return "colors";
				case 400: return "ascot";
				case 500: return "pirate";
				case 580: return "beret";
				case 600: return "cap";
				case 620: return "rap_cap";
				case 650: return "police";
				case 700: return "santa";
				case 740: return "bobble";
				case 760: return "gnome";
				case 780: return "elf";
				case 900: return "headphones";
				case 3000: return "posh";
				case 7000: return "christmas";
				case 8000: return "head_bow";
				case 801:
				case 802:
				case 803: return "select_color";
				case 804: return "crown";
				case 805: return "tiara";
			}
		}
		
		switch (base) {
			case 200: return ColorUtils.getColorName(extractPart(value, 1));
			case 210:
			case 804:
				int secondPart = extractPart(value, 2);
				if (secondPart != 0) return ColorUtils.getColorKey(extractPart(value, 1)) + "-" + ColorUtils.getColorKey(secondPart);
				// With part 2 empty, this defers to buildSubtitle, which names part 1's color when
				// part 1 is set.
				return buildSubtitle(value, base);
			case 650:
			case 802:
			case 803: return ColorUtils.getColorName(extractPart(value, 1));
			case 900: return ColorUtils.getColorName(extractPart(value, 1));
		}
		
		return "";
	}

	/**
	 * Covers the 20 ids just above base, e.g. 601–620 for 600.
	 */
	private static boolean isInRangeAfter(int count, int base) {
		return count >= base + 1 && count <= base + 20;
	}

	private static boolean isInRange(int count, int start, int end) {
		return count >= start && count <= end;
	}

	/**
	 * Maps an item id to the group whose getItems creates it, so these ranges must match the ids
	 * listed there.
	 */
	public static final Headwear fromId(int count) {
		// Windows start one above their base, so a base value falls in the window below it: 620
		// returns group 600 and 600 returns group 580.
		if (isInRangeAfter(count, 600)) {
			return new Headwear(600);
		} else if (isInRangeAfter(count, 620)) {
			return new Headwear(620);
		} else if (isInRangeAfter(count, 580)) {
			return new Headwear(580);
		} else if (isInRangeAfter(count, 740)) {
			return new Headwear(740);
		} else if (isInRangeAfter(count, 760)) {
			return new Headwear(760);
		} else if (isInRangeAfter(count, 780)) {
			return new Headwear(780);
		} else if (isInRange(count, 101, 115)) {
			return new Headwear(100);
		} else if (isInRange(count, 300, 318)) {
			return new Headwear(3000);
		} else if (isInRange(count, 401, 409)) {
			return new Headwear(400);
		} else if (isInRange(count, 501, 506)) {
			return new Headwear(500);
		} else if (isInRange(count, 701, 702)) {
			return new Headwear(700);
		}

		// Packed ids keep only the parts chosen through getEntries. Bases 200, 650, 900, 802 and
		// 803 keep part 1 (mod 10^5), and 210 and 804 keep parts 1 and 2 (mod 10^7). Any other id
		// drops to its low three digits, so 507200 gives 7200.
		int base = count % 1000;
		if (base == 200 || base == 650 || base == 900 || base == 802 || base == 803) {
			return new Headwear(count % 100000);
		} else if (base == 210 || base == 804) {
			return new Headwear(count % 10000000);
		} else {
			return new Headwear(base);
		}
	}

	@Override
	public ArrayList getItems() {
		ArrayList result = null;

		// Returns null when no list applies, such as a multi-part group whose earlier parts are
		// still 0.
		switch (getCount()) {
			case 100:
				result = new ArrayList();
				result.add(new HatItem(this, 101, "black-white"));
				result.add(new HatItem(this, 102, "black-red"));
				result.add(new HatItem(this, 103, "black-pink"));
				result.add(new HatItem(this, 104, "black-purple"));
				result.add(new HatItem(this, 113, "green-black"));
				result.add(new HatItem(this, 112, "blue-black"));
				result.add(new HatItem(this, 114, "orange-black"));
				result.add(new HatItem(this, 115, "rose-black"));
				result.add(new HatItem(this, 105, "purple-black"));
				result.add(new HatItem(this, 106, "purple-yellow"));
				result.add(new HatItem(this, 107, "yellow-black"));
				result.add(new HatItem(this, 108, "white-black"));
				result.add(new HatItem(this, 109, "white-red"));
				result.add(new HatItem(this, 110, "red-black"));
				result.add(new HatItem(this, 111, "gold-black"));
				break;
			case 300:
				result = new ArrayList();
				result.add(new HatItem(this, 301, "white-1"));
				result.add(new HatItem(this, 302, "white-2"));
				result.add(new HatItem(this, 303, "white-3"));
				result.add(new HatItem(this, 304, "white-4"));
				result.add(new HatItem(this, 305, "white-5"));
				result.add(new HatItem(this, 306, "white-6"));
				result.add(new HatItem(this, 307, "white-7"));
				result.add(new HatItem(this, 308, "white-8"));
				result.add(new HatItem(this, 309, "white-9"));
				break;
			case 310:
				result = new ArrayList();
				result.add(new HatItem(this, 311, "red"));
				result.add(new HatItem(this, 312, "green"));
				result.add(new HatItem(this, 313, "blue"));
				result.add(new HatItem(this, 314, "yellow"));
				result.add(new HatItem(this, 315, "orange"));
				result.add(new HatItem(this, 317, "purple"));
				result.add(new HatItem(this, 316, "rose"));
				result.add(new HatItem(this, 318, "black"));
				break;
			case 400:
				result = new ArrayList();
				result.add(new HatItem(this, 401, "white"));
				result.add(new HatItem(this, 402, "red"));
				result.add(new HatItem(this, 403, "green"));
				result.add(new HatItem(this, 404, "orange"));
				result.add(new HatItem(this, 405, "blue"));
				result.add(new HatItem(this, 406, "yellow"));
				result.add(new HatItem(this, 407, "pink"));
				result.add(new HatItem(this, 408, "violet"));
				result.add(new HatItem(this, 409, "black"));
				break;
			case 500:
				result = new ArrayList();
				result.add(new HatItem(this, 501, "white"));
				result.add(new HatItem(this, 502, "yellow"));
				result.add(new HatItem(this, 503, "green"));
				result.add(new HatItem(this, 504, "blue"));
				result.add(new HatItem(this, 505, "red"));
				result.add(new HatItem(this, 506, "purple"));
				break;
			case 580:
			case 600:
			case 620:
			case 740:
			case 760:
			case 780:
				result = new ArrayList();
				// Ids run from base + 1 to base + 20, matching the windows fromId checks.
				for (int i = 1; i <= 20; i++) {
					result.add(new HatItem(this, i + getCount(), null));
				}
				break;
			case 700:
				result = new ArrayList();
				result.add(new HatItem(this, 701, "red"));
				result.add(new HatItem(this, 702, "green"));
				break;
			default:
				// Packed groups list the last open part, 1 to 20. It goes through packAt with
				// offsets 3, 5 or 7, the same powers of ten that extractPart divides by for parts
				// 1, 2 and 3.
				int base = normalizeId(getCount());
				if (HatItem.slotCount(base) == 1) {
					result = new ArrayList();
					for (int i = 1; i <= 20; i++) {
						result.add(new HatItem(this, ItemSlot.packAt(getCount(), i, 3), null));
					}
				} else if (HatItem.slotCount(base) == 2) {
					int fixed = extractPart(getCount(), 1);
					boolean exclude = HatItem.isWide(base);
					if (fixed != 0) {
						result = new ArrayList();
						for (int i = 1; i <= 20; i++) {
							// Unless isWide holds for the base, the value equal to part 1 is
							// skipped, leaving 19 items; with part 1 = 5, part-2 value 5 is left
							// out.
							if (!exclude && fixed == i) continue;
							result.add(new HatItem(this, ItemSlot.packAt(getCount(), i, 5), null));
						}
					}
				} else if (extractPart(getCount(), 1) != 0 && extractPart(getCount(), 2) != 0) {
					result = new ArrayList();
					for (int i = 1; i <= 20; i++) {
						result.add(new HatItem(this, ItemSlot.packAt(getCount(), i, 7), null));
					}
				}
				break;
		}

		return result;
	}

	@Override
	public ArrayList getEntries() {
		// Lists child groups for the fixed bundles 8000, 3000 and 7000. For bases with more than
		// one part, it gives 20 children at part 1 if that is 0, else at part 2 if the base has
		// more than two parts and part 2 is 0. A null result means the group ends in items.
		ArrayList result = null;
		int count = getCount();

		if (count == 8000) {
			result = new ArrayList();
			result.add(new Headwear(801));
			result.add(new Headwear(802));
			result.add(new Headwear(803));
		} else if (count == 3000) {
			result = new ArrayList();
			result.add(new Headwear(300));
			result.add(new Headwear(310));
		} else if (count == 7000) {
			result = new ArrayList();
			result.add(new Headwear(700));
			result.add(new Headwear(780));
			result.add(new Headwear(760));
		} else {
			int base = normalizeId(count);
			if (HatItem.slotCount(base) > 1) {
				if (extractPart(count, 1) == 0) {
					result = new ArrayList();
					for (int i = 1; i <= 20; i++) {
						result.add(new Headwear(ItemSlot.packAt(count, i, 3)));
					}
				} else if (HatItem.slotCount(base) > 2 && extractPart(count, 2) == 0) {
					result = new ArrayList();
					for (int i = 1; i <= 20; i++) {
						result.add(new Headwear(ItemSlot.packAt(count, i, 5)));
					}
				}
			}
		}

		return result;
	}
	
	public int getBaseId() {
		return normalizeId(getCount());
	}
	
	/**
	 * Picks one representative item id and renders it through the catalog lookup. It returns null
	 * when no id is chosen or the lookup finds nothing.
	 */
	public Bitmap render(ShopCatalog catalog, SparseArray reuse, SparseArray reward) {
		int id = 0;
		int value = getCount();
		int base = normalizeId(value);

		if (value == base || base == 0) {
			switch (value) {
				case 100: id = 110; break;
				case 200: id = ItemSlot.packTriple(200, 1, 9); break;
				case 210: id = ItemSlot.packQuad(210, 12, 4, 4); break;
				case 300: id = 303; break;
				case 310: id = 317; break;
				case 400: id = 408; break;
				case 500: id = 501; break;
				case 580: id = 582; break;
				case 600: id = 617; break;
				case 620: id = 638; break;
				case 650: id = ItemSlot.packTriple(650, 13, 4); break;
				case 700:
				case 7000: id = 701; break;
				case 740: id = 759; break;
				case 760: id = 766; break;
				case 780: id = 796; break;
				case 900: id = ItemSlot.packTriple(900, 6, 20); break;
				case 3000: id = 315; break;
				case 8000: id = ItemSlot.packPair(801, 6); break;
				case 801: id = ItemSlot.packPair(801, 16); break;
				case 802: id = ItemSlot.packTriple(802, 6, 18); break;
				case 803: id = ItemSlot.packTriple(803, 10, 3); break;
				case 804: id = ItemSlot.packQuad(804, 4, 6, 14); break;
				case 805: id = ItemSlot.packPair(805, 18); break;
			}
		} else {
			// Packed ids keep their chosen parts and fill the rest with defaults. For 210, an
			// empty part 2 or 3 becomes 18, or 20 when part 1 is 18, so 5210 renders as
			// packQuad(210, 5, 18, 18). Other three-part bases copy part 1 into an empty part 2.
			int part1 = extractPart(value, 1);
			if (base == 210) {
				int part2 = extractPart(value, 2);
				int part3 = extractPart(value, 3);
				id = ItemSlot.packQuad(base, part1,
					part2 != 0 ? part2 : (part1 == 18 ? 20 : 18),
					part3 != 0 ? part3 : (part1 == 18 ? 20 : 18));
			} else if (HatItem.slotCount(base) == 3) {
				int part2 = extractPart(value, 2);
				if (part2 == 0) part2 = part1;
				id = ItemSlot.packQuad(base, part1, part2, part2);
			} else if (base == 200) {
				id = ItemSlot.packTriple(base, part1, part1 != 1 ? 1 : 9);
			} else if (base == 650) {
				id = ItemSlot.packTriple(base, part1, part1 != 4 ? 4 : 3);
			} else if (base == 900) {
				id = ItemSlot.packTriple(base, part1, part1 == 20 ? 18 : 20);
			} else {
				id = ItemSlot.packTriple(base, part1, part1 == 18 ? 1 : 18);
			}
		}

		Bitmap image = null;
		if (id != 0) {
			HatItem item = (HatItem)catalog.findWithCaches(id, reuse, reward);
			if (item != null) {
				image = item.render(true);
			}
		}

		return image;
	}
	
	public String getSubtitle() {
		int count = getCount();
		return App.getStringByName(buildSubtitle(count, normalizeId(count)));
	}
	
	/**
	 * Returns a string-resource key: empty for unpacked 801–803, or the color of part 2 (part 1
	 * when part 2 is 0) for packed 210 and 804. Anything else gets getLabel's key. getSubtitle
	 * resolves it with App.getStringByName.
	 */
	public String buildSubtitle(int value, int base) {
		if (value == base || base == 0) {
			switch (value) {
				case 801:
				case 802:
				case 803: return "";
			}
		}
		
		if (base == 210 || base == 804) {
			int first = extractPart(value, 1);
			if (first != 0) {
				int second = extractPart(value, 2);
				return ColorUtils.getColorName(second != 0 ? second : first);
			}
		}
		
		return getLabel(value, base);
	}
	
	/**
	 * Resolves getLabel's key for this group; HeadwearColorScreen shows it as its dialog title.
	 */
	public String getTitle() {
		int count = getCount();
		return App.getStringByName(getLabel(count, normalizeId(count)));
	}
}
