/*
 * Provides a layout view that hosts a banner ad: each constructor calls init, which inflates the
 * container layout, creates an ad view with the banner unit id and adds it to the container. The
 * ad is requested only when the stored preference returns true for full ads; otherwise the empty
 * ad view stays in place. Loading sizes the banner to the full screen width in density-independent
 * units, which requires the view's context to be an Activity.
 */
package com.selmetix.statusdownloader.statussaver.mp3converter.ads;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.selmetix.statusdownloader.statussaver.mp3converter.R;
import com.selmetix.statusdownloader.statussaver.mp3converter.SharePref;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AdmobBanner extends FrameLayout {
    private FrameLayout adContainerView;
    Context context;
    LayoutInflater inflater;
    private AdView adView;
    SharePref sharePref;

    public AdmobBanner(Context context) {
        super(context);

        this.init(context);
    }

    public AdmobBanner(Context context, AttributeSet attr) {
        super(context, attr);

        this.init(context);
    }

    public AdmobBanner(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);

        this.init(context);
    }

    public AdmobBanner(Context context, AttributeSet attr, int defStyleAttr, int defStyleRes) {
        super(context, attr, defStyleAttr, defStyleRes);

        this.init(context);
    }

    public void init(Context context) {
        this.context = context;
        sharePref = new SharePref(context);


        inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.admob_banner_layout, this, true);
        adContainerView = view.findViewById(R.id.ad_view_container);

        adView = new AdView(context);
        adView.setAdUnitId(getResources().getString(R.string.banner_id));
        adContainerView.addView(adView);
        // When the preference is off, no size is set and no request is made, so the view stays
        // empty.
        if (sharePref.getFullAds()) {
            loadBanner();
        }
    }

    private void loadBanner() {
        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();

        AdSize adSize = getAdSize();

        // Set the adaptive ad size on the ad view.
        adView.setAdSize(adSize);

        // Start loading the ad in the background.
        adView.loadAd(adRequest);
    }

    private AdSize getAdSize() {
        // Determine the screen width to use for the ad width.
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts pixels to dp, e.g. 1080 px at density 2.625 gives 411.43, and the int cast
        // truncates it to 411 dp.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth);
    }
}
