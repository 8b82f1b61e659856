package com.selmetix.statusdownloader.statussaver.mp3converter;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import com.selmetix.statusdownloader.statussaver.mp3converter.utils.Common;

import org.apache.commons.io.FileUtils;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.util.function.BooleanSupplier;

/**
 * Common's folders are fixed when the class loads, while Robolectric gives each test a new
 * external storage: each test points its storage back at Common's, emptied.
 */
public final class TestStorage {
    public static void reset() throws IOException {
        File root = Common.statusFolder.getParentFile().getParentFile();
        ShadowEnvironment.setExternalStorageDirectory(root.toPath());
        FileUtils.deleteDirectory(root);
        root.mkdirs();
    }

    public static File file(File dir, String name, int size, long modified) throws IOException {
        File file = new File(dir, name);
        FileUtils.writeByteArrayToFile(file, new byte[size]);
        file.setLastModified(modified);
        return file;
    }

    /** Runs the main looper until done, for work that ends on another thread. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
