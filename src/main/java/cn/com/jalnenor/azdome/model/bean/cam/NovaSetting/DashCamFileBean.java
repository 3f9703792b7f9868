/*
 * Gson target for one camera file. Field names copy the JSON keys exactly. All four values stay as
 * text, so callers parse SIZE themselves.
 */
package cn.com.jalnenor.azdome.model.bean.cam.NovaSetting;

/**
 * A camera file: Name, FPATH ("A:\DIR\NAME"), SIZE (bytes, text), TIME ("yyyy/MM/dd HH:mm:ss").
 */
public class DashCamFileBean {

    private String Name;
    private String FPATH;
    /**
     * The byte count stays text, so it must be parsed before any arithmetic.
     */
    private String SIZE;
    private String TIME;

    public String getName() {
        return Name;
    }

    public String getFPATH() {
        return FPATH;
    }

    public String getSIZE() {
        return SIZE;
    }

    public String getTIME() {
        return TIME;
    }
}
