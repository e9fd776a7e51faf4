/*
 * One row of the potion list: the potion's icon, its owned count, two text lines, a cost or unlock
 * requirement, and a buy or locked button. The constructor lays out the fixed labels and then
 * calls refresh. refresh picks the button text, the button colour and the cost line from the
 * item's locked flag and coin cost, then places the button and the cost icon. A tap on the button
 * goes to a locked dialog, whose completion runs refresh again, or to the item's purchase flow,
 * whose callback updates the count. update steps the button fade on every frame.
 */
package app.potions;

import android.graphics.Canvas;
import android.graphics.Paint;

import app.audio.SoundPlayer;
import app.game2.PetState;
import app.shop.ShopItemList;
import app.shop2.BuyCallback;
import app.shop2.ItemCallback;
import app.shop2.LockedDialog2;
import app.shop2.PendingAction;
import app.ui2.ListDialog;
import app.ui2.Widget;
import app.ui3.OutlinedText;
import app.ui3.Sprite;
import app.ui3.TextButton;

import me.pou.apq.App;
import me.pou.apq.R;

public class PotionEntry extends Widget {
    private PotionItem item;
    private Sprite icon;
    private OutlinedText countLabel;
    private OutlinedText nameLabel;
    private OutlinedText descLabel;
    private TextButton buttonText;
    private Sprite costIcon;
    private OutlinedText costLabel;
    private float padding;

    public PotionEntry(ListDialog parent, PotionItem item) {
        super(parent, 440, 110);
        this.item = item;

        // Every offset in the layout below is a multiple of this 5-unit scaled padding.
        padding = 5 * scale;
        icon = new Sprite(item.loadIcon(app));
        icon.setPosition(3 * padding + 50 * scale, padding + 50 * scale);

        int level = item.getLevel();
        // A level of 0 or less leaves the label empty; otherwise it reads "x" plus the level, so
        // level 3 shows "x3".
        countLabel = new OutlinedText(level > 0 ? "x" + level : "", 20, 0xff000000, 3, 0xffffffff, parent.app.font);
        countLabel.setPosition(icon.x + icon.width + 5 * scale, icon.y + icon.height - padding);

        nameLabel = new OutlinedText(item.getDescription(), 28, 0xffffffff, 5, 0xff000000, parent.app.font, 195 * scale);
        nameLabel.setPosition(115 * scale, height / 2 - padding * 2);

        descLabel = new OutlinedText(item.getName(), 20, 0xff000000, 4, 0xffffffff, parent.app.font, 195 * scale);
        // The second line keeps the first line's x and sits five paddings (25 units) below its
        // baseline.
        descLabel.setPosition(nameLabel.textX, nameLabel.textY + padding * 5);

        buttonText = new TextButton("", 24, 0xff00ff00, parent.app.font, 105 * scale);
        costIcon = new Sprite(null);
        costLabel = new OutlinedText("", 20, 0xff000000, 4, 0xffffffff, app.font, 80 * scale);
        costLabel.setAlign(Paint.Align.RIGHT);
        // The label is right-aligned, so its right edge stays 20 units from the row's right edge
        // while the text grows leftward. refresh places the cost icon from that left edge.
        costLabel.setPosition(width - 20 * scale, 35 * scale);
        // refresh has to run last because it sizes and places buttonText and costIcon from labels
        // built above.
        refresh();
    }

    @Override
    public void draw(Canvas canvas) {
        icon.draw(canvas);
        countLabel.draw(canvas);
        nameLabel.draw(canvas);
        descLabel.draw(canvas);
        costIcon.draw(canvas);
        costLabel.draw(canvas);
        buttonText.draw(canvas);
    }

    @Override
    public void onTap(float x, float y) {
        if (buttonText.contains(x, y)) {
            app.musicPlayer.play(SoundPlayer.click);
            if (item.locked) {
                view.showScreen(new LockedDialog2(app, gameData, view, parent, new PendingAction(item, new ItemCallback() {
                    @Override
                    public void onComplete() {
                        refresh();
                    }
                })));
            } else {
                item.tryBuy(app, gameData, view, parent, new BuyCallback() {
                    @Override
                    public void onBought() {
                        // Only the count changes after a purchase; the button text and the cost
                        // line keep what the last refresh set.
                        countLabel.text = "x" + item.getLevel();
                        // The button alpha drops to 0 here, and update then calls fade on it every
                        // frame, using the fadeStep of 5 that refresh set.
                        buttonText.setAlpha(0);
                    }
                });
            }
        }
    }

    @Override
    public void update(double dt) {
        buttonText.fade();
    }

    private void refresh() {
        if (item.locked) {
            buttonText.setText(App.getStringOrEmpty(R.string.locked));
            buttonText.setColor(0xffffff00);
            costIcon.setBitmap(ShopItemList.lockIcon());
            int level = item.levelRequirement.getValue();
            // A requirement above PetState.MAX_LEVEL shows the "special" string, for example
            // MAX_LEVEL plus one. Otherwise it shows the level string followed by the number.
            costLabel.setText(level > PetState.MAX_LEVEL.getValue() ? App.getStringOrEmpty(R.string.special) : App.getStringOrEmpty(R.string.level) + " " + level);
        } else {
            buttonText.setText(App.getStringOrEmpty(R.string.buy_button));
            buttonText.setColor(0xff00ff00);
            // A coin cost of zero or more shows the coin icon and the number. A negative coin cost
            // switches to the cash icon and the item's price string.
            if (item.coinCost.getValue() >= 0) {
                costIcon.setBitmap(ShopItemList.coinIcon());
                costLabel.setText("" + item.coinCost.getValue());
            } else {
                costIcon.setBitmap(ShopItemList.cashIcon());
                costLabel.setText(item.price);
            }
        }

        // This runs after setText, so the button's new width anchors it to the bottom-right
        // corner, three paddings from the right and two from the bottom.
        buttonText.setPosition(width - 3 * padding - buttonText.width, height - padding * 2 - buttonText.height);
        buttonText.fadeStep = 5;

        // x is the left edge of the right-aligned cost text. textX is 420 units, so a 40-unit text
        // gives x = 380, and the icon's right edge lands one padding further left, at 375.
        float x = costLabel.textX - costLabel.getTextWidth();
        costIcon.teleportTo(x - padding - costIcon.width, costLabel.textY - padding * 4);
    }
}
