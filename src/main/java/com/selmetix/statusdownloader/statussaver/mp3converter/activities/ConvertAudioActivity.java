/*
 * Plays the video whose path arrives in the "fileUri" extra, looping it, and turns that video into
 * an mp3 file when the convert button is tapped. stopPosition lets playback pick up where it left
 * off after the activity is paused and resumed. The SplitVideo task shares the progress field with
 * dismissProgressDialog so the dialog can be closed after conversion. On success the task moves on
 * to ConvertedAudioActivity and closes this screen.
 */
package com.selmetix.statusdownloader.statussaver.mp3converter.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.selmetix.statusdownloader.statussaver.mp3converter.R;
import com.selmetix.statusdownloader.statussaver.mp3converter.convertedaudio.ConvertedAudioActivity;
import com.selmetix.statusdownloader.statussaver.mp3converter.utils.Common;

import java.io.File;
import java.io.IOException;

public class ConvertAudioActivity extends AppCompatActivity implements View.OnClickListener, MediaPlayer.OnCompletionListener {


    /**
     * Playback position in milliseconds, saved in onPause and used to seek in onResume.
     */
    private int stopPosition = 0;
    private VideoView videoView;
    String path;
    private ProgressDialog progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_convert_audio);
        videoView = findViewById(R.id.videoView);
        // The extra holds a file path, not a content URI, because it goes straight to setVideoPath
        // and to the converter.
        path = getIntent().getStringExtra("fileUri");

        Log.i("TAG", "path : " + path);
        findViewById(R.id.convert).setOnClickListener(this);


        MediaController videoMC = new MediaController(this);
        videoMC.setAnchorView(videoView);
        videoMC.setMediaPlayer(videoView);
        videoView.setMediaController(videoMC);
        videoView.setVideoPath(path);
        videoView.setOnCompletionListener(this);
        videoView.requestFocus();
        videoView.start();

    }

    /**
     * Errors from the video view are caught and printed so that pausing never crashes the
     * activity.
     */
    @Override
    public void onPause() {
        super.onPause();
        try {
            stopPosition = videoView.getCurrentPosition();
            videoView.pause();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        try {


            // check if end of video and set position to zero
            if (stopPosition == videoView.getDuration()) {
                stopPosition = 0;
            }
            videoView.seekTo(stopPosition);
            videoView.start();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * This shows a non-cancelable dialog, converts in the background, then opens the converted
     * list and closes this screen. If conversion threw, it removes the output and stays here.
     */
    class SplitVideo extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress = new ProgressDialog(ConvertAudioActivity.this);
            progress.setTitle("Converting to mp3");
            progress.setMessage("Please wait...");
            progress.setCancelable(false);
            progress.show();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            // The millisecond timestamp gives each conversion its own file name, for example
            // Audio1700000000000.mp3 inside Common.audioFolder.
            String output = Common.audioFolder.getPath() + "/" + "Audio" + System.currentTimeMillis() + ".mp3";
            try {
                new Common().genVideoUsingMuxer(path, output, -1, -1, true, false);
            } catch (IOException e) {
                // Only IOException is caught here; the partial output file is removed so a broken
                // mp3 does not appear in the converted list.
                e.printStackTrace();
                new File(output).delete();
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean converted) {
            super.onPostExecute(converted);
            dismissProgressDialog();
            if (!converted) {
                Toast.makeText(ConvertAudioActivity.this, "Conversion failed", Toast.LENGTH_SHORT).show();
                return;
            }
            startActivity(new Intent(ConvertAudioActivity.this, ConvertedAudioActivity.class));
            finish();
        }
    }


    @Override
    public void onClick(View view) {
        // A new task is created on each tap, because an AsyncTask instance can be executed only
        // once.
        new SplitVideo().execute();

    }

    /**
     * Restarting on completion makes the preview loop.
     */
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        videoView.start();
    }

    /**
     * The check and the catch guard against a dialog that was never created or has already been
     * dismissed.
     */
    private void dismissProgressDialog() {
        try {
            if (progress != null && progress.isShowing()) {
                progress.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
