/*
 * Shows one head color as a list cell tinted with that color, with its name and a status line
 * (owned, level lock, coin price or lock text) under it; tapping opens the purchase view for its
 * slot. refresh must run after both labels exist, because it places the icon relative to the name
 * label, and the owning screen calls it again to update the status.
 */
package app.pet.head;

import android.graphics.Canvas;

import app.audio.SoundPlayer;
import app.game2.PetState;
import app.pet.PetEditState;
import app.shop.ShopItemList;
import app.ui2.ColorWidget;
import app.ui2.ListDialog;
import app.ui3.OutlinedText;
import app.ui3.Sprite;

import me.pou.apq.App;
import me.pou.apq.R;

public class HeadColorButton extends ColorWidget {
    private OutlinedText nameLabel, statusLabel;
    
    private PetHeadSlot slot;
    private Sprite icon;

    private PetEditState headState;

    public HeadColorButton(ListDialog parent, PetHeadSlot slot, PetEditState headState) {
        // The cell is 215 by 100 before scaling and takes its fill color from the slot's head
        // color.
        super(parent, 215, 100, slot.getHeadColor().getColor(), false);
        
        this.headState = headState;
        this.slot = slot;
        
        nameLabel = new OutlinedText(slot.getHeadColor().getName(), 30f, 0xffffffff, 5f, 0xff000000,
                app.font);
        nameLabel.setPosition(scale * 10, height / 2 - scale * 10);
        
        icon = new Sprite(null);
        
        statusLabel = new OutlinedText("", 25f, 0xffffffff, 4f, 0xff000000, app.font);
        
        refresh();
    }

    @Override
    public void draw(Canvas c) {
        super.draw(c);
        nameLabel.draw(c);
        icon.draw(c);
        statusLabel.draw(c);
    }
    
    @Override
    public void onTap(float x, float y) {
        app.musicPlayer.play(SoundPlayer.click);

        view.pushScreen(new HeadColorView(app, gameData, view, parent, slot, headState));
    }

    /**
     * Picks the first case that matches: owned, then level-locked, then priced in coins when the
     * cost is zero or more, otherwise cash with the manager's lock text.
     */
    public void refresh() {
        int coinPrice = slot.getCost();
        if (slot.hasAny()) {
            icon.setBitmap(ShopItemList.ownedIcon());
            statusLabel.setText(App.getStringOrEmpty(R.string.owned));
        } else if (slot.isLevelLocked(gameData)) {
            icon.setBitmap(ShopItemList.lockIcon());
            int level = slot.getLevel();
            // A level beyond the size of the level table shows the special label instead of a
            // number; for example, level 5 shows the level string, a space and 5.
            statusLabel.setText(level > PetState.levelTable.size() ? App
                    .getStringOrEmpty(R.string.special) : App.getStringOrEmpty(R.string.level)
                    + " " + level);
        } else if (coinPrice >= 0) {
            icon.setBitmap(ShopItemList.coinIcon());
            statusLabel.setText("" + coinPrice);
        } else {
            icon.setBitmap(ShopItemList.cashIcon());
            statusLabel.setText(slot.manager.getLockText());
        }
        
        // The icon sits 20 scaled units below the name text, and the status text starts 5 units
        // right of the icon with its baseline 2 units above the icon's bottom.
        icon.teleportTo(nameLabel.textX, nameLabel.textY + scale * 20f);
        statusLabel.setPosition(icon.x + icon.width + scale * 5, icon.y + icon.height - scale * 2f);
    }

}
