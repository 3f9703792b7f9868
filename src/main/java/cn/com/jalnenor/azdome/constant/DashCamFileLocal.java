/*
 * Row model for the local album lists. A file row holds the path, file name, date and video
 * length; a header row holds only the date used to group files. Selection is a plain flag with
 * four setters that all write the same field. None of them has the header check that the
 * camera-side DashCamFile applies.
 */
package cn.com.jalnenor.azdome.constant;

/**
 * A downloaded file in the local album, or a date header row.
 */
public class DashCamFileLocal {

    private String date;
    private String path;
    private String fileName;
    private int videoTime;
    private boolean header;
    private boolean selected;

    /**
     * Header constructor: path and fileName stay null and videoTime stays 0.
     */
    public DashCamFileLocal(String date, boolean header) {
        this.date = date;
        this.header = header;
    }

    /** File row; date is "yyyy/MM/dd", videoTime the length in seconds. */
    public DashCamFileLocal(String path, String fileName, String date, int videoTime) {
        this.path = path;
        this.fileName = fileName;
        this.date = date;
        this.videoTime = videoTime;
    }

    public String getDate() {
        return date;
    }

    public boolean isHeader() {
        return header;
    }

    public boolean isTitle() {
        return header;
    }

    public String getPath() {
        return path;
    }

    public String getFilePath() {
        return path;
    }

    public String getFileName() {
        return fileName;
    }

    public int getVideoTime() {
        return videoTime;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * No header check, so header rows can be marked selected as well.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setChecked(boolean selected) {
        this.selected = selected;
    }

    /** count: the caller's running selection count (not kept). */
    public void setSelected(boolean selected, int count) {
        this.selected = selected;
    }

    /**
     * Behaves like the one-argument setters; count has no effect.
     */
    public void select(boolean selected, int count) {
        this.selected = selected;
    }
}
