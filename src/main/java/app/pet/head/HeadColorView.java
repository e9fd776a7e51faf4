/*
 * Purchase view for a head color that previews each browsed color on the pet and commits it on
 * purchase. onItemChanged puts the current item on the owner, clearReceived puts the store's
 * selected color back, and afterPurchase makes the current item the selection.
 */
package app.pet.head;

import me.pou.apq.App;
import me.pou.apq.AppView;

import app.pet.PetEditState;
import app.shop2.ItemPurchaseDialog;
import app.ui2.Screen;

public class HeadColorView extends ItemPurchaseDialog {
    
    private PetEditState colorState;
    
    public HeadColorView(App app, app.game2.PetState gameData, AppView view, Screen parent,
            PetHeadSlot slot, PetEditState colorState) {
        super(app, gameData, view, parent, colorState.items, slot, false);
        this.colorState = colorState;
    }

    @Override
    public void clearReceived() {
        PetHeadStore headStore = colorState.parts.getHeadStore();
        colorState.owner.setItem(headStore.selected);
        
        super.clearReceived();
    }

    @Override
    protected String getSubtitle() {
        return ((PetHeadColor) currentItem.manager).getName();
    }

    @Override
    protected void afterPurchase(boolean success) {
        PetHeadStore headStore = colorState.parts.getHeadStore();
        // A new selection also sets levelUpPending; the change check runs after the store is
        // updated, so it sees the new selection.
        if (headStore.selected != currentItem) {
            headStore.selected = (PetHeadSlot) currentItem;
            gameData.levelUpPending = true;
        }
        
        if (colorState.hasChanged()) {
            colorState.updater.onChanged();
        }
        
        super.afterPurchase(success);
    }

    @Override
    protected void onItemChanged() {
        colorState.owner.setItem((PetHeadSlot) currentItem);
    }
}
