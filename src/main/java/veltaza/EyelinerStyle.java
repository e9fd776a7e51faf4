/*
 * One veltaza style slot, numbered as its group's count plus a position, so position 5 in group
 * 200 becomes slot 205. Both prices and getPrice depend only on the group, while the label and the
 * color depend only on the position.
 */
package veltaza;

import app.graphics.ColorUtils;
import app.shop2.ItemGroup;
import app.shop2.ItemSlot;
import app.shop2.ShopItem;

import me.pou.apq.App;

public class EyelinerStyle extends ItemSlot {
    public EyelinerStyle(ItemGroup group, int position) {
        super(group, group.getCount() + position);
    }

    @Override
    public int getType() {
        return 7;
    }

    public String getLabel() {
        return App.getStringByName(ColorUtils.nameFor(offset()));
    }

    @Override
    public int getCoinPrice(ShopItem _null) {
        // Group 100 costs 299 coins, group 200 costs 499, and any other group costs 0.
        switch (group.getCount()) {
            case 100: return 299;
            case 200: return 499;
            default: return 0;
        }
    }

    @Override
    public int getCashPrice(ShopItem _null) {
        // Cash prices are 20 for group 100, 40 for group 200 and 1 for any other group.
        switch (group.getCount()) {
            case 100: return 20;
            case 200: return 40;
            default: return 1;
        }
    }

    public int getPrice() {
        switch (group.getCount()) {
            case 100: return 3;
            case 200: return 6;
            default: return 0;
        }
    }

    public int getColor() {
        // Positions 1 and 18 have fixed colors; every other position takes its color from
        // ColorUtils, just as the label takes its name from there.
        switch (offset()) {
            case 1: return 0xff111111;
            case 18: return 0xffeeeeee;
            default: return ColorUtils.colorFor(offset());
        }
    }

    private int offset() {
        // Subtracts the group's count from the slot's count. When the slot's count is the value
        // passed to super, this gives back the position, e.g. 205 - 200 = 5.
        return getCount() - group.getCount();
    }
}
