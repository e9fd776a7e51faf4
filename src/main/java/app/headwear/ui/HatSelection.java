/*
 * A shop entry for one hat; getHat casts its manager field to HatItem.
 */
package app.headwear.ui;

import app.shop2.ItemCollection;
import app.shop2.ItemNode;
import app.shop2.ItemSlot;

public class HatSelection extends ItemNode {
	public HatSelection(ItemSlot slot, ItemCollection collection) {
		super(slot, collection);
	}

	public HatItem getHat() {
		return (HatItem) this.manager;
	}
}
