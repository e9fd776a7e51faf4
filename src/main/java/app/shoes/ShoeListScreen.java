/*
 * List of shoe categories: either the catalog's root types or the subcategories of one category,
 * optionally led by a row that removes the worn shoe. Buttons are built without images. A worker
 * thread then fits each button's preview, passing the same two caches to every button.
 */
package app.shoes;

import android.util.SparseArray;

import java.util.ArrayList;

import app.game2.PetState;
import app.shop2.ItemGroup;
import app.ui2.ListDialog;
import app.ui2.Screen;
import app.ui2.Widget;
import me.pou.apq.App;
import me.pou.apq.AppView;
import me.pou.apq.R;

public class ShoeListScreen extends ListDialog {
    
    private boolean removable;
    private ShoeCategory category;
    private ArrayList groups;
    private ShoeProfile profile;
    
    public ShoeListScreen(App app, PetState gameData, AppView view,
            Screen parent, boolean removable, ShoeCategory category,
            ArrayList groups, ShoeProfile profile) {
        super(app, gameData, view, parent, true,
            category == null ? App.getStringOrEmpty(R.string.shoes) : category.getLabel());
        this.removable = removable;
        this.category = category;
        this.groups = groups;
        this.profile = profile;
    }
    
    @Override
    public ArrayList reset() {
        final ArrayList widgets = new ArrayList();
        // The remove row appears only when the screen was opened as removable and a shoe is
        // selected.
        if (removable) {
            if (profile.saveData.selected != null)
                widgets.add(new RemoveItemButton(this, profile));
        }
        ArrayList items;
        if (category == null) {
            items = profile.saveData.game.getRootGroups();
        } else {
            // Uses the groups handed over by the opening button when given; otherwise they are
            // recomputed from the category.
            items = groups != null ? groups : category.getEntries();
        }
        for (ItemGroup item : (ArrayList<ItemGroup>)items)
            widgets.add(new ShoeCategoryButton(this, (ShoeCategory)item, profile));
        (new Thread() {
            @Override
            public void run() {
                SparseArray bitmaps = new SparseArray();
                SparseArray items = new SparseArray();
                for (Widget widget : (ArrayList<Widget>)widgets) {
                    // Skips the remove row, which has no preview.
                    if (widget instanceof ShoeCategoryButton)
                        ((ShoeCategoryButton)widget).fitSprite(bitmaps, items);
                }
            }
        }).start();
        return widgets;
    }
    
}
