/*
 * Shop item node for a wig; getVariant returns the node's manager cast to WigVariant.
 */
package app.lorvolio;

import app.shop2.ItemCollection;
import app.shop2.ItemNode;
import app.shop2.ItemSlot;

public class WigSelection extends ItemNode
{
	public WigSelection(ItemSlot option, ItemCollection state) {
		super(option, state);
	}
	
	public WigVariant getVariant()
	{
		return (WigVariant)manager;
	}
}
