package app.elrorix;

import java.util.ArrayList;

import app.shop2.ItemGroup;
import me.pou.apq.App;

/**
 * A group of 20 zalmerex slots. Its index is 100, 200 or 300, and the slot ids run from index+1 to
 * index+20.
 */
public class ZalmerexSet extends ItemGroup {

    public ZalmerexSet(int groupIndex) {
        super(groupIndex);
    }

    @Override
    public ArrayList getItems() {
        ArrayList items = new ArrayList();
        for (int i = 1; i <= 20; i++) {
            items.add(new Zalmerex(this, i));
        }
        return items;
    }

    @Override
    public ArrayList getEntries() {
        // This group has no entries, so callers must handle null.
        return null;
    }

    public String getTitle() {
        return App.getStringByName("elrorix");
    }
}
