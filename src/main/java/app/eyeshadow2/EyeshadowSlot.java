/*
 * Shop item node in the eyeshadow collection that gives typed access to the eyeshadow behind it.
 */
package app.eyeshadow2;

import app.shop2.ItemCollection;
import app.shop2.ItemNode;
import app.shop2.ItemSlot;

public class EyeshadowSlot extends ItemNode
{
	public EyeshadowSlot(ItemSlot slot, ItemCollection manager)
	{
		super(slot, manager);
	}

	public EyeshadowItem getEyeshadow()
	{
		return (EyeshadowItem) this.manager;
	}
}
