/*
 * Purchase dialog for one eyeglasses entry, paging through the context's entries. Each item the
 * user moves to is previewed on the context's room through onItemChanged. Clearing puts the stored
 * selection back on the room before the base class runs.
 */
package app.eyeglasses;

import app.game2.PetState;
import app.shop2.ItemPurchaseDialog;
import app.ui2.Screen;

import me.pou.apq.App;
import me.pou.apq.AppView;

public class ItemDetailScreen extends ItemPurchaseDialog
{
    private EyeglassesContext owner;

    public ItemDetailScreen(App app, PetState gameData, AppView view, Screen parent, EyeglassesEntry item, EyeglassesContext manager)
    {
        super(app, gameData, view, parent, manager.entries, item, false);
        owner = manager;
    }

    @Override
    public void clearReceived()
    {
        owner.room.setSelected(owner.data.selected);
        super.clearReceived();
    }

    @Override
    protected String getSubtitle()
    {
        return ((EyeglassesEntry)currentItem).getItem().getDisplayName();
    }

    @Override
    protected void afterPurchase(boolean transfer)
    {
        // Only a real change of selection marks a level-up as pending, and only a placed context
        // also sets the game active. Buying the item already worn changes neither. Without a
        // transfer, a movable context's manager is refreshed before the base handling runs.
        EyeglassesEntry selected = owner.data.selected;
        if(selected != currentItem){
            owner.data.selected = (EyeglassesEntry)currentItem;
            gameData.levelUpPending = true;
            if(owner.placed){
                gameData.active = true;
            }
        }
        if(!transfer){
            if(owner.isMovable())
                owner.manager.refresh();
        }
        super.afterPurchase(transfer);
    }

    @Override
    protected void onItemChanged()
    {
        owner.room.setSelected((EyeglassesEntry)currentItem);
    }

}
