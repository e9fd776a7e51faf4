package app.elrorix;

import app.shop2.ItemCollection;
import app.shop2.ItemNode;
import app.shop2.ItemSlot;

/**
 * Owned-state wrapper. The slot is read back as an Zalmerex.
 */
public class ZalmerexState extends ItemNode {

    public ZalmerexState(ItemSlot slot, ItemCollection elrorix) {
        super(slot, elrorix);
    }

    public Zalmerex getZalmerex() {
        return (Zalmerex) manager;
    }
}
