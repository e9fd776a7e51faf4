/*
 * Shows one outfit row whose contents arrive later. The constructor makes empty sprites and texts.
 * renderPreview then fills the picture and name off the UI thread and sets ready. onRefresh can
 * rerun to reset the icon and state text when ownership changes. A tap hands the whole list and
 * the shared editor to OutfitPurchaseDialog, so the dialog can page past this row.
 */
package app.outfits;

import android.graphics.Canvas;
import android.graphics.Color;

import java.util.ArrayList;

import app.audio.SoundPlayer;
import app.expression.CharacterSprite;
import app.game2.PetState;
import app.shop.ShopItemList;
import app.ui2.ListDialog;
import app.ui2.Widget;
import app.ui3.OutlinedText;
import app.ui3.Sprite;

import me.pou.apq.App;
import me.pou.apq.R;

/**
 * One outfit in a group's list: a preview of the pet wearing it, its name, and an owned, level,
 * coin or cash state. Tapping opens the purchase dialog, which pages through the whole list.
 */
public class OutfitItemButton extends Widget {

    /**
     * The sibling outfits of the list, passed on so the purchase dialog can page through them.
     */
    private ArrayList outfits;
    private OutfitHolder outfit;
    /**
     * The on-screen character that the purchase dialog dresses while browsing.
     */
    private CharacterSprite editor;
    private Sprite preview;
    private OutlinedText nameText;
    private Sprite iconSprite;
    private OutlinedText stateText;
    /**
     * Set as the last step of renderPreview, after every sprite and text has its content and
     * place.
     */
    private boolean ready;

    public OutfitItemButton(ListDialog parent, ArrayList outfits, OutfitHolder outfit, CharacterSprite editor) {
        super(parent, 440f, 150f);
        this.outfits = outfits;
        this.outfit = outfit;
        this.editor = editor;
        preview = new Sprite(null);
        nameText = new OutlinedText("", 30f, Color.WHITE, 6f, Color.BLACK, parent.app.font, scale * 220f);
        iconSprite = new Sprite(null);
        stateText = new OutlinedText("", 25f, Color.WHITE, 4f, Color.BLACK, app.font);
    }

    @Override
    public void draw(Canvas canvas) {
        // Nothing is drawn until renderPreview has run on the loader thread.
        if (ready) {
            preview.draw(canvas);
            nameText.draw(canvas);
            iconSprite.draw(canvas);
            stateText.draw(canvas);
        }
    }

    @Override
    public void update(double dt) {
    }

    @Override
    public void onTap(float x, float y) {
        app.musicPlayer.play(SoundPlayer.click);
        // Each tap builds a new dialog with this row's outfit as the starting item.
        view.showDialog(new OutfitPurchaseDialog(app, gameData, view, parent, outfit, outfits, editor));
    }

    /**
     * Draws the preview on the given neutral sprite, which the list shares between its buttons;
     * meant to run off the UI thread.
     */
    public void renderPreview(CharacterSprite sprite) {
        preview.setBitmap(outfit.getOutfit().getPreview(app, gameData, sprite, sprite.getScale(), outfit));
        // Shrunk to the row height when taller, then centred vertically 15 scaled pixels from the
        // left edge.
        if (preview.height > height) {
            // With a row height of 150 and a 200-high picture, s is 0.75.
            float s = height / preview.height;
            preview.setScale(s, s);
        }
        preview.teleportTo(scale * 15f, height / 2f - preview.height / 2f);
        nameText.setText(outfit.getOutfit().getDisplayName());
        nameText.setPosition(scale * 200f, height / 2f - scale * 10f);
        // Runs after the name is set and before ready, so the first frame drawn already shows the
        // icon and state.
        onRefresh();
        ready = true;
    }

    /**
     * Order sets precedence: owned first, then the level gate, then coin price, else cash.
     */
    public void onRefresh() {
        // A negative cost marks a real-money outfit and falls through to the cash branch below.
        int coins = outfit.getCost();
        if (outfit.hasAny()) {
            iconSprite.setBitmap(ShopItemList.ownedIcon());
            stateText.setText(App.getStringOrEmpty(R.string.owned));
        } else if (outfit.isLevelLocked(gameData)) {
            iconSprite.setBitmap(ShopItemList.lockIcon());
            int level = outfit.getLevel();
            // Levels above the table's maximum are shown as special rather than a number.
            stateText.setText(level > PetState.levelTable.getMaxLevel()
                    ? App.getStringOrEmpty(R.string.special)
                    : App.getStringOrEmpty(R.string.level) + " " + level);
        } else if (coins >= 0) {
            iconSprite.setBitmap(ShopItemList.coinIcon());
            stateText.setText("" + coins);
        } else {
            iconSprite.setBitmap(ShopItemList.cashIcon());
            // Cash outfits show the slot's description, the same text buy sends to the store.
            stateText.setText(outfit.manager.getDescription());
        }
        // The icon and state sit under the name, so the name must be placed first.
        iconSprite.teleportTo(nameText.textX, nameText.textY + scale * 20f);
        stateText.setPosition(iconSprite.x + iconSprite.width + 5f * scale, iconSprite.y + iconSprite.height - 2f * scale);
    }
}
