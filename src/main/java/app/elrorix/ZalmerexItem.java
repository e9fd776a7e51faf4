/*
 * Draws one shop cell for a zalmerex: its colour comes from the item's cost value, with the label
 * on the left and an icon and value text below it. refreshLabels runs at the end of the
 * constructor, and ZalmerexSetPanel runs it again on reload. It shows exactly one state, checked
 * in this order: owned, locked by level, priced in coins, or sold for cash. Tapping opens the
 * purchase screen, which pages through context.shopItems.
 */
package app.elrorix;

import android.graphics.Canvas;

import app.audio.SoundPlayer;
import app.game2.PetState;
import app.shop.ShopItemList;
import app.ui2.ColorWidget;
import app.ui2.ListDialog;
import app.ui3.OutlinedText;
import app.ui3.Sprite;

import me.pou.apq.App;
import me.pou.apq.R;

/**
 * Zalmerex shop cell showing a name, a status icon and a value: owned, level lock, coin cost or
 * cash description.
 */
public class ZalmerexItem extends ColorWidget {

    private ZalmerexState zalmerex;
    private ZalmerexContext context;
    private OutlinedText nameText;
    private Sprite iconSprite;
    private OutlinedText valueText;

    public ZalmerexItem(ListDialog panel, ZalmerexState zalmerex, ZalmerexContext context) {
        // The last-but-one argument is the level's ColorUtils value, which sets the cell's colour.
        super(panel, 215, 100, zalmerex.getZalmerex().getCost(), false);
        this.zalmerex = zalmerex;
        this.context = context;

        nameText = new OutlinedText(zalmerex.getZalmerex().getLabelKey(), 30.0f, -1, 5.0f, -16777216, app.font);
        nameText.setPosition(10.0f * scale, (height / 2.0f) - (10.0f * scale));

        iconSprite = new Sprite(null);

        valueText = new OutlinedText("", 25.0f, -1, 4.0f, -16777216, app.font);

        // This must come after every text and sprite above has been created, because it writes to
        // all of them.
        refreshLabels();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        nameText.draw(canvas);
        iconSprite.draw(canvas);
        valueText.draw(canvas);
    }

    @Override
    public void onTap(float x, float y) {
        app.musicPlayer.play(SoundPlayer.click);
        view.showScreen(new ZalmerexPurchaseScreen(app, gameData, view, parent, zalmerex, context));
    }

    public void refreshLabels() {
        // The state checks run in order, so an owned item shows "owned" even if it is also
        // level-locked or has a price.
        int cost = zalmerex.getCost();
        if (zalmerex.hasAny()) {
            iconSprite.setBitmap(ShopItemList.ownedIcon());
            valueText.setText(App.getStringOrEmpty(R.string.owned));
        } else if (zalmerex.isLevelLocked(gameData)) {
            iconSprite.setBitmap(ShopItemList.lockIcon());
            int levelValue = zalmerex.getLevel();
            // Levels above the table's maximum level show the "special" text instead of a level
            // number.
            valueText.setText(levelValue > PetState.levelTable.getMaxLevel() ? App.getStringOrEmpty(R.string.special) : App.getStringOrEmpty(R.string.level) + " " + levelValue);
        } else if (cost >= 0) {
            iconSprite.setBitmap(ShopItemList.coinIcon());
            valueText.setText("" + cost);
        } else {
            iconSprite.setBitmap(ShopItemList.cashIcon());
            valueText.setText(zalmerex.manager.getDescription());
        }

        // The icon goes 20 scaled units below the name's text point. The value sits 5 units to the
        // right of the icon, and its baseline is 2 units above the icon's bottom edge.
        iconSprite.teleportTo(nameText.textX, nameText.textY + (20.0f * scale));
        valueText.setPosition(iconSprite.x + iconSprite.width + (5.0f * scale), iconSprite.y + iconSprite.height - (2.0f * scale));
    }
}
