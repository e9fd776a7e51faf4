/*
 * Wraps a shop item for one pillow; getPillow returns its manager cast to PillowRenderer for
 * previews and names.
 */
package app.pillow;

import app.shop2.ItemCollection;
import app.shop2.ItemNode;
import app.shop2.ItemSlot;

public class PillowItem extends ItemNode {
    public PillowItem(ItemSlot slot, ItemCollection manager) {
        super(slot, manager);
    }

    public PillowRenderer getPillow() {
        return (PillowRenderer)manager;
    }
}
