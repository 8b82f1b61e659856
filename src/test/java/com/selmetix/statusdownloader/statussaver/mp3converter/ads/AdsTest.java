/*
 * Checks the ad wiring under Robolectric. The Business grid's ad slot should get a banner sized to
 * the screen width in dp. The launcher should show a preloaded interstitial before opening a
 * screen, then load another. Turning off the fullAds preference should stop both ad loads without
 * blocking navigation. Ad fields are read by reflection, and the main looper is idled wherever a
 * posted ad load must land.
 */
package com.selmetix.statusdownloader.statussaver.mp3converter.ads;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.selmetix.statusdownloader.statussaver.mp3converter.R;
import com.selmetix.statusdownloader.statussaver.mp3converter.TestHelper;
import com.selmetix.statusdownloader.statussaver.mp3converter.activities.BusinessActivity;
import com.selmetix.statusdownloader.statussaver.mp3converter.activities.MainActivity;
import com.selmetix.statusdownloader.statussaver.mp3converter.utils.Common;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Before
    public void setUp() throws Exception {
        TestHelper.reset();
        // The ad that MyWSD's init asked for arrives on the main looper.
        ReflectionHelpers.setStaticField(InterstitialHelper.class, "mInterstitialAd", null);
        // Clearing before idling means any ad found later came from a load delivered after this
        // point.
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Reads InterstitialHelper's private static ad field by reflection; null means no ad is held.
     */
    private static Object interstitial() {
        return ReflectionHelpers.getStaticField(InterstitialHelper.class, "mInterstitialAd");
    }

    /** The AdView of the Business grid's ad slot. */
    private static View bannerAdView() throws Exception {
        TestHelper.file(Common.whatsAppFolderStatus_B11, "a.jpg", 10, 1000);
        TestHelper.file(Common.whatsAppFolderStatus_B11, "b.jpg", 10, 2000);
        RecyclerView grid = TestHelper.open(BusinessActivity.class, null).findViewById(R.id.recyclerView);
        // With two statuses listed, the holder at adapter position 1 is the ad slot, and its
        // itemView keeps the AdView in a field named adView.
        return ReflectionHelpers.getField(grid.findViewHolderForAdapterPosition(1).itemView, "adView");
    }

    @Test
    public void adSlotLoadsABannerSizedToTheActivity() throws Exception {
        View adView = bannerAdView();
        DisplayMetrics metrics = adView.getContext().getResources().getDisplayMetrics();
        assertEquals(adView.getContext().getString(R.string.banner_id), ReflectionHelpers.getField(adView, "adUnitId"));
        Object adSize = ReflectionHelpers.getField(adView, "adSize");
        // Banner width is the screen width in dp, truncated; for example, 1080 px at density 2.625
        // gives 411.
        assertEquals((int) (metrics.widthPixels / metrics.density), (int) ReflectionHelpers.getField(adSize, "width"));
        assertNotNull(ReflectionHelpers.getField(adView, "adRequest"));
    }

    @Test
    public void launcherShowsThePreloadedInterstitialThenLoadsTheNext() {
        Object preloaded = interstitial();
        assertNotNull(preloaded);
        MainActivity activity = TestHelper.open(MainActivity.class, null);
        activity.findViewById(R.id.buttonSaved).performClick();
        // Shown, so cleared; the screen opens on its dismissal.
        assertNull(interstitial());
        // The screen starts within the click, because InterstitialAd.show reports the ad dismissed
        // at once.
        assertNotNull(shadowOf(activity).getNextStartedActivity());
        // InterstitialAd.load posts onAdLoaded to the main looper, so the next ad lands only on
        // idle and must be a new object.
        shadowOf(getMainLooper()).idle();
        assertNotNull(interstitial());
        assertNotSame(preloaded, interstitial());
    }

    @Test
    public void fullAdsOffLoadsNothingAndTheLauncherGoesOn() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("MyWSD", Context.MODE_PRIVATE)
                .edit().putBoolean("fullAds", false).commit();
        // Clearing and re-running init after the preference is committed shows that init itself
        // loads nothing when fullAds is false.
        ReflectionHelpers.setStaticField(InterstitialHelper.class, "mInterstitialAd", null);
        InterstitialHelper.init();
        shadowOf(getMainLooper()).idle();
        assertNull(interstitial());
        // A null adRequest means the banner's loadAd was never called.
        assertNull(ReflectionHelpers.getField(bannerAdView(), "adRequest"));
        MainActivity activity = TestHelper.open(MainActivity.class, null);
        activity.findViewById(R.id.buttonBusiness).performClick();
        // With no ad held, the click must still open the screen.
        assertNotNull(shadowOf(activity).getNextStartedActivity());
    }
}
