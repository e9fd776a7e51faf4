/*
 * Top-level lamp dialog, titled with the lamps string, that offers one LampCategoryButton for
 * category 100 (round) and one for 200 (specials), in that order.
 */
package app.lamps;

import java.util.ArrayList;

import app.game2.PetState;
import app.ui2.ListDialog;
import app.ui2.Screen;

import me.pou.apq.App;
import me.pou.apq.AppView;
import me.pou.apq.R;

public class LampCategoriesView extends ListDialog {

    public LampCategoriesView(App app, PetState petState, AppView view, Screen screen) {
        super(app, petState, view, screen, true, app.getString(R.string.lamps));
    }

    @Override
    public ArrayList reset() {
        ArrayList items = new ArrayList();
        items.add(new LampCategoryButton(this, 100));
        items.add(new LampCategoryButton(this, 200));
        return items;
    }

}
