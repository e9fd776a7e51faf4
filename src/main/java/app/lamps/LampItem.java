/*
 * Draws one lamp row: its lit icon, its name, and a badge made of a status icon with a label. The
 * icon starts without a bitmap and is filled by refreshImage from LampCategoryView's background
 * thread. The badge is built by refreshLabels in the constructor and rebuilt when a LockedDialog2
 * action completes. A tap on a locked lamp opens that dialog, and a tap on any other lamp opens
 * LampPlacementView.
 */
package app.lamps;

import android.graphics.Canvas;

import app.audio.SoundPlayer;
import app.game2.PetState;
import app.shop.ShopItemList;
import app.shop2.ItemCallback;
import app.shop2.LockedDialog2;
import app.shop2.PendingAction;
import app.ui2.ListDialog;
import app.ui2.Widget;
import app.ui3.OutlinedText;
import app.ui3.Sprite;

import me.pou.apq.App;
import me.pou.apq.R;

public class LampItem extends Widget {

    private Lamp lamp;
    private OutlinedText countText;
    private Sprite iconSprite;
    private OutlinedText labelText;
    private Sprite lampSprite;

    public LampItem(ListDialog listDialog, Lamp lamp) {
        super(listDialog, 440.0F, 110.0F);
        this.lamp = lamp;
        this.iconSprite = new Sprite(null);
        // countText holds the lamp's name, placed 120 scaled units from the left and centred
        // vertically; the badge is positioned relative to it.
        this.countText = new OutlinedText(lamp.getName(listDialog.app), 26.0f, -1, 5.0f, -16777216, listDialog.app.font);
        this.countText.setPosition(scale * 120.0f, (((float)height) / 2.0f));
        refreshLabels();
    }

    static void requestRefresh(LampItem item) {
        item.refreshLabels();
    }

    private void refreshLabels() {
        // Badge choice: a positive getLevel or a zero coinCost shows owned; otherwise a locked
        // lamp shows the lock with special or Level N, chosen by comparing levelRequirement with
        // PetState.levelTable, a positive coinCost shows coins with that cost, and a negative one
        // shows cash with the price.
        if (lamp.getLevel() <= 0 && lamp.coinCost.get() != 0) {
            if (lamp.locked) {
                lampSprite = new Sprite(ShopItemList.lockIcon());
                OutlinedText outlinedtext;
                if (lamp.levelRequirement.get() > PetState.levelTable.get())
                    outlinedtext = new OutlinedText(App.getStringOrEmpty(R.string.special), 20.0F, -1, 4.0F, -16777216, app.font);
                else
                    outlinedtext = new OutlinedText((new StringBuilder()).append(App.getStringOrEmpty(R.string.level)).append(" ").append(lamp.levelRequirement.get()).toString(), 20.0F, -1, 4.0F, -16777216, app.font);
                labelText = outlinedtext;
            } else if (lamp.coinCost.get() > 0) {
                lampSprite = new Sprite(ShopItemList.coinIcon());
                labelText = new OutlinedText("" + lamp.coinCost.get(), 20.0F, -1, 4.0F, -16777216, app.font);
            } else {
                lampSprite = new Sprite(ShopItemList.cashIcon());
                labelText = new OutlinedText(lamp.price, 20.0F, -1, 4.0F, -16777216, app.font);
            }
        } else {
            lampSprite = new Sprite(ShopItemList.ownedIcon());
            labelText = new OutlinedText(App.getStringOrEmpty(R.string.owned), 20F, -1, 4F, -16777216, app.font);
        }
        // Layout example with scale 1: a name text origin at (x, y) puts the badge icon at (x, y +
        // 10), and the label starts 5 units right of the icon and 6 units above its bottom edge.
        lampSprite.teleportTo(countText.textX, countText.textY + 10F * scale);
        OutlinedText outlinedtext1 = labelText;
        Sprite sprite = lampSprite;
        float f = sprite.x + sprite.width + 5F * scale;
        Sprite sprite1 = lampSprite;
        outlinedtext1.setPosition(f, (sprite1.y + sprite1.height) - 6F * scale);
    }

    @Override
    public void draw(Canvas canvas) {
        this.iconSprite.draw(canvas);
        this.countText.draw(canvas);
        this.lampSprite.draw(canvas);
        this.labelText.draw(canvas);
    }

    @Override
    public void onTap(float f, float f2) {
        this.app.musicPlayer.play(SoundPlayer.click);
        if (this.lamp.locked) {
            this.view.showDialog(new LockedDialog2(this.app, this.gameData, this.view, this.parent, new PendingAction(this.lamp, new ItemCallback() {
                @Override
                public void onComplete() {
                    LampItem.requestRefresh(LampItem.this);
                }
            })));
            return;
        }
        this.view.showDialog(new LampPlacementView(this.app, this.gameData, this.view, this.parent, this.lamp));
    }

    @Override
    public void update(double d) {
    }

    /**
     * Sets the lit bitmap, which may be built and cached on first use, and places the icon 60
     * scaled units from the left, centred vertically.
     */
    public void refreshImage() {
        this.iconSprite.setBitmap(this.lamp.getOnBitmap(this.app));
        this.iconSprite.setPosition(scale * 60.0f, (((float) this.height) / 2.0f));
    }
}
