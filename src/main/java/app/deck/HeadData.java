/*
 * A shop node for an owned deck whose slot is cast to ScreenScale; getImages returns the same deck
 * under another name.
 */
package app.deck;

import app.shop2.ItemCollection;
import app.shop2.ItemNode;
import app.shop2.ItemSlot;

/**
 * A skateboard deck the player can own; its slot is always a ScreenScale.
 */
public class HeadData extends ItemNode {

	public HeadData(ItemSlot slot, ItemCollection manager) {
		super(slot, manager);
	}

	public ScreenScale getScreenScale() {
		// A slot of any other type makes this cast throw a ClassCastException.
		return (ScreenScale) type;
	}

	/** The deck's pictures, which the skateboard draws at its own scale. */
	public ScreenScale getImages() {
		return getScreenScale();
	}
}
