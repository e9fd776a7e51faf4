/*
 * A list dialog with one tile per root color slot of a car's color page; each tile opens the
 * purchase editor. The tiles share a single siblings list, so the editor can page between all the
 * colors. getCost refreshes the tiles' status before delegating.
 */
package syvitia;

import java.util.ArrayList;

import me.pou.apq.App;
import me.pou.apq.AppView;
import me.pou.apq.R;
import me.pou.apq.outside.Plant;

import app.game2.PetState;
import app.shop2.ItemCollection;
import app.shop2.ItemSlot;
import app.shop2.ShopItem;
import app.ui2.ListDialog;
import app.ui2.Screen;
import app.ui2.Widget;
import cars.CarRecords;

public class CarColorPicker extends ListDialog {
    private CarRecords carRecords;
    private Plant outsideView;
    private boolean custom;

    /**
     * @param  parent  see {@link Screen}
     * @param  carRecords  car whose colors are listed
     * @param  outsideView  see {@link Plant}
     **/
    public CarColorPicker(App app, PetState gameData, AppView view, Screen parent, CarRecords carRecords, Plant outsideView, boolean custom) {
        super(app, gameData, view, parent, true, app.getString(R.string.select_color));
        this.carRecords = carRecords;
        this.outsideView = outsideView;
        this.custom = custom;
    }

    @Override
    public void getCost() {
        // When closed is set, every tile re-reads its ownership and price before the base call.
        // The cast holds because reset fills items only with CarColorTile.
        if (closed) {
            for (Widget item : (ArrayList<Widget>) items)
                ((CarColorTile) item).refresh();
        }
        super.getCost();
    }

    @Override
    public ArrayList reset() {
        ArrayList items = new ArrayList();
        final ArrayList siblings = new ArrayList();

        ItemCollection treeSet = carRecords.getColorPage();
        for (ItemSlot slot : (ArrayList<ItemSlot>) treeSet.game.getRootItems()) {
            // Returns the stored item for the slot, creating one if it is absent.
            final ShopItem item = treeSet.getOrCreate(slot);

            siblings.add(item);
            // Every tile gets the same siblings list, which keeps growing, so once the loop ends
            // each tile sees every color item.
            items.add(new CarColorTile(this, siblings, item, outsideView, custom));
        }

        return items;
    }
}
