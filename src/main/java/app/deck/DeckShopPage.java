/*
 * Purchase dialog over the context's entries. It previews each deck on the outside screen,
 * restores the saved deck on clearReceived, and saves the shown deck as selected after a purchase
 * attempt.
 */
package app.deck;

import app.game2.PetState;
import app.shop2.ItemPurchaseDialog;
import app.ui2.Screen;
import me.pou.apq.App;
import me.pou.apq.AppView;

public class DeckShopPage extends ItemPurchaseDialog {
    private DeckContext context;

    public DeckShopPage(App app, PetState inGameData, AppView view, Screen parent, HeadData item, DeckContext dContext) {
        super(app, inGameData, view, parent, dContext.entries, item, false);
        context = dContext;
    }

    @Override
    public void clearReceived() {
        context.screen.setHeadImage(context.manager2.selectedDeck);
        super.clearReceived();
    }

    @Override
    protected String getSubtitle() {
        return ((HeadData)currentItem).getScreenScale().getDisplayName();
    }

    @Override
    protected void afterPurchase(boolean fail) {
        // The selection changes only when adultRequired is false, and then only levelUpPending is
        // flagged.
        if(!adultRequired){
            DeckManager manager = context.manager2;
            HeadData selected = manager.selectedDeck;
            if(selected != currentItem) {
                manager.selectedDeck = (HeadData) currentItem;
                gameData.levelUpPending = true;
            }
        }
        // The context's manager is refreshed only on success and only when hasManager reports one.
        if(!fail && context.hasManager()){
            context.manager.refresh();
        }
        super.afterPurchase(fail);
    }

    @Override
    protected void onItemChanged() {
        context.screen.setHeadImage((HeadData) currentItem);
    }
}
