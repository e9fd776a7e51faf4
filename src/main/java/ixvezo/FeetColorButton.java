/*
 * A half-width swatch in the feet color list, filled with the color and showing its name, an icon
 * and a status label. A tap opens FeetColorSelect for this node. updateLabels is public so
 * FeetColorList can refresh the labels after a dialog closes.
 */
package ixvezo;

import android.graphics.Canvas;
import android.graphics.Color;

import app.audio.SoundPlayer;
import app.ui3.OutlinedText;
import app.ui3.Sprite;
import app.game2.PetState;
import app.pet.PetEditState;
import app.shop.ShopItemList;
import app.ui2.ColorWidget;
import app.ui2.ListDialog;

import me.pou.apq.App;
import me.pou.apq.R;

public class FeetColorButton extends ColorWidget {

    private PetEditState pet;
    private FeetColorNode node;
    private OutlinedText nameText;
    private Sprite icon;
    private OutlinedText priceText;

    public FeetColorButton(ListDialog parent, FeetColorNode node, PetEditState pet) {
        super(parent, 215, 100, node.getFeetColor().getColor(), false);
        this.pet = pet;
        this.node = node;

        nameText = new OutlinedText(node.getFeetColor().getName(), 30, -1, 5, Color.BLACK, app.font);
        nameText.setPosition(10 * scale, height / 2f - 10 * scale);

        // The icon starts with no bitmap; updateLabels sets one right after the texts exist.
        icon = new Sprite(null);

        priceText = new OutlinedText("", 25, -1, 4, Color.BLACK, app.font);
        updateLabels();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        nameText.draw(canvas);
        icon.draw(canvas);
        priceText.draw(canvas);
    }

    @Override
    public void onTap(float x, float y) {
        app.musicPlayer.play(SoundPlayer.click);
        view.pushView(new FeetColorSelect(app, gameData, view, parent, node, pet));
    }

    /**
     * Checks run in order: owned, then level lock, then price. A price of 0 counts as a coin price
     * and shows "0". Only a negative price shows cash with the manager's lock text.
     */
    public void updateLabels() {
        int price = node.getCost();

        if (node.hasAny()) {
            icon.setBitmap(ShopItemList.ownedIcon());
            priceText.setText(App.getStringOrEmpty(R.string.owned));

        } else if (node.isLevelLocked(gameData)) {
            icon.setBitmap(ShopItemList.lockIcon());
            int requiredLevel = node.getLevel();

            // A required level beyond the size of the level table shows "special" instead of a
            // level number.
            priceText.setText((requiredLevel > PetState.levelTable.size()) ?
                    App.getStringOrEmpty(R.string.special) : App.getStringOrEmpty(R.string.level) + " " + requiredLevel);

        } else if (price >= 0) {
            icon.setBitmap(ShopItemList.coinIcon());
            priceText.setText("" + price);

        } else {
            icon.setBitmap(ShopItemList.cashIcon());
            priceText.setText(node.manager.getLockText());
        }

        // The icon goes 20 scaled units below the name text, and the price text sits to its right.
        icon.teleportTo(nameText.textX, nameText.textY + scale * 20);
        priceText.setPosition(icon.x + icon.width + 5 * scale, icon.y + icon.height - 2 * scale);
    }
}
