package app.pet.bodycolor;

import me.pou.apq.App;

import app.graphics.ColorUtils;
import app.pet.PetKind;
import app.pet.PetParts;

public class PetBodyColor extends app.shop2.ItemSlot {
    public PetBodyColor(int num) {
        super(null, num);
    }

    @Override
    public int getType() {
        return 40;
    }

    @Override
    public int getCoinPrice(app.shop2.ShopItem item) {
        // The slot's owner chain is cast straight to PetParts, so this slot must only be priced
        // inside a pet parts collection.
        PetParts parts = (PetParts) item.owner.owner;
        int i = parts.getCost();
        if (parts.hasAny()) {
            PetKind kind = parts.getKind();
            // Once any part is owned, the sum of the kind's leg type, pattern index and mouth type
            // is taken off the cost.
            i -= kind.getLegType() + kind.getPatternIndex() + kind.getMouthType();
        }
        return i;
    }

    @Override
    public int getCashPrice(app.shop2.ShopItem item) {
        return item.owner.owner.getLevel();
    }

    /** Color value of this body color with the alpha byte set, used as the widget background. */
    public int getColor() {
        // Subtracting 0x1000000 from the converted color int changes the top (alpha) byte of the
        // result.
        return ColorUtils.toColorInt(getItemId()) - 0x1000000;
    }

    /** Color id, shared with the matching head, nose and feet colors. */
    public int getItemId() {
        // The count passed to the constructor doubles as the color id, 1 to 20 from BodyColorList.
        return getCount();
    }

    /** Display name looked up from the color's name. */
    public String getName() {
        return App.getStringByName(ColorUtils.nameOf(getItemId()));
    }
}
