/*
 * Shows the start screen, asks for storage read and write access when it is created, and sends
 * each of its three buttons to a screen. Each screen change goes through the interstitial helper,
 * so the new screen opens from its callback rather than directly in the click handler.
 */
package com.selmetix.statusdownloader.statussaver.mp3converter.activities;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.selmetix.statusdownloader.statussaver.mp3converter.R;
import com.selmetix.statusdownloader.statussaver.mp3converter.ads.InterstitialHelper;
import com.selmetix.statusdownloader.statussaver.mp3converter.convertedaudio.ConvertedAudioActivity;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The answer is not awaited: the buttons are wired straight after, whatever the user
        // chooses, and request code 1 is not read in this class.
        ActivityCompat.requestPermissions(this, new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        findViewById(R.id.buttonBusiness).setOnClickListener(this);
        findViewById(R.id.buttonSaved).setOnClickListener(this);
        findViewById(R.id.buttonConverted).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Assigned exactly once on every path through the switch, so it is effectively final and
        // the lambda below may capture it.
        Class<?> screen;
        switch (view.getId()) {
            case R.id.buttonBusiness:
                screen = BusinessActivity.class;
                break;
            case R.id.buttonSaved:
                screen = DownloadsActivity.class;
                break;
            // Any id other than the first two, including buttonConverted, lands here and opens the
            // converted-audio list.
            default:
                screen = ConvertedAudioActivity.class;
                break;
        }
        // The screen opens once the interstitial is closed, or at once when none is loaded.
        InterstitialHelper.showAd(this, () -> startActivity(new Intent(this, screen)));
    }
}
