/*
 * Browsing node whose count packs the same digits as a shoe id, with zero meaning a level not yet
 * chosen. A type-only node lists 20 color nodes, and a layout 3 color node lists 20 style nodes.
 * Below that, getItems yields the 20 shoes that vary the last digit field. Names, labels and
 * preview codes all come from these digits, and ShoeCatalog.getGroup strips item ids back to
 * exactly these nodes.
 */
package app.shoes;

import java.util.ArrayList;

import app.graphics.ColorUtils;
import app.shop2.ItemGroup;
import me.pou.apq.App;
import me.pou.apq.R;

public class ShoeCategory extends ItemGroup {

    public ShoeCategory(int id) {
        super(id);
    }
    
    private int getType(int id) {
        return id % 1000;
    }
    
    private int getTier(int id) {
        return id/10000000;
    }
    
    private int getColor(int id) {
        return id/1000 % 100;
    }
    
    private int getStyle(int id) {
        return id/100000 % 100;
    }
    
    @Override
    public ArrayList getItems() {
        int count = getCount();
        int type = getType(count);
        int layout = Shoe.getLayout(type);
        // Layout 2 lists shoes once a color is chosen, varying style from 1 to 20 with no tier.
        if (layout == 2) {
            if (getColor(count) != 0 && getStyle(count) == 0) {
                ArrayList all = new ArrayList();
                for (int i = 1; i <= 20; i++) {
                    all.add(new Shoe(this, count + 100000*i));
                }
                return all;
            }
        } else if (layout == 3) {
            // Layout 3 needs both color and style. Tier 18 goes first, then tiers 1 to 20 without
            // 18, so the list still holds 20 shoes.
            if (getColor(count) != 0 && getStyle(count) != 0 && getTier(count) == 0) {
                ArrayList all = new ArrayList();
                all.add(new Shoe(this, count + 10000000*18));
                for (int i = 1; i <= 20; i++) {
                    if (i == 18) continue;
                    all.add(new Shoe(this, count + 10000000*i));
                }
                return all;
            }
        }
        return null;
    }

    @Override
    public ArrayList getEntries() {
        int count = getCount();
        int type = getType(count);
        ArrayList items = null;
        if (getColor(count) == 0) {
            items = new ArrayList();
            for (int i = 1; i <= 20; i++) {
                items.add(new ShoeCategory(count + 1000*i));
            }
        } else if (getStyle(count) == 0) {
            int layout = Shoe.getLayout(type);
            if (layout > 2) {
                items = new ArrayList();
                for (int i = 1; i <= 20; i++) {
                    items.add(new ShoeCategory(count + 100000*i));
                }
            }
        }
        // Returns null once only shoe-level digits remain, which makes ShoeCategoryButton open the
        // shoe screen instead of a sublist.
        return items;
    }
    
    public String getName() {
        int count = getCount();
        int color = getColor(count);
        int style = getStyle(count);
        if (color != 0) {
            // A style node is named after its style color, and a color node after its color.
            int i = (style) != 0 ? style : color;
            return App.getStringByName(ColorUtils.colorName(i));
        }
        return "";
    }
    
    public int getItemCode() {
        int count = getCount();
        int type = getType(count);
        // Root nodes, whose count is the bare type, use a fixed showcase code. For example, 10
        // gives makeFullCode(10, 18, 6, 18) = 180618010.
        switch (count) {
            case 60: return Shoe.makeFullCode(type,6,18,18);
            case 61: return Shoe.makeFullCode(type,16,3,13);
            case 70: return Shoe.makeCode(type, 3, 8);
            case 40: return Shoe.makeCode(type, 15, 12);
            case 50: return Shoe.makeCode(type, 18, 19);
            case 30: return Shoe.makeFullCode(type, 2, 16, 16);
            case 10: return Shoe.makeFullCode(type, 18, 6, 18);
            case 20: return Shoe.makeFullCode(type, 5, 18, 3);
        }
        int color = getColor(count);
        int style = getStyle(count);
        // Other nodes preview their matching shoe, with style defaulting to color and layout 3
        // using tier 18. For example, node 5020 gives 180505020.
        if (style == 0) style = color;
        int layout = Shoe.getLayout(type);
        return layout == 2 ?
            Shoe.makeCode(type, color, style) :
            Shoe.makeFullCode(type, color, style, 18);
    }
    
    public String getLabel() {
        int count = getCount();
        int color = getColor(count);
        int style = getStyle(count);
        if (color == 0)
            return App.getStringOrEmpty(R.string.select_color);
        if (color != 0 && style != 0) {
            return App.getStringByName(ColorUtils.colorName(color))
                + "-" + App.getStringByName(ColorUtils.colorName(style));
        }
        return getName();
    }
    
}
