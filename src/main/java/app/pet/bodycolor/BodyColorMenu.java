/*
 * Dialog listing one BodyColorButton for each body color slot of the edited pet. reset fills the
 * editor's shared items list and the widget list in the same slot order, and BodyColorPanel later
 * receives that list as its browsable items. getCost refreshes every button when the dialog is
 * closed and only then delegates.
 */
package app.pet.bodycolor;

import java.util.ArrayList;

import me.pou.apq.App;
import me.pou.apq.AppView;
import me.pou.apq.R;

import app.pet.PetEditState;
import app.shop2.ItemSlot;
import app.shop2.ShopItem;
import app.ui2.ListDialog;
import app.ui2.Screen;
import app.ui2.Widget;

public class BodyColorMenu extends ListDialog {
    private PetEditState pet;

    public BodyColorMenu(App app, app.game2.PetState g, AppView v, Screen parent, PetEditState s) {
        super(app, g, v, parent, true, app.getString(R.string.pet_body_colors));
        pet = s;
    }

    @Override
    public void getCost() {
        if (closed)
            for (Widget w : (ArrayList<Widget>) items)
                ((BodyColorButton) w).refresh();
        super.getCost();
    }

    @Override
    public ArrayList reset() {
        ArrayList items = new ArrayList();
        // The list is replaced on each reset so that nodes from an earlier build are not kept
        // beside the new ones.
        pet.items = new ArrayList<ShopItem>();
        BodyColorStore palette = pet.parts.getBodyParts();
        for (ItemSlot slot : (ArrayList<ItemSlot>) palette.game.getRootItems()) {
            // getOrCreate reuses the stored node for the slot or makes one, so ownership and
            // selection come from the pet's BodyColorStore.
            ShopItem item = palette.getOrCreate(slot);
            pet.items.add(item);
            items.add(new app.pet.bodycolor.BodyColorButton(this, (BodyColorNode) item, pet));
        }
        return items;
    }
}
