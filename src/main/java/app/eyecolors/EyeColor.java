/*
 * Describes one eye color the shop sells, told apart only by the count given to the constructor.
 * getColor maps it to an RGB value, getDisplayName maps it to a localized name through a
 * sort-order index, and the two price methods give what the shop charges for it. A count with no
 * case falls through to 0 for color, sort order and coin price.
 */
package app.eyecolors;

import app.graphics.ColorUtils;
import app.shop2.ItemSlot;
import app.shop2.ShopItem;

import me.pou.apq.App;

//
// Eye color
//
public class EyeColor extends ItemSlot {

    public EyeColor(int count) {
        super(null, count);
    }

    @Override
    public int getType() {
        return 4;
    }

    /**
     * Returns a plain 0xRRGGBB value with no alpha byte, so callers add their own. Count 1 and any
     * unlisted count both give 0.
     */
    public int getColor() {
        switch (this.getCount()) {
            case 1:
                return 0;
            case 2:
                return 0x917144;
            case 3:
                return 0x36B42C;
            case 4:
                return 0xC8A000;
            case 5:
                return 0x919191;
            case 6:
                return 0x59C0DE;
            case 7:
                return 0xE4921D;
            case 8:
                return 0x9D61D8;
            case 9:
                return 0xFF65E0;
            case 10:
                return 0xE00000;
            case 11:
                return 0x0FD1AA;
            default:
                return 0;
        }
    }

    /**
     * Count 4 uses a fixed key because getSortOrder has no case for it and would return 0. Every
     * other count goes from sort order to color name to a localized string.
     */
    public String getDisplayName() {
        if (this.getCount() == 4) {
            // Translate "Hazel"
            return App.getStringByName("hazel");
        }

        return App.getStringByName(ColorUtils.getName(this.getSortOrder()));
    }

    private int getSortOrder() {
        switch (this.getCount()) {
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 16;
            case 5:
                return 20;
            case 6:
                return 12;
            case 7:
                return 5;
            case 8:
                return 10;
            case 9:
                return 7;
            case 10:
                return 6;
            case 11:
                return 15;
            default:
                return 0;
        }
    }

    /**
     * Count 1 and any unlisted count cost 0 coins. For example, count 8 costs 399 coins here and
     * 20 in getCashPrice.
     */
    @Override
    public int getCoinPrice(ShopItem choice) {
        switch (this.getCount()) {
            case 2:
                return 249;
            case 3:
                return 299;
            case 4:
                return 249;
            case 6:
                return 299;
            case 7:
                return 399;
            case 8:
                return 399;
            case 5:
                return 249;
            case 9:
                return 399;
            case 10:
                return 499;
            case 11:
                return 499;
        }

        return 0;
    }

    /**
     * Counts 7 to 9 give 20, counts 10 and 11 give 22, and every other count gives 1.
     */
    @Override
    public int getCashPrice(ShopItem choice) {
        switch (this.getCount()) {
            case 7:
            case 8:
            case 9:
                return 20;
            case 10:
            case 11:
                return 22;
        }

        return 1;
    }

}
