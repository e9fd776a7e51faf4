package app.lorvazo;

import app.shop2.ItemCollection;
import app.shop2.ItemNode;
import app.shop2.ItemSlot;

public class NoseColorEntry extends ItemNode {

	public NoseColorEntry(ItemSlot nose, ItemCollection parent) {

		super(nose, parent);
	}

	public NoseColor getNoseColor() {

		return (NoseColor) manager;
	}
}
