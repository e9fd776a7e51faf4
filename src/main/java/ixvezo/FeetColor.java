/*
 * A feet color slot whose color index is stored as the slot's count, with type 43, the same code
 * FeetColorCatalog passes to its base class. It turns the index into an opaque color value and a
 * localized name. The coin price is read from getMouthType of the owner's PetKind, and the cash
 * price from the owner's getLevel.
 */
package ixvezo;

import app.graphics.ColorUtils;
import app.shop2.ItemSlot;
import app.shop2.ShopItem;
import app.pet.PetKind;

import me.pou.apq.App;

public class FeetColor extends ItemSlot {

    public FeetColor(int colorIndex) {
        // The color index goes in the second base argument, which getColorIndex later reads back
        // through getCount.
        super(null, colorIndex);
    }

    @Override
    public int getType() {
        return 43;
    }

    @Override
    public int getCoinPrice(ShopItem item) {
        return ((PetKind) item.owner.owner.manager).getMouthType();
    }

    @Override
    public int getCashPrice(ShopItem item) {
        return item.owner.owner.getLevel();
    }

    // color value made fully opaque
    public int getColor() {
        return ColorUtils.getColorValue(getColorIndex()) - 16777216;
    }

    public int getColorIndex() {
        return getCount();
    }

    public String getName() {
        // The name comes from the same color name key that Wallpaper uses for its tinted sets.
        return App.getStringByName(ColorUtils.getNameKey(getColorIndex()));
    }
}
