/*
 * Describes one row of the Hi file grid. The default constructor plus setters describe a camera
 * file. The two-argument constructor makes a date header that carries only its label.
 */
package cn.com.jalnenor.azdome.model.bean.hi;

/**
 * A file on a Hi camera ("sd//folder/name" entry), or a date header row of the file grid.
 */
public class HiCameraDevice {

    /**
     * The setters fill these fields one at a time, so any field not set stays null.
     */
    private String strFileName;
    private String strUrlPath;
    private String strUrlImg;
    private String strNamePath;
    private String strNameTime;
    private String strLiveTime;
    /** 0 front, 1 back, 3 single lens. */
    private int lens;
    private boolean lock;
    private boolean select;
    private boolean time;

    /**
     * time stays false, which marks a file row rather than a header.
     */
    public HiCameraDevice() {
    }

    /** Header row showing a date. */
    public HiCameraDevice(String timeLabel, boolean isTimeHeader) {
        // Only the label and the flag are set. Every path field stays null and lens stays 0, the
        // front value, so isTime is the only way to tell a header from a front file.
        this.strNameTime = timeLabel;
        this.time = isTimeHeader;
    }

    /**
     * Check this before reading any path field, since header rows leave them null.
     */
    public boolean isTime() {
        return time;
    }

    public String getStrFileName() {
        return strFileName;
    }

    public void setStrFileName(String strFileName) {
        this.strFileName = strFileName;
    }

    public String getStrUrlPath() {
        return strUrlPath;
    }

    public void setStrUrlPath(String strUrlPath) {
        this.strUrlPath = strUrlPath;
    }

    public String getStrUrlImg() {
        return strUrlImg;
    }

    public void setStrUrlImg(String strUrlImg) {
        this.strUrlImg = strUrlImg;
    }

    public String getStrNamePath() {
        return strNamePath;
    }

    public void setStrNamePath(String strNamePath) {
        this.strNamePath = strNamePath;
    }

    public String getStrNameTime() {
        return strNameTime;
    }

    public void setStrNameTime(String strNameTime) {
        this.strNameTime = strNameTime;
    }

    public String getStrLiveTime() {
        return strLiveTime;
    }

    public void setStrLiveTime(String strLiveTime) {
        this.strLiveTime = strLiveTime;
    }

    public int getLens() {
        return lens;
    }

    public void setLens(int lens) {
        this.lens = lens;
    }

    public void setLock(boolean lock) {
        this.lock = lock;
    }

    /**
     * Files start unselected, including header rows.
     */
    public boolean getSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    /** count: the caller's running selection count (not kept). */
    public void setFileSelectSize(boolean select, int count) {
        this.select = select;
    }
}
