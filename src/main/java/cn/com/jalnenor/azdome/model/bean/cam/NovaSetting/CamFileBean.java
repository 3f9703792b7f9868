/*
 * Gson target for the Nova 3015 listing. Each entry's file data sits one level down, in a
 * CamFileALLFileBean.
 */
package cn.com.jalnenor.azdome.model.bean.cam.NovaSetting;

import java.util.List;

/**
 * Nova 3015 file list: {"ALLFile":[{"File":{"Name":..,"FPATH":..,"SIZE":..,"TIME":..}}]}.
 */
public class CamFileBean {

    private List<CamFileALLFileBean> ALLFile;

    public List<CamFileALLFileBean> getALLFile() {
        return ALLFile;
    }
}
