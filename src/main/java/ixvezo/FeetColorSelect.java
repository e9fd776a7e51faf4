/*
 * Purchase dialog that pages through pet.items, starting at the tapped node. onItemChanged
 * previews the current node on pet.owner, and clearReceived puts back the manager's saved
 * selection. afterPurchase stores the new selection, sets levelUpPending only when the selection
 * actually changes, runs the pet callback if one exists, and then hands over to the base class.
 */
package ixvezo;

import app.game2.PetState;
import app.shop2.ItemPurchaseDialog;
import app.pet.PetEditState;
import app.ui2.Screen;

import me.pou.apq.App;
import me.pou.apq.AppView;

public class FeetColorSelect extends ItemPurchaseDialog {

    private PetEditState pet;

    public FeetColorSelect(
            App app,
            PetState gameData,
            AppView view,
            Screen parent,
            FeetColorNode itemSlot,
            PetEditState pet) {

        super(app, gameData, view, parent, pet.items, itemSlot, false);
        this.pet = pet;
    }

    @Override
    public void clearReceived() {
        // Undoes any preview by reselecting the stored node before the base clearing runs.
        pet.owner.setSelected(pet.parts.getFeetManager().selected);
        super.clearReceived();
    }

    @Override
    protected String getSubtitle() {
        return ((FeetColor) currentItem.manager).getName();
    }

    @Override
    protected void afterPurchase(boolean dailyByAd) {
        FeetColorManager manager = pet.parts.getFeetManager();
        // Buying the node that is already selected changes nothing and does not set
        // levelUpPending.
        if (manager.selected != currentItem) {
            manager.selected = (FeetColorNode) currentItem;
            gameData.levelUpPending = true;
        }

        if (pet.hasCallback()) {
            pet.callback.onComplete();
        }

        super.afterPurchase(dailyByAd);
    }

    @Override
    protected void onItemChanged() {
        pet.owner.setSelected((FeetColorNode) currentItem);
    }
}
