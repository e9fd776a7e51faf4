/*
 * Builds the sticker list. It has a remove button when a sticker is chosen, then one StickerItem
 * for each owned sticker, then a buy button, but only inside the room view. reset returns the list
 * at once. A separate thread then calls fitToBounds on each StickerItem so that their previews get
 * loaded and scaled.
 */
package app.stickers2;

import java.util.ArrayList;

import app.expression.CharacterSprite;
import app.game2.PetState;
import app.stickers.StickerPiece;
import app.ui2.ListDialog;
import app.ui2.Screen;
import app.ui2.Widget;

import me.pou.apq.App;
import me.pou.apq.AppView;
import me.pou.apq.R;
import me.pou.apartment.room.RoomView;

public class StickerPanel extends ListDialog {

    private CharacterSprite stickerListener;

    public StickerPanel(App app, PetState currState, AppView view, Screen parentScreen, CharacterSprite stickerListener) {
        super(app, currState, view, parentScreen, true, app.getString(R.string.stickers));
        this.stickerListener = stickerListener;
    }

    @Override
    public ArrayList reset() {
        ArrayList items = new ArrayList();
        // The remove button appears only when there is a selection to clear.
        if (gameData.outfits.selected != null) {
            items.add(new RemoveStickerButton(this, stickerListener));
        }
        ArrayList stickers = gameData.outfits.getStickers();
        int size = stickers.size();
        for (int i = 0; i < size; i++) {
            items.add(new StickerItem(this, (StickerPiece) stickers.get(i), stickerListener));
        }
        // Buying is offered only when the panel is shown inside a RoomView.
        if (view instanceof RoomView) {
            items.add(new BuyStickerButton(this, stickerListener));
        }
        // Scale the sticker previews off the UI thread
        new Thread() {
            @Override
            public void run() {
                // The thread loops over the same list object that reset returns, and it skips the
                // remove and buy buttons because they are not StickerItems.
                int count = items.size();
                for (int i = 0; i < count; i++) {
                    Widget widget = (Widget) items.get(i);
                    if (widget instanceof StickerItem) {
                        ((StickerItem) widget).fitToBounds();
                    }
                }
            }
        }.start();
        return items;
    }
}
