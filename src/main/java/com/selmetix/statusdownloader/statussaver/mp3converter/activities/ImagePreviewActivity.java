/*
 * Shows one image full screen, taken from a MediaInfo passed in the intent, and lets the user
 * save, delete or share it. Two sets of controls lead to the same actions: the speed-dial menu and
 * three buttons. The "KEY_STATUS_DOWNLOADER" extra decides which buttons appear. Saving copies the
 * file through Common.copyImage and asks the media scanner to index the copy; deleting through
 * Common.deleteFile closes the screen when it succeeds.
 */
package com.selmetix.statusdownloader.statussaver.mp3converter.activities;

import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.selmetix.statusdownloader.statussaver.mp3converter.R;
import com.selmetix.statusdownloader.statussaver.mp3converter.model.MediaInfo;
import com.selmetix.statusdownloader.statussaver.mp3converter.utils.Common;
import com.leinardi.android.speeddial.SpeedDialActionItem;
import com.leinardi.android.speeddial.SpeedDialView;

import java.io.File;

public class ImagePreviewActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "ImagePreviewActivity";

    private MediaInfo mediaInfo;
    /**
     * True when opened from the status browser and false for already-saved images; defaults to
     * true when the extra is absent.
     */
    private boolean statusDownloader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview);

        SpeedDialView mSpeedDialView = findViewById(R.id.speedDial);
        mSpeedDialView.setOnActionSelectedListener(new SpeedDialView.OnActionSelectedListener() {
            @Override
            public boolean onActionSelected(SpeedDialActionItem actionItem) {
                // Menu item ids map to the same actions as the buttons in onClick, so a behavior
                // change must be made in both places.
                switch (actionItem.getId()) {
                    case R.id.save:
                        downloadFile();
                        return true;
                    case R.id.delete:
                        deleteFile();
                        return true;
                    case R.id.re_post:
                        Common.shareImageFile(ImagePreviewActivity.this, mediaInfo.getPath(), "Share Image");
                        return true;
                    default:
                        return false;
                }


            }
        });

        mSpeedDialView.inflate(R.menu.menu_context);

        // mediaInfo must be set before any action runs, since every action reads its path.
        mediaInfo = getIntent().getParcelableExtra("EXTRA_MEDIA_INFO");
        statusDownloader = getIntent().getBooleanExtra("KEY_STATUS_DOWNLOADER", true);

        File file = new File(mediaInfo.getPath());

        // A missing file is only logged; the screen still opens and Glide simply loads nothing.
        if (!file.exists()) {
            Log.i(TAG, "Image doesn't exists");
        }


        ImageView imageView = findViewById(R.id.imageView_thumbnail);
        Glide.with(this).load(mediaInfo.getPath()).into(imageView);


        Button buttonShare = findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(this);

        Button buttonDownload = findViewById(R.id.buttonDownload);
        buttonDownload.setOnClickListener(this);

        Button buttonDelete = findViewById(R.id.buttonDelete);
        buttonDelete.setOnClickListener(this);

        // In status mode the delete button is INVISIBLE, so it keeps its place in the layout; in
        // saved mode both buttons are GONE and only sharing remains.
        if (statusDownloader) {
            buttonDownload.setVisibility(View.VISIBLE);
            buttonDelete.setVisibility(View.INVISIBLE);
        } else {
            buttonDownload.setVisibility(View.GONE);
            buttonDelete.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buttonDownload:
                downloadFile();
                break;
            case R.id.buttonDelete:
                deleteFile();
                break;
            case R.id.buttonShare:
                Common.shareImageFile(ImagePreviewActivity.this, mediaInfo.getPath(), "Share Image");
                break;

        }
    }

    private void deleteFile() {
        // The screen closes only when deletion succeeds, so the caller's list can refresh on
        // resume; on failure the image stays on screen.
        if (Common.deleteFile(mediaInfo.getPath())) {
            finish();
        } else {
            Toast.makeText(ImagePreviewActivity.this, "Failed to delete file", Toast.LENGTH_SHORT).show();
        }
    }

    private void downloadFile() {
        File file = new File(mediaInfo.getPath());
        // Result codes handled here: 1 means copied and 2 means already present; any other value
        // ends the method without a message.
        int copyStatus = Common.copyImage(file);

        switch (copyStatus) {
            case 1:
                Toast.makeText(ImagePreviewActivity.this, "Image Saved", Toast.LENGTH_SHORT).show();
                // finish only schedules the close, so refreshGallery still runs with a usable
                // context afterward.
                finish();
                refreshGallery(file);
                break;
            case 2:
                Toast.makeText(ImagePreviewActivity.this, "Already Downloaded", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * The scanned file is the copy, with the same name inside Common.statusFolder, not the source;
     * it is declared as JPEG whatever the real format.
     */
    private void refreshGallery(File file) {
        File fCopy = new File(Common.statusFolder, file.getName());
        Log.i(TAG, "Refreshing gallery : " + file.getPath());
        MediaScannerConnection.scanFile(ImagePreviewActivity.this,
                new String[]{fCopy.getPath()}, new String[]{"image/jpeg"}, null);
    }

}
