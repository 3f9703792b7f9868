/*
 * Row model for the Nova camera file lists. A file row carries the camera path, size and time, and
 * derives both the HTTP download URL and the local target path from them. A header row carries
 * only a date, kept in both name and time. setSelected refuses selection on headers, but
 * markSelected does not. Several getters are aliases returning the same field.
 */
package cn.com.jalnenor.azdome.constant;

import cn.com.jalnenor.azdome.presenter.album.local.LocalFolders;

/**
 * A file on a Nova camera (3015 list entry), or a date header row of the file lists.
 */
public class DashCamFile {

    /**
     * Same host as the Nova entry in CameraAddress.HOSTS.
     */
    private static final String HOST = "http://192.168.1.254";

    private String name;
    private String filePath;
    private long size;
    private String time;
    private String type;
    private boolean selected;
    private boolean header;

    /** File row; type is the local folder: "Photo", "Movie", "Video", "Ro" or "Emergency". */
    public DashCamFile(String name, String filePath, long size, String time, String type, boolean selected) {
        this.name = name;
        this.filePath = filePath;
        this.size = size;
        this.time = time;
        this.type = type;
        this.selected = selected;
    }

    /** Header row showing a date. */
    public DashCamFile(String date, boolean header) {
        // getUrl needs a file row: filePath is null here, so getUrl would throw a
        // NullPointerException.
        this.name = date;
        this.time = date;
        this.header = header;
    }

    public String getName() {
        return name;
    }

    public String getFileName() {
        return name;
    }

    public String getFilePath() {
        return filePath;
    }

    /** Camera path "A:\DIR\NAME" served as http://host/DIR/NAME. */
    public String getUrl() {
        return HOST + "/" + filePath.substring(filePath.indexOf(':') + 1).replace('\\', '/').replaceFirst("^/+", "");
    }

    public String getFileUrl() {
        return getUrl();
    }

    public String getLocalPath() {
        // ROOT is concatenated directly, so it must end with a separator; type "Movie" and name
        // "a.mp4" give ROOT + "Movie/a.mp4".
        return LocalFolders.ROOT + type + "/" + name;
    }

    public long getSize() {
        return size;
    }

    public String getTime() {
        return time;
    }

    public boolean isSelected() {
        return selected;
    }

    /** Header rows never count as selected (select-all marks every row). */
    public void setSelected(boolean selected) {
        this.selected = selected && !header;
    }

    /** count: the caller's running selection count (not kept). */
    public void markSelected(boolean selected, int count) {
        // Unlike setSelected, this sets the flag on header rows too.
        this.selected = selected;
    }

    public boolean isHeader() {
        return header;
    }

    public boolean isTitle() {
        return header;
    }
}
