/*
 * Gson target for one ALLFile entry. It only wraps the nested File object.
 */
package cn.com.jalnenor.azdome.model.bean.cam.NovaSetting;

/**
 * One entry of the 3015 list.
 */
public class CamFileALLFileBean {

    private DashCamFileBean File;

    public DashCamFileBean getFile() {
        return File;
    }
}
