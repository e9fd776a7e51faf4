/*
 * Runs the buy dialog for one pillow over context.entries, which PillowListView.reset fills. Each
 * browsed item is shown on the room view, and the manager's chosen pillow is shown again when the
 * dialog clears.
 */
package app.pillow;

import app.game2.PetState;
import app.shop2.ItemPurchaseDialog;
import app.ui2.Screen;
import me.pou.apq.App;
import me.pou.apq.AppView;

public class PillowPurchaseView extends ItemPurchaseDialog {
    private PillowContext context;

    public PillowPurchaseView(App app,
                              PetState gameData,
                              AppView view, Screen parent,
                              PillowItem pillowItem,
                              PillowContext context) {
        super(app, gameData, view, parent, context.entries, pillowItem, false);
        this.context = context;
    }

    @Override
    public void clearReceived() {
        context.view.setPillow(context.pillowManager.pillow);
        super.clearReceived();
    }

    @Override
    protected String getSubtitle() {
        return ((PillowItem)currentItem).getPillow().getName();
    }

    @Override
    protected void afterPurchase(boolean success) {
        PillowManager manager = context.pillowManager;

        // Picking a different pillow updates the manager and sets levelUpPending; picking the
        // current one changes neither.
        if (manager.pillow != currentItem) {
            manager.pillow = (PillowItem)currentItem;
            gameData.levelUpPending = true;
        }

        // After a failed purchase, the context's manager is flushed when one is present.
        if (!success && context.hasManager()) {
            context.manager.flush();
        }

        super.afterPurchase(success);
    }

    @Override
    protected void onItemChanged() {
        context.view.setPillow((PillowItem)currentItem);
    }
}
