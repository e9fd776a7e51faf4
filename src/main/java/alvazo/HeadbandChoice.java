package alvazo;

import app.shop2.ItemCollection;
import app.shop2.ItemNode;
import app.shop2.ItemSlot;

/**
 * Represents an activatable item in the headband menu.
 *
 */
public class HeadbandChoice extends ItemNode {

	/**
	 * Creates a new headband item.
	 * @param data The headband item slot
	 * @param save The collection this item belongs to
	 */
	public HeadbandChoice(ItemSlot data, ItemCollection save) {
		super(data, save);
	}
	
	/**
	 * Gets the internal headband object of this item.
	 * @return The Headband object managed by this item
	 */
	public Headband getHeadband() {
		// manager holds the slot this node was built with; the headband menus build it from
		// Headband objects.
		return (Headband) manager;
	}

}
