/*
 * Describes one food category of the shop, choosing everything from the int that getCount()
 * returns. Three parallel switches map the same eleven values to a title string resource, a list
 * of FoodItem entries and an asset image name. FoodItemButton shows getImageName() and getTitle()
 * as a tappable picture, and FoodCategoryView turns getItems() into one FoodItemView per item. For
 * example, a value of 700 gives the soups title, items 701 to 705 and the image name pumpkin_soup,
 * which FoodItemButton loads as food/pumpkin_soup.png. A new value must be added to all three
 * switches, or the category falls through to 0, null or an empty name.
 */
package app.food;

import java.util.ArrayList;

import app.shop2.ItemGroup;
import me.pou.apq.App;
import me.pou.apq.R;

public class FoodCategory extends ItemGroup {

    /**
     * The id is handed to ItemGroup unchanged; the switches below select on getCount(), not on a
     * field of this class.
     */
    public FoodCategory(int categoryId) {
        super(categoryId);
    }

    /**
     * Returns the string resource id for the category value; getTitle passes the result, the 0
     * fallback included, to App.getStringOrEmpty.
     */
    private int getTitleRes() {
        switch (getCount()) {
            case 600:
                return R.string.breakfast;

            case 700:
                return R.string.soups;

            case 100:
                return R.string.candy;

            case 500:
                return R.string.drinks;

            case 200:
                return R.string.fast_food;

            case 300:
                return R.string.fruits;

            case 400:
                return R.string.sushi;

            case 150:
                return R.string.snacks;

            case 350:
                return R.string.vegetables;

            case 450:
                return R.string.sea_food;

            case 120:
                return R.string.desserts;
        }

        // 0 is returned for any value outside the eleven cases; Android never assigns 0 as a
        // resource id, so it cannot match a real string.
        return 0;
    }

