/*
 * A half-width tile filled with a color's RGB that shows the color's name, a status icon and a
 * price line. refresh picks the icon and text from ownership, level lock and price. It runs from
 * the constructor and again from CarColorPicker. Tapping opens CarColorEditor over the shared
 * siblings list, starting at this color.
 */
package syvitia;

import android.graphics.Canvas;

import java.util.ArrayList;

import me.pou.apq.App;
import me.pou.apq.R;
import me.pou.apq.outside.Plant;

import app.audio.SoundPlayer;
import app.game2.PetState;
import app.shop.ShopItemList;
import app.shop2.ShopItem;
import app.ui2.ColorWidget;
import app.ui2.ListDialog;
import app.ui3.OutlinedText;
import app.ui3.Sprite;

public class CarColorTile extends ColorWidget {
    private ArrayList siblings;
    private ShopItem carColor;
    private Plant outsideView;
    /**
     * Passed to CarColorEditor as its custom flag.
     */
    private boolean editable;
    private OutlinedText nameLabel, priceLabel;
    private Sprite icon;

    /**
     * @param  list  see {@link ListDialog}
     * @param  siblings  all color items of the list
     * @param  carColor  color item shown by this tile
     * @param  outsideView  see {@link Plant}
     **/
    public CarColorTile(ListDialog list, ArrayList siblings, ShopItem carColor, Plant outsideView, boolean editable) {
        super(list, 215, 100, ((CarColor) carColor.manager).getRgb(), false);
        this.siblings = siblings;
        this.carColor = carColor;
        this.outsideView = outsideView;
        this.editable = editable;

        nameLabel = new OutlinedText(((CarColor) carColor.manager).getName(), 30, 0xffffffff, 5, 0xff000000, app.font);
        nameLabel.setPosition(10 * scale, height / 2f - 10 * scale);

        // The icon and price label start empty and must exist before refresh fills and positions
        // them.
        icon = new Sprite(null);
        priceLabel = new OutlinedText("", 25, 0xffffffff, 4, 0xff000000, app.font);

        refresh();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        nameLabel.draw(canvas);
        icon.draw(canvas);
        priceLabel.draw(canvas);
    }

    /**
     * Opens the color purchase screen.
     **/
    @Override
    public void onTap(float x, float y) {
        app.sound.play(SoundPlayer.click);
        view.openScreen(new CarColorEditor(app, gameData, view, parent, siblings, carColor, outsideView, editable));
    }

    /**
     * Refreshes the status icon and price labels.
     **/
    public void refresh() {
        int cashPrice = carColor.getCost();

        // Branch order matters: ownership wins over a level lock, and a level lock wins over any
        // price.
        if (carColor.hasAny()) {
            icon.setBitmap(ShopItemList.ownedIcon());
            priceLabel.setText(App.getStringOrEmpty(R.string.owned));
        } else if (carColor.isLevelLocked(gameData)) {
            icon.setBitmap(ShopItemList.lockIcon());
            int requiredLevel = carColor.getLevel();
            // A required level above the table's maximum shows the special text instead of a
            // number. For example, with a maximum of 50, level 12 shows the level text followed by
            // 12, while level 99 shows special.
            priceLabel.setText(requiredLevel > PetState.levelTable.getMaxLevel() ? App.getStringOrEmpty(R.string.special) : App.getStringOrEmpty(R.string.level) + " " + requiredLevel);
        } else if (cashPrice >= 0) {
            icon.setBitmap(ShopItemList.coinIcon());
            priceLabel.setText("" + cashPrice);
        } else {
            // A negative price falls back to the cash icon, with the item's description as the
            // text.
            icon.setBitmap(ShopItemList.cashIcon());
            priceLabel.setText(carColor.manager.getDescription());
        }

        // The icon sits 20 scaled pixels below the name. The price label sits 5 scaled pixels to
        // the right of the icon, with its baseline near the icon's bottom.
        icon.teleportTo(nameLabel.textX, nameLabel.textY + scale * 20);
        priceLabel.setPosition(icon.x + icon.width + scale * 5, icon.y + icon.height - scale * 2);
    }
}
