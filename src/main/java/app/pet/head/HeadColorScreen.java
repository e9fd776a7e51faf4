/*
 * List screen of head colors: reset builds one button per catalog item from the pet's head store
 * and records the same items, in the same order, in the shared edit state so the purchase view can
 * page through them.
 */
package app.pet.head;

import java.util.ArrayList;

import app.pet.PetEditState;
import app.shop2.ItemSlot;
import app.shop2.ShopItem;
import app.ui2.ListDialog;
import app.ui2.Screen;
import app.ui2.Widget;

import me.pou.apq.App;
import me.pou.apq.AppView;
import me.pou.apq.R;

public class HeadColorScreen extends ListDialog {
    
    private PetEditState colorState;

    public HeadColorScreen(App app, app.game2.PetState gameData, AppView view, Screen parent,
            PetEditState colorState) {
        super(app, gameData, view, parent, true, app.getString(R.string.pet_head_colors));
        
        this.colorState = colorState;
    }
    
    @Override
    public void getCost() {
        // Only when closed is set, each button refreshes its status before the base step runs, so
        // ownership changes made in the purchase view show up in the list.
        if (closed) {
            for (Widget w : (ArrayList<Widget>) items) {
                ((HeadColorButton) w).refresh();
            }
        }
        
        super.getCost();
    }

    @Override
    public ArrayList reset() {
        ArrayList<HeadColorButton> cells = new ArrayList<HeadColorButton>();
        colorState.items = new ArrayList<ShopItem>();
        
        PetHeadStore store = colorState.parts.getHeadStore();
        for (ItemSlot slot: (ArrayList<ItemSlot>) store.game.getRootItems()) {
            ShopItem item = store.getOrCreate(slot);
            colorState.items.add(item);
            cells.add(new HeadColorButton(this, (PetHeadSlot) item, colorState));
        }
        
        return cells;
    }

}
