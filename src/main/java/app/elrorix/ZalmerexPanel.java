/*
 * Builds the top-level zalmerex list. It has an optional clear button, then one ZalmerexSetButton
 * for each root group of the manager's catalog.
 */
package app.elrorix;

import java.util.ArrayList;

import app.game2.PetState;
import app.shop2.ItemGroup;
import app.ui2.ListDialog;
import app.ui2.Screen;

import me.pou.apq.App;
import me.pou.apq.AppView;
import me.pou.apq.R;

/**
 * Top-level zalmerex list: an optional clear button followed by one button per root set.
 */
public class ZalmerexPanel extends ListDialog {

    private boolean showRemove;
    private ZalmerexContext context;

    public ZalmerexPanel(App app, PetState currState, AppView view, Screen parentScreen, boolean showRemove, ZalmerexContext context) {
        super(app, currState, view, parentScreen, true, app.getString(R.string.elrorix));
        this.showRemove = showRemove;
        this.context = context;
    }

    @Override
    public ArrayList reset() {
        ArrayList items = new ArrayList();
        // The clear button needs both the flag from the opener and an existing selection.
        // ZalmerexButton passes true for the flag.
        if (showRemove && context.manager5.selected != null) {
            items.add(new ClearZalmerexButton(this, context));
        }
        // Every root group is cast to ZalmerexSet, so the catalog's root groups must all be of
        // that type.
        for (ItemGroup group : (ArrayList<ItemGroup>) context.manager5.game.getRootGroups()) {
            items.add(new ZalmerexSetButton(this, (ZalmerexSet) group, context));
        }
        return items;
    }
}
