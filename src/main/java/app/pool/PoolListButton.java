/*
 * List row for one pool: a colored button showing the pool's color name, an icon and a status line
 * for locked, coin-priced, cash-priced or owned. Tapping a locked pool opens a locked dialog whose
 * completion refreshes the row. Tapping any other pool opens its play screen.
 */
package app.pool;

import android.graphics.Canvas;

import app.game2.PetState;
import app.shop2.ItemCallback;
import app.shop2.LockedDialog2;
import app.shop2.PendingAction;
import app.shop.ShopItemList;
import app.ui2.ColorWidget;
import app.ui2.ListDialog;
import app.ui3.OutlinedText;
import app.ui3.Sprite;
import app.audio.SoundPlayer;
import app.graphics.ColorUtils;

import me.pou.apq.App;
import me.pou.apq.R;
import me.pou.apq.outside.OutsideView;

public class PoolListButton extends ColorWidget {
    private Sprite icon;
    private OutlinedText statusLabel;
    private Pool pool;
    private OutlinedText titleLabel;

    public PoolListButton(ListDialog dialog, Pool pool) {
        // A 215 by 100 widget tinted with the kind's color value.
        super(dialog, 215, 100, ColorUtils.getColorValue(pool.getKind()), false);
        this.pool = pool;

        titleLabel = new OutlinedText(dialog.app.getLocalizedName(ColorUtils.getColorKey(pool.getKind())),
                        30, 0xFFFFFFFF, 5, 0xFF000000, dialog.app.font);

        titleLabel.setPosition(10 * this.scale, this.height / 2F - 10 * this.scale);

        // Runs after titleLabel is set, because updateLabels positions the icon from the title's
        // text coordinates.
        updateLabels();
    }

    private void updateLabels() {
        // A price or lock status shows only when getLevel() is 0 or less and coinCost is nonzero;
        // otherwise the pool shows as owned.
        if (pool.getLevel() <= 0 && pool.coinCost.get() != 0) {
            if (pool.locked) {
                icon = new Sprite(ShopItemList.lockIcon());
                // Shows the special label when the requirement is above levelTable's value,
                // otherwise the level label followed by the required level.
                String label = pool.levelRequirement.get() > PetState.levelTable.get() ?
                        App.getStringOrEmpty(R.string.special) :
                        App.getStringOrEmpty(R.string.level) + " " + pool.levelRequirement.get();
                statusLabel = new OutlinedText(label,
                                20, 0xFFFFFFFF, 4, 0xFF000000, app.font);
            } else if (pool.coinCost.get() > 0) {
                // A positive coinCost shows the coin icon with that cost; a negative one falls to
                // the cash branch, which shows price.
                icon = new Sprite(ShopItemList.coinIcon());
                statusLabel = new OutlinedText("" + pool.coinCost.get(), 20, 0xFFFFFFFF, 4, 0xFF000000, app.font);
            } else {
                icon = new Sprite(ShopItemList.cashIcon());
                statusLabel = new OutlinedText(pool.price, 20, 0xFFFFFFFF, 4, 0xFF000000, app.font);
            }
        } else {
            icon = new Sprite(ShopItemList.ownedIcon());
            statusLabel = new OutlinedText(App.getStringOrEmpty(R.string.owned),
                            20, 0xFFFFFFFF, 4, 0xFF000000, app.font);
        }

        // The icon sits just under the title's text origin, and the status text goes to the icon's
        // right, 5 scaled units away.
        icon.teleportTo(titleLabel.textX, titleLabel.textY + 10 * this.scale);

        statusLabel.setPosition(icon.x + icon.width + 5 * this.scale,
                icon.y + icon.height - 6 * this.scale);
    }

    @Override
    public void draw(Canvas c) {
        super.draw(c);
        titleLabel.draw(c);
        icon.draw(c);
        statusLabel.draw(c);
    }

    @Override
    public void onTap(float x, float y) {
        app.musicPlayer.play(SoundPlayer.click);
        if (pool.locked) {
            view.showDialog(new LockedDialog2(app, gameData, view, parent, new PendingAction(pool, new ItemCallback() {
                @Override
                public void onComplete() {
                    // Rebuilds the icon and status so the row shows the new state once the locked
                    // dialog completes.
                    refresh(PoolListButton.this);
                }
            })));
        } else {
            view.showDialog(new PoolPlayScreen(app, gameData, (OutsideView)view, parent, pool));
        }
    }

    static void refresh(PoolListButton button) {
        button.updateLabels();
    }
}
