/*
 * Keeps a single preloaded interstitial ad in static state and shows it on request. init must run
 * first, since loadAd and the preference read MyWSD.context, and ads are preloaded only when the
 * full-ads preference is true at init. showAd shows the cached ad if one has loaded and otherwise
 * starts a new load. On each path the listener is told the ad closed once it is dismissed, fails
 * to show, or was not ready, so callers can continue their flow either way.
 */
package com.selmetix.statusdownloader.statussaver.mp3converter.ads;

import android.app.Activity;

import com.selmetix.statusdownloader.statussaver.mp3converter.MyWSD;
import com.selmetix.statusdownloader.statussaver.mp3converter.R;
import com.selmetix.statusdownloader.statussaver.mp3converter.SharePref;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * An enum with no constants cannot be instantiated, so it serves only as a holder for static
 * members.
 */
public enum InterstitialHelper {
    ;
    private static InterstitialAd mInterstitialAd;
    private static SharePref sharePref;

    public static void init() {
        sharePref = new SharePref(MyWSD.context);
        if (sharePref.getFullAds()) {
            loadAd();
        }
    }

    private static void loadAd() {
        InterstitialAd.load(MyWSD.context,
                MyWSD.context.getString(R.string.interstitial_ad),
                AdRequestProvider.getRequest(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAd = interstitialAd;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Clearing the reference makes showAd fall back to requesting a new ad
                        // instead of showing a stale one.
                        mInterstitialAd = null;
                    }
                });
    }

    public static void showAd(Activity activity, OnAdCloseListener listener) {
        if (mInterstitialAd != null) {
            mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // An ad that failed to show is not shown again; a fresh one is requested.
                    mInterstitialAd = null;
                    loadAd();
                    if (listener != null) listener.onAdClosed();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // The reference is cleared as soon as the ad shows, so the same ad is never
                    // shown twice; dismissal then loads a replacement.
                    mInterstitialAd = null;
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    loadAd();
                    if (listener != null) listener.onAdClosed();
                }
            });
            mInterstitialAd.show(activity);
        } else {
            // No ad is ready: a new load starts and the listener is called at once, so the caller
            // proceeds without waiting for an ad.
            loadAd();
            if (listener != null) listener.onAdClosed();
        }
    }

    public static void showAd(Activity activity) {
        showAd(activity, null);
    }

}
