/*
 * A shop node for one feet color slot that exposes that slot as a FeetColor.
 */
package ixvezo;

import app.shop2.ItemCollection;
import app.shop2.ItemNode;
import app.shop2.ItemSlot;

public class FeetColorNode extends ItemNode {

    public FeetColorNode(ItemSlot slot, ItemCollection owner) {
        super(slot, owner);
    }

    public FeetColor getFeetColor() {
        // The cast assumes the node's manager is a FeetColor, which holds for slots from
        // FeetColorCatalog.
        return (FeetColor) manager;
    }
}
