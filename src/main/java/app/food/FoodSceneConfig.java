/*
 * Describes the food catalog under type 8: eleven root categories in display order, a flat list of
 * every food built from them, a mapping from an item code to its category, and a remap of legacy
 * item codes. getItems walks getRootGroups, so it follows that list's order, not numeric order,
 * and getGroup's ranges must agree with the codes FoodItem lists under each group.
 */
package app.food;

import java.util.ArrayList;

import app.shop.ShopCatalog;
import app.shop2.ItemGroup;

public class FoodSceneConfig extends ShopCatalog {
    public FoodSceneConfig() {
        super(8);
    }

    @Override
    public int adjust(int count, int productPair, int petLevel) {
        // The remap applies only when the third argument is below 202: with 150 there, 161 becomes
        // 156 and 202 becomes 154. With 202 or more, and for codes not listed, count comes back
        // unchanged.
        if (petLevel < 202) { // remap old item codes
            switch (count) {
                case 161:
                    count= 156;
                    break;
                case 144:
                    count= 157;
                    break;
                case 202:
                    count= 154;
                    break;
                case 203:
                    count= 155;
                    break;
            }
        }
        return count;
    }

    @Override
    public String getTitle(int levelDiff, int mode) {
        // Both arguments are ignored; the title is always "food".
        return getName();
    }

    @Override
    public ArrayList getRootGroups() {
        // Builds a new list of new FoodCategory objects on every call, with 600 first and 500
        // last.
        ArrayList categories= new ArrayList();
        categories.add(new FoodCategory(600));
        categories.add(new FoodCategory(100));
        categories.add(new FoodCategory(150));
        categories.add(new FoodCategory(200));
        categories.add(new FoodCategory(300));
        categories.add(new FoodCategory(350));
        categories.add(new FoodCategory(700));
        categories.add(new FoodCategory(400));
        categories.add(new FoodCategory(450));
        categories.add(new FoodCategory(120));
        categories.add(new FoodCategory(500));
        return categories;
    }

    @Override
    public ArrayList getRootItems() {
        return null;
    }

    /** Every food of every category, in category order. */
    public ArrayList getItems() {
        ArrayList items = new ArrayList();
        // Calls getRootGroups, so each call rebuilds the categories before collecting their items.
        for (Object category : getRootGroups()) {
            items.addAll(((FoodCategory) category).getItems());
        }
        return items;
    }

    @Override
    public String getName() {
        return "food";
    }

    @Override
    public ItemGroup getGroup(int code) {
        int category;
        // Each range up to a bound belongs to the group named by the previous bound: 145 gives
        // 120, 156 gives 150 and 201 gives 200. A code equal to a bound, such as 300, gives 200;
        // anything above 700 gives 700 and anything up to 100 gives 0.
        if (code <= 700) {
            if (code <= 600) {
                if (code <= 500) {
                    if (code <= 450) {
                        if (code <= 400) {
                            if (code <= 350) {
                                if (code <= 300) {
                                    if (code <= 200) {
                                        if (code <= 150) {
                                            if (code <= 120) {
                                                if (code <= 100)
                                                    category = 0;
                                                else
                                                    category = 100;
                                            } else
                                                category = 120;
                                        } else
                                            category = 150;
                                    } else
                                        category = 200;
                                } else
                                    category = 300;
                            } else
                                category = 350;
                        } else
                            category = 400;
                    } else
                        category = 450;
                } else
                    category = 500;
            } else
                category = 600;
        } else
            category = 700;
        return new FoodCategory(category);
    }
}
