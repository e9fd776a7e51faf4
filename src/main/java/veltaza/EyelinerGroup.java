/*
 * Group of veltaza styles whose count picks both its item list and its localized name: "thin" for
 * 100 and "thick" for 200.
 */
package veltaza;

import java.util.ArrayList;

import app.shop2.ItemGroup;

import me.pou.apq.App;

public class EyelinerGroup extends ItemGroup {
    public EyelinerGroup(int id) {
        super(id);
    }

    public String getName() {
        return App.getStringByName(styleName());
    }

    private String styleName() {
        switch (getCount()) {
            case 100: return "thin";
            case 200: return "thick";
            default: return "";
        }
    }

    @Override
    public ArrayList getItems() {
        ArrayList items = new ArrayList();
        // Only the 200 group gets position 1, so it lists 19 styles against 18 for the 100 group.
        if (getCount() == 200) {
            items.add(new EyelinerStyle(this,1));
        }
        // Positions 2 to 20 are added except 18, which neither group lists.
        for (int i = 2; i <= 20; i++) {
            if (i != 18) {
                items.add(new EyelinerStyle(this,i));
            }
        }
        return items;
    }

    @Override
    public ArrayList getEntries() {
        return null;
    }
}
