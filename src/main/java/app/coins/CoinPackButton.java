/*
 * A 440 by 110 list row offering one coin pack. It lays out the pack icon, the amount label, a
 * sale or no-ads line, the price with a cash icon and a buy button, all taken from the pack's
 * fields. Tapping the buy button plays a click and starts the pack's purchase. Once bought, the
 * coin amount is reported through the callback passed in, or the view is refreshed when there is
 * no callback.
 */
package app.coins;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import me.pou.apq.App;
import me.pou.apq.App.IntCallback;
import me.pou.apq.R;

import app.audio.SoundPlayer;
import app.shop.ShopItemList;
import app.shop2.BuyCallback;
import app.ui2.ListDialog;
import app.ui2.Widget;
import app.ui3.OutlinedText;
import app.ui3.Sprite;
import app.ui3.TextButton;

public class CoinPackButton extends Widget {
    private CoinPack pack;
    private Sprite coinIcon;
    private Sprite icon;
    private OutlinedText amountText;
    private OutlinedText saleText;
    private TextButton buyButton;
    private OutlinedText priceText;

    private IntCallback callback;
    public CoinPackButton(ListDialog d, CoinPack pack, IntCallback callback){
        super(d,440, 110);
        this.pack = pack;
        this.callback = callback;

        float pad = 15*scale;

        icon = new Sprite(pack.getIcon());
        icon.setPosition(pad + 50*scale,height/2);

        amountText = new OutlinedText(pack.clearReceived(),28,-256,6,Color.BLACK,d.app.font,195*scale);
        amountText.setPosition(120*scale,height/2);


        // A positive discount shows the percent-sale text; for example, 16 replaces "#" to give a
        // 16 percent line. With no discount the line reads "No Ads!" only while the app has no
        // recorded purchase, and is empty after that.
        String saleText = null;
        if (pack.discount > 0){
            saleText = App.getStringOrEmpty(R.string.percent_sale).replace("#","" + pack.discount);
        }
        else if (!app.purchasedAny){
            saleText = "No Ads!";
        }
        if (saleText == null)
            saleText = "";

        this.saleText = new OutlinedText(saleText,20,Color.BLACK,4,Color.WHITE, d.app.font);
        // The sale line sits 30*scale below the amount text and shares its x.
        this.saleText.setPosition(amountText.textX, amountText.textY + 30*scale);


        buyButton = new TextButton(App.getStringOrEmpty(R.string.buy_button),24, Color.GREEN,d.app.font,105*scale);
        // The button is right-aligned in the row with a 15*scale inset from the right and bottom
        // edges.
        buyButton.setPosition(width - pad - buyButton.width,height - 15*scale - buyButton.height);
        buyButton.fadeStep = 5;

        priceText = new OutlinedText(pack.price, 20, Color.BLACK,4,Color.WHITE, d.app.font,80*scale);
        // Right alignment makes textX the right edge of the price, which the cash icon placement
        // below relies on.
        priceText.setAlign(Paint.Align.RIGHT);
        priceText.setPosition(  width - 20*scale, 35*scale);

        coinIcon = new Sprite(ShopItemList.cashIcon());
        // The icon's left edge is the price's right edge minus the price text width, a 5*scale gap
        // and the icon width. This keeps the icon beside the price however long the string is.
        coinIcon.teleportTo(priceText.textX - priceText.getTextWidth() - 5*scale - coinIcon.width,
                priceText.textY - 20*scale);
    }

    @Override
    public void update(double dt) {
        buyButton.fade();
    }

    @Override
    public void draw(Canvas canvas) {
        icon.draw(canvas);
        amountText.draw(canvas);
        saleText.draw(canvas);
        buyButton.draw(canvas);

        coinIcon.draw(canvas);
        priceText.draw(canvas);
    }

    @Override
    public void onTap(float x, float y) {


        if (buyButton.contains(x,y)){
            app.musicPlayer.play(SoundPlayer.click);

            // The alpha is zeroed on tap; update calls fade on the button each frame, using the
            // fadeStep of 5 set in the constructor.
            buyButton.alpha = 0;

            pack.tryBuy(app, gameData, view, parent, new BuyCallback() {
                @Override
                public void onBought() {

                    if (getDialog(CoinPackButton.this)!=null)
                        getDialog(CoinPackButton.this).onResult(getPack(CoinPackButton.this).coins.get());
                    else view.refresh();
                }
            });
        }
    }

    /**
     * These accessors let the anonymous BuyCallback reach this row's callback and pack.
     */
    static IntCallback getDialog(CoinPackButton coinPackButton){
        return coinPackButton.callback;
    }
    static CoinPack getPack(CoinPackButton coinPackButton){
        return coinPackButton.pack;
    }

}
