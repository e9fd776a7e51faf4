/*
 * Dialog listing every color of one WindowGroup. reset turns each slot into a ShopItem through
 * gameData.scarves.getOrCreate and makes a WindowColorButton for it. getCost refreshes all row
 * labels when the dialog is flagged closed.
 */
package app.windows;

import java.util.ArrayList;

import app.game2.PetState;
import app.shop2.ItemSlot;
import app.shop2.ShopItem;
import app.ui2.ListDialog;
import app.ui2.Screen;
import app.ui2.Widget;

import me.pou.apq.App;
import me.pou.apq.AppView;
import me.pou.apq.R;
import me.pou.apq.outside.Ground;

public class WindowColorMenu extends ListDialog {
    private WindowGroup group;
    private Ground holder;

    public WindowColorMenu(App app,
                           PetState gameData,
                           AppView view,
                           Screen parent,
                           WindowGroup group,
                           Ground holder) {
        super(app, gameData, view, parent, true, app.getString(R.string.select_color));

        this.group = group;
        this.holder = holder;
    }

    @Override
    public void getCost() {
        if (closed) {
            // Every item must be a WindowColorButton. reset adds nothing else.
            for (Widget item : (ArrayList<Widget>) items) {
                WindowColorButton windowColorButton = (WindowColorButton) item;
                windowColorButton.refreshLabels();
            }
        }
        super.getCost();
    }

    @Override
    public ArrayList reset() {
        ArrayList allowed = new ArrayList();
        // One list is shared by all rows. It is complete before any tap can happen, so each
        // selection dialog can page through every color.
        ArrayList shopItems = new ArrayList();
        for (ItemSlot itm : (ArrayList<ItemSlot>) group.getItems()) {
            ShopItem slot = gameData.scarves.getOrCreate(itm);
            shopItems.add(slot);
            allowed.add(new WindowColorButton(this, shopItems, slot, holder));
        }
        return allowed;
    }
}
