/*
 * Lists the shoes of a fully chosen category, one ShoeItemView each. It also records their shop
 * items in profile.entries for the buy screen to page through. Views are built empty and filled by
 * a worker thread, because each refresh loads or builds bitmaps.
 */
package app.shoes;

import java.util.ArrayList;

import app.game2.PetState;
import app.shop2.ItemSlot;
import app.shop2.ShopItem;
import app.ui2.ListDialog;
import app.ui2.Screen;
import app.ui2.Widget;
import me.pou.apq.App;
import me.pou.apq.AppView;

public class ShoeCategoryScreen extends ListDialog {
    
    private ShoeCategory category;
    private ShoeProfile profile;
    
    public ShoeCategoryScreen(App app, PetState gameData, AppView view,
            Screen screen, ShoeCategory category, ShoeProfile profile) {
        super(app, gameData, view, screen, true, category.getLabel());
        this.category = category;
        this.profile = profile;
    }
    
    @Override
    public void getCost() {
        // When closed is set, every view re-reads its ownership, lock and price before the base
        // class runs.
        if (closed) {
            for (Widget widget : (ArrayList<Widget>)items)
                ((ShoeItemView)widget).refreshPrices();
        }
        super.getCost();
    }
    
    @Override
    public ArrayList reset() {
        final ArrayList widgets = new ArrayList();
        profile.entries = new ArrayList();
        for (ItemSlot slot : (ArrayList<ItemSlot>)category.getItems()) {
            // Pairs each slot with its shop item from the save data.
            ShopItem item = profile.saveData.getOrCreate(slot);
            profile.entries.add(item);
            widgets.add(
                new ShoeItemView(this, (ShoeSelection)item, profile));
        }
        (new Thread() {
            @Override
            public void run() {
                for (Widget widget : (ArrayList<Widget>)widgets) {
                    ((ShoeItemView)widget).refresh();
                }
            }
        }).start();
        return widgets;
    }
    
}
