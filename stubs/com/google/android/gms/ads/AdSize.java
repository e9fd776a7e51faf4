// Stand-in for Google Mobile Ads' AdSize: the size of a banner. An anchored adaptive banner takes the given
// width and the height of the standard banner that fits it (90 dp from leaderboard width, else 50 dp).
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    private final int width;
    private final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        // The library also weighs the screen's height; here only the width counts.
        return new AdSize(width, width >= 728 ? 90 : 50);
    }

    public int getHeightInPixels(Context context) {
        return Math.round(height * context.getResources().getDisplayMetrics().density);
    }
}
