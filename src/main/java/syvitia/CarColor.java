package syvitia;

import app.graphics.ColorUtils;
import app.shop2.ItemSlot;

import me.pou.apq.App;

/**
 * One paint color of a car, addressed by its count value as the color index.
 */
public class CarColor extends ItemSlot {
    /**
     * @param  index  see {@link ItemSlot}
     **/
    public CarColor(int index) {
        super(null, index);
    }

    @Override
    public int getType() { return 34; }
    @Override
    public int getCoinPrice(app.shop2.ShopItem item) { return item.owner.owner.getCost(); }
    @Override
    public int getCashPrice(app.shop2.ShopItem item) { return item.owner.owner.getLevel(); }

    /**  @return  display color of this entry  **/
    public int getRgb() { return ColorUtils.toArgb(getCount()) - 16777216; }

    /**  @return  index of this color  **/
    public int getIndex() { return getCount(); }

    /**  @return  display name of this color  **/
    public String getName() { return App.getStringByName(ColorUtils.nameResourceOf(getCount())); }
}
