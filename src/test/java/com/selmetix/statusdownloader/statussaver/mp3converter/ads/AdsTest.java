package com.selmetix.statusdownloader.statussaver.mp3converter.ads;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.selmetix.statusdownloader.statussaver.mp3converter.R;
import com.selmetix.statusdownloader.statussaver.mp3converter.TestStorage;
import com.selmetix.statusdownloader.statussaver.mp3converter.activities.BusinessActivity;
import com.selmetix.statusdownloader.statussaver.mp3converter.activities.DownloadsActivity;
import com.selmetix.statusdownloader.statussaver.mp3converter.activities.MainActivity;
import com.selmetix.statusdownloader.statussaver.mp3converter.utils.Common;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Before
    public void setUp() throws Exception {
        TestStorage.reset();
        // MyWSD's init has asked for an ad; it arrives on the main looper.
        ReflectionHelpers.setStaticField(InterstitialHelper.class, "mInterstitialAd", null);
        shadowOf(getMainLooper()).idle();
    }

    private static Object interstitial() {
        return ReflectionHelpers.getStaticField(InterstitialHelper.class, "mInterstitialAd");
    }

    private static View bannerAdView() throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.whatsapp.w4b";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        TestStorage.file(Common.whatsAppFolderStatus_B11, "a.jpg", 10, 1000);
        TestStorage.file(Common.whatsAppFolderStatus_B11, "b.jpg", 10, 2000);
        BusinessActivity activity = Robolectric.buildActivity(BusinessActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        RecyclerView recyclerView = activity.findViewById(R.id.recyclerView);
        AdmobBanner banner = (AdmobBanner) recyclerView.findViewHolderForAdapterPosition(1).itemView;
        return ReflectionHelpers.getField(banner, "adView");
    }

    @Test
    public void businessAdSlotLoadsABanner() throws Exception {
        View adView = bannerAdView();
        Context context = adView.getContext();
        assertTrue(context instanceof Activity);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        assertEquals(context.getString(R.string.banner_id), ReflectionHelpers.getField(adView, "adUnitId"));
        Object adSize = ReflectionHelpers.getField(adView, "adSize");
        assertEquals((int) (metrics.widthPixels / metrics.density), (int) ReflectionHelpers.getField(adSize, "width"));
        assertNotNull(ReflectionHelpers.getField(adView, "adRequest"));
    }

    @Test
    public void launcherShowsThePreloadedInterstitialAndLoadsTheNext() {
        Object preloaded = interstitial();
        assertNotNull(preloaded);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.buttonSaved).performClick();
        // Shown, so cleared; the screen opens on its dismissal.
        assertNull(interstitial());
        assertEquals(DownloadsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        shadowOf(getMainLooper()).idle();
        assertNotNull(interstitial());
        assertNotSame(preloaded, interstitial());
    }

    @Test
    public void fullAdsOffLoadsNothingAndTheLauncherGoesOn() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("MyWSD", Context.MODE_PRIVATE)
                .edit().putBoolean("fullAds", false).commit();
        ReflectionHelpers.setStaticField(InterstitialHelper.class, "mInterstitialAd", null);
        InterstitialHelper.init();
        shadowOf(getMainLooper()).idle();
        assertNull(interstitial());
        assertNull(ReflectionHelpers.getField(bannerAdView(), "adRequest"));

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.buttonBusiness).performClick();
        assertEquals(BusinessActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
