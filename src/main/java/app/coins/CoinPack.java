/*
 * A coin pack shop item. It holds the number of coins it grants, the price text, the discount
 * percent and the product id. It also builds its display label and picks its icon asset. When
 * consumed, it credits either the purchased-cash counter or the plain coin counter, then hands off
 * to the base item's consumption.
 */
package app.coins;

import android.graphics.Bitmap;

import app.game2.PetState;
import app.graphics.Counter;
import app.graphics.MiscUtils;
import app.shop2.ShopItem2;

import me.pou.apq.App;
import me.pou.apq.AppView;
import me.pou.apq.R;

public class CoinPack extends ShopItem2 {

    public Counter coins;
    public int discount;
    private String label;

    public CoinPack(int packId, int coinSize, String label, String cost, int discount, String id, boolean playLimit){
        super(3,packId,playLimit ? 1 : 2,-1,1);
        coins = new Counter(coinSize);
        this.price = cost;
        this.discount = discount;
        productId = id;
        this.label = label;
    }

    @Override
    public String clearReceived() {
        // The resource text has its "#" replaced by the label, so a label of "2,000" fills in the
        // pack size. An empty resource falls back to the label followed by " Coins".
        String s = App.getStringOrEmpty(R.string.N_coins).replace("#",label);

        if (s.equals(""))
            s = label + " Coins";
        return s;
    }

    @Override
    public void consume(App app, PetState gameData, AppView view, boolean cash) {
        // Paid purchases go to cash and mark the app as having bought something; otherwise the
        // amount goes to ordinary coins. The HUD refresh is skipped when no view is passed, and
        // the base consume runs last.
        if (cash){
            gameData.coins.cash.add(coins.get());
            if (!app.purchasedAny)
                app.purchasedAny = true;
        }
        else gameData.coins.coins.add(coins.get());

        if (view!=null)
            view.refreshHud();
        super.consume(app,gameData,view,cash);
    }

    public Bitmap getIcon() {
        String name = "pack";

        // Several ids share artwork: 1 and any unlisted id use pack1, 5 reuses pack2, 6 reuses
        // pack4, and 7 uses pack5.
        switch (itemId){
            case 1:
            default:
                name += "1"; break;
            case 2:
                name += "2"; break;
            case 3:
                name += "3"; break;
            case 4:
                name += "4"; break;
            case 5:
                name += "2"; break;
            case 6:
                name += "4"; break;
            case 7:
                name += "5"; break;
        }
        return MiscUtils.loadAssetBitmap("coin/" + name + ".png");
    }
}
