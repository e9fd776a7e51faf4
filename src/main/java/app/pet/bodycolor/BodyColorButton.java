/*
 * Shows one body color as a colored list tile with its name and a status line: owned, level
 * needed, coin price or a cash description. Tapping it opens BodyColorPanel for the same node and
 * editor state. refresh recomputes the status icon and text, and BodyColorMenu calls it again on
 * each button when its dialog reports closed.
 */
package app.pet.bodycolor;

import android.graphics.Canvas;

import me.pou.apq.App;
import me.pou.apq.R;

import app.audio.SoundPlayer;
import app.game2.PetState;
import app.pet.PetEditState;
import app.shop.ShopItemList;
import app.ui2.ColorWidget;
import app.ui3.OutlinedText;
import app.ui3.Sprite;

public class BodyColorButton extends ColorWidget {

    private BodyColorNode node;
    private PetEditState editorState;

    private OutlinedText nameLabel;
    private Sprite icon;
    private OutlinedText valueLabel;

    public BodyColorButton(app.ui2.ListDialog owner, BodyColorNode node, PetEditState editorState) {
        // The tile is 215 by 100 and is filled with the value from PetBodyColor.getColor for this
        // node.
        super(owner, 215, 100, node.getBodyColor().getColor(), false);
        this.editorState = editorState;
        this.node = node;
        nameLabel = new OutlinedText(node.getBodyColor().getName(),
                30, -1, 5, 0xff000000, app.font);
        nameLabel.setPosition(scale * 10, height / 2 - scale * 10);
        icon = new Sprite(null);
        valueLabel = new OutlinedText("", 25, 0xffffffff, 4, 0xff000000, app.font);
        // refresh runs last because it positions the icon relative to nameLabel, which must
        // already be placed.
        refresh();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        nameLabel.draw(canvas);
        icon.draw(canvas);
        valueLabel.draw(canvas);
    }

    @Override
    public void onTap(float x, float y) {
        app.musicPlayer.play(SoundPlayer.click);
        view.showDialog(new app.pet.bodycolor.BodyColorPanel(app, gameData, view, parent, node, editorState));
    }

    public void refresh() {
        int coins = node.getCost();
        // Checks run in order, so ownership wins over the lock and the lock wins over the price; a
        // cost of 0 takes the coin branch and shows "0", while a negative cost falls through to
        // the cash branch.
        if (node.hasAny()) {
            icon.setBitmap(ShopItemList.ownedIcon());
            valueLabel.setText(App.getStringOrEmpty(R.string.owned));

        } else if (node.isLevelLocked(gameData)) {
            icon.setBitmap(ShopItemList.lockIcon());
            int level = node.getLevel();
            // A required level above PetState.levelTable.get() shows the special label instead of
            // the level word and number.
            valueLabel.setText(level > PetState.levelTable.get() ?
                    App.getStringOrEmpty(R.string.special) : App.getStringOrEmpty(R.string.level) + " " + level);

        } else if (coins >= 0) {
            icon.setBitmap(ShopItemList.coinIcon());
            valueLabel.setText("" + coins);

        } else {
            icon.setBitmap(ShopItemList.cashIcon());
            valueLabel.setText(node.manager.getDescription());
        }

        // The status icon sits 20 scaled pixels below the name's text origin, and the value label
        // follows 5 scaled pixels to its right, near the icon's bottom edge.
        icon.teleportTo(nameLabel.textX, nameLabel.textY + 20 * scale);
        valueLabel.setPosition(icon.x + icon.width + 5 * scale, icon.y + icon.height  - 2 * scale);
    }
}
