/*
 * Checks what the Business and Saved grids show by tapping each cell and recording where it leads,
 * as one string per grid. fill builds a folder with three dated images, a hidden file and a
 * subfolder, so one call checks ordering and filtering together. Further cases cover offline mode,
 * empty folders, a missing WhatsApp Business package and the older Business folder below API 30.
 */
package com.selmetix.statusdownloader.statussaver.mp3converter.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.selmetix.statusdownloader.statussaver.mp3converter.R;
import com.selmetix.statusdownloader.statussaver.mp3converter.TestHelper;
import com.selmetix.statusdownloader.statussaver.mp3converter.ads.AdmobBanner;
import com.selmetix.statusdownloader.statussaver.mp3converter.model.MediaInfo;
import com.selmetix.statusdownloader.statussaver.mp3converter.utils.Common;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class StatusGridTest {

    @Before
    public void setUp() throws Exception {
        TestHelper.reset();
    }

    /** Three images, a hidden file and a folder. */
    private static void fill(File folder) throws Exception {
        // Modified times 1000, 3000 and 2000 give the newest-first order new, mid, old.
        TestHelper.file(folder, "old.jpg", 10, 1000);
        TestHelper.file(folder, "new.jpg", 10, 3000);
        TestHelper.file(folder, "mid.jpg", 10, 2000);
        // Newest of all but hidden, so a listing that sorted without filtering would show it
        // first.
        TestHelper.file(folder, ".nomedia", 10, 4000);
        new File(folder, "sub").mkdirs();
    }

    /**
     * What the grid's cells open, in order: "ad" for the ad slot, the name of the file that the
     * preview gets (+ from the Business grid) or "convert:" and the video that the converter gets.
     */
    private static String cells(Class<? extends Activity> screen) {
        Activity grid = TestHelper.open(screen, null);
        RecyclerView recyclerView = grid.findViewById(R.id.recyclerView);
        StringBuilder cells = new StringBuilder();
        for (int i = 0; i < recyclerView.getAdapter().getItemCount(); i++) {
            // Banner cells are not tapped; each one adds "ad" to the string.
            if (recyclerView.findViewHolderForAdapterPosition(i).itemView instanceof AdmobBanner) {
                cells.append("ad ");
                continue;
            }
            Intent intent = TestHelper.tap(grid, i);
            if (intent.getComponent().getClassName().equals(ConvertAudioActivity.class.getName())) {
                // The converter receives the raw path in fileUri, while the preview receives a
                // MediaInfo.
                cells.append("convert:").append(new File(intent.getStringExtra("fileUri")).getName()).append(" ");
            } else {
                MediaInfo info = intent.getParcelableExtra("EXTRA_MEDIA_INFO");
                cells.append(new File(info.getPath()).getName())
                        .append(intent.getBooleanExtra("KEY_STATUS_DOWNLOADER", false) ? "+ " : " ");
            }
        }
        // trim drops the space left after the last cell.
        return cells.toString().trim();
    }

    @Test
    public void businessShowsStatusesNewestFirstWithTheAdSlot() throws Exception {
        fill(Common.whatsAppFolderStatus_B11);
        // The ad slot sits second, the hidden file and the subfolder are gone, and each image
        // carries "+" because it comes from the Business grid.
        assertEquals("new.jpg+ ad mid.jpg+ old.jpg+", cells(BusinessActivity.class));
    }

    @Test
    public void savedShowsItsFolderAndAVideoOpensTheConverter() throws Exception {
        fill(Common.statusFolder);
        TestHelper.file(Common.statusFolder, "clip.mp4", 10, 5000);
        // clip.mp4 is newest at 5000, so it comes first and still sits before the ad slot; Saved
        // entries carry no "+".
        assertEquals("convert:clip.mp4 ad new.jpg mid.jpg old.jpg", cells(DownloadsActivity.class));
    }

    @Test
    public void offlineThereIsNoAdSlot() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // A null active network makes haveNetworkConnection false, and then no ad slot is
        // inserted.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        fill(Common.whatsAppFolderStatus_B11);
        fill(Common.statusFolder);
        assertEquals("new.jpg+ mid.jpg+ old.jpg+", cells(BusinessActivity.class));
        assertEquals("new.jpg mid.jpg old.jpg", cells(DownloadsActivity.class));
    }

    @Test
    public void emptyFolderOrMissingAppShowsItsMessage() throws Exception {
        View saved = TestHelper.open(DownloadsActivity.class, null).getWindow().getDecorView();
        assertEquals(View.VISIBLE, saved.findViewById(R.id.not_found).getVisibility());
        // After reset the Saved folder does not exist, and the empty message replaces the grid.
        assertEquals(View.GONE, saved.findViewById(R.id.recyclerView).getVisibility());

        // The folder exists but is empty, and reset has installed the package, so only the empty
        // message shows.
        Common.whatsAppFolderStatus_B11.mkdirs();
        View business = TestHelper.open(BusinessActivity.class, null).getWindow().getDecorView();
        assertEquals(View.VISIBLE, business.findViewById(R.id.not_found).getVisibility());
        assertEquals(View.GONE, business.findViewById(R.id.app_not_found).getVisibility());

        // Without the package, the app-missing message shows instead.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removePackage("com.whatsapp.w4b");
        business = TestHelper.open(BusinessActivity.class, null).getWindow().getDecorView();
        assertEquals(View.VISIBLE, business.findViewById(R.id.app_not_found).getVisibility());
    }

    @Test
    public void belowApi30TheOlderFolderComesFirst() throws Exception {
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is a static final field; it is changed by reflection and restored in finally so
        // that later tests see the real level.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 29);
        try {
            TestHelper.file(Common.whatsAppFolderStatus_B11, "b11.jpg", 10, 1000);
            assertEquals("b11.jpg+", cells(BusinessActivity.class));
            TestHelper.file(Common.whatsAppFolderStatus_B, "b.jpg", 10, 1000);
            // Once the older folder has a file, only that folder's status is listed.
            assertEquals("b.jpg+", cells(BusinessActivity.class));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }
}
