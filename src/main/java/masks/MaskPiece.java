/*
 * Shop node for a mask; getMask casts the slot to MaskItem, so the slot must be one.
 */
package masks;

import app.shop2.ItemCollection;
import app.shop2.ItemNode;
import app.shop2.ItemSlot;

public class MaskPiece extends ItemNode {

	public MaskPiece(ItemSlot slot, ItemCollection parentCollection) {
		super(slot, parentCollection);
	}

	public MaskItem getMask() {
		return (MaskItem)slot;
	}
}
