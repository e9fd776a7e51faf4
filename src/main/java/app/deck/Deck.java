/*
 * Turns a partly chosen deck id into the next menu level. getEntries gives the subgroups still to
 * choose from and getItems the finished ScreenScale decks; each returns null where the other
 * applies, which is how DeckListItem picks a list page or an items page. Ids are read through
 * ScreenScale.getPart and extended with ItemSlot.childId. getGroupTitle and getCaption name the
 * colours chosen so far, and renderBitmap picks a sample deck for the group's picture.
 */
package app.deck;

import android.graphics.Bitmap;
import android.util.SparseArray;

import java.util.ArrayList;

import app.graphics.ColorUtils;
import app.shop.ShopCatalog;
import app.shop2.ItemGroup;
import app.shop2.ItemSlot;

import me.pou.apq.App;
import me.pou.apq.R;

/**
 * A group of decks, with the id layout of ScreenScale. A design with patterns is chosen a colour
 * at a time: design 1 lists its 20 colours; designs 2 to 5 list a group per deck colour, each
 * listing the pattern colours; designs 6 to 9 add a level for the second pattern. A pattern never
 * takes the colour chosen just before it.
 */
public class Deck extends ItemGroup {

	public Deck(int id) {
		super(id);
	}

	@Override
	public ArrayList getItems() {
		int self = getId();
		int design = self % 1000;
		int first = ScreenScale.getPart(self, 1);
		int second = ScreenScale.getPart(self, 2);
		ArrayList l = null;
		// Design 1 has only a deck colour, so its group lists all 20 finished decks at once; the
		// last childId argument grows with the level, 3 here and 5 and 7 below.
		if (design == 1) {
			l = new ArrayList();
			for (int i = 1; i <= 20; ++i) {
				l.add(new ScreenScale(this, ItemSlot.childId(self, i, 3)));
			}
		} else if (design <= 5 && first != 0) {
			l = new ArrayList();
			for (int i = 1; i <= 20; ++i) {
				if (i != first) {
					l.add(new ScreenScale(this, ItemSlot.childId(self, i, 5)));
				}
			}
		} else if (design >= 6 && first != 0 && second != 0) {
			l = new ArrayList();
			for (int i = 1; i <= 20; ++i) {
				// The second pattern skips only the first pattern's colour, so it may repeat the
				// deck colour.
				if (i != second) {
					l.add(new ScreenScale(this, ItemSlot.childId(self, i, 7)));
				}
			}
		}
		// Null when the id still lacks a colour that its design needs, for example design 4 with
		// no deck colour.
		return l;
	}

	@Override
	public ArrayList getEntries() {
		int self = getId();
		int design = self % 1000;
		int first = ScreenScale.getPart(self, 1);
		int second = ScreenScale.getPart(self, 2);
		ArrayList l = null;
		// A patterned design with no deck colour yet lists all 20 deck colours as subgroups.
		if (design != 1 && first == 0) {
			l = new ArrayList();
			for (int i = 1; i <= 20; ++i) {
				l.add(new Deck(ItemSlot.childId(self, i, 3)));
			}
		} else if (design >= 6 && second == 0) {
			l = new ArrayList();
			for (int i = 1; i <= 20; ++i) {
				if (i != first) {
					l.add(new Deck(ItemSlot.childId(self, i, 5)));
				}
			}
		}
		// Null means the group holds decks, not subgroups; design 1, and designs 2 to 5 once a
		// colour is chosen, always end here.
		return l;
	}

	/** The colours chosen so far, or the request to choose one. */
	public String getGroupTitle() {
		int self = getId();
		int first = ScreenScale.getPart(self, 1);
		if (first == 0) {
			return App.getStringOrEmpty(R.string.select_color);
		}
		String title = ColorUtils.getColorName(first);
		int second = ScreenScale.getPart(self, 2);
		if (second != 0) {
			title += "-" + ColorUtils.getColorName(second);
		}
		return title;
	}

	/** The last colour chosen, shown under the group's picture; empty for a design. */
	public String getCaption() {
		int self = getId();
		int color = ScreenScale.getPart(self, 2);
		if (color == 0) {
			color = ScreenScale.getPart(self, 1);
		}
		return color != 0 ? ColorUtils.getColorName(color) : "";
	}

	/**
	 * A deck of this group to show for it: the colours not chosen yet are filled in, red for the
	 * deck, then yellow, then white (or black after white).
	 */
	public Bitmap renderBitmap(ShopCatalog catalog, SparseArray groups, SparseArray items) {
		int self = getId();
		int design = self % 1000;
		int first = ScreenScale.getPart(self, 1);
		int second = ScreenScale.getPart(self, 2);
		// With no deck colour yet, the sample uses 6, which is the art's own colour.
		if (first == 0) {
			first = 6;
		}
		int id;
		if (design == 1) {
			id = ItemSlot.idWithColor(design, first);
		} else {
			if (second == 0) {
				// For example, design 7 with first 18 and no pattern gets second = 1, and with no
				// colour chosen at all it gets 3.
				second = ScreenScale.getPart(self, 1) == 0 ? 3 : (first == 18 ? 1 : 18);
			}
			id = ItemSlot.idWithColors(design, first, second);
			// Designs 6 to 9 also need a second pattern colour: 18, or 1 when second is 18. The
			// packed id replaces the one just built.
			if (design >= 6) {
				id = ItemSlot.packQuad(design, first, second, second == 18 ? 1 : 18);
			}
		}
		// The sample deck is looked up in the catalog, and null is returned when no matching deck
		// is found.
		ScreenScale deck = (ScreenScale) catalog.findType(id, items, groups);
		return deck != null ? deck.getBitmap(1) : null;
	}
}
