/*
 * Callback for when an ad closes; reward handling defaults to doing nothing.
 */
package com.selmetix.statusdownloader.statussaver.mp3converter.ads;

public interface OnAdCloseListener {
    void onAdClosed();
    default void onRewarded() {
    }
}
