/*
 * Shop catalog for item type 44. Its roots are one ShoeCategory per shoe type, in a fixed display
 * order.
 */
package app.shoes;

import java.util.ArrayList;

import app.shop.ShopCatalog;
import app.shop2.ItemGroup;

public class ShoeCatalog extends ShopCatalog {

    public ShoeCatalog() {
        super(44);
    }
    
    @Override
    public String getTitle(int id, int level) {
        return getName();
    }
    
    @Override
    public ArrayList getRootGroups() {
        ArrayList all = new ArrayList();
        all.add(new ShoeCategory(60));
        all.add(new ShoeCategory(61));
        all.add(new ShoeCategory(40));
        all.add(new ShoeCategory(10));
        all.add(new ShoeCategory(50));
        all.add(new ShoeCategory(20));
        all.add(new ShoeCategory(70));
        all.add(new ShoeCategory(30));
        return all;
    }

    @Override
    public ArrayList getRootItems() {
        return null;
    }
    
    @Override
    public String getName() {
        return "shoes";
    }
    
    @Override
    public ItemGroup getGroup(int id) {
        // Maps an item id to the category that lists it by stripping the digits that category
        // varies. Layout 2 ids keep type and color (1215040 gives 15040), while layout 3 ids drop
        // only the tier (180618010 gives 618010).
        int type = id % 1000;
        if (Shoe.getLayout(type) == 2)
            return new ShoeCategory(id % 100000);
        return new ShoeCategory(id % 10000000);
    }

    @Override
    public boolean isAllowed(int id, int level) {
        return true;
    }
    
    @Override
    public boolean isLocked() {
    	return true;
    }

}
