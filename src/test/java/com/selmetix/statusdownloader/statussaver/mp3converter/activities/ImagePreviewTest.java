package com.selmetix.statusdownloader.statussaver.mp3converter.activities;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.leinardi.android.speeddial.FabWithLabelView;
import com.leinardi.android.speeddial.SpeedDialView;
import com.selmetix.statusdownloader.statussaver.mp3converter.R;
import com.selmetix.statusdownloader.statussaver.mp3converter.TestStorage;
import com.selmetix.statusdownloader.statussaver.mp3converter.utils.Common;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class ImagePreviewTest {
    private File image;

    @Before
    public void setUp() throws Exception {
        TestStorage.reset();
        PackageInfo info = new PackageInfo();
        info.packageName = "com.whatsapp.w4b";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        image = new File(Common.whatsAppFolderStatus_B11, "status.png");
        image.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", image);
    }

    /** Opens the preview as the grid does, by a tap on its first cell. */
    private static ImagePreviewActivity openFrom(Class<? extends android.app.Activity> grid) {
        RecyclerView recyclerView = Robolectric.buildActivity(grid).setup().get().findViewById(R.id.recyclerView);
        shadowOf(getMainLooper()).idle();
        recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(ImagePreviewActivity.class, intent).setup().get();
    }

    private static void speedDial(ImagePreviewActivity activity, int action) {
        SpeedDialView speedDial = activity.findViewById(R.id.speedDial);
        speedDial.open();
        ((FabWithLabelView) speedDial.findViewById(action)).getFab().performClick();
    }

    @Test
    public void saveShareAndDeleteAStatus() throws Exception {
        ImagePreviewActivity activity = openFrom(BusinessActivity.class);
        ImageView imageView = activity.findViewById(R.id.imageView_thumbnail);
        TestStorage.idleUntil(() -> imageView.getDrawable() != null);
        assertNotNull(imageView.getDrawable());

        activity.findViewById(R.id.buttonShare).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals("Share Image", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", share.getType());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertTrue(uri.getPath().endsWith("/status.png"));

        activity.findViewById(R.id.buttonDownload).performClick();
        File saved = new File(Common.statusFolder, "status.png");
        assertArrayEquals(FileUtils.readFileToByteArray(image), FileUtils.readFileToByteArray(saved));
        assertEquals("Image Saved", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());

        activity = openFrom(BusinessActivity.class);
        speedDial(activity, R.id.save);
        assertEquals("Already Downloaded", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        activity = openFrom(DownloadsActivity.class);
        assertEquals(View.GONE, activity.findViewById(R.id.buttonDownload).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.buttonDelete).getVisibility());
        speedDial(activity, R.id.delete);
        assertFalse(saved.exists());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void speedDialActionsTakeTheButtonsPaths() throws Exception {
        ImagePreviewActivity activity = openFrom(BusinessActivity.class);
        speedDial(activity, R.id.re_post);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals("Share Image", chooser.getStringExtra(Intent.EXTRA_TITLE));
        image.delete();
        speedDial(activity, R.id.delete);
        assertEquals("Failed to delete file", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void copyImageResults() throws Exception {
        assertEquals(1, Common.copyImage(image));
        assertTrue(new File(Common.statusFolder, "status.png").exists());
        assertEquals(2, Common.copyImage(image));
        assertEquals(0, Common.copyImage(new File(image.getParentFile(), "gone.png")));
    }
}
