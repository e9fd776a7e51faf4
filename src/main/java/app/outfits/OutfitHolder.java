/*
 * Wraps an outfit slot in a collection node; getOutfit casts it back and throws if the slot is not
 * an Outfit.
 */
package app.outfits;

import app.shop2.ItemCollection;
import app.shop2.ItemNode;
import app.shop2.ItemSlot;

public class OutfitHolder extends ItemNode {
   public OutfitHolder(ItemSlot slot, ItemCollection collection) {
      super(slot, collection);
   }

   public Outfit getOutfit() {
      return (Outfit)this.slot;
   }
}
