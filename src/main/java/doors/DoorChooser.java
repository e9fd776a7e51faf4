/*
 * A purchase dialog over a list of door selections. While items are browsed, it shows the current
 * one on the Ground listener. After a purchase attempt it stores the current item as the selected
 * door. Clearing the received state puts the saved selected door back on the listener, so a door
 * that was only browsed does not stay shown.
 */
package doors;

import java.util.ArrayList;

import app.game2.PetState;
import app.shop2.ItemPurchaseDialog;
import app.ui2.Screen;

import me.pou.apq.App;
import me.pou.apq.AppView;
import me.pou.apq.outside.Ground;
import me.pou.apq.outside.OutsideView;

public class DoorChooser extends ItemPurchaseDialog {

    private Ground listener;

    public DoorChooser(App app, PetState gameData, AppView view, Screen parent, ArrayList slots, DoorSelection current,Ground l){
        super(app, gameData, view, parent, slots, current,false);
        listener = l;
    }

    @Override
    public void clearReceived(){
        listener.setTopImage(gameData.caps.selectedDoor);
        super.clearReceived();
    }

    @Override
    protected String getSubtitle() {
        return ((DoorItem)currentItem.manager).getName();
    }

    @Override
    protected void afterPurchase(boolean success){
        // The selection is stored whether or not the purchase succeeded. levelUpPending is raised
        // only when the door actually changes.
        if(gameData.caps.selectedDoor!=currentItem){
            gameData.caps.selectedDoor = (DoorSelection) currentItem;
            gameData.levelUpPending = true;
        }
        // Only a failed attempt in the outside view refreshes its HUD here.
        if(!success && view instanceof OutsideView)((OutsideView)view).hud.refresh();
        super.afterPurchase(success);
    }

    @Override
    protected void onItemChanged(){
        listener.setTopImage((DoorSelection)currentItem);
    }

}
