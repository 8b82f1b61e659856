/* Stand-in for the Google Mobile Ads SDK, which no registry here serves: it loads and shows no ad. */
package com.google.android.gms.ads;

import android.content.Context;

/**
 * A banner size that keeps the width in dp it was asked for.
 */
public class AdSize {
    private final int width;

    private AdSize(int width) {
        this.width = width;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(width);
    }
}
