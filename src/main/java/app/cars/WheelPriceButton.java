/*
 * A colored row for one wheel color showing its name and a status line of icon plus text, which
 * updateLabels derives from the item's state; tapping it opens the purchase screen over the whole
 * color list.
 */
package app.cars;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.util.ArrayList;

import app.audio.SoundPlayer;
import app.game2.PetState;
import app.shop.ShopItemList;
import app.shop2.ShopItem;
import app.ui2.ColorWidget;
import app.ui2.ListDialog;
import app.ui3.OutlinedText;
import app.ui3.Sprite;

import me.pou.apq.App;
import me.pou.apq.R;
import me.pou.apq.outside.Plant;

public class WheelPriceButton extends ColorWidget {
    private Sprite icon;
    private OutlinedText nameLabel;
    private Plant listener;
    private OutlinedText priceLabel;
    private ArrayList wheels;
    private ShopItem wheel;

    public WheelPriceButton(ListDialog parent, ArrayList arrayList, ShopItem shopItem, Plant leafListener) {
        // The wheel's tier is the color value given to the row.
        super(parent, 215, 100, ((CarWheel) shopItem.manager).getTier(), false);
        wheels = arrayList;
        wheel = shopItem;
        listener = leafListener;
        nameLabel = new OutlinedText(((CarWheel) shopItem.manager).getName(), 30.0f, -1, 5.0f, -16777216, app.font);
        nameLabel.setPosition(scale * 10.0f, (height / 2.0f) - (scale * 10.0f));
        // Starts without a bitmap; updateLabels, called at the end of the constructor, picks the
        // real icon before the first draw.
        icon = new Sprite((Bitmap) null);
        priceLabel = new OutlinedText("", 25.0f, -1, 4.0f, -16777216, app.font);
        updateLabels();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        nameLabel.draw(canvas);
        icon.draw(canvas);
        priceLabel.draw(canvas);
    }

    @Override
    public void onTap(float f, float f2) {
        app.musicPlayer.play(SoundPlayer.click);
        view.openScreen(new WheelSelectScreen(app, gameData, view, parent, wheels, wheel, listener));
    }

    @Override
    public void update(double d) {
    }

    public void updateLabels() {
        int cost = wheel.getCost();
        // Checks run in order: owned wins over level-locked, level-locked over a coin price, and a
        // negative cost falls through to the cash icon with the item description.
        if (wheel.hasAny()) {
            icon.setBitmap(ShopItemList.ownedIcon());
            priceLabel.setText(App.getStringOrEmpty(R.string.owned));
        } else if (wheel.isLevelLocked(gameData)) {
            icon.setBitmap(ShopItemList.lockIcon());
            int level = wheel.getLevel();
            // A lock level above the highest level in the table shows the special text instead of
            // a number.
            if (level > PetState.levelTable.getMaxLevel()) {
                priceLabel.setText(App.getStringOrEmpty(R.string.special));
            } else {
                priceLabel.setText(App.getStringOrEmpty(R.string.level) + " " + level);
            }
        } else if (cost >= 0) {
            icon.setBitmap(ShopItemList.coinIcon());
            priceLabel.setText("" + cost);
        } else {
            icon.setBitmap(ShopItemList.cashIcon());
            priceLabel.setText(wheel.manager.getDescription());
        }
        // Layout is redone on each call, after the icon is chosen: icon 20 * scale below the name,
        // price text 5 * scale right of the icon and 2 * scale above its bottom.
        icon.teleportTo(nameLabel.textX, nameLabel.textY + (scale * 20.0f));
        priceLabel.setPosition(icon.x + icon.width + (5.0f * scale), (icon.y + icon.height) - (scale * 2.0f));
    }
}
