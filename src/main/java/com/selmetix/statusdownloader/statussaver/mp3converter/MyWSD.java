package com.selmetix.statusdownloader.statussaver.mp3converter;

import android.app.Application;
import android.content.Context;

import com.selmetix.statusdownloader.statussaver.mp3converter.ads.InterstitialHelper;

public class MyWSD extends Application {
    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        // InterstitialHelper reads this context, so it is set first.
        context = this;
        InterstitialHelper.init();
    }
}
