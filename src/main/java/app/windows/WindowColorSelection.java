/*
 * Purchase dialog for window colors. Each color change is previewed on the holder's side images.
 * Closing redraws them from the stored selectedWindow. A purchase or confirmation stores the
 * current item as the selected window.
 */
package app.windows;

import java.util.ArrayList;

import app.game2.PetState;
import app.shop2.ItemPurchaseDialog;
import app.ui2.Screen;

import me.pou.apq.App;
import me.pou.apq.AppView;
import me.pou.apq.outside.Ground;
import me.pou.apq.outside.OutsideView;

public class WindowColorSelection extends ItemPurchaseDialog {
    private Ground holder;

    public WindowColorSelection(App app,
                                PetState gameData,
                                AppView view,
                                Screen parent,
                                ArrayList colors,
                                WindowPiece curItem,
                                Ground holder) {
        super(app, gameData, view, parent, colors, curItem, false);
        this.holder = holder;
    }

    @Override
    public void clearReceived() {
        // This restores the stored selection before the base class closes, so a color that was
        // only previewed does not stay shown.
        holder.setSideImages(gameData.scarves.selectedWindow);
        super.clearReceived();
    }

    @Override
    protected String getSubtitle() {
        return ((Window) currentItem.manager).getName();
    }

    @Override
    protected void afterPurchase(boolean bought) {
        // Re-confirming the window that is already selected leaves levelUpPending untouched.
        if (gameData.scarves.selectedWindow != currentItem) {
            gameData.scarves.selectedWindow = (WindowPiece) currentItem;
            gameData.levelUpPending = true;
        }
        // Only an OutsideView has a house to refresh. Other views skip this step.
        if (!bought && (view instanceof OutsideView)) {
            ((OutsideView) view).house.refresh();
        }
        super.afterPurchase(bought);
    }

    @Override
    protected void onItemChanged() {
        holder.setSideImages((WindowPiece) currentItem);
    }
}
