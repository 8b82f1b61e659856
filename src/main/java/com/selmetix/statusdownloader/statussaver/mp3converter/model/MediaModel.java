package com.selmetix.statusdownloader.statussaver.mp3converter.model;

/**
 * An empty path marks the ad slot of a status grid.
 */
public class MediaModel {
    private String path;
    private boolean selected;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
