/*
 * Exercises the image preview as it is opened by a grid tap: sharing, saving, the speed-dial
 * actions and deleting. Statuses come from the Business folder and copies sit in the Saved folder.
 * The setup writes a real 8 by 8 PNG so that Glide has something to decode, and a direct check
 * covers each copyImage result code.
 */
package com.selmetix.statusdownloader.statussaver.mp3converter.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.leinardi.android.speeddial.FabWithLabelView;
import com.leinardi.android.speeddial.SpeedDialView;
import com.selmetix.statusdownloader.statussaver.mp3converter.R;
import com.selmetix.statusdownloader.statussaver.mp3converter.TestHelper;
import com.selmetix.statusdownloader.statussaver.mp3converter.utils.Common;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class ImagePreviewTest {
    private File image;

    @Before
    public void setUp() throws Exception {
        TestHelper.reset();
        // The API 30 Business folder, which the Business grid lists.
        image = new File(Common.whatsAppFolderStatus_B11, "status.png");
        image.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", image);
    }

    /** Opens the preview as the grid does, by a tap on its first cell. */
    private static ImagePreviewActivity preview(Class<? extends Activity> grid) {
        // Cell 0 is the image, the newest and only file in the folder.
        return TestHelper.open(ImagePreviewActivity.class, TestHelper.tap(TestHelper.open(grid, null), 0));
    }

    private static void speedDial(ImagePreviewActivity activity, int action) {
        SpeedDialView speedDial = activity.findViewById(R.id.speedDial);
        // Opens the menu before clicking the action's button, as a user would.
        speedDial.open();
        ((FabWithLabelView) speedDial.findViewById(action)).getFab().performClick();
    }

    @Test
    public void saveShareAndDeleteAStatus() throws Exception {
        ImagePreviewActivity activity = preview(BusinessActivity.class);
        ImageView imageView = activity.findViewById(R.id.imageView_thumbnail);
        // Glide decodes off the main thread, so the test polls until a drawable is set.
        TestHelper.idleUntil(() -> imageView.getDrawable() != null);
        assertNotNull(imageView.getDrawable());

        activity.findViewById(R.id.buttonShare).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals("Share Image", chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The chooser wraps the share intent in EXTRA_INTENT, and that intent's stream is a
        // content URI rather than a file path.
        Uri uri = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertTrue(uri.getPath().endsWith("/status.png"));

        activity.findViewById(R.id.buttonDownload).performClick();
        // The first save copies the image into the Saved folder and closes the preview.
        assertEquals("Image Saved", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        activity = preview(BusinessActivity.class);
        speedDial(activity, R.id.save);
        // The second save finds a file of that name, which is copyImage's code 2.
        assertEquals("Already Downloaded", ShadowToast.getTextOfLatestToast());

        activity = preview(DownloadsActivity.class);
        // From the Saved grid the download and delete buttons are hidden, so deletion goes through
        // the speed dial.
        assertEquals(View.GONE, activity.findViewById(R.id.buttonDownload).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.buttonDelete).getVisibility());
        speedDial(activity, R.id.delete);
        assertFalse(new File(Common.statusFolder, "status.png").exists());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void repostSharesAndAFailedDeleteStays() {
        ImagePreviewActivity activity = preview(BusinessActivity.class);
        speedDial(activity, R.id.re_post);
        assertEquals("Share Image", shadowOf(activity).getNextStartedActivity().getStringExtra(Intent.EXTRA_TITLE));
        // Removing the file first makes the delete button's File.delete return false.
        image.delete();
        activity.findViewById(R.id.buttonDelete).performClick();
        assertEquals("Failed to delete file", ShadowToast.getTextOfLatestToast());
        // A failed delete shows a toast and keeps the preview open.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void copyImageResults() throws Exception {
        assertEquals(1, Common.copyImage(image));
        assertEquals(image.length(), new File(Common.statusFolder, "status.png").length());
        assertEquals(2, Common.copyImage(image));
        // A missing source makes FileUtils.copyFile throw, which gives 0.
        assertEquals(0, Common.copyImage(new File(image.getParentFile(), "gone.png")));
    }
}
