/*
 * Purchase dialog for beard tints. It previews the shown item on the pet through its hat overlay
 * and restores the selected beard when the preview is cleared.
 */
package evlevo;

import java.util.ArrayList;

import app.expression.CharacterSprite;
import app.game2.PetState;
import app.shop2.ItemPurchaseDialog;
import app.shop2.ShopItem;
import app.ui2.Screen;

import me.pou.apq.App;
import me.pou.apq.AppView;

public class BeardPurchaseView extends ItemPurchaseDialog {

    private CharacterSprite pou;

    public BeardPurchaseView(App app, PetState gameData, AppView view, Screen parent, ArrayList group,
                             ShopItem beard, CharacterSprite pou) {
        super(app, gameData, view, parent, group, beard, false);
        this.pou = pou;
    }

    @Override
    protected void onItemChanged() {
        pou.setHatOverlay(currentItem);
    }

    @Override
    public void clearReceived() {
        pou.setHatOverlay(gameData.tattoos.selected);
        super.clearReceived();
    }

    @Override
    protected String getSubtitle() {
        return ((Beard)currentItem.manager).getName();
    }

    @Override
    protected void afterPurchase(boolean purchased) {
        // Selects the item and sets the active and level-up flags only when it differs from the
        // current selection, so reopening the same item leaves the flags as they are.
        if(!adultRequired) {
            if(gameData.tattoos.selected != currentItem) {
                gameData.tattoos.selected = currentItem;
                gameData.active = true;
                gameData.levelUpPending = true;
            }
        }
        if(!purchased) pou.returnToIdle();
        super.afterPurchase(purchased);
    }

    @Override
    protected boolean isAdultUnlockable() {
        // Only a size below 1 allows the adult unlock.
        return gameData.size < 1;
    }
}
