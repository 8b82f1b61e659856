/* Stand-in for the Google Mobile Ads SDK, which no registry here serves: it loads and shows no ad. */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/**
 * Keeps what it was given and shows nothing.
 */
public class AdView extends View {
    private String adUnitId;
    private AdSize adSize;
    private AdRequest adRequest;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void loadAd(AdRequest adRequest) {
        this.adRequest = adRequest;
    }
}
