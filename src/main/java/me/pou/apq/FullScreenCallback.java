/*
 * A full-screen callback attached to a loaded rewarded ad, sharing its slot flag with the
 * RewardedLoadCallback that created it. On dismissal it shows any pending reward message once,
 * starts loading rewarded ads again, and empties its slot. A failed show only empties the slot.
 */
package me.pou.apq;

import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

class FullScreenCallback extends FullScreenContentCallback
{
    final RewardedLoadCallback loadCallback;

    FullScreenCallback(RewardedLoadCallback loadCallback)
    {
        this.loadCallback = loadCallback;
    }

    @Override
    public void onAdDismissedFullScreenContent()
    {
        Log.e("Ads", "Rwd Vid Ad " + (loadCallback.firstSlot ? 1 : 2)  + " was dismissed");

        // The message is cleared right after it is shown, so one reward produces one popup.
        if (App.getRewardMessage(loadCallback.app) != null)
        {
            Log.e("Ads", "After Rwd Vid Ad: Showing popup");

            loadCallback.app.showMessage(null, App.getRewardMessage(loadCallback.app));
            App.setRewardMessage(loadCallback.app, null);
        }

        App.loadRewardedAdsAsync(loadCallback.app);

        // A rewarded ad is shown once, so firstSlot picks the primary or fallback slot to empty.
        if (loadCallback.firstSlot)
            App.setRewardedAd(loadCallback.app, null);
        else
            App.setFallbackRewardedAd(loadCallback.app, null);
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError)
    {
        Log.e("Ads", "Rwd Vid Ad " + (loadCallback.firstSlot ? 1 : 2)  + " failed to show.");

        // No reload is started and no message is shown on this path.
        if (loadCallback.firstSlot)
            App.setRewardedAd(loadCallback.app, null);
        else
            App.setFallbackRewardedAd(loadCallback.app, null);
    }

    @Override
    public void onAdShowedFullScreenContent()
    {
        Log.e("Ads", "Rwd Vid Ad " + (loadCallback.firstSlot ? 1 : 2)  + " was shown.");
    }
}
