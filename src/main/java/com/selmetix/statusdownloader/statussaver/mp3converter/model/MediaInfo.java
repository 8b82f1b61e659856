/*
 * Value holder for a file's name, details and path. The Parcel constructor and writeToParcel must
 * keep the same field order, because the fields are read back by position alone.
 */
package com.selmetix.statusdownloader.statussaver.mp3converter.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable, so it can travel as the EXTRA_MEDIA_INFO extra.
 */
public class MediaInfo implements Parcelable {
    private String name;
    private String details;
    private String path;

    public MediaInfo(String name, String details, String path) {
        this.name = name;
        this.details = details;
        this.path = path;
    }

    /**
     * Reads the three strings in the order writeToParcel writes them; reordering either side would
     * swap the fields after an intent round trip.
     */
    protected MediaInfo(Parcel in) {
        name = in.readString();
        details = in.readString();
        path = in.readString();
    }

    public static final Creator<MediaInfo> CREATOR = new Creator<MediaInfo>() {
        @Override
        public MediaInfo createFromParcel(Parcel in) {
            return new MediaInfo(in);
        }

        @Override
        public MediaInfo[] newArray(int size) {
            return new MediaInfo[size];
        }
    };

    public String getPath() {
        return path;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(details);
        dest.writeString(path);
    }
}
