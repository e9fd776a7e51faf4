package app.elrorix;

import java.util.ArrayList;

import app.game2.PetState;
import app.shop2.ItemSlot;
import app.shop2.ShopItem;
import app.ui2.ListDialog;
import app.ui2.Screen;
import app.ui2.Widget;

import me.pou.apq.App;
import me.pou.apq.AppView;

/**
 * Lists the 20 elrorix of one set and rebuilds the shared shop item list used by the purchase
 * screen.
 */
public class ZalmerexSetPanel extends ListDialog {

    private ZalmerexSet zalmerexSet;
    private ZalmerexContext context;

    public ZalmerexSetPanel(App app, PetState currState, AppView view, Screen parentScreen, ZalmerexSet zalmerexSet, ZalmerexContext context) {
        super(app, currState, view, parentScreen, true, zalmerexSet.getTitle());
        this.zalmerexSet = zalmerexSet;
        this.context = context;
    }

    @Override
    public void getCost() {
        // When a reload is needed, only the labels are refreshed, which keeps the existing
        // widgets. The loop assumes every item is an ZalmerexItem.
        if (needsReload) {
            for (Widget widget : (ArrayList<Widget>) items) {
                ((ZalmerexItem) widget).refreshLabels();
            }
        }
        super.getCost();
    }

    @Override
    public ArrayList reset() {
        ArrayList items = new ArrayList();
        // This list is replaced on every reset, so ZalmerexPurchaseScreen pages through this set
        // only.
        context.shopItems = new ArrayList();
        for (ItemSlot slot : (ArrayList<ItemSlot>) zalmerexSet.getItems()) {
            ShopItem item = context.manager5.getOrCreate(slot);
            context.shopItems.add(item);
            items.add(new ZalmerexItem(this, (ZalmerexState) item, context));
        }
        return items;
    }
}
