/*
 * A terrain entry inside a TerrainSelection, tied to its TerrainType slot.
 */
package app.terrain;

import app.shop2.ItemCollection;
import app.shop2.ItemNode;
import app.shop2.ItemSlot;

public class TerrainTile extends ItemNode {

	public TerrainTile(ItemSlot manager, ItemCollection owner) {
		super(manager, owner);
	}
}
