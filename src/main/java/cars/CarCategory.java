/*
 * Shop catalog for type 33 whose content is a flat list of four vehicle items; it has no groups,
 * so both group lookups return null and the title is always the name "carMod".
 */
package cars;

import java.util.ArrayList;

import app.shop.ShopCatalog;
import app.shop2.ItemGroup;
import app.vehicle.FastVehicle;
import app.vehicle.HeavyVehicle;
import app.vehicle.LightVehicle;
import app.vehicle.StandardVehicle;

public class CarCategory extends ShopCatalog {
    public CarCategory() {
        super(33);
    }

    @Override
    public String getTitle(int type, int category) {
        return getName();
    }

    @Override
    public ArrayList getRootGroups() {
        return null;
    }

    @Override
    public ArrayList getRootItems() {
        // Every call builds a new list with new item instances, in the order light, standard,
        // fast, heavy.
        ArrayList items = new ArrayList();
        items.add(new LightVehicle());
        items.add(new StandardVehicle());
        items.add(new FastVehicle());
        items.add(new HeavyVehicle());
        return items;
    }

    @Override
    public String getName() {
        return "carMod";
    }

    @Override
    public ItemGroup getGroup(int category) {
        return null;
    }
}
