/*
 * Lists the pet's feet colors, one FeetColorButton each. reset also rebuilds pet.items in the same
 * order as the buttons, and FeetColorSelect pages through that list. getCost relabels the buttons
 * when the closed flag is set, then defers to the base class.
 */
package ixvezo;

import java.util.ArrayList;

import app.game2.PetState;
import app.shop2.ItemCollection;
import app.shop2.ItemSlot;
import app.shop2.ShopItem;
import app.pet.PetEditState;
import app.ui2.ListDialog;
import app.ui2.Screen;
import app.ui2.Widget;

import me.pou.apq.App;
import me.pou.apq.AppView;
import me.pou.apq.R;

public class FeetColorList extends ListDialog {

    private PetEditState pet;

    public FeetColorList(
            App app, PetState gameData,
            AppView view, Screen parent,
            PetEditState pet) {

        super(app, gameData, view, parent, true,
                app.getString(R.string.pet_feet_colors));
        this.pet = pet;
    }

    @Override
    public void getCost() {
        if (closed) {
            // The cast holds because reset adds only FeetColorButton widgets.
            for (Widget item : (ArrayList<Widget>) items) {
                ((FeetColorButton) item).updateLabels();
            }
        }
        super.getCost();
    }

    @Override
    public ArrayList reset() {
        ArrayList<Widget> items = new ArrayList<Widget>();
        // pet.items is replaced on every reset, so it always matches the buttons being built.
        pet.items = new ArrayList<ShopItem>();
        ItemCollection manager = pet.parts.getFeetManager();

        for (ItemSlot slot : (ArrayList<ItemSlot>) manager.game.getRootItems()) {
            // The node is cast to FeetColorNode, which is the type FeetColorManager.createItem
            // builds for each slot.
            ShopItem node = manager.getOrCreate(slot);
            pet.items.add(node);
            items.add(new FeetColorButton(this, (FeetColorNode) node, pet));
        }
        return items;
    }
}
