/*
 * Describes one file on an MStar camera and its selection state in the file list.
 */
package cn.com.jalnenor.azdome.model.bean.mstar;

/**
 * A file on an MStar camera: its URL, downloaded copy, name, time and camera path.
 */
public class MstarCameraDevice {

    private String strFileName;
    private String strUrlPath;
    private String strNamePath;
    private String strLocalPath;
    private String strFileTime;
    /**
     * Every file starts unselected.
     */
    private boolean select;

    /**
     * All five parameters are Strings, so swapped arguments still compile. The order is name, URL,
     * camera path, local path, time.
     */
    public MstarCameraDevice(String strFileName, String strUrlPath, String strNamePath, String strLocalPath, String strFileTime) {
        this.strFileName = strFileName;
        this.strUrlPath = strUrlPath;
        this.strNamePath = strNamePath;
        this.strLocalPath = strLocalPath;
        this.strFileTime = strFileTime;
    }

    public String getStrFileName() {
        return strFileName;
    }

    public String getStrUrlPath() {
        return strUrlPath;
    }

    public String getStrNamePath() {
        return strNamePath;
    }

    public String getStrLocalPath() {
        return strLocalPath;
    }

    public String getStrFileTime() {
        return strFileTime;
    }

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
