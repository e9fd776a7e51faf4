/*
 * List dialog titled with the select colors string whose widget list holds one ColorSetButton for
 * each palette index from 1 through 7.
 */
package app.menu.gamecolor;

import java.util.ArrayList;

import app.game2.PetState;
import app.ui2.ListDialog;
import app.ui2.Screen;
import app.ui2.Widget;
import me.pou.apq.App;
import me.pou.apq.AppView;
import me.pou.apq.R;

public class SelectColorsScreen extends ListDialog {

    public SelectColorsScreen(App app, PetState petState, AppView view, Screen parent) {
        super(app, petState, view, parent, true, App.getStringOrEmpty(R.string.select_colors));
    }

    @Override
    protected ArrayList reset() {
        ArrayList<Widget> widgets = new ArrayList<>();
        widgets.add(new ColorSetButton(this, 1));
        widgets.add(new ColorSetButton(this, 2));
        widgets.add(new ColorSetButton(this, 3));
        widgets.add(new ColorSetButton(this, 4));
        // Palette 6 is added ahead of palette 5, so the list is not in numeric order.
        widgets.add(new ColorSetButton(this, 6));
        widgets.add(new ColorSetButton(this, 5));
        widgets.add(new ColorSetButton(this, 7));
        return widgets;
    }
}
