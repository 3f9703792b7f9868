/*
 * Gson target for one option. It is Serializable so that option lists can be passed wherever Java
 * serialization is required.
 */
package cn.com.jalnenor.azdome.model.bean.cam.NovaSetting;

import java.io.Serializable;

/**
 * One option: Index is the value sent as par, Id its label.
 */
public class NovaCamSettingItemBean implements Serializable {

    private String Index;
    private String Id;

    public String getIndex() {
        return Index;
    }

    public String getId() {
        return Id;
    }
}
