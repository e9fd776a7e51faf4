/*
 * A 440 by 110 row laid out like the free-coins row, with a coin icon, the pack size as the offer
 * and a fading button that starts a rewarded video for one pack of coins.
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
 * Row of the coins dialog: a rewarded video gives a pack of free coins.
 */
public class RewardedAdButton extends Widget {
    private Sprite icon;
    private OutlinedText text;
    private TextButton watchButton;

    public RewardedAdButton(ListDialog d) {
        super(d, 440, 110);
        float pad = 15 * scale;

        icon = new Sprite(ShopItemList.coinIcon());
        icon.setPosition(pad + 50 * scale, height / 2);

        // Unlike the free-coins row, this number is the fixed pack size, not what remains under a
        // cap.
        text = new OutlinedText(App.getStringOrEmpty(R.string.N_free_coins).replace("#", "" + CoinStore.getPackSize()), 28, Color.YELLOW, 6, Color.BLACK, d.app.font, 195 * scale);
        text.setPosition(120 * scale, height / 2);

        watchButton = new TextButton(App.getStringOrEmpty(R.string.watch_short_video), 24, Color.GREEN, d.app.font, 105 * scale);
        // The button is anchored to the bottom-right corner, pad in from the right and bottom
        // edges.
        watchButton.setPosition(width - pad - watchButton.width, height - pad - watchButton.height);
        watchButton.fadeStep = 5;
    }

    @Override
    public void update(double dt) {
        watchButton.fade();
    }

    @Override
    public void draw(Canvas canvas) {
        icon.draw(canvas);
        text.draw(canvas);
        watchButton.draw(canvas);
    }

    @Override
    public void onTap(float x, float y) {
        if (watchButton.contains(x, y)) {
            app.musicPlayer.play(SoundPlayer.click);
            // The alpha is reset to 0, and update's per-frame fade() works from there with a
            // fadeStep of 5.
            watchButton.alpha = 0;
            // The coins are added when the video has been watched.
            app.watchAdForCoins(CoinStore.getPackSize());
        }
    }
}
