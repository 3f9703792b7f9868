/*
 * Gson target for one 3030 row. Field names copy the JSON keys, and both values stay as text.
 */
package cn.com.jalnenor.azdome.model.bean.cam.NovaSetting;

/**
 * One row of the 3030 resolution table.
 */
public class DashCamResolutionListBean {

    private String Size;
    private String FrameRate;

    public String getSize() {
        return Size;
    }

    public String getFrameRate() {
        return FrameRate;
    }
}
