// Stand-in for Google Mobile Ads' RewardItem: the reward an ad grants (the app decides the amount itself and
// reads nothing from it).
package com.google.android.gms.ads.rewarded;

/**
 * A class without getAmount or getType here; the library's RewardItem is an interface with both.
 */
public class RewardItem {
}
