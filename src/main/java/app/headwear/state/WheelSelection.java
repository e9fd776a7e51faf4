/*
 * Shop node for one wheel item; getWheel and its alias getImages cast the node's type to
 * WheelTexture.
 */
package app.headwear.state;

import app.shop2.ItemCollection;
import app.shop2.ItemNode;
import app.shop2.ItemSlot;

public class WheelSelection extends ItemNode {
	public WheelSelection(ItemSlot slot, ItemCollection collection) {
		super(slot, collection);
	}

	public WheelTexture getWheel() {
		return (WheelTexture) type;
	}

	/** The board's name for getWheel. */
	public WheelTexture getImages() {
		return getWheel();
	}
}
