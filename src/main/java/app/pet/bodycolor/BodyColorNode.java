/*
 * Shop node for one body color; getBodyColor casts the node's manager back to PetBodyColor, so the
 * node must be built from such a slot.
 */
package app.pet.bodycolor;

public class BodyColorNode extends app.shop2.ItemNode {

	public BodyColorNode(app.shop2.ItemSlot slot, app.shop2.ItemCollection owner) {
		super(slot, owner);
	}

	public app.pet.bodycolor.PetBodyColor getBodyColor() {
		return (app.pet.bodycolor.PetBodyColor) manager;
	}
}
