/*
 * Wraps an Eyeglasses slot as a node of an item collection.
 */
package app.eyeglasses;

import app.shop2.ItemCollection;
import app.shop2.ItemNode;
import app.shop2.ItemSlot;

public class EyeglassesEntry extends ItemNode {

	public EyeglassesEntry(ItemSlot cell, ItemCollection parent) {
		super(cell, parent);
	}

	public Eyeglasses getItem(){
		return (Eyeglasses)slot;
	}

	public int getSlot() {
		// The item's group must be an EyeglassesCategory, or this cast throws.
		return ((EyeglassesCategory)getItem().group).getSlotCode();
	}

}
