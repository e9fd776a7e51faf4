/*
 * Catalog entry of type 41 for one head color; both its color value and its localized name are
 * looked up by the color id it reads through getCount.
 */
package app.pet.head;

import app.graphics.ColorUtils;
import app.pet.PetKind;
import app.shop2.ItemSlot;
import app.shop2.ShopItem;

import me.pou.apq.App;

public class PetHeadColor extends ItemSlot {
    
    public PetHeadColor(int colorId) {
        super(null, colorId);
    }
    
    @Override
    public int getType() {
        return 41;
    }
    
    @Override
    public int getCoinPrice(ShopItem item) {
        // Prices come from the item's owner's owner: its manager, cast to PetKind, gives the coin
        // price, and its level gives the cash price.
        PetKind kind = (PetKind) item.owner.owner.manager;
        return kind.getLegType();
    }
    
    @Override
    public int getCashPrice(ShopItem item) {
        return item.owner.owner.getLevel();
    }

    public int getColor() {
        return ColorUtils.getColorValue(getColorId()) - 0x1000000;
    }
    
    public int getColorId() {
        return getCount();
    }
    
    public String getName() {
        return App.getStringByName(ColorUtils.getNameKey(getColorId()));
    }
}
