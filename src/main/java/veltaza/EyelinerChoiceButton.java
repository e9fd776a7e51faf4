/*
 * Colored list cell for one veltaza choice, painted in the style's color with its label. It shows
 * an icon and text for ownership, a level lock or the price, and a tap opens an EyelinerSelector
 * on that choice. refreshStatus runs once from the constructor, and EyelinerGroupMenu calls it
 * again once its closed flag is set, so the status can follow purchases made in the selector.
 */
package veltaza;

import android.graphics.Canvas;
import android.graphics.Color;

import app.audio.SoundPlayer;
import app.game2.PetState;
import app.shop.ShopItemList;
import app.ui3.OutlinedText;
import app.ui3.Sprite;
import app.ui2.ColorWidget;
import app.ui2.ListDialog;

import me.pou.apq.App;
import me.pou.apq.R;

public class EyelinerChoiceButton extends ColorWidget {
    private EyelinerSession state;
    private EyelinerChoice choice;
    private OutlinedText nameLabel;
    private Sprite statusIcon;
    private OutlinedText statusLabel;

    public EyelinerChoiceButton(ListDialog dialog, EyelinerChoice eyelinerChoice, EyelinerSession eyelinerSession) {
        super(dialog, 215, 100, eyelinerChoice.getStyle().getColor(), false);
        choice = eyelinerChoice;
        state = eyelinerSession;
        nameLabel = new OutlinedText(eyelinerChoice.getStyle().getLabel(), 30, Color.WHITE, 5, Color.BLACK, app.font);
        // The name sits 10 scaled units from the left and 10 above the vertical middle;
        // refreshStatus places the status row relative to this position.
        nameLabel.setPosition(scale * 10, (height / 2) - (scale * 10));
        // The icon and status text start empty and are filled by refreshStatus at the end of the
        // constructor, which needs nameLabel to be positioned first.
        statusIcon = new Sprite(null);
        statusLabel = new OutlinedText("", 25, Color.WHITE, 4, Color.BLACK, app.font);
        refreshStatus();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        nameLabel.draw(canvas);
        statusIcon.draw(canvas);
        statusLabel.draw(canvas);
    }

    @Override
    public void onTap(float tapX, float tapY) {
        app.musicPlayer.play(SoundPlayer.click);
        view.openDialog(new EyelinerSelector(app, gameData, view, parent, choice, state));
    }

    public void refreshStatus() {
        int price = choice.getCost();
        // The checks run in order: ownership wins over a level lock, and a level lock wins over
        // any price.
        if (choice.hasAny()) {
            statusIcon.setBitmap(ShopItemList.ownedIcon());
            statusLabel.setText(App.getStringOrEmpty(R.string.owned));
        } else if (choice.isLevelLocked(gameData)) {
            statusIcon.setBitmap(ShopItemList.lockIcon());
            int level = choice.getLevel();
            // A level above the highest level in the table is shown as the special label instead
            // of a number.
            if (level > PetState.levelTable.getMaxLevel())
                statusLabel.setText(App.getStringOrEmpty(R.string.special));
            else
                statusLabel.setText(App.getStringOrEmpty(R.string.level) + " " + level);
        } else {
            // A non-negative cost is shown as a coin price; a negative cost switches to the cash
            // icon and the item's description text.
            if (price >= 0) {
                statusIcon.setBitmap(ShopItemList.coinIcon());
                statusLabel.setText("" + price);
            } else {
                statusIcon.setBitmap(ShopItemList.cashIcon());
                statusLabel.setText(choice.manager.getDescription());
            }
        }
        // The row is placed again on each refresh because the icon bitmap, and so its size, may
        // have changed. The icon goes 20 scaled units below the name, and the text goes 5 units
        // right of the icon with its baseline 2 units above the icon's bottom.
        statusIcon.teleportTo(nameLabel.textX,nameLabel.textY + (scale * 20));
        statusLabel.setPosition(statusIcon.x + statusIcon.width + (scale * 5), statusIcon.y + statusIcon.height - (scale * 2));
    }
}
