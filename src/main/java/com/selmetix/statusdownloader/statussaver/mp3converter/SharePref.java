/*
 * Wraps the app's private preferences file and reads the full-ads flag, which counts as on
 * whenever no value has been stored.
 */
package com.selmetix.statusdownloader.statussaver.mp3converter;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePref {
    private static final String PREF_NAME = "MyWSD";
    private static final String KEY_FULL_ADS = "fullAds";
    private SharedPreferences preferences;

    public SharePref(Context context) {
        preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Ads stay on until something stores false.
     */
    public boolean getFullAds() {
        return preferences.getBoolean(KEY_FULL_ADS, true);
    }
}
