package com.selmetix.statusdownloader.statussaver.mp3converter.activities;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Build;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.selmetix.statusdownloader.statussaver.mp3converter.R;
import com.selmetix.statusdownloader.statussaver.mp3converter.TestStorage;
import com.selmetix.statusdownloader.statussaver.mp3converter.ads.AdmobBanner;
import com.selmetix.statusdownloader.statussaver.mp3converter.model.MediaInfo;
import com.selmetix.statusdownloader.statussaver.mp3converter.utils.Common;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class StatusGridTest {

    @Before
    public void setUp() throws Exception {
        TestStorage.reset();
        PackageInfo info = new PackageInfo();
        info.packageName = "com.whatsapp.w4b";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** Three images, a hidden file and a folder: the grid keeps the images, newest first. */
    private static void fillFolder(File folder) throws Exception {
        TestStorage.file(folder, "old.jpg", 10, 1000);
        TestStorage.file(folder, "new.jpg", 10, 3000);
        TestStorage.file(folder, "mid.jpg", 10, 2000);
        TestStorage.file(folder, ".nomedia", 10, 4000);
        new File(folder, "sub").mkdirs();
    }

    private static RecyclerView grid(Class<? extends Activity> screen) {
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        shadowOf(getMainLooper()).idle();
        return activity.findViewById(R.id.recyclerView);
    }

    private static Intent tap(RecyclerView recyclerView, int position) {
        recyclerView.findViewHolderForAdapterPosition(position).itemView.performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static String previewedPath(RecyclerView recyclerView, int position) {
        MediaInfo info = tap(recyclerView, position).getParcelableExtra("EXTRA_MEDIA_INFO");
        return new File(info.getPath()).getName();
    }

    @Test
    public void businessShowsStatusesNewestFirstWithTheAdSlot() throws Exception {
        fillFolder(Common.whatsAppFolderStatus_B11);
        RecyclerView recyclerView = grid(BusinessActivity.class);
        assertEquals(4, recyclerView.getAdapter().getItemCount());
        assertTrue(recyclerView.findViewHolderForAdapterPosition(1).itemView instanceof AdmobBanner);
        assertEquals("new.jpg", previewedPath(recyclerView, 0));
        assertEquals("mid.jpg", previewedPath(recyclerView, 2));
        Intent intent = tap(recyclerView, 3);
        assertEquals(ImagePreviewActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("KEY_STATUS_DOWNLOADER", false));
    }

    @Test
    public void savedShowsItsFolderAndAVideoOpensTheConverter() throws Exception {
        File video = TestStorage.file(Common.statusFolder, "clip.mp4", 10, 5000);
        fillFolder(Common.statusFolder);
        RecyclerView recyclerView = grid(DownloadsActivity.class);
        assertEquals(5, recyclerView.getAdapter().getItemCount());
        Intent intent = tap(recyclerView, 0);
        assertEquals(ConvertAudioActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(video.getPath(), intent.getStringExtra("fileUri"));
        intent = tap(recyclerView, 2);
        assertFalse(intent.getBooleanExtra("KEY_STATUS_DOWNLOADER", true));
        assertEquals("old.jpg", previewedPath(recyclerView, 4));
    }

    @Test
    public void offlineThereIsNoAdSlot() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        fillFolder(Common.whatsAppFolderStatus_B11);
        fillFolder(Common.statusFolder);
        for (Class<? extends Activity> screen : new Class[]{BusinessActivity.class, DownloadsActivity.class}) {
            RecyclerView recyclerView = grid(screen);
            assertEquals(3, recyclerView.getAdapter().getItemCount());
            assertEquals("mid.jpg", previewedPath(recyclerView, 1));
        }
    }

    @Test
    public void emptyFolderOrMissingAppShowsTheirMessage() throws Exception {
        RecyclerView saved = grid(DownloadsActivity.class);
        View root = saved.getRootView();
        assertEquals(View.VISIBLE, root.findViewById(R.id.not_found).getVisibility());
        assertEquals(View.GONE, saved.getVisibility());

        Common.whatsAppFolderStatus_B11.mkdirs();
        root = grid(BusinessActivity.class).getRootView();
        assertEquals(View.VISIBLE, root.findViewById(R.id.not_found).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.app_not_found).getVisibility());

        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removePackage("com.whatsapp.w4b");
        root = grid(BusinessActivity.class).getRootView();
        assertEquals(View.VISIBLE, root.findViewById(R.id.app_not_found).getVisibility());
    }

    @Test
    public void belowApi30TheOlderFolderIsReadFirst() throws Exception {
        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 29);
        try {
            TestStorage.file(Common.whatsAppFolderStatus_B11, "b11.jpg", 10, 1000);
            assertEquals("b11.jpg", previewedPath(grid(BusinessActivity.class), 0));
            TestStorage.file(Common.whatsAppFolderStatus_B, "b.jpg", 10, 1000);
            assertEquals("b.jpg", previewedPath(grid(BusinessActivity.class), 0));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }
}
