/*
 * Purchase dialog for one sticker, paging through holder.group, which StickerMenu.reset fills
 * before any row can be tapped. Changing the item previews it through holder.counter.stopPaddles.
 * Closing puts the collection's saved selection back. A purchase or confirmation makes the current
 * item the selection and sets the pet state's active and levelUpPending flags.
 */
package app.stickers;

import app.game2.PetState;
import app.shop2.ItemPurchaseDialog;
import app.ui2.Screen;

import me.pou.apq.App;
import me.pou.apq.AppView;

public class StickerColorSelection extends ItemPurchaseDialog {
    private StickerHolder holder;

    public StickerColorSelection(App app,
                                 PetState gameData,
                                 AppView view,
                                 Screen parent,
                                 StickerPiece curItem,
                                 StickerHolder holder) {
        super(app, gameData, view, parent, holder.group, curItem, false);
        this.holder = holder;
    }

    @Override
    public void clearReceived() {
        // The saved selection is restored before the base class closes, so a color that was only
        // previewed does not stay shown.
        holder.counter.stopPaddles(holder.collection.selected);
        super.clearReceived();
    }

    @Override
    protected String getSubtitle() {
        return ((StickerPiece) currentItem).getSticker().getStickerName();
    }

    @Override
    protected void afterPurchase(boolean bought) {
        // When adultRequired is set, the selection is left unchanged. So is a re-confirm of the
        // item that is already selected, which avoids setting the flags again.
        if (!adultRequired && holder.collection.selected != currentItem) {
            holder.collection.selected = (StickerPiece) currentItem;
            gameData.active = true;
            gameData.levelUpPending = true;
        }
        if (!bought) {
            holder.counter.snapshot();
        }
        super.afterPurchase(bought);
    }

    @Override
    protected boolean isAdultUnlockable() {
        // Adult unlocking applies only while gameData.size is below 1.
        return gameData.size < 1f;
    }

    @Override
    protected void onItemChanged() {
        holder.counter.stopPaddles((StickerPiece) currentItem);
    }
}
