/*
 * Dialog listing the stickers of one category. reset replaces holder.group with a ShopItem for
 * each slot, obtained through holder.collection.getOrCreate, and makes one StickerButton per item.
 * It then loads their previews on a separate thread. getCost refreshes every row's labels when the
 * dialog is flagged closed, so ownership and lock state are current.
 */
package app.stickers;

import java.util.ArrayList;

import app.game2.PetState;
import app.shop2.ItemSlot;
import app.shop2.ShopItem;
import app.ui2.ListDialog;
import app.ui2.Screen;
import app.ui2.Widget;

import me.pou.apq.App;
import me.pou.apq.AppView;

public class StickerMenu extends ListDialog {
    private WindowCategory category;
    private StickerHolder holder;

    public StickerMenu(App app,
                       PetState gameData,
                       AppView view,
                       Screen parent,
                       WindowCategory category,
                       StickerHolder holder) {
        super(app, gameData, view, parent, true, category.getDisplayName());
        this.category = category;
        this.holder = holder;
    }

    @Override
    public void getCost() {
        if (closed) {
            // Every item must be a StickerButton. reset adds nothing else.
            for (Widget item : (ArrayList<Widget>) items) {
                StickerButton stickerButton = (StickerButton) item;
                stickerButton.refreshLabels();
            }
        }
        super.getCost();
    }

    @Override
    public ArrayList reset() {
        final ArrayList allStickers = new ArrayList();
        // A new list on each reset means StickerColorSelection pages only through this category's
        // items.
        holder.group = new ArrayList();
        for (ItemSlot itm : (ArrayList<ItemSlot>) category.getItems()) {
            ShopItem item = holder.collection.getOrCreate(itm);
            holder.group.add(item);
            allStickers.add(new StickerButton(this, (StickerPiece) item, holder));
        }
        // previews are loaded in the background
        new Thread() {
            @Override
            public void run() {
                for (Widget stickerButton : (ArrayList<Widget>) allStickers) {
                    ((StickerButton) stickerButton).refreshPreview();
                }
            }
        }.start();
        return allStickers;
    }
}
