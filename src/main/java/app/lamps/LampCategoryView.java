/*
 * Lists each lamp of one category, titled by Lamp.categoryName, as a LampItem row.
 */
package app.lamps;

import java.util.ArrayList;

import app.game2.PetState;
import app.shop2.ShopItem2;
import app.ui2.ListDialog;
import app.ui2.Screen;
import app.ui2.Widget;

import me.pou.apq.App;
import me.pou.apq.AppView;

public class LampCategoryView extends ListDialog {

    private int category;

    public LampCategoryView(App app, PetState petState, AppView view, Screen screen, int category) {
        super(app, petState, view, screen, true, Lamp.categoryName(category));
        this.category = category;
    }

    @Override
    public ArrayList reset() {
        final ArrayList items = new ArrayList();
        // The category is matched against the lamps' level value, so 100 yields the 16 round lamps
        // and 200 the two specials that LampData registers.
        for (ShopItem2 item : (ArrayList<ShopItem2>) gameData.lamps.filterByType(category)) {
            items.add(new LampItem(this, (Lamp)item));
        }
        // Load the item images in the background.
        new Thread() {
            @Override
            public void run() {
                // The list is returned before this loop finishes, so rows appear with an empty
                // icon until refreshImage assigns each bitmap.
                for (Widget widget : (ArrayList<Widget>) items) {
                    ((LampItem) widget).refreshImage();
                }
            }
        }.start();
        return items;
    }

}
