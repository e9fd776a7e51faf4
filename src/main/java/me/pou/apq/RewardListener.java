/*
 * Passes the earned-reward event to the given callback, ignoring the reward item's type and
 * amount.
 */
package me.pou.apq;

import android.util.Log;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

import app.callback.Callback;

class RewardListener implements OnUserEarnedRewardListener
{
	final App app;
	final Callback callback;

	RewardListener(App app, Callback callback)
	{
		this.app = app;
		this.callback = callback;
	}

	@Override
	public void onUserEarnedReward(RewardItem rewardItem)
	{
		Log.e("Ads", "Rwd Vid Ad: shd giv rewrd");
		callback.onDone();
	}
}
