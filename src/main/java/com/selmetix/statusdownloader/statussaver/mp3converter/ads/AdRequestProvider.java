/*
 * Builds a default ad request with no extra targeting, shared by the ad loaders.
 */
package com.selmetix.statusdownloader.statussaver.mp3converter.ads;

import com.google.android.gms.ads.AdRequest;

public class AdRequestProvider {
    public static AdRequest getRequest() {
        return new AdRequest.Builder().build();
    }
}
