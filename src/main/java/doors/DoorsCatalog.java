/*
 * The door catalog under type 37, the same number DoorItem.getType returns. Its root groups are
 * seven fixed designs, and it has no loose root items. isLocked always returns true. isAllowed
 * lets any id through from level 160 up.
 */
package doors;

import java.util.ArrayList;

import app.shop.ShopCatalog;
import app.shop2.ItemGroup;

public class DoorsCatalog extends ShopCatalog {

    public DoorsCatalog(){
        super(37);
    }

    @Override
    public String getName() {
        return "doors";
    }

    @Override
    public boolean isLocked() {
        return true;
    }

    @Override
    public String getTitle(int g, int i) {
        return getName();
    }

    @Override
    public ArrayList getRootGroups() {

        ArrayList<ItemGroup> result = new ArrayList<>();

        result.add(new DoorGroup(10));
        result.add(new DoorGroup(11));

        result.add(new DoorGroup(20));
        result.add(new DoorGroup(21));

        result.add(new DoorGroup(30));
        result.add(new DoorGroup(31));

        result.add(new DoorGroup(40));

        return result;

    }

    @Override
    public ArrayList getRootItems() {
        return null;
    }

    @Override
    public ItemGroup getGroup(int id) {
        // Builds a new group on each call, for example id 6021 gives DoorGroup(21).
        return new DoorGroup(DoorItem.decodeDoorType(id));
    }

    @Override
    public boolean isAllowed(int id, int level) {
        return level>=160;
    }

}
