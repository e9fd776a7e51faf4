/*
 * A list row for one sticker. It stays blank until refreshPreview has loaded the sticker's bitmap
 * and name, laid them out and marked the row as shown. After that, refreshLabels chooses a status
 * icon and text from ownership, level lock and cost. Tapping the row opens a StickerColorSelection
 * for its piece, sharing the same holder.
 */
package app.stickers;

import android.graphics.Canvas;
import android.graphics.Color;

import app.audio.SoundPlayer;
import app.game2.PetState;
import app.shop.ShopItemList;
import app.ui2.ListDialog;
import app.ui2.Widget;
import app.ui3.OutlinedText;
import app.ui3.Sprite;

import me.pou.apq.App;
import me.pou.apq.R;

public class StickerButton extends Widget {
    private StickerHolder holder;
    private StickerPiece piece;
    private OutlinedText title;
    private Sprite preview;
    private Sprite colorPreview;
    private OutlinedText status;
    /**
     * Only refreshPreview sets this. Until it does, draw paints nothing, so rows stay empty while
     * their previews are still loading.
     */
    private boolean selected;

    public StickerButton(ListDialog dialog,
                         StickerPiece piece,
                         StickerHolder holder) {
        super(dialog, 440f, 100f);

        this.piece = piece;
        this.holder = holder;

        this.preview = new Sprite(null);
        this.title = new OutlinedText("", 30, Color.WHITE, 6f,
                Color.BLACK, dialog.app.font, scale*300);
        this.colorPreview = new Sprite(null);
        this.status = new OutlinedText("", 25, Color.WHITE, 4f, Color.BLACK, app.font);
    }

    @Override
    public void draw(Canvas canvas) {
        if (selected) {
            preview.draw(canvas);
            title.draw(canvas);
            colorPreview.draw(canvas);
            status.draw(canvas);
        }
    }

    @Override
    public void onTap(float x, float y) {
        app.musicPlayer.play(SoundPlayer.click);
        view.showDialog(new StickerColorSelection(app, gameData, view, parent, piece, holder));
    }

    @Override
    public void update(double seconds) {

    }

    public void refreshPreview() {
        Sticker sticker = piece.getSticker();
        preview.setBitmap(sticker.getStickerBitmap());
        // The preview sits 15*scale from the left edge and is centred vertically in the row.
        preview.teleportTo(15*scale, height/2-preview.height/2);
        title.setText(sticker.getStickerName());
        title.setPosition(preview.x+preview.width+15*scale, height/2-10*scale);
        // This must run after the title is positioned, because refreshLabels anchors the icon to
        // title.textX and title.textY.
        refreshLabels();
        selected = true;
    }

    public void refreshLabels() {
        // A non-negative cost is shown with the coin icon. A negative cost falls through to the
        // cash icon and the item description.
        int cashCost = piece.getCost();

        // The first matching state wins: owned, then locked, then coin price, else cash with the
        // item description.
        if (piece.hasAny()) {
            colorPreview.setBitmap(ShopItemList.ownedIcon());
            status.setText(App.getStringOrEmpty(R.string.owned));
        } else if (piece.isLevelLocked(gameData)) {
            colorPreview.setBitmap(ShopItemList.lockIcon());
            int level = piece.getLevel();
            // A required level above the table's maximum shows the special label instead of a
            // number. For example, with a maximum of 50, level 60 reads as special and level 12
            // reads as level 12.
            status.setText(level > PetState.levelTable.getMaxLevel() ? App.getStringOrEmpty(R.string.special)
                    : App.getStringOrEmpty(R.string.level)+" "+level);
        } else if (cashCost >= 0) {
            colorPreview.setBitmap(ShopItemList.coinIcon());
            status.setText(cashCost+"");
        } else {
            colorPreview.setBitmap(ShopItemList.cashIcon());
            status.setText(piece.manager.getDescription());
        }

        // The icon sits 20*scale below the title's text origin. The status text is placed 5*scale
        // to its right, with its baseline 2*scale above the icon's bottom.
        colorPreview.teleportTo(title.textX, title.textY+scale*20);
        status.setPosition(colorPreview.x+colorPreview.width+5*scale,
                colorPreview.y+colorPreview.height-2*scale);
    }
}
