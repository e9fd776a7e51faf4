/*
 * Shows one eye color option as a colored tile with its name, an icon and a status line, and opens
 * the purchase picker for that option when tapped. refreshStatus picks the icon and text from
 * ownership, level lock and price, then lays both out relative to the name label. The menu view
 * calls refreshStatus again from its getCost.
 */
package app.eyecolors;

import android.graphics.Canvas;
import android.graphics.Color;

import app.audio.SoundPlayer;
import app.game2.PetState;
import app.ui2.ColorWidget;
import app.ui2.ListDialog;
import app.ui3.OutlinedText;
import app.ui3.Sprite;
import app.shop.ShopItemList;

import me.pou.apq.App;
import me.pou.apq.R;

//
// Item preview
//
public class EyeColorButton extends ColorWidget {

    private EyeColorOption eyeColor;
    private Sprite icon;
    private OutlinedText nameLabel;
    private OutlinedText statusLabel;
    private EyeColorsState state;

    public EyeColorButton(ListDialog parent, EyeColorOption eyeColor, EyeColorsState state) {
        // Subtracting 0x1000000 sets the alpha byte to 0xFF in two's complement. For example,
        // 0x917144 becomes 0xFF917144, and color 0 becomes opaque black, 0xFF000000.
        super(parent, 215, 100, eyeColor.getEyeColor().getColor() - 0x1000000, false);

        this.eyeColor = eyeColor;
        this.state = state;

        this.nameLabel = new OutlinedText(eyeColor.getEyeColor().getDisplayName(), 30, Color.WHITE, 5, Color.BLACK, this.app.font);
        this.nameLabel.setPosition(this.scale * (5 * 2), (this.height / 2.0f) - this.scale * 10);
        this.icon = new Sprite(null);
        this.statusLabel = new OutlinedText("", 25, Color.WHITE, 4, Color.BLACK, this.app.font);

        // Fills the empty status text and places the icon and status label, both of which depend
        // on the name label placed above.
        this.refreshStatus();
    }

    @Override
    public void onTap(float x, float y) {
        this.app.musicPlayer.play(SoundPlayer.click);
        // The picker gets the shared EyeColorsState, whose options list the menu filled, so it can
        // page through the other colors.
        this.view.showDialog(new EyeColorPicker(this.app, this.gameData, this.view, this.parent, this.eyeColor, this.state));
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        this.nameLabel.draw(canvas);
        this.icon.draw(canvas);
        this.statusLabel.draw(canvas);
    }

    /**
     * The checks run in order: owned beats a level lock, and a lock beats price. A coin price of 0
     * still shows as coins; only a negative one falls back to the slot's cash description.
     */
    public void refreshStatus() {
        int coinPrice = this.eyeColor.getCost();

        if (this.eyeColor.hasAny()) {
            // Already owned
            this.icon.setBitmap(ShopItemList.ownedIcon());
            this.statusLabel.setText(App.getStringOrEmpty(R.string.owned));
        } else if (this.eyeColor.isLevelLocked(this.gameData)) {
            // Locked: show the required level
            this.icon.setBitmap(ShopItemList.lockIcon());

            int unlockLevel = this.eyeColor.getLevel();

            // A required level above the level table's maximum is shown as a generic label instead
            // of a number.
            if (unlockLevel > PetState.levelTable.getMaxLevel()) {
                this.statusLabel.setText(App.getStringOrEmpty(R.string.special));
            } else {
                this.statusLabel.setText(App.getStringOrEmpty(R.string.level) + " " + unlockLevel);
            }
        } else if (coinPrice >= 0) {
            // Coin price
            this.icon.setBitmap(ShopItemList.coinIcon());
            this.statusLabel.setText("" + coinPrice);
        } else {
            // Cash price
            this.icon.setBitmap(ShopItemList.cashIcon());
            this.statusLabel.setText(this.eyeColor.slot.getDescription());
        }

        // Layout runs after setBitmap because the status position uses the icon's new size. The
        // icon sits 20 scaled units below the name text, and the status starts 5 units to its
        // right and 2 units above its bottom.
        this.icon.teleportTo(this.nameLabel.textX, this.nameLabel.textY + this.scale * (5 * 4));
        this.statusLabel.setPosition((this.icon.x + this.icon.width) + this.scale * 5, (this.icon.y + this.icon.height) - this.scale * 2);
    }

}
