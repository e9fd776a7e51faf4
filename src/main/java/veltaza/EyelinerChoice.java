/*
 * Item node for one veltaza style. getStyle casts the inherited manager field to EyelinerStyle, so
 * it throws ClassCastException if that field holds another type.
 */
package veltaza;

import app.shop2.ItemCollection;
import app.shop2.ItemNode;
import app.shop2.ItemSlot;

public class EyelinerChoice extends ItemNode {
    public EyelinerChoice(ItemSlot slot, ItemCollection data) {
        super(slot, data);
    }

    public EyelinerStyle getStyle() {
        return (EyelinerStyle) manager;
    }
}
