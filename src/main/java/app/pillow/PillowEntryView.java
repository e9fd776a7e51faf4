/*
 * Shows one pillow row in PillowListView. The constructor makes empty sprites and labels.
 * loadPreview runs on a background thread and fills the image, name and price, and draw stays
 * blank until it sets loaded. updatePrice places the price icon from the name label's text
 * position, so it needs loadPreview's layout first. PillowListView calls it again later to refresh
 * the price state. A tap opens a PillowPurchaseView for this item.
 */
package app.pillow;

import android.graphics.Canvas;
import android.graphics.Color;

import app.audio.SoundPlayer;
import app.game2.PetState;
import app.shop.ShopItemList;
import app.ui2.ListDialog;
import app.ui2.Widget;
import app.ui3.OutlinedText;
import app.ui3.Sprite;
import me.pou.apq.App;
import me.pou.apq.R;

public class PillowEntryView extends Widget {
    /**
     * Set only at the end of loadPreview, so draw paints nothing while the preview is still being
     * built.
     */
    private boolean loaded;
    private Sprite image, priceImage;
    private PillowItem pillowItem;
    private PillowContext context;
    private OutlinedText priceLabel, nameLabel;

    public PillowEntryView(ListDialog dialog, PillowItem pillowItem, PillowContext context) {
        super(dialog, 440, 100);
        this.pillowItem = pillowItem;
        this.context = context;

        image = new Sprite(null);

        nameLabel = new OutlinedText(
                "",
                30,
                Color.WHITE,
                6,
                Color.BLACK,
                dialog.app.font,
                175 * scale
        );

        priceImage = new Sprite(null);

        priceLabel = new OutlinedText(
                "",
                25,
                Color.WHITE,
                4,
                Color.BLACK,
                app.font
        );
    }

    @Override
    public void update(double delta) {

    }

    @Override
    public void draw(Canvas canvas) {
        if (loaded) {
            image.draw(canvas);
            nameLabel.draw(canvas);
            priceImage.draw(canvas);
            priceLabel.draw(canvas);
        }
    }

    @Override
    public void onTap(float x, float y) {
        app.musicPlayer.play(SoundPlayer.click);
        view.openScreen(
                new PillowPurchaseView(
                    app, gameData, view, parent,
                    pillowItem, context
                )
        );
    }

    public void loadPreview() {
        PillowRenderer patternImage = pillowItem.getPillow();

        image.setBitmap(patternImage.getPreview(true));
        // The preview sits 15 scaled pixels from the left edge and is centered vertically in the
        // 100-unit-high row.
        image.teleportTo(15 * scale, height / 2 - image.height / 2);

        nameLabel.setText(patternImage.getName());
        nameLabel.setPosition(
                image.x + image.width + 10 * scale,
                height / 2 - 10 * scale
        );

        updatePrice();
        loaded = true;
    }

    public void updatePrice() {
        int cost = pillowItem.getCost();

        // The checks run in order: owned wins over locked, and locked wins over a price, so an
        // owned item never shows a level.
        if (pillowItem.hasAny()) {
            priceImage.setBitmap(ShopItemList.ownedIcon());
            priceLabel.setText(App.getStringOrEmpty(R.string.owned));
        } else if (pillowItem.isLevelLocked(gameData)) {
            priceImage.setBitmap(ShopItemList.lockIcon());
            int level = pillowItem.getLevel();

            // A level above the table's maximum shows the special text; otherwise the level string
            // is followed by the number, e.g. a required level 5 shows the level text then " 5".
            priceLabel.setText(
                    level > PetState.levelTable.getMaxLevel() ?
                            App.getStringOrEmpty(R.string.special) :
                            App.getStringOrEmpty(R.string.level) + " " + level
            );
        } else if (cost >= 0) {
            priceImage.setBitmap(ShopItemList.coinIcon());
            priceLabel.setText(cost + "");
        } else {
            priceImage.setBitmap(ShopItemList.cashIcon());
            priceLabel.setText(pillowItem.manager.getDescription());
        }

        priceImage.teleportTo(
                nameLabel.textX,
                nameLabel.textY + scale * 20
        );

        priceLabel.setPosition(
                priceImage.x + priceImage.width + 5 * scale,
                priceImage.y + priceImage.height - 2 * scale
        );
    }
}
