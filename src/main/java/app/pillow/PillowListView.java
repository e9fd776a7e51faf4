/*
 * Lists the pillows of one leaf PillowGroup. reset replaces context.entries with one PillowItem
 * per slot, in slot order, so PillowPurchaseView can step through the same list, and builds one
 * PillowEntryView for each. Their previews load on a separate thread after reset returns.
 */
package app.pillow;

import java.util.ArrayList;

import app.game2.PetState;
import app.shop2.ItemSlot;
import app.ui2.ListDialog;
import app.ui2.Screen;
import me.pou.apq.App;
import me.pou.apq.AppView;

public class PillowListView extends ListDialog {
    private PillowGroup group;
    private PillowContext context;

    public PillowListView(App app, PetState gameData, AppView view, Screen parent,
                          PillowGroup group, PillowContext context) {
        super(app, gameData, view, parent, true, group.getLabel());
        this.group = group;
        this.context = context;
    }

    @Override
    public void getCost() {
        if (closed) {
            for (Object widget : items) {
                ((PillowEntryView)widget).updatePrice();
            }
        }
        super.getCost();
    }

    @Override
    public ArrayList reset() {
        final ArrayList result = new ArrayList();

        context.entries = new ArrayList<>();

        // group must be a leaf, since getItems returns null for any other group; PillowButton
        // opens this view only for such groups.
        ArrayList<ItemSlot> patterns = group.getItems();
        PillowItem pillowItem;

        for (int i = 0, count = patterns.size(); i < count; ++i) {
            pillowItem = (PillowItem) context.pillowManager.getOrCreate(patterns.get(i));
            context.entries.add(pillowItem);
            result.add(new PillowEntryView(this, pillowItem, context));
        }

        // Previews are rendered off the UI thread
        Thread thread = new Thread() {
            @Override
            public void run() {
                for (Object object : result) {
                    ((PillowEntryView)object).loadPreview();
                }
            }
        };

        thread.start();

        return result;
    }
}
