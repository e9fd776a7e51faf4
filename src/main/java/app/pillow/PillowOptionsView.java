/*
 * Shows the subgroups at one level of the pillow browser as PillowButton tiles. With no group it
 * starts from the catalog's root groups; otherwise it uses the list passed in or the group's own
 * entries. reset returns the tiles at once, and a background thread then fills each tile's image
 * and caption.
 */
package app.pillow;

import android.util.SparseArray;

import java.util.ArrayList;

import app.game2.PetState;
import app.shop2.ItemGroup;
import app.ui2.ListDialog;
import app.ui2.Screen;
import me.pou.apq.App;
import me.pou.apq.AppView;

public class PillowOptionsView extends ListDialog {
    private PillowGroup group;
    private ArrayList list;
    private PillowContext context;
    
    public PillowOptionsView(App app, PetState pet, AppView view,
                             Screen parent, PillowGroup group,
                             ArrayList list, PillowContext context) {
        // A null group takes its title from the string resource named pillows instead of a group
        // label.
        super(app, pet, view, parent, true,
                group == null ? App.getStringByName("pillows") : group.getLabel()
        );

        this.group = group;
        this.list = list;
        this.context = context;
    }

    @Override
    public ArrayList reset() {
        final ArrayList result = new ArrayList();
        ArrayList<ItemGroup> groups = null;

        if (group == null) {
            groups = context.pillowManager.game.getRootGroups();
        } else {
            // When list is null, the group must not be a leaf, since getEntries returns null for
            // one.
            groups = list != null ? list : group.getEntries();
        }

        for (int i = 0, count = groups.size(); i < count; ++i) {
            result.add(new PillowButton(
                    this,
                    (PillowGroup)groups.get(i),
                    context
            ));
        }

        // Button images are resolved off the UI thread, sharing the lookup caches
        Thread thread = new Thread() {
            @Override
            public void run() {
                // New caches for each reset run, shared by every tile's updatePrice in that pass.
                SparseArray costCache = new SparseArray<>();
                SparseArray imageCache = new SparseArray<>();

                for (Object widget : result) {
                    if (widget instanceof PillowButton) {
                        ((PillowButton)widget).updatePrice(costCache, imageCache);
                    }
                }
            }
        };

        thread.start();

        return result;
    }
}
