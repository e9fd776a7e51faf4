/*
 * A 440 by 110 row with a coin icon, a count of the bonus coins still available and a fading
 * button. Tapping the button opens the app's Twitter page and sets app.pendingBonusCoins, which
 * the app acts on when the player returns.
 */
package app.freecoins;

import android.graphics.Canvas;
import android.graphics.Color;

import app.audio.SoundPlayer;
import app.coins.CoinStore;
import app.shop.ShopItemList;
import app.ui2.ListDialog;
import app.ui2.Widget;
import app.ui3.OutlinedText;
import app.ui3.Sprite;
import app.ui3.TextButton;
import me.pou.apq.App;
import me.pou.apq.R;

/**
 * Row of the coins dialog: the free-coins offer, the app's Twitter page (as the info menu's
 * TwitterItem opens it). When the player comes back from it, the app tops the bonus coins up to
 * their cap.
 */
public class FreeCoinsButton extends Widget {
    private Sprite icon;
    private OutlinedText text;
    private TextButton getButton;

    public FreeCoinsButton(ListDialog d) {
        super(d, 440, 110);
        float pad = 15 * scale;

        icon = new Sprite(ShopItemList.coinIcon());
        icon.setPosition(pad + 50 * scale, height / 2);

        // The count is the cap minus the bonus coins already held, read once here, so it does not
        // change while the row exists.
        int coins = CoinStore.getBonusCoinsCap() - gameData.coins.bonusCoins.get();
        text = new OutlinedText(App.getStringOrEmpty(R.string.N_free_coins).replace("#", "" + coins), 28, Color.YELLOW, 6, Color.BLACK, d.app.font, 195 * scale);
        text.setPosition(120 * scale, height / 2);

        getButton = new TextButton(App.getStringOrEmpty(R.string.get_coins), 24, Color.GREEN, d.app.font, 105 * scale);
        // The button is anchored to the bottom-right corner, pad in from both the right and bottom
        // edges.
        getButton.setPosition(width - pad - getButton.width, height - pad - getButton.height);
        getButton.fadeStep = 5;
    }

    @Override
    public void update(double dt) {
        getButton.fade();
    }

    @Override
    public void draw(Canvas canvas) {
        icon.draw(canvas);
        text.draw(canvas);
        getButton.draw(canvas);
    }

    @Override
    public void onTap(float x, float y) {
        if (getButton.contains(x, y)) {
            app.musicPlayer.play(SoundPlayer.click);
            // The alpha is reset to 0, and update's per-frame fade() works from there with a
            // fadeStep of 5.
            getButton.alpha = 0;
            app.openUrl("https://www.twitter.com/exampleapp");
            // Only the flag is set; no coins are added in this method.
            app.pendingBonusCoins = true;
        }
    }
}
