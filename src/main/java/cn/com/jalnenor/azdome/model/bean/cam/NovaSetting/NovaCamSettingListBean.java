/*
 * Gson target for one option group. It is null if the key is absent.
 */
package cn.com.jalnenor.azdome.model.bean.cam.NovaSetting;

import java.util.List;

/**
 * Option list of a 3031 setting.
 */
public class NovaCamSettingListBean {

    private List<NovaCamSettingItemBean> Option;

    public List<NovaCamSettingItemBean> getOption() {
        return Option;
    }
}
