/*
 * A load callback for one of two rewarded ad slots, the first or the fallback. A loaded ad is
 * stored only while its slot's loading flag is set, and storing it clears the flag. Every loaded
 * ad gets a FullScreenCallback tied to this slot. A failed load only clears the flag.
 */
package me.pou.apq;

import android.util.Log;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

class RewardedLoadCallback extends RewardedAdLoadCallback
{
    final App app;
    final boolean firstSlot;

    RewardedLoadCallback(App app, boolean firstSlot)
    {
        this.app = app;
        this.firstSlot = firstSlot;
    }

    @Override
    public void onAdLoaded(RewardedAd ad)
    {
        Log.e("Ads", "Rwd Vid Ad " + (firstSlot ? 1 : 2)  + " was loaded.");

        if (firstSlot)
        {
            // When the flag is already clear, the ad is not stored, so it cannot replace what the
            // slot holds.
            if (App.isRewardedLoading(app))
            {
                App.setRewardedLoading(app, false);
                App.setRewardedAd(app, ad);
            }
        }
        else
        {
            if (App.isFallbackLoading(app))
            {
                App.setFallbackLoading(app, false);
                App.setFallbackRewardedAd(app, ad);
            }
        }

        // This is attached even when the ad was not stored above.
        ad.setFullScreenContentCallback(new FullScreenCallback(this));
    }

    @Override
    public void onAdFailedToLoad(LoadAdError ex)
    {
        Log.e("Ads", "Failed loading rwd vid ad " + (firstSlot ? 1 : 2)  + ": " + ex.getMessage());

        if (firstSlot)
        {
            App.setRewardedLoading(app, false);
        }
        else
        {
            App.setFallbackLoading(app, false);
        }
    }
}
