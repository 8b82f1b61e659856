/*
 * Callback for a tapped list item, handed that item's MediaInfo.
 */
package com.selmetix.statusdownloader.statussaver.mp3converter.adapters;

import com.selmetix.statusdownloader.statussaver.mp3converter.model.MediaInfo;

public interface OnItemClickListener {
    void onItemClick(MediaInfo info);
}
