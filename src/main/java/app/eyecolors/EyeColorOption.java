/*
 * Wraps an eye color slot as a store item. getEyeColor casts the slot back, so the slot must be an
 * EyeColor.
 */
package app.eyecolors;

import app.shop2.ItemCollection;
import app.shop2.ItemNode;
import app.shop2.ItemSlot;

//
// Eye Color Option
//
public class EyeColorOption extends ItemNode {

    public EyeColorOption(ItemSlot slot, ItemCollection store) {
        super(slot, store);
    }

    public EyeColor getEyeColor() {
        return (EyeColor) this.slot;
    }

}
