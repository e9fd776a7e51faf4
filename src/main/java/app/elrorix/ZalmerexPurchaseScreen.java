/*
 * Buys and previews zalmerex items through ItemPurchaseDialog. While the user pages, onItemChanged
 * shows the current item on the room character, and clearReceived puts the saved selection back. A
 * purchase of a different item makes it the selection and marks the game state for update.
 */
package app.elrorix;

import app.game2.PetState;
import app.shop2.ItemPurchaseDialog;
import app.ui2.Screen;

import me.pou.apq.App;
import me.pou.apq.AppView;

public class ZalmerexPurchaseScreen extends ItemPurchaseDialog {

    private ZalmerexContext context;

    public ZalmerexPurchaseScreen(App app, PetState currState, AppView view, Screen parentScreen, ZalmerexState zalmerex, ZalmerexContext context) {
        // The paging list is context.shopItems, which ZalmerexSetPanel.reset rebuilds. This screen
        // therefore pages through the set whose panel ran reset most recently.
        super(app, currState, view, parentScreen, context.shopItems, zalmerex, false);
        this.context = context;
    }

    @Override
    public void clearReceived() {
        // This swaps the preview back to the stored selection before the base class clears its
        // state.
        context.room.setElrorix(context.manager5.selected);
        super.clearReceived();
    }

    @Override
    protected String getSubtitle() {
        return ((ZalmerexState) currentItem).getZalmerex().getLabelKey();
    }

    @Override
    protected void afterPurchase(boolean isBuyNext) {
        // The flags are set only when the selection actually changes, so confirming the item
        // already selected leaves levelUpPending and active untouched.
        if (context.manager5.selected != currentItem) {
            context.manager5.selected = (ZalmerexState) currentItem;
            gameData.levelUpPending = true;
            if (context.placed) {
                gameData.active = true;
            }
        }
        // The face is refreshed only on a plain purchase, not when buying the next item, and only
        // if the context asks for a refresh.
        if (!isBuyNext && context.shouldRefresh()) {
            context.faceRenderer.refresh();
        }
        super.afterPurchase(isBuyNext);
    }

    @Override
    protected void onItemChanged() {
        // This shows the item on the character only. The stored selection changes only in
        // afterPurchase.
        context.room.setElrorix((ZalmerexState) currentItem);
    }
}
