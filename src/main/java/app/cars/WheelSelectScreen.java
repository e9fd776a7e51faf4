/*
 * Purchase dialog stepping through a list of wheel items: each change shows the current wheel
 * through the listener, a purchase fits it to the car, and closing puts the fitted wheel back on
 * the listener.
 */
package app.cars;

import java.util.ArrayList;

import app.game2.PetState;
import app.shop2.ItemPurchaseDialog;
import app.shop2.ShopItem;
import app.ui2.Screen;

import me.pou.apq.App;
import me.pou.apq.AppView;
import me.pou.apq.outside.OutsideView;
import me.pou.apq.outside.Plant;

public class WheelSelectScreen extends ItemPurchaseDialog {
    private Plant listener;

    public WheelSelectScreen(App gameData, PetState gameData2, AppView view, Screen screen, ArrayList itemList, ShopItem currentItemIndex, Plant leafListener) {
        super(gameData, gameData2, view, screen, itemList, currentItemIndex, false);
        listener = leafListener;
    }

    @Override
    public void clearReceived() {
        CarWheelState wheels = gameData.decorations.car.getWheelPage();
        // Replaces whatever onItemChanged last showed with the wheel actually selected.
        listener.setLeafImage(wheels.selected);
        super.clearReceived();
    }

    @Override
    protected String getSubtitle() {
        CarWheel wheel = (CarWheel) currentItem.manager;
        return wheel.getName();
    }

    @Override
    protected void afterPurchase(boolean bought) {
        CarWheelState wheels = gameData.decorations.car.getWheelPage();
        // Only a real change of wheel sets levelUpPending; picking the already fitted wheel leaves
        // the flag alone.
        if (wheels.selected != currentItem) {
            wheels.selected = currentItem;
            gameData.levelUpPending = true;
        }
        // The car is refreshed only when the dialog sits over the outside view.
        if (view instanceof OutsideView) {
            ((OutsideView) view).getCar().refresh();
        }
        super.afterPurchase(bought);
    }

    @Override
    protected void onItemChanged() {
        listener.setLeafImage(currentItem);
    }
}
