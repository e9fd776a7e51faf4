/*
 * A coin-offer list dialog. Each rebuild gathers a rewarded-ad row, a free-coins row and coin-pack
 * rows according to the app's flags. A banner ad is requested during the cost step, and once it
 * loads it pushes the list down by the banner height.
 */
package app.coins;

import java.util.ArrayList;
import java.util.Iterator;

import me.pou.apq.App;
import me.pou.apq.App.IntCallback;
import me.pou.apq.AppView;
import me.pou.apq.R;

import app.freecoins.FreeCoinsButton;
import app.freecoins.RewardedAdButton;
import app.game2.PetState;
import app.ui2.ListDialog;
import app.ui2.Screen;

public class CoinsDialog extends ListDialog {

    private IntCallback callback;
    public CoinsDialog(App app, PetState gameData, AppView view, Screen parent, IntCallback callback) {
        super(app, gameData, view, parent,true, app.getString(R.string.get_coins));
        this.callback = callback;
    }

    @Override
    public ArrayList reset() {
        ArrayList l = new ArrayList();

        if (app.hasRewardedAd())
            l.add(new RewardedAdButton(this));

        // Free coins are offered only to users not flagged as under 12, and only while crowns stay
        // below the 500 gem cap. Pack rows appear only when canUseMicrophone is false, one per
        // item returned by filterByType(1).
        if (!App.isUnder12User && gameData.coins.crowns.get() < CoinStore.getGemCap())
            l.add(new FreeCoinsButton(this));

        if (!App.canUseMicrophone) {
            Iterator iterator = gameData.coins.filterByType(1).iterator();

            while (iterator.hasNext()){
                l.add(new CoinPackButton(this,(CoinPack) iterator.next(), callback));
            }
        }
        return l;
    }

    @Override
    public void getCost() {
        super.getCost();

        // The callback re-runs hasGathered only when the banner load reports true.
        app.loadBannerAdIfAllowed(App.DialogType.HomeDialogs, b -> CoinsDialog.this.refreshIfShown(b));
    }

    private void refreshIfShown(boolean b){
        if (b)
            hasGathered();
    }

    @Override
    public void hasGathered() {
        // The margin is set before super.hasGathered so the base layout uses it; without a banner
        // it is 0.
        itemMargin = app.hasBannerAd() ?
                marginY + app.getBannerHeight() :
                0;
        super.hasGathered();
    }

    @Override
    public void clearReceived() {
        super.clearReceived();

        // The banner is cleared after the base clearing step.
        app.clearBannerAsync();
    }
}
