/*
 * Shop item for a shoe slot; getShoe casts its slot to Shoe, so the item needs a Shoe manager.
 */
package app.shoes;

import app.shop2.ItemCollection;
import app.shop2.ItemNode;
import app.shop2.ItemSlot;

public class ShoeSelection extends ItemNode {

    public ShoeSelection(ItemSlot manager, ItemCollection parent) {
        super(manager, parent);
    }
    
    public Shoe getShoe() {
        return (Shoe)manager;
    }
    
}
