/*
 * Shop node for a head color; getHeadColor casts its manager to PetHeadColor, so the node must be
 * built from one.
 */
package app.pet.head;

import app.shop2.ItemCollection;
import app.shop2.ItemNode;
import app.shop2.ItemSlot;

public class PetHeadSlot extends ItemNode {

    public PetHeadSlot(ItemSlot slot, ItemCollection owner) {
        super(slot, owner);
    }
    
    public PetHeadColor getHeadColor() {
        return (PetHeadColor) manager;
    }
}