    @Override
    public ArrayList getItems() {
        // Starts as null and stays null for a value with no case, so the method then returns null
        // rather than an empty list; each matched case builds a fresh list of fresh FoodItem
        // objects on every call, each tied to this category.
        ArrayList<FoodItem> items = null;

        // In every case the item ids lie between the category value and the next higher category
        // value: 120 holds 121 to 147, below 150, and 200 holds 201 to 251, below 300. Ids are
        // added in a fixed, unsorted order, such as 202 before 201 in case 200, and
        // FoodCategoryView.reset builds its entries in that same order.
        switch (getCount()) {
            case 600:
                items = new ArrayList<FoodItem>();
                items.add(new FoodItem(this, 601));
                items.add(new FoodItem(this, 602));
                items.add(new FoodItem(this, 609));
                items.add(new FoodItem(this, 607));
                items.add(new FoodItem(this, 608));
                items.add(new FoodItem(this, 610));
                items.add(new FoodItem(this, 611));
                items.add(new FoodItem(this, 603));
                items.add(new FoodItem(this, 604));
                items.add(new FoodItem(this, 612));
                items.add(new FoodItem(this, 613));
                items.add(new FoodItem(this, 614));
                items.add(new FoodItem(this, 605));
                items.add(new FoodItem(this, 606));
                break;

            case 700:
                items = new ArrayList<FoodItem>();
                items.add(new FoodItem(this, 701));
                items.add(new FoodItem(this, 702));
                items.add(new FoodItem(this, 703));
                items.add(new FoodItem(this, 704));
                items.add(new FoodItem(this, 705));
                break;

            case 100:
                items = new ArrayList<FoodItem>();
                items.add(new FoodItem(this, 101));
                items.add(new FoodItem(this, 102));
                items.add(new FoodItem(this, 103));
                items.add(new FoodItem(this, 104));
                items.add(new FoodItem(this, 105));
                items.add(new FoodItem(this, 106));
                items.add(new FoodItem(this, 107));
                items.add(new FoodItem(this, 108));
                break;

            case 500:
                items = new ArrayList<FoodItem>();
                items.add(new FoodItem(this, 501));
                items.add(new FoodItem(this, 502));
                items.add(new FoodItem(this, 503));
                items.add(new FoodItem(this, 504));
                items.add(new FoodItem(this, 505));
                items.add(new FoodItem(this, 506));
                items.add(new FoodItem(this, 507));
                items.add(new FoodItem(this, 508));
                items.add(new FoodItem(this, 509));
                items.add(new FoodItem(this, 510));
                items.add(new FoodItem(this, 511));
                items.add(new FoodItem(this, 512));
                break;

            case 200:
                items = new ArrayList<FoodItem>();
                items.add(new FoodItem(this, 202));
                items.add(new FoodItem(this, 201));
                items.add(new FoodItem(this, 204));
                items.add(new FoodItem(this, 241));
                items.add(new FoodItem(this, 221));
                items.add(new FoodItem(this, 211));
                items.add(new FoodItem(this, 231));
                items.add(new FoodItem(this, 251));
                break;

            case 300:
                items = new ArrayList<FoodItem>();
                items.add(new FoodItem(this, 308));
                items.add(new FoodItem(this, 309));
                items.add(new FoodItem(this, 304));
                items.add(new FoodItem(this, 302));
                items.add(new FoodItem(this, 313));
                items.add(new FoodItem(this, 310));
                items.add(new FoodItem(this, 305));
                items.add(new FoodItem(this, 301));
                items.add(new FoodItem(this, 303));
                items.add(new FoodItem(this, 311));
                items.add(new FoodItem(this, 312));
                items.add(new FoodItem(this, 306));
                items.add(new FoodItem(this, 307));
                break;

            case 400:
                items = new ArrayList<FoodItem>();
                items.add(new FoodItem(this, 401));
                items.add(new FoodItem(this, 402));
                items.add(new FoodItem(this, 403));
                items.add(new FoodItem(this, 411));
                items.add(new FoodItem(this, 412));
                items.add(new FoodItem(this, 413));
                items.add(new FoodItem(this, 414));
                items.add(new FoodItem(this, 421));
                items.add(new FoodItem(this, 422));
                items.add(new FoodItem(this, 423));
                break;

            case 150:
                items = new ArrayList<FoodItem>();
                items.add(new FoodItem(this, 151));
                items.add(new FoodItem(this, 152));
                items.add(new FoodItem(this, 153));
                items.add(new FoodItem(this, 154));
                items.add(new FoodItem(this, 155));
                items.add(new FoodItem(this, 156));
                items.add(new FoodItem(this, 157));
                break;

            case 350:
                items = new ArrayList<FoodItem>();
                items.add(new FoodItem(this, 352));
                items.add(new FoodItem(this, 353));
                items.add(new FoodItem(this, 354));
                items.add(new FoodItem(this, 351));
                items.add(new FoodItem(this, 355));
                items.add(new FoodItem(this, 356));
                items.add(new FoodItem(this, 357));
                items.add(new FoodItem(this, 358));
                break;

            case 450:
                items = new ArrayList<FoodItem>();
                items.add(new FoodItem(this, 451));
                items.add(new FoodItem(this, 452));
                items.add(new FoodItem(this, 453));
                items.add(new FoodItem(this, 454));
                items.add(new FoodItem(this, 455));
                items.add(new FoodItem(this, 456));
                items.add(new FoodItem(this, 457));
                break;

            case 120:
                items = new ArrayList<FoodItem>();
                items.add(new FoodItem(this, 121));
                items.add(new FoodItem(this, 122));
                items.add(new FoodItem(this, 123));
                items.add(new FoodItem(this, 131));
                items.add(new FoodItem(this, 132));
                items.add(new FoodItem(this, 133));
                items.add(new FoodItem(this, 145));
                items.add(new FoodItem(this, 146));
                items.add(new FoodItem(this, 147));
                items.add(new FoodItem(this, 141));
                items.add(new FoodItem(this, 142));
                items.add(new FoodItem(this, 143));
                break;
        }

        return items;
    }

    @Override
    public ArrayList getEntries() {
        // No entries are kept for a food category; getItems is the list FoodCategoryView reads.
        return null;
    }

    /**
     * Gives the base name of the category picture without folder or extension, which
     * FoodItemButton wraps as food/<name>.png; a value with no case returns an empty string.
     */
    public final String getImageName() {
        switch (getCount()) {
            case 600:
                return "pancakes";

            case 700:
                return "pumpkin_soup";

            case 100:
                return "jelly_beans";

            case 500:
                return "milkshake";

            case 200:
                return "pizza";

            case 300:
                return "apple";

            case 400:
                return "salmon_maki";

            case 150:
                return "honey_cracker";

            case 350:
                return "broccoli";

            case 450:
                return "sardine";

            case 120:
                return "strawberry_cupcake";
        }

        return "";
    }

    /**
     * Resolves the title in two steps, the resource id from getTitleRes and then the text from
     * App.getStringOrEmpty; FoodCategoryView uses it as its dialog title and FoodItemButton as its
     * caption.
     */
    public final String getTitle() {
        int resId = getTitleRes();
        return App.getStringOrEmpty(resId);
    }
}
