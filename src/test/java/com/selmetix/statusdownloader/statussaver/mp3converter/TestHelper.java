package com.selmetix.statusdownloader.statussaver.mp3converter;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import androidx.recyclerview.widget.RecyclerView;

import com.selmetix.statusdownloader.statussaver.mp3converter.utils.Common;

import org.apache.commons.io.FileUtils;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.util.function.BooleanSupplier;

public final class TestHelper {
    /**
     * Common's folders are fixed when the class loads, while Robolectric gives each test a new
     * external storage: point it back at Common's, emptied, and install WhatsApp Business.
     */
    public static void reset() throws IOException {
        File root = Common.statusFolder.getParentFile().getParentFile();
        ShadowEnvironment.setExternalStorageDirectory(root.toPath());
        FileUtils.deleteDirectory(root);
        root.mkdirs();
        PackageInfo info = new PackageInfo();
        info.packageName = "com.whatsapp.w4b";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    public static File file(File dir, String name, int size, long modified) throws IOException {
        File file = new File(dir, name);
        FileUtils.writeByteArrayToFile(file, new byte[size]);
        file.setLastModified(modified);
        return file;
    }

    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    /** Taps the cell at position of the screen's grid and returns the intent it started. */
    public static Intent tap(Activity grid, int position) {
        RecyclerView recyclerView = grid.findViewById(R.id.recyclerView);
        recyclerView.findViewHolderForAdapterPosition(position).itemView.performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Runs the main looper until done, for work that ends on another thread. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
