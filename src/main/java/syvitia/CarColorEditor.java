/*
 * A purchase dialog for car colors that previews each browsed color on the outside scene and
 * applies the one bought. In custom mode it works on the CarRecords that own the color:
 * onItemChanged selects the color and the matching wheel entry on those records and shows them,
 * afterPurchase marks both acquired and makes them the current car, and clearReceived restores the
 * current car. Otherwise it only swaps the preview stem image and, on purchase, updates the
 * current car's color selection.
 */
package syvitia;

import java.util.ArrayList;

import me.pou.apq.App;
import me.pou.apq.AppView;
import me.pou.apq.outside.OutsideView;
import me.pou.apq.outside.Plant;

import app.game2.PetState;
import app.shop2.ItemPurchaseDialog;
import app.shop2.ShopItem;
import app.ui2.Screen;
import app.cars.CarWheelState;
import app.cars.CarWheel;
import cars.CarRecords;

public class CarColorEditor extends ItemPurchaseDialog {
    private Plant outsideView;
    /**
     * Chooses between editing a separate CarRecords and only recoloring the preview.
     */
    private boolean custom;
    /**
     * The wheel entry chosen by onItemChanged. In custom mode afterPurchase reads it, so a color
     * change must happen before a purchase.
     */
    private ShopItem selectedEntry;

    /**
     * @param  siblings  all color items of the list
     * @param  carColor  color item opened first
     * @param  outsideView  see {@link Plant}
     **/
    public CarColorEditor(App app, PetState gameData, AppView view, Screen parent, ArrayList siblings, ShopItem carColor, Plant outsideView, boolean custom) {
        super(app, gameData, view, parent, siblings, carColor, false);
        this.outsideView = outsideView;
        this.custom = custom;
    }

    /**
     * Resets the preview to the current car before closing.
     **/
    @Override
    public void clearReceived() {
        if (custom) {
            // Discards any preview from onItemChanged by showing the car actually stored in the
            // game state.
            outsideView.setData(gameData.decorations.car);
            if (view instanceof OutsideView)
                ((OutsideView) view).refreshCar();
        } else {
            // In non-custom mode the preview goes back to the stored selected color.
            outsideView.setStemImage(gameData.decorations.car.getColorPage().selected);
        }
        super.clearReceived();
    }

    @Override
    protected String getSubtitle() { return ((CarColor) currentItem.manager).getName(); }

    @Override
    protected void afterPurchase(boolean allSet) {
        if (custom) {
            CarRecords records = (CarRecords) currentItem.owner.owner;
            records.onAcquired(app, gameData, view, true);
            selectedEntry.onAcquired(app, gameData, view, false);
            // The previewed records replace the current car, so the selection update below applies
            // to them.
            gameData.decorations.car = records;
        }

        CarColorSelection selection = gameData.decorations.car.getColorPage();
        // Only flags the state for upload when the selection really changes.
        if (selection.selected != currentItem) {
            selection.selected = currentItem;
            gameData.levelUpPending = true;
        }
        if (view instanceof OutsideView)
            ((OutsideView) view).updateCar();
        super.afterPurchase(allSet);
    }

    @Override
    protected void refresh() {
        if (custom) {
            CarRecords records = (CarRecords) currentItem.owner.owner;
            records.applyTo(app, gameData, view);
        }
        super.refresh();
    }

    @Override
    protected void onItemChanged() {
        ShopItem carColor = currentItem;

        if (custom) {
            CarRecords records = (CarRecords) carColor.owner.owner;

            records.getColorPage().selected = currentItem;
            CarWheelState wheelState = records.getWheelPage();
            // The wheel slot id is built from the car type id together with this color's index.
            int slotId = CarWheel.combineId(records.getCar().getTypeId(), ((CarColor) carColor.manager).getIndex());
            // getOrCreate makes sure the entry exists. It is stored both as the wheel selection
            // and as selectedEntry for afterPurchase.
            selectedEntry = wheelState.selected = wheelState.getOrCreate(wheelState.game.findSlot(slotId));
            outsideView.setData(records);

            if (view instanceof OutsideView)
                ((OutsideView) view).refreshCar();
        } else {
            // In non-custom mode only the preview image changes; no records are touched.
            outsideView.setStemImage(carColor);
        }
    }
}
