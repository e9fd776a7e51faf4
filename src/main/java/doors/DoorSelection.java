/*
 * The shop item for one door. getDoor returns its manager cast to DoorItem.
 */
package doors;

import app.shop2.ItemCollection;
import app.shop2.ItemNode;
import app.shop2.ItemSlot;

public class DoorSelection extends ItemNode {

    public DoorSelection(ItemSlot def, ItemCollection col) {
        super(def, col);
    }

    public DoorItem getDoor(){
        return (DoorItem) manager;
    }

}
